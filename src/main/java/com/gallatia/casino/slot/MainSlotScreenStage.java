/*
 * Builds the main slot lobby as an 800 by 480 scene2d stage: a background, a scroll pane with
 * arrow buttons, top and bottom bars, buttons that open the tournament, earn-coins, gift,
 * buy-coins and setting dialogs, a daily sale countdown and an animated coin balance.
 * CollectBonusButton works out the free bonus countdown from Profile fields on every frame. Once
 * the countdown reaches zero, a tap either fetches wheel multipliers and opens the daily bonus
 * wheel (bonus stage 4) or claims the time bonus and fires a coin effect. The wheel turns in
 * 30-degree steps until the server's slot arrives, then adds enough steps to stop on it, and
 * goodBye closes the overlay and fires coins by slot type. State is shared through static fields
 * of Profile, TimeBonus and DailySale.
 */
package com.gallatia.casino.slot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.BackgroundActor;
import com.gallatia.casino.common.FacebookAvatarImage;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.TimeBonus;
import com.gallatia.casino.slot.actor.LevelAndExpBar;
import com.gallatia.casino.slot.actor.ScoreActor;
import com.gallatia.casino.slot.dialog.BuyCoinsDialog;
import com.gallatia.casino.slot.dialog.ConnectFacebookDialog;
import com.gallatia.casino.slot.dialog.EarnCoinsDialog;
import com.gallatia.casino.slot.dialog.GiftDialog;
import com.gallatia.casino.slot.dialog.SettingDialog;
import com.gallatia.casino.slot.effect.CollectCoinsEffectActor;
import com.gallatia.casino.slot.promotion.DailySale;
import com.gallatia.casino.slot.task.TimeBonusQueryWheelTask;
import com.gallatia.casino.slot.task.TimeBonusTask;
import com.gallatia.casino.slot.task.TimeBonusWheelTask;
import com.gallatia.casino.slot.tounament.EnterTournamentScreen;
import com.gallatia.casino.slot.tounament.TournamentInfo;
import com.gallatia.portbility.FacebookPortability;
import com.gallatia.portbility.Toast;
import com.gallatia.util.ShitAlgorithm;
import com.gallatia.util.TimeFormat;
import com.gallatia.util.network.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.simple.JSONArray;

public class MainSlotScreenStage extends Stage {

	MainSlotScreen screen;

	public MainSlotScreenStage(MainSlotScreen screen) {
		// Fixes the virtual coordinate space at 800 by 480 with keepAspectRatio false, drawing
		// with the game's own SpriteBatch; every hard-coded position in this class is in these
		// units.
		super(800, 480, false, screen.getGame().getSpriteBatch());
		this.screen = screen;
		// init reads screen.getGame(), so it must run after the field is assigned.
		init();
	}

	/**
	 * Wraps the scroll pane together with left and right arrow buttons, hiding whichever arrow
	 * points toward an end the pane is already near.
	 */
	public static class MainSlotScreenScrollPaneGroup extends Group {

		/**
		 * Distance in stage units from either scroll end inside which the arrow toward that end is
		 * hidden.
		 */
		private static int gap_control_button_to_disappear = 60;

		UglyButton left, right;
		
		MainSlotScreenScrollPane sp;

		public MainSlotScreenScrollPaneGroup(TheGame game, MainSlotScreenStage stage) {

			sp = new MainSlotScreenScrollPane(game, stage);

			addActor(sp);

			addControlButtons(sp, game);

		}

		@Override
		public void act(float delta) {
			super.act(delta);
			left.setChecked(!sp.isElasticOver());

			right.setChecked(!sp.isElasticOver());

			float x = sp.amountX;

			float mx = sp.maxX;
			// Example with maxX 1000: amountX 30 hides left, amountX 960 (above 940) hides right,
			// amountX 500 shows both; if maxX is under 120 the ranges overlap and the first branch
			// wins for x below 60.
			if (x < gap_control_button_to_disappear) {
				left.setVisible(false);
				right.setVisible(true);
			} else if (x > mx - gap_control_button_to_disappear) {
				left.setVisible(true);
				right.setVisible(false);
			} else {
				left.setVisible(true);
				right.setVisible(true);
			}
		}

		/**
		 * Needs "ui/ui.atlas" already loaded in the AssetManager; get throws otherwise.
		 */
		public void addControlButtons(final MainSlotScreenScrollPane sp, TheGame game) {

			TextureAtlas ta = (TextureAtlas) game.getAssetManager().get("ui/ui.atlas");
			
			TextureRegion trl = ta.findRegion("arrow");
			
			left = new UglyButton(trl);
			
			left.setX(10);
			
			left.setY(200);

			// Registered as a capture listener, so the click reaches moveLeft during the capture
			// phase, before listeners on the target actor.
			left.addCaptureListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {

					sp.moveLeft();
				}

			});
			
			addActor(left);

			TextureRegion trr = ta.findRegion("arrow2");
			
			right = new UglyButton(trr);
			
			right.setX(751);
			
			right.setY(200);
			
			right.addCaptureListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {

					sp.moveRight();
				}
			});

			addActor(right);

		}

	}

	/**
	 * Kept as a field so the coin effect callback in CollectBonusButton can pulse it.
	 */
	Image smallcoin;

	/**
	 * Actors are added bottom to top: later ones draw over earlier ones and are hit-tested first,
	 * so the bars cover the scroll pane and the bonus overlay, added last, covers everything.
	 */
	private void init() {

		TheGame game = screen.getGame();

		AssetManager manager = game.getAssetManager();

		TextureAtlas ta = manager.get("ui/ui.atlas");

		BackgroundActor bg = new BackgroundActor(ta.findRegion("bg"));

		addActor(bg);

		addActor(new MainSlotScreenScrollPaneGroup(game, this));

		Image bottom1 = new Image(ta.findRegion("bg21"));

		addActor(bottom1);

		Image bottom2 = new Image(ta.findRegion("bg22"));

		bottom2.setX(400);

		addActor(bottom2);

		Image top1 = new Image(ta.findRegion("top21"));

		top1.setX(0);

		top1.setY(428);

		addActor(top1);

		Image top2 = new Image(ta.findRegion("top22"));

		top2.setX(400);

		top2.setY(428);

		addActor(top2);

		UglyButton tournamant = new UglyButton(ta.findRegion("button_tour"));

		tournamant.setX(5);

		tournamant.setY(0);

		tournamant.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				gotoTournament();
			}

		});

		addActor(tournamant);

		UglyButton earn_coins = new UglyButton(ta.findRegion("button_earn_coins"));

		earn_coins.setX(225);

		earn_coins.setY(0);

		earn_coins.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				earnCoins();
			}

		});
		addActor(earn_coins);

		UglyButton gift = new UglyButton(ta.findRegion("button_gift"));

		gift.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				gotoGift();
			}

		});
		gift.setX(385);

		gift.setY(0);

		addActor(gift);

		Image title = new Image(ta.findRegion("title"));

		title.setX(320);

		title.setY(425);

		addActor(title);

		final FacebookAvatarImage avatar = new FacebookAvatarImage(new TextureRegionDrawable(ta.findRegion("button_image")));

		avatar.setX(26);

		avatar.setY(412);

		addActor(avatar);

		Image frame = new Image(ta.findRegion("kuang"));

		frame.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				// An empty name sends the user to the gift flow (which becomes the Facebook
				// connect dialog when not logged in) and shows the ID for longer than the greeting
				// does.
				if (ID.getName().equalsIgnoreCase("")) {
					gotoGift();
					
					Toast.showText("ID: " + ID.getIDbyType(), 3000);
					
				} else {
					Toast.showText("Good Luck! " + ID.getName() + "\nID: "
							+ ID.getIDbyType(), 1000);
				}
			}

		});

		frame.setX(18);

		frame.setY(405);

		addActor(frame);

		LevelAndExpBar lb = new LevelAndExpBar(game);

		lb.setPosition(103, 430);

		addActor(lb);

		Image bg_coins = new Image(ta.findRegion("bg_coins"));

		bg_coins.setX(484);

		bg_coins.setY(428);

		addActor(bg_coins);

		smallcoin = new Image(ta.findRegion("smallcoin"));

		// Centers the coin on the point (511, 456) and puts its origin at its middle, so the scale
		// pulses grow from the center.
		smallcoin.setX(511 - smallcoin.getDrawable().getMinWidth() / 2);

		smallcoin.setY(456 - smallcoin.getDrawable().getMinHeight() / 2);

		smallcoin.setOrigin(smallcoin.getDrawable().getMinWidth() / 2,
				smallcoin.getDrawable().getMinHeight() / 2);

		addActor(smallcoin);

		UglyButton button_buy = new UglyButton(ta.findRegion("button_buy"));

		button_buy.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				buyCoins();
			}

		});
		button_buy.setX(662);

		button_buy.setY(430);

		addActor(button_buy);

		// Background and countdown share one group so both can be hidden together when the sale
		// ends.
		final Group daily_sale_group = new Group();

		final Image daily_sale = new Image(ta.findRegion("sale_bg"));

		daily_sale.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				buyCoins();

			}

		});

		daily_sale.setX(490);

		daily_sale.setY(390);

		final BitmapFont font = game.getAssetManager().get("font/font_16.fnt");

		Actor time_left = new Actor() {

			private long last;

			private long left;

			BitmapFont.TextBounds tb;

			private String time_s = "";

			@Override
			public void act(float delta) {
				long now = System.currentTimeMillis();
				// Seconds left equal the sale time at receipt minus whole seconds elapsed since
				// then; for example 3600 received 100500 ms ago gives 3500.
				left = DailySale.get_time_left()
						- ((now - DailySale.get_time_receive()) / 1000);
				// The formatted string is rebuilt only when the seconds value changes, not on
				// every frame.
				if (left != last) {
					last = left;
					time_s = TimeFormat.from_long_to_dot_dot(left);
				}
				// Both directions are checked so the group shows again once DailySale reports time
				// left above zero; actions and act still run on hidden actors.
				if (left <= 0 && daily_sale_group.isVisible()) {
					daily_sale_group.setVisible(false);
				} else if (left > 0 && !daily_sale_group.isVisible()) {
					daily_sale_group.setVisible(true);
				}
			}

			@Override
			public void draw(SpriteBatch spriteBatch, float parentAlpha) {
				// Text positions are fixed in stage coordinates and ignore this actor's own
				// position; both strings shift left by half the time text width.
				tb = font.getBounds(time_s);
				font.setColor(1, 1, 1, 1);
				font.draw(spriteBatch, time_s, 600 - tb.width / 2, 420);
				font.draw(spriteBatch, "Sale:", 545 - tb.width / 2, 420);
			}

		};

		daily_sale_group.addActor(daily_sale);

		daily_sale_group.addActor(time_left);

		addActor(daily_sale_group);

		UglyButton button_setting = new UglyButton(ta.findRegion("button_setting"));

		button_setting.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				gotoSetting();
			}

		});
		button_setting.setX(737);

		button_setting.setY(430);

		addActor(button_setting);

		// Coin counter whose shown value is held in show and replaced every frame by
		// IntegerApproach of itself, the current balance and 100.
		ScoreActor coin_number = new ScoreActor(screen.getGame()) {

			long show;

			@Override
			public void act(float delta) {
				super.act(delta);

				// Zero is treated as unset, so the first frame starts from the real balance
				// instead of from zero; a zero balance just repeats this check.
				if (show == 0) {

					show = Profile.getBalance();

				}

				show = ShitAlgorithm.IntegerApproach(show,
						Profile.getBalance(), 100);

			}

			@Override
			public long getScore() {
				return show;
			}

		};

		coin_number.setColor(1, 1, 0, 1);

		coin_number.setPos(597, 471);

		coin_number.showSmallNumber = true;

		addActor(coin_number);

		// Added last so its full-screen bonus overlay sits above every other actor.
		addActor(collectBonusButton = new CollectBonusButton());

	}

	CollectBonusButton collectBonusButton;

	private void gotoTournament() {
		// Posted as a runnable so the screen change happens on the render thread before the next
		// frame, not while the click is being handled.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				try {
					// With no buy-in data the click does nothing; any exception is printed and
					// swallowed.
					if (TournamentInfo.getBuyin() == null
							|| TournamentInfo.getBuyin().isEmpty()) {

					} else {
						screen.getGame().changeScreen(
								new EnterTournamentScreen(screen.getGame()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void earnCoins() {
		new EarnCoinsDialog(screen.getGame(), screen).show();
	}

	private void buyCoins() {
		new BuyCoinsDialog(screen.getGame(), screen).show();
	}

	private void gotoSetting() {
		new SettingDialog(screen.getGame(), screen).show();
	}

	private void gotoGift() {
		// The gift dialog opens only for a Facebook-logged-in user; otherwise the connect dialog
		// opens.
		if (FacebookPortability.is_facebook_login()) {
			new GiftDialog(screen.getGame(), screen).show();
		} else {
			new ConnectFacebookDialog(screen.getGame(), screen).show();
		}
	}

	/**
	 * Returns true while the bonus wheel overlay is visible, delegating to CollectBonusButton.
	 */
	public boolean onBackKeyClicked() {
		return collectBonusButton.onBackKeyClicked();
	}

	/**
	 * Bottom-right bonus panel plus the full-screen wheel overlay; timeleft, refreshed in act,
	 * gates taps on the panel.
	 */
	public class CollectBonusButton extends Group {

		public CollectBonusButton() {

			TextureAtlas ta = screen.getGame().getAssetManager()
					.get("ui/ui.atlas");

			cceActor = new CollectCoinsEffectActor(screen.getGame());

			cceActor.setPathX(650, 550);

			// Runs as each coin of the effect disappears: a pulse is queued after the coin's
			// current actions only when fewer than two are pending, so bursts cannot stack pulses
			// without limit, and the balance is refreshed only together with a queued pulse.
			cceActor.setCoinDisappearRunnable(new Runnable() {
				@Override
				public void run() {
					if (smallcoin.getActions().size < 2) {
						smallcoin.addAction(Actions.after(Actions.sequence(
								Actions.scaleTo(1.1f, 1.1f, 0.1f),
								Actions.scaleTo(1f, 1f, 0.1f))));

						Profile.update_balance();
					}
				}
			});

			addActor(cceActor);

			collect_bonus_bg = new Image(ta.findRegion("collect_bonus_bg"));

			collect_bonus_bg.setX(539);

			collect_bonus_bg.setY(-5);

			addActor(collect_bonus_bg);

			collect_bonus_tl = new Image(ta.findRegion("collect_bonus_title"));

			// Centers the title over the background at x 539; for example a 200-wide background
			// and 100-wide title give 539 + 100 - 50 = 589.
			collect_bonus_tl.setX(collect_bonus_bg.getDrawable().getMinWidth()
					/ 2 + 539
					- collect_bonus_tl.getDrawable().getMinWidth() / 2);

			collect_bonus_tl.setY(55);

			collect_bonus_tl.setOrigin(
					collect_bonus_tl.getDrawable().getMinWidth() / 2,
					collect_bonus_tl.getDrawable().getMinHeight() / 2);

			addActor(collect_bonus_tl);

			addActor(bonus_progress = new BonusProgress());

			addActor(timeshow = new TimeShow());

			addActor(collectBonusShow = new CollectBonusShow());

			// The group sits at the origin, so the listener's local x and y equal stage
			// coordinates here.
			addListener(new ClickListener() {

				// Blocks a second request while one is in flight: cleared in preTask and restored
				// in postTask.
				private boolean clickable = true;

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					// A claim needs the overlay closed, a touch-up in the panel area (x over 539,
					// y under 70), a finished countdown and no request pending; any other click
					// with the overlay closed shows "Bonus Not Ready!".
					if (!collectBonusShow.isVisible() && x > 539 && y < 70
							&& event.getType() == InputEvent.Type.touchUp
							&& timeleft == 0 && clickable) {

						// Stage 4 leads to the wheel; every other stage claims the plain time
						// bonus.
						if (Profile.bonusStage == 4) {
							new TimeBonusQueryWheelTask() {
								protected HashMap<String, Object> preTask(
										Void p) {
									clickable = false;
									return super.preTask(p);
								};

								protected void postTask(Message arg) {
									super.postTask(arg);

									try {

										// Expects at least 12 numbers under "w"; fewer or a wrong
										// type throws, is caught, and the overlay stays closed,
										// though clickable is still restored.
										JSONArray array = (JSONArray) arg.content
												.get("w");

										ArrayList<Long> sort = new ArrayList<Long>();

										int i = 0;

										// get bonusMultiplier data
										for (; i < 12; i++) {
											TimeBonus.bonusMultiplier[i] = (Long) array
													.get(i);
											sort.add(TimeBonus.bonusMultiplier[i]);
										}
										Collections.sort(sort);

										// rank each multiplier against the sorted values
										long min = sort.get(3);

										long max = sort.get(9);

										// After the ascending sort, min is the 4th smallest value
										// and max the 10th; with twelve distinct values 1 to 12,
										// values 1 to 4 get type 0, 5 to 10 type 1 and 11 to 12
										// type 2, while ties can push more slots into lower types.
										for (i = 0; i < 12; i++) {

											long b = TimeBonus.bonusMultiplier[i];

											if (b <= min) {
												TimeBonus.bonusType[i] = 0;
											} else if (b <= max) {
												TimeBonus.bonusType[i] = 1;
											} else {
												TimeBonus.bonusType[i] = 2;
											}
										}

										// Called only after both arrays are filled, because show
										// resets the wheel labels from bonusMultiplier.
										collectBonusShow.show();

									} catch (Exception e) {
										e.printStackTrace();
									}
									clickable = true;
								};

							}.execute();

						} else {

							new TimeBonusTask() {
								// Captures the stage at tap time, before the request, so the coin
								// count reflects the stage that was claimed.
								long stage;

								protected HashMap<String, Object> preTask(
										Void p) {
									clickable = false;
									stage = Profile.bonusStage;
									return super.preTask(p);
								};

								protected void postTask(Message arg) {
									super.postTask(arg);

									// Coin count is stage times 5 plus 5; for example stage 0
									// gives 5 coins and stage 3 gives 20.
									cceActor.setNum((int) (stage
											* 5 + 5));
									cceActor.fire(0);
									clickable = true;
								};

							}.execute();

						}
					} else if (!collectBonusShow.isVisible()){
						Toast.showText("Bonus Not Ready!", 0);
					}
				}
			});
		}
		
		/**
		 * Returns true only while the wheel overlay is showing.
		 */
		public boolean onBackKeyClicked(){
			
			if(collectBonusShow.isVisible()){
				return true;
			}else
				return false;
			
		}

		CollectCoinsEffectActor cceActor;

		Image collect_bonus_bg;

		Image collect_bonus_tl;

		/**
		 * Runs every frame: a finished countdown plays the time-up sound once (skipped at level
		 * 0), shows one extra progress piece and starts a forever pulse on the title; a running
		 * countdown resets the sound flag and stops the pulse, restoring scale 1.
		 */
		@Override
		public void act(float delta) {
			super.act(delta);
			timeleft = timeleft();
			timeshow.setText(timeleft);

			if (timeleft == 0) {
				if (!is_bonus_timeup_sound_played) {
					is_bonus_timeup_sound_played = true;
					if (Profile.getLevel() != 0) {
						Audio.play_bonus_timeup();
					}
				}
				bonus_progress.setProgress(Profile.bonusStage + 1);
				if (collect_bonus_tl.getActions().size == 0) {
					collect_bonus_tl.addAction(Actions.forever(Actions
							.sequence(Actions.scaleTo(1.05f, 1.05f, 1),
									Actions.scaleTo(0.95f, 0.95f, 1))));
				}
			} else {
				is_bonus_timeup_sound_played = false;
				bonus_progress.setProgress(Profile.bonusStage);
				if (collect_bonus_tl.getActions().size != 0) {
					collect_bonus_tl.getActions().clear();
					collect_bonus_tl.setScale(1);
				}
			}
		}

		boolean is_bonus_timeup_sound_played;

		/**
		 * Remaining bonus seconds equal the server value minus whole seconds since it was
		 * received, clamped at zero; for example 600 received 125400 ms ago gives 475.
		 */
		private long timeleft() {
			long now = System.currentTimeMillis();
			long timeleft = Profile.free_bonus_time_left
					- ((now - Profile.last_client_receive_time) / 1000);
			if (timeleft < 0) {
				timeleft = 0;
			}
			return timeleft;
		}

		/**
		 * Starts at 1 so a tap before the first act cannot count as ready.
		 */
		long timeleft = 1;
		TimeShow timeshow;
		BonusProgress bonus_progress;
		CollectBonusShow collectBonusShow;

		/**
		 * Full-screen wheel overlay, hidden until show() and hidden again at the end of goodBye.
		 */
		class CollectBonusShow extends Group {
			Group shadow;
			DailyBonusWheel dbw;
			Image girl;

			public CollectBonusShow() {

				TheGame game = screen.getGame();
				TextureAtlas ta = game.getAssetManager().get("ui/ui.atlas");

				setVisible(false);

				// A bare 800 by 480 actor added first, so a touch anywhere on the overlay hits it
				// instead of reaching actors below.
				Actor inceptor = new Actor();

				inceptor.setWidth(800);
				inceptor.setHeight(480);

				addActor(inceptor);

				shadow = new Group();

				Image shadow_bg = new Image(ta.findRegion("bg"));

				Image shadow_top = new Image(ta.findRegion("bgtop"));

				Image shadow_bottom = new Image(ta.findRegion("bgbottom"));

				shadow.addActor(shadow_bg);

				shadow.addActor(shadow_bottom);

				shadow_top.setY(480 - shadow_top.getDrawable().getMinHeight());

				shadow.addActor(shadow_top);

				// The shadow starts above the screen; show moves it to 0 before fading it in.
				shadow.setY(480);

				addActor(shadow);

				addActor(dbw = new DailyBonusWheel());

				addActor(girl = new Image(ta.findRegion("db_girl")));

			}

			public void show() {
				// Queued as an action so the setup runs inside this group's act; it resets
				// positions and alpha, then fades in the shadow over 0.6 s, the wheel after 0.6 s
				// and the girl after 0.8 s.
				addAction(Actions.run(new Runnable() {
					@Override
					public void run() {

						CollectBonusShow.this.setVisible(true);

						Audio.play_enter_daily_bonus();

						shadow.clearActions();

						girl.clearActions();

						girl.setX(150);

						girl.setY(10);

						girl.setColor(girl.getColor().r, girl.getColor().g,
								girl.getColor().b, 0);

						dbw.setX(280);

						dbw.setY(40);

						dbw.resetBonusMultiplier();

						dbw.setColor(dbw.getColor().r, dbw.getColor().g,
								dbw.getColor().b, 0);

						shadow.setY(0);

						shadow.setColor(shadow.getColor().r,
								shadow.getColor().g, shadow.getColor().b, 0);

						shadow.addAction(Actions.fadeIn(0.6f));

						girl.addAction(Actions.sequence(Actions.delay(0.8f),
								Actions.fadeIn(0.3f)));

						dbw.addAction(Actions.sequence(Actions.delay(0.6f),
								Actions.fadeIn(0.3f)));
					}
				}));
			}

			/**
			 * The no-argument form awards 20 coins, the highest payout, used for slot type 2.
			 */
			public void goodBye() {
				goodBye(20);
			}

			/**
			 * Fades out the wheel and girl after 0.3 s and the shadow after 0.6 s, then hides the
			 * overlay, re-arms the wheel and fires i coins; i of 0 closes without firing anything.
			 */
			public void goodBye(final int i) {
				addAction(Actions.run(new Runnable() {
					@Override
					public void run() {

						shadow.clearActions();

						girl.clearActions();

						dbw.clearActions();

						dbw.addAction(Actions.sequence(Actions.delay(0.3f),
								Actions.fadeOut(0.3f)));

						girl.addAction(Actions.sequence(Actions.delay(0.3f),
								Actions.fadeOut(0.3f)));

						shadow.addAction(Actions.sequence(Actions.delay(0.6f),
								Actions.fadeOut(0.3f), Actions.run(new Runnable() {
									@Override
									public void run() {
										CollectBonusShow.this.setVisible(false);

										dbw.setClickable(true);

										if (i != 0) {
											cceActor.setNum(i);
											cceActor.fire(0);
										}
									}
								})));
					}
				}));
			}

			/**
			 * Twelve-slot wheel whose rotation is driven step by step, first while waiting for the
			 * server and then to land on the slot it returns.
			 */
			class DailyBonusWheel extends Group {

				/**
				 * Twelve slots of 30 degrees make one full turn.
				 */
				static final int degree_unit = 30;

				/**
				 * While true, act keeps adding 30-degree steps and counting them in roll_count, so
				 * the wheel spins for as long as the request takes.
				 */
				boolean begin_roll;

				int roll_count;

				Group circle = new Group();

				boolean isclickable = true;

				Label[] bonus_figure = new Label[12];

				Image circle_;

				public DailyBonusWheel() {

					TheGame game = screen.getGame();

					AssetManager manager = game.getAssetManager();

					TextureAtlas ta = manager.get("ui/ui.atlas");

					BitmapFont bf = (BitmapFont) manager.get("font/font.fnt");

					Label.LabelStyle style = new Label.LabelStyle(bf, Color.WHITE);

					final TextureRegion[] bonus_tr = {
							ta.findRegion("db_coins1"),
							ta.findRegion("db_coins2"),
							ta.findRegion("db_coins3") };

					circle_ = new Image(ta.findRegion("db_bg"));

					circle.setOrigin(circle_.getDrawable().getMinWidth() / 2,
							circle_.getDrawable().getMinHeight() / 2);

					circle.addActor(circle_);

					// Each slot draws its coin icon near the top of the wheel, turns it -90
					// degrees to the right side beside its label, then rotates the whole slot by i
					// times 30 degrees around the wheel center, putting slot 0 at the right.
					for (int ii = 0; ii < 12; ii++) {
						final int i = ii;
						// The slot texture is looked up from bonusType on every draw.
						Group bonus_g = new Group();

						Group bonus_gg = new Group();

						Actor bonus = new Actor() {

							@Override
							public void draw(SpriteBatch sp, float pa) {
								// bonusType values must stay within 0 to 2 to index the three coin
								// regions.
								TextureRegion tr = bonus_tr[TimeBonus.bonusType[i]];
								sp.draw(tr, getX() - tr.getRegionWidth() / 2,
										getY() - tr.getRegionHeight() / 2);
							}
						};

						bonus.setX(circle_.getDrawable().getMinWidth() / 2);

						bonus.setY(circle_.getDrawable().getMinHeight() - 55);

						bonus_gg.setOrigin(
								circle_.getDrawable().getMinWidth() / 2,
								circle_.getDrawable().getMinHeight() / 2);

						bonus_gg.setRotation(-90);

						bonus_gg.addActor(bonus);

						bonus_g.addActor(bonus_gg);

						bonus_g.setOrigin(
								circle_.getDrawable().getMinWidth() / 2,
								circle_.getDrawable().getMinHeight() / 2);

						bonus_g.setRotation(i * degree_unit);

						bonus_figure[i] = new Label("" +
								TimeBonus.bonusMultiplier[i], style);

						// Right-aligns the label so it ends 80 units from the wheel's right edge.
						bonus_figure[i].setX(circle_.getDrawable()
								.getMinWidth()
								- 80
								- bonus_figure[i].getMinWidth());

						bonus_figure[i].setY(
								circle_.getDrawable().getMinHeight() / 2
										- bonus_figure[i].getMinHeight() / 2);

						bonus_g.addActor(bonus_figure[i]);

						circle.addActor(bonus_g);

					}

					for (int i = 0; i < 29; i++) {

						Image star = new Image(ta.findRegion("db_star")) {
							float acc;

							@Override
							public void act(float delta) {
								super.act(delta);
								// Leftover time above one second is drained, so each star flips to
								// a random visibility at most once per frame, even after a long
								// frame.
								acc += delta;
								if (acc > 1) {
									while (acc > 1) {
										acc -= 1;
									}
									setVisible(MathUtils.randomBoolean());
								}
							}
						};

						// Stars sit on a circle 17 units inside the rim, centered at (r, r),
						// starting near the top and 360/29 degrees apart.
						float r = circle_.getDrawable().getMinWidth() / 2;

						float r2 = r - 17;

						// 29 stars spread evenly along the rim of the wheel
						star.setX(MathUtils.cosDeg(12.413794f * i
								+ 89.5f)
								* r2
								+ r
								- star.getDrawable().getMinWidth() / 2);

						star.setY(MathUtils.sinDeg(12.413794f * i
								+ 89.5f)
								* r2
								+ r
								- star.getDrawable().getMinHeight() / 2);

						circle.addActor(star);
					}

					addActor(circle);

					small_title = new Image(ta.findRegion("db_arrow"));

					spin_group = new Group();

					final UglyButton spin = new UglyButton(
							ta.findRegion("db_button_spin"));

					spin.addListener(new ClickListener() {

						@Override
						public void clicked(InputEvent event, float x, float y) {

							doSpin();
						}

					});

					spin_group.addAction(Actions.forever(Actions.sequence(
							Actions.scaleTo(1.1f, 1.1f, 1f),
							Actions.scaleTo(1f, 1f, 1f))));

					spin_group.setOrigin(spin.getMinWidth() / 2,
							spin.getMinHeight() / 2);

					spin_group.setX(circle_.getDrawable().getMinWidth() / 2
							- spin.getMinWidth() / 2);

					spin_group.setY(circle_.getDrawable().getMinHeight() / 2
							- spin.getMinHeight() / 2);

					spin_group.addActor(spin);

					addActor(spin_group);

					small_title.setX(circle_.getDrawable().getMinWidth() / 2
							- small_title.getDrawable().getMinWidth() / 2);

					small_title.setY(360);

					addActor(small_title);

				}

				/**
				 * Enabling also snaps the wheel back to 0 degrees and restarts the spin button
				 * pulse; disabling only sets the flag, and doSpin clears the pulse itself.
				 */
				public void setClickable(boolean isClickable) {
					isclickable = isClickable;
					if (isclickable) {
						circle.setRotation(0);
						spin_group.addAction(Actions.forever(Actions.sequence(
								Actions.scaleTo(1.1f, 1.1f, 1f),
								Actions.scaleTo(1f, 1f, 1f))));
					}
				}

				/**
				 * Label widths change with the new numbers, so each label is right-aligned again
				 * after setText.
				 */
				public void resetBonusMultiplier() {

					for (int ii = 0; ii < 12; ii++) {
						final int i = ii;
						bonus_figure[i].setText("" + TimeBonus.bonusMultiplier[i]);

						bonus_figure[i].setX(circle_.getDrawable()
								.getMinWidth()
								- 80
								- bonus_figure[i].getMinWidth());

						bonus_figure[i].setY(circle_.getDrawable()
								.getMinHeight() / 2
								- bonus_figure[i].getMinHeight() / 2);
					}

				}

				Group spin_group;

				Image small_title;

				public void doSpin() {
					if (isclickable) {
						Audio.play_bonus_spin_run();
						setClickable(false);
						spin_group.clearActions();

						small_title.addAction(Actions.forever(Actions
								.sequence(Actions.moveBy(0, -10, 0.5f),
										Actions.moveBy(0, 10, 0.5f))));

						circle.clearActions();

						// Wind-up of 15 + 30 + 30 degrees, 2.5 slots in total, played before the
						// act loop starts adding plain steps.
						circle.addAction(Actions.sequence(
								Actions.rotateBy(-degree_unit * 1 / 2, 0.2f),
								Actions.rotateBy(-degree_unit * 1, 0.3f),
								Actions.rotateBy(-degree_unit * 1, 0.2f)));

						// The step count starts at 9, not 0, and feeds the landing arithmetic
						// below.
						roll_count = 9;

						begin_roll = true;

						new TimeBonusWheelTask() {

							protected void postTask(Message r) {
								try {
									super.postTask(r);

									// Slot number from the server, 1-based, as the bonusType[diff
									// - 1] lookup shows; a missing value throws and takes the
									// error branch.
									final long diff = (Long) r.extra.get("d");

									// Steps still needed are diff minus the steps counted so far,
									// wrapped up into 0 to 11 by adding 12s.
									long repeats = diff - roll_count;

									while (repeats < 0) {
										repeats += 12;
									}

									// Adds one more full turn while fewer than 24 steps were
									// counted; for example roll_count 15 and diff 7 give -8, then
									// 4, then 16 steps.
									if (roll_count < 12 * 2) {
										repeats += 12;
									}

									begin_roll = false;

									// Actions.after waits for the step in progress, then plays the
									// extra steps, the stop sound, a slowdown of 30 + 30 + 15
									// degrees and a short pause before paying out.
									circle.addAction(Actions.after(Actions
											.sequence(
													Actions.repeat(
															(int) repeats,
															Actions.rotateBy(
																	-degree_unit * 1,
																	0.15f)),
													Actions.run(new Runnable() {

														@Override
														public void run() {
															Audio.play_bonus_spin_stop();
														}
													}),
													Actions.rotateBy(
															-degree_unit * 1,
															0.2f),
													Actions.rotateBy(
															-degree_unit * 1,
															0.3f),
													Actions.rotateBy(
															-degree_unit * 1 / 2,
															0.2f),
													Actions.delay(0.3f),
													Actions.run(new Runnable() {

														@Override
														public void run() {

															small_title.clearActions();

															small_title.setY(360);

															// Slot type 0 pays 5 coins, type 1 pays 10 and type
															// 2 pays 20 through goodBye.
															int i = TimeBonus.bonusType[(int) diff - 1];

															if (i == 0) {
																goodBye(5);
															} else if (i == 1) {
																goodBye(10);
															} else {
																goodBye();
															}

															Audio.play_congratulation();
														}
													}))));

								} catch (Exception e) {
									// On any failure rolling stops, the arrow resets, the overlay
									// closes with no coins and SlotCommunication receives a
									// "spin_http_error" message.
									e.printStackTrace();
									begin_roll = false;
									small_title.clearActions();
									small_title.setY(360);
									goodBye(0);
									SlotCommunication.getInstance().onResponse(
											new Message("spin_http_error"));

									Audio.play_bonus_spin_stop();
								}

							}

						}.execute();
					}
				}

				/**
				 * Adds a 30-degree step only when the wheel has no action running, so steps never
				 * overlap the wind-up or each other.
				 */
				public void act(float delta) {
					super.act(delta);
					if (begin_roll && circle.getActions().size == 0) {
						circle.addAction(Actions.rotateBy(-degree_unit * 1,
								0.15f));
						roll_count++;
					}
				}

			}

		}

		/**
		 * Five progress pieces, kept at indexes 1 to 5 to match the region names daily_bonus_body1
		 * to daily_bonus_body5.
		 */
		class BonusProgress extends Group {

			Image[] bs = new Image[6];

			public BonusProgress() {

				TextureAtlas ta = screen.getGame().getAssetManager()
						.get("ui/ui.atlas");

				for (int i = 1; i < 6; i++) {
					bs[i] = new Image(ta.findRegion("daily_bonus_body" + i));
					addActor(bs[i]);
				}

				bs[1].setX(567);
				bs[1].setY(24);

				bs[2].setX(611);
				bs[2].setY(24);

				bs[3].setX(652);
				bs[3].setY(24);

				bs[4].setX(692);
				bs[4].setY(24);

				bs[5].setX(733);
				bs[5].setY(24);

			}

			/**
			 * Shows pieces 1 through stage; stage 2 shows two pieces, 5 or more shows all, and 0
			 * or less shows none.
			 */
			public void setProgress(long stage) {
				
				for (int i = 1; i < 6; i++) {
					
					if(i <= stage){
						
						bs[i].setVisible(true);
					}else{
						bs[i].setVisible(false);
					}
				}

			}

		}

		/**
		 * Draws the bonus countdown centered at x 675, y 46 in stage coordinates, whatever this
		 * actor's own position.
		 */
		class TimeShow extends Actor {
			private long last;

			BitmapFont.TextBounds tb;

			private String time = "";

			private BitmapFont font = screen.getGame().getAssetManager()
					.get("font/font.fnt");

			public TimeShow() {
			}

			/**
			 * Reformats only when the value changes; zero gives an empty string, so nothing is
			 * drawn once the bonus is ready.
			 */
			public void setText(long time) {
				if (last != time) {
					last = time;

					if (time != 0) {
						this.time = TimeFormat.from_long_to_dot_dot(time);
					} else {
						this.time = "";
					}

				}
			}

			@Override
			public void draw(SpriteBatch spriteBatch, float parentAlpha) {

				// The font comes from the shared AssetManager, so scale and color are set again
				// before each measure and draw.
				font.setScale(1f);

				tb = font.getBounds(time);

				font.setColor(1, 1, 1, 1);

				font.draw(spriteBatch, time, 675 - tb.width / 2, 46);
			}
		}
	}
}
