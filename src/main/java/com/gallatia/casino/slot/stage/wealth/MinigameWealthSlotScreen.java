/*
 * Runs a spinning-wheel bonus round. init pulls atlas regions and a font from the game's asset
 * manager and puts one MiniGame group on the stage; that group owns the wheel, three round
 * records, a running total and a color bar. The player drags the wheel with pointer 0, and a quick
 * flick in one direction launches a decelerating spin. The slice left at rotation zero decides the
 * outcome. Number and double slices run a blink, record and total animation chain that ends by
 * starting the next round, and a retry slice refills the wheel for the same round. A bad-luck
 * slice, or the end of the third round, hands the total and the multiplier to
 * BonusGameFinishedTask once.
 */
package com.gallatia.casino.slot.stage.wealth;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.common.screen.TheScreen;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.MainSlotScreen;
import com.gallatia.casino.slot.SlotScreen;
import com.gallatia.casino.slot.minigame.MiniGameEndDialog;
import com.gallatia.casino.slot.minigame.MiniGameFace;
import com.gallatia.casino.slot.minigame.MiniGameHelpDialog;
import com.gallatia.casino.slot.task.BonusGameFinishedTask;

public class MinigameWealthSlotScreen extends SlotScreen implements
		MiniGameFace {

	/**
	 * AssetManager.get throws if these assets are not loaded, so both must be finished loading
	 * before init runs.
	 */
	public static final String pack_path = "slot/wealth/miniwealth.pack";
	public static final String font_path = "slot/wealth/wealth.fnt";

	public static final String bg_pic_name = "bg";
	public static final String title_pic_name = "title";
	public static final String wealth_pic_name = "wealth";
	/**
	 * Color and number regions are looked up by this prefix plus an index: rate0 to rate10 and
	 * number0 to number9.
	 */
	public static final String color_pic_name = "rate";
	public static final String star_pic_name = "star";
	public static final String number_pic_name = "number";
	public static final String double_pic_name = "double";
	public static final String badluck_pic_name = "badluck";
	public static final String dialog_bg_name = "dialogbg";
	public static final String dialog_start_name = "start";
	public static final String dialog_back_name = "back";
	public static final String dialog_fb_name = "facebook";

	private BitmapFont font;
	private Label.LabelStyle theStyle;

	private TextureRegion bgRegion;
	private TextureRegion titleRegion;
	private TextureRegion wealthRegion;
	/**
	 * Holds 11 entries because every value in wealth_color, 0 to 10, indexes this array.
	 */
	private TextureRegion[] colorRegion = new TextureRegion[11];
	private TextureRegion starRegion;
	private TextureRegion[] numRegion = new TextureRegion[10];
	private TextureRegion doubleRegion;
	private TextureRegion badRegion;
	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;

	/**
	 * Treated as hundredths: the label shows bet / 100 with two decimals, and a number slice
	 * scores value * bet / 100.
	 */
	private final long bet = SlotMachineModel.getBetForBonus();

	/**
	 * Read from the bonus info of the current stage in the constructor and passed unchanged to
	 * BonusGameFinishedTask.
	 */
	private final long mul;

	public MinigameWealthSlotScreen(TheGame game) {
		super(game);
		mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
		setLoadingTask(new MinigameWealthSlotScreenLoadingTask(game));
	}

	@Override
	public void init() {
		// Regions are resolved once here and captured by the inner classes, so MiniGame must not
		// be built before init.
		AssetManager assetManager = getGame().getAssetManager();

		TextureAtlas pack = (TextureAtlas) assetManager.get(pack_path);
		font = (BitmapFont) assetManager.get(font_path);
		theStyle = new Label.LabelStyle(font, Color.WHITE);

		bgRegion = pack.findRegion(bg_pic_name);
		titleRegion = pack.findRegion(title_pic_name);
		wealthRegion = pack.findRegion(wealth_pic_name);
		for (int i = 0; i < colorRegion.length; i++) {
			colorRegion[i] = pack.findRegion(color_pic_name + i);
		}
		starRegion = pack.findRegion(star_pic_name);
		for (int i = 0; i < numRegion.length; i++) {
			numRegion[i] = pack.findRegion(number_pic_name + i);
		}
		doubleRegion = pack.findRegion(double_pic_name);
		badRegion = pack.findRegion(badluck_pic_name);
		dialogBg = pack.findRegion(dialog_bg_name);
		dialogStart = pack.findRegion(dialog_start_name);
		dialogBack = pack.findRegion(dialog_back_name);
		dialogFb = pack.findRegion(dialog_fb_name);

		// Clearing first leaves the new MiniGame as the only actor on the stage.
		stage.clear();
		MiniGame miniGame = new MiniGame();
		stage.addActor(miniGame);

	}

	/**
	 * Inverts the parent's result for the back key.
	 */
	@Override
	public boolean onBackKeyClicked() {
		return !super.onBackKeyClicked();
	}

	@Override
	public int getMiniGameId() {
		return 2;
	}

	@Override
	public TextureRegion getDialogBg() {
		return dialogBg;
	}

	@Override
	public TextureRegion getDialogStart() {
		return dialogStart;
	}

	/**
	 * The fixed offsets returned by these getters are consumed by the shared minigame help and end
	 * dialogs through MiniGameFace.
	 */
	@Override
	public float getDialogStartX() {
		return 50;
	}

	@Override
	public float getDialogStartY() {
		return 60;
	}

	@Override
	public TextureRegion getDialogBack() {
		return dialogBack;
	}

	@Override
	public float getDialogBackX() {
		return 50;
	}

	@Override
	public float getDialogBackY() {
		return 50;
	}

	@Override
	public TextureRegion getDialogFacebook() {
		return dialogFb;
	}

	@Override
	public float getDialogFacebookX() {
		return 250;
	}

	@Override
	public float getDialogFacebookY() {
		return 50;
	}

	@Override
	public float getTitleY() {
		return 280;
	}

	@Override
	public float getContentWidth() {
		return 440;
	}

	@Override
	public float getContentHeight() {
		return 260;
	}

	@Override
	public float getContentY() {
		return 10;
	}

	/**
	 * Both exits build a fresh screen: back to the main slot lobby, or into the regular wealth
	 * slot.
	 */
	@Override
	public void gotoMainSlot() {
		getGame().changeScreen(new MainSlotScreen(getGame(), false));
	}

	@Override
	public void gotoPlaySlot() {
		getGame().changeScreen(new WealthSlotScreen(getGame()));
	}

	@Override
	public float getTotalY() {
		return 240;
	}

	@Override
	public float getCoinY() {
		return 175;
	}

	@Override
	public float getDetailY() {
		return 125;
	}

	@Override
	public float getContentX() {
		return 0;
	}

	/**
	 * Rotates its actor with constant angular acceleration. start is the initial speed in degrees
	 * per second and add is the acceleration, so the speed reaches end when the duration runs out.
	 */
	class WealthAction extends TemporalAction {
		private float start;
		private float add;
		private float rot;

		public WealthAction(float start, float end, float add) {
			this.start = start;
			this.add = add;

			// For a launch with start 450, end 0 and add -72, the duration is 6.25 s. The sign of
			// add must be opposite to start, or the duration is negative.
			setDuration((end - start) / add);
		}

		/**
		 * Captures the rotation at launch so the spin is added on top of the dragged angle.
		 */
		protected void begin() {
			rot = actor.getRotation();
		}

		/**
		 * Uses elapsed seconds rather than percent: angle = rot + v*t + a*t²/2. For 450 and -72
		 * the wheel turns 450²/144 ≈ 1406° before stopping.
		 */
		protected void update(float percent) {
			actor.setRotation(rot + start * getTime() + add * getTime()
					* getTime() / 2.0F);
		}
	}

	/**
	 * Drives the rounds. playTime (0 to 2) selects the odds tables and the record slot, itemNow is
	 * the last landed slice, and the animation callbacks chain each step into the next.
	 */
	class MiniGame extends Group {
		/**
		 * These codes match the cases in WealthItem.init and draw.
		 */
		private static final int number = 0;
		private static final int retry = 1;
		private static final int tdouble = 2;
		private static final int badluck = 3;

		public MiniGame() {
			Image bg = new Image(bgRegion);
			addActor(bg);

			wealth = new Wealth(this);
			// Actors are drawn in the order added, so the background, wheel, bar, stars, records,
			// total, title and bet label stack upward.
			wealth.setPosition(224, 48);
			addActor(wealth);

			scoreBar = new ScoreBar();
			scoreBar.setPosition(635, 130);
			addActor(scoreBar);

			Image star;
			star = new Image(starRegion);
			star.setPosition(695, 288);
			star.setOrigin(starRegion.getRegionWidth() / 2,
					starRegion.getRegionHeight() / 2);
			// A count of -1 repeats forever, so each star pulses for the life of the screen.
			star.addAction(repeat(
					-1,
					sequence(scaleTo(1.2F, 1.2F, 1), scaleTo(1.0F, 1.0F, 1))));
			addActor(star);

			star = new Image(starRegion);
			star.setPosition(655, 135);
			star.setScale(0.5F);
			star.setOrigin(starRegion.getRegionWidth() / 2,
					starRegion.getRegionHeight() / 2);
			star.addAction(repeat(
					-1,
					sequence(scaleTo(0.6F, 0.6F, 0.9F),
							scaleTo(0.5F, 0.5F, 0.9F))));
			addActor(star);

			record[0] = new ScoreRecord(this);
			record[0].setPosition(33, 325);
			addActor(record[0]);

			record[1] = new ScoreRecord(this);
			record[1].setPosition(33, 278);
			addActor(record[1]);

			record[2] = new ScoreRecord(this);
			record[2].setPosition(33, 230);
			addActor(record[2]);

			// The total shows six zero-padded digits.
			int size = 6;
			scoreTotal = new ScoreTotal(size);
			scoreTotal.setPosition(633, 79);
			scoreTotal.setSize(136, 43);
			scoreTotal.setNum(0);
			addActor(scoreTotal);

			Image title = new Image(titleRegion);
			title.setPosition(400 - titleRegion.getRegionWidth() / 2, 480
					- titleRegion.getRegionHeight());
			addActor(title);

			String t;
			// For example, 1205 gives "12.05", 1250 gives "12.50" and 1200 gives "12".
			if (bet % 100 == 0) {
				t = "" + bet / 100;
			} else {
				t = "" + bet / 100 + "."
						+ (bet % 100 >= 10 ? (bet % 100) : ("0" + bet % 100));
			}

			Label bet = new Label("Base: " + t, theStyle);
			bet.setPosition(690 - bet.getTextBounds().width / 2, 400);
			bet.setColor(Color.YELLOW);
			addActor(bet);

			// Wealth is touch-disabled, so MiniGame receives the drag events in its own
			// coordinates, and the listener subtracts the wheel position itself.
			addListener(wealth.listener);

			playTime = 0;

			wealth.init(playTime);
			wealth.show();

		}

		private Wealth wealth;

		/**
		 * Plays a sound for the landed type, then routes it. Bad luck ends the game, retry refills
		 * the same round without counting it, and number or double goes through the scoring chain.
		 */
		public void wealthEnd(WealthItem item) {
			itemNow = item;

			if (itemNow.getType() == badluck) {
				Audio.play_bonus_badluck();
			} else if (itemNow.getType() == tdouble) {
				Audio.play_bonus_luck();
			} else if (itemNow.getType() == retry) {
				Audio.play_bonus_luck();
			} else {
				Audio.play_bonus_good();
			}

			if (itemNow.getType() == badluck) {
				gameEnd();
			} else if (itemNow.getType() == retry) {
				resetWealth();
			} else {
				updateNowScore();
			}
		}

		private ScoreBar scoreBar;

		private WealthItem itemNow;
		private WealthItem scoreNow;

		/**
		 * Replaces any earlier enlarged copy of the landed slice beside the bar, blinks it, and
		 * then records the score.
		 */
		private void updateNowScore() {
			if (scoreNow != null) {
				scoreNow.remove();
			}

			scoreNow = new WealthItem();
			scoreNow.setPosition(669, 133);
			scoreNow.setScale(1.5f);
			scoreNow.init(itemNow.getType(), itemNow.getValue());
			scoreNow.getColor().a = 0.0f;
			addActor(scoreNow);

			// Three cycles of a 0.4 s fade-in plus 0.3 s delay take 2.1 s before endNowScore runs.
			scoreNow.addAction(sequence(
					repeat(3,
							sequence(Actions.alpha(0.0F, 0.0F),
									Actions.alpha(1.0F, 0.4F),
									Actions.delay(0.3F))),
					Actions.run(new Runnable() {

						@Override
						public void run() {
							endNowScore();
						}

					})));
		}

		private void endNowScore() {
			recordScore();
		}

		private ScoreRecord[] record = new ScoreRecord[3];
		private int playTime;

		/**
		 * A double records the current total, so adding it doubles the total. A retry never
		 * reaches here, because wealthEnd routes it elsewhere.
		 */
		private void recordScore() {
			if (itemNow.getType() == tdouble) {
				record[playTime].setNum(scoreTotal.getNum());
			} else if (itemNow.getType() == number) {
				// For value 250 and bet 1200, this records 250 * 1200 / 100 = 3000.
				record[playTime]
						.setNum(itemNow.getValue() * (int) bet / 100);
			}

			record[playTime].show();
		}

		public void endRecordScore() {
			addTotalScore();
		}

		private ScoreTotal scoreTotal;

		/**
		 * addToNum takes an absolute target, so the current total plus this round's record is
		 * passed. The 1 s delay matches the count-up before the chain continues.
		 */
		private void addTotalScore() {
			scoreTotal.addToNum(
					scoreTotal.getNum() + record[playTime].getNum(), 1.0f);
			addAction(sequence(delay(1.0f), run(new Runnable() {

				@Override
				public void run() {
					endTotalScore();
				}
			})));
		}

		public void endTotalScore() {
			resetWealth();
		}

		/**
		 * A retry keeps playTime, so the same round is replayed. Every other landing advances to
		 * the next round.
		 */
		private void resetWealth() {
			if (itemNow.getType() != retry) {
				playTime++;
			}

			// A third completed round finishes the game. Otherwise the wheel fades out and refills
			// with the next round's odds.
			if (playTime == 3) {
				gameEnd();
			} else {
				wealth.reset(playTime);
			}
		}

		private boolean isEnded;

		/**
		 * isEnded makes the finishing task run only once, even if a later callback calls this
		 * again.
		 */
		public void gameEnd() {
			if (!isEnded) {
				isEnded = true;

				new BonusGameFinishedTask(getGame(), scoreTotal.getNum(),
						mul, MinigameWealthSlotScreen.this, MinigameWealthSlotScreen.this)
								.execute();
			}

		}

		private MiniGameHelpDialog helpDialog;
		private MiniGameEndDialog endDialog;

		/**
		 * Shows the help dialog on the first frame, and lets the game and its animations advance
		 * only while no dialog is on a stage.
		 */
		@Override
		public void act(float delta) {
			if (helpDialog == null) {
				helpDialog = new MiniGameHelpDialog(getGame(), MinigameWealthSlotScreen.this);
				helpDialog.init(MinigameWealthSlotScreen.this);
				helpDialog.show();
			}

			if (helpDialog.getStage() == null
					&& (endDialog == null || endDialog.getStage() == null)) {
				// Updated every frame from the current rotation, so the bar's color follows the
				// slice under zero during drags and spins.
				scoreBar.setScoreColor(wealth_color[wealth.getChooseItemId()]);
				super.act(delta);
			}
		}

		/**
		 * The rotating wheel. It turns about its center, and its rotation alone determines which
		 * of the 24 slices is chosen.
		 */
		class Wealth extends Group {
			private MiniGame parent;

			private Image bg;
			private WealthItems items;

			public Wealth(MiniGame parent) {
				this.parent = parent;

				setSize(wealthRegion.getRegionWidth(),
						wealthRegion.getRegionHeight());
				setOrigin(wealthRegion.getRegionWidth() / 2,
						wealthRegion.getRegionHeight() / 2);
				// Touch is disabled here; input arrives through listener, which MiniGame registers
				// on itself.
				setTouchable(Touchable.disabled);

				bg = new Image(wealthRegion);
				addActor(bg);

				items = new WealthItems();
				// Each item pivots 25 right and 41 below its corner, which places the shared pivot
				// at (177, 177) in wheel coordinates.
				items.setPosition(152, 218);
				addActor(items);
			}

			public void init(int playTime) {
				items.init(playTime);
			}

			/**
			 * Re-enables touch on MiniGame, which leave() disabled when the spin started, and
			 * fades the slice contents in over 0.5 s.
			 */
			public void show() {
				parent.setTouchable(Touchable.enabled);
				items.getColor().a = 0.0F;
				items.addAction(sequence(Actions.alpha(0.0F, 0.0F),
						Actions.alpha(1.0F, 0.5F)));
			}

			/**
			 * Fades the items out over 0.5 s, then refills them for the given round and shows them
			 * again.
			 */
			public void reset(final int playTime) {
				tmpPlayTime = playTime;
				items.addAction(sequence(Actions.alpha(1.0F, 0.0F),
						Actions.alpha(0.0F, 0.5F), run(new Runnable() {

							@Override
							public void run() {
								init(tmpPlayTime);
								show();
							}

						})));
			}

			private int tmpPlayTime;

			private WealthItem getChooseItem() {
				return items.getItem(getChooseItemId());
			}

			/**
			 * Each slice spans 15°, and the half-slice offset rounds to the nearest slice.
			 * Rotation 0 gives (367.5/15)=24 % 24 = slice 0, and rotation 20 gives (347.5/15)=23.
			 */
			private int getChooseItemId() {
				float onePiece = 360.0F / wealth_color.length;
				return (int) ((360.0F - getRotation() + onePiece / 2) / onePiece)
						% wealth_color.length;
			}

			/**
			 * Tracks one drag. orgR and sR are the wheel and finger angles at touch down, preR and
			 * disR sample movement in steps over 10°, and downTime measures how long the gesture
			 * took.
			 */
			public InputListener listener = new InputListener() {
				boolean changeDir;
				int direction;

				float disR;

				float preR;
				float orgR;
				float nowR;

				float sR;
				float eR;

				boolean isOnWealth;

				long downTime;

				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					boolean hit = false;

					// Only the first pointer can grab the wheel, and only inside its circle.
					if (pointer == 0) {
						x -= getX();
						y -= getY();

						if (onWealth(x, y)) {
							isOnWealth = true;

							changeDir = false;
							direction = 0;
							disR = 0;
							preR = orgR = getRotation();
							sR = countRotation(x, y);
							downTime = System.nanoTime();

							hit = true;
						}
					}

					return hit;
				};

				public void touchDragged(InputEvent event, float x, float y,
						int pointer) {
					if (isOnWealth) {
						x -= getX();
						y -= getY();

						if (!onWealth(x, y)) {
							leave();
							isOnWealth = false;
						} else {
							// Adding the finger's angular change to the start angle makes the
							// wheel follow the finger.
							eR = countRotation(x, y);
							setRotation(orgR + eR - sR);

							nowR = getRotation();
							// A jump over 330° means the angle crossed 0/360. From 355 to 5, disR
							// becomes 5 - (355 - 360) = 10, a forward move.
							if (nowR - preR > 330) {
								disR = nowR - (preR + 360);
								preR = nowR;
							} else if (nowR - preR < -330) {
								disR = nowR - (preR - 360);
								preR = nowR;
							} else if (nowR - preR > 10 || nowR - preR < -10) {
								disR = nowR - preR;
								preR = nowR;
							}


							// The first drag event past the jitter threshold fixes direction
							// from the sign of disR. Any
							// later opposite sign sets changeDir, which cancels the fling in
							// leave().
							if ((direction > 0 && disR < 0)
									|| (direction < 0 && disR > 0)) {
								changeDir = true;
							}

							if (direction == 0 && disR != 0) {
								if (disR > 0)
									direction = 1;
								else
									direction = -1;
							}
						}
					}
				};

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					if (isOnWealth) {
						leave();
						isOnWealth = false;
					}
				};

				// Launches a spin only for a one-direction gesture lasting 0.8 s or less.
				// Otherwise the wheel stays where it was dragged, and no result is produced.
				private void leave() {
					if (!changeDir && direction != 0) {
						float time = (System.nanoTime() - downTime) / 1000000000.0F;
						if (!(time > 0.8)) {
							float sub = -72.0F;

							float dis;
							// Unwraps the total turn in the drag direction. With orgR 350 and nowR
							// 40, orgR becomes -10 and dis is 50.
							if (direction > 0) {
								if (nowR < orgR)
									orgR -= 360.0F;
								dis = nowR - orgR;
							} else {
								if (nowR > orgR)
									orgR += 360.0F;
								dis = nowR - orgR;

								sub = -sub;
							}

							// Speed is degrees per second. For example, 50° in 0.25 s gives 200,
							// which spins for 200/72 ≈ 2.8 s. Under 100 in either direction
							// nothing happens, and the speed is clamped to ±450.
							float speed = dis / time;
							if (!(speed < 100 && speed > -100)) {
								if (speed > 450) {
									speed = 450;
								}
								if (speed < -450) {
									speed = -450;
								}

								if (scoreNow != null) {
									scoreNow.remove();
									scoreNow = null;
								}

								// Blocks new drags until Wealth.show runs for the next round.
								parent.setTouchable(Touchable.disabled);

								Audio.play_bonus_spin_run();

								// spin down from the release speed until the wheel stops
								addAction(sequence(new WealthAction(speed, 0,
										sub), run(new Runnable() {

									@Override
									public void run() {
										Audio.play_bonus_spin_stop();
										parent.wealthEnd(getChooseItem());
									}
								})));

							}
						}
					}
				}

			};

			/**
			 * Compares the squared distance from the center with width*height/4. For a 354x354
			 * wheel, that is a radius of 177.
			 */
			private boolean onWealth(float x, float y) {
				float dis = (x - getOriginX()) * (x - getOriginX()) + (y - getOriginY()) * (y - getOriginY());

				return dis <= getWidth() * getHeight() / 4;
			}

			/**
			 * Returns the finger angle in degrees, counter-clockwise from straight up, in [0,
			 * 360). A point straight up gives 0, and a point to the left gives 90.
			 */
			private float countRotation(float x, float y) {
				x -= getOriginX();
				y -= getOriginY();

				double xp = (double) x / Math.sqrt(x * x + y * y);
				double rr = Math.acos(xp);
				double r = rr * 180 / Math.PI;

				if (y < 0) {
					r = 360 - r;
				}

				r -= 90;
				if (r < 0) {
					r += 360f;
				}
				return (float) r;
			}

			/**
			 * Keeps rotation in [0, 360), so the drag and spin math and getChooseItemId see one
			 * range. For example, -30 becomes 330 and 725 becomes 5.
			 */
			@Override
			public void setRotation(float degrees) {
				float r = degrees % 360;
				if (r < 0)
					r += 360f;
				super.setRotation(r);
			}

		}

		/**
		 * Holds one item per entry of wealth_color, each rotated a further 15° about the shared
		 * pivot.
		 */
		class WealthItems extends Group {
			private WealthItem[] items;

			public WealthItems() {
				items = new WealthItem[wealth_color.length];
				for (int i = 0; i < wealth_color.length; i++) {
					items[i] = new WealthItem();
					items[i].setRotation(i * (360.0F / wealth_color.length));
					addActor(items[i]);
				}
			}

			/**
			 * Draws each slot against the round's odds. Round 0 is all numbers, round 1 is
			 * 50/25/25 number/double/bad luck, and round 2 is 20/20/60.
			 */
			public void init(int playTime) {
				for (int i = 0; i < wealth_color.length; i++) {
					// slots 4 and 16 always hold a retry
					if (i == 4 || i == 16) {
						items[i].init(retry, 0);
					} else {
						int rndNum = TheScreen.random.nextInt(100);

						int type;

						if (rndNum < num_chance[playTime]) {
							type = number;
						} else if (rndNum < num_chance[playTime]
								+ double_chance[playTime]) {
							type = tdouble;
						} else {
							type = badluck;
						}

						if (type == number) {
							// nextInt excludes the bound, so the values fall in [100, 500), [400,
							// 800) or [600, 1000) and always fit three digits.
							int value = TheScreen.random.nextInt(num_max[playTime]
									- num_min[playTime])
									+ num_min[playTime];
							items[i].init(type, value);
						} else {
							items[i].init(type, 0);
						}
					}
				}
			}

			public WealthItem getItem(int id) {
				return items[id];
			}
		}

		/**
		 * One slice's contents. Its parts are drawn with the item's rotation and scale about the
		 * item's origin, so they turn with the wheel.
		 */
		class WealthItem extends Actor {
			private TextureRegion region;
			private float regionX;
			private float regionY;

			private TextureRegion[] regions = new TextureRegion[3];
			private float[] numRegionX = new float[3];
			private float[] numRegionY = new float[3];

			private int type;
			private int value;

			public WealthItem() {
				setSize(51, 160);
				setOrigin(25, -41);
			}

			/**
			 * value is only stored for numbers. Other types keep whatever value they held before,
			 * and retry sets no artwork, so it draws nothing.
			 */
			public void init(int type, int value) {
				this.type = type;

				switch (type) {
				case 0:
					this.value = value;

					// The digits stack vertically with the ones digit lowest, each centered in the
					// 51-wide slot. 347 puts 7 at y 43, 4 at 65 and 3 at 87.
					regions[2] = numRegion[value / 100 % 10];
					regions[1] = numRegion[value / 10 % 10];
					regions[0] = numRegion[value % 10];

					numRegionX[0] = (51 - regions[0].getRegionWidth()) / 2;
					numRegionX[1] = (51 - regions[1].getRegionWidth()) / 2;
					numRegionX[2] = (51 - regions[2].getRegionWidth()) / 2;

					numRegionY[0] = 43;
					numRegionY[1] = numRegionY[0] + 22;
					numRegionY[2] = numRegionY[1] + 22;

					break;
				case 1:

					break;
				case 2:
					region = doubleRegion;
					regionX = (51 - doubleRegion.getRegionWidth()) / 2;
					// Raises the double image so its top lines up with the top of the bad-luck
					// image.
					regionY = badRegion.getRegionHeight()
							- doubleRegion.getRegionHeight();

					break;
				case 3:
					region = badRegion;
					regionX = (51 - badRegion.getRegionWidth()) / 2;
					regionY = 0;

					break;

				default:
					break;
				}

			}

			public int getType() {
				return type;
			}

			public int getValue() {
				return value;
			}

			/**
			 * Each part's origin is shifted by its own offset so every part pivots on the item
			 * origin, and alpha is multiplied by parentAlpha so group fades apply.
			 */
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				Color color = getColor();
				batch.setColor(color.r, color.g, color.b, color.a
						* parentAlpha);

				switch (type) {
				case 0:
					for (int i = 0; i < 3; i++) {
						batch.draw(regions[i], getX() + numRegionX[i],
								getY() + numRegionY[i], getOriginX()
										- numRegionX[i], getOriginY()
										- numRegionY[i],
								regions[i].getRegionWidth(),
								regions[i].getRegionHeight(), getScaleX(),
								getScaleY(), getRotation());
					}
					break;
				case 1:

					break;
				case 2:
				case 3:
					batch.draw(region, getX() + regionX, getY() + regionY,
							getOriginX() - regionX, getOriginY() - regionY,
							region.getRegionWidth(),
							region.getRegionHeight(), getScaleX(),
							getScaleY(), getRotation());

					break;

				default:
					break;
				}
			}
		}

		/**
		 * Caches one drawable per color region and swaps only when the color changes. c starts at
		 * -1, so the first call always sets one.
		 */
		class ScoreBar extends Image {
			private int c = -1;
			private TextureRegionDrawable[] drawables = new TextureRegionDrawable[colorRegion.length];

			public ScoreBar() {
				super(colorRegion[wealth_color[0]]);
				for (int i = 0; i < colorRegion.length; i++) {
					drawables[i] = new TextureRegionDrawable(colorRegion[i]);
				}
			}

			public void setScoreColor(int color) {
				if (c != color) {
					c = color;
					setDrawable(drawables[c]);
				}
			}
		}

		/**
		 * Shows the running total, and animates increases by counting up toward a target.
		 */
		class ScoreTotal extends Label {

			private int[] number;
			private int size;
			private int intNum;

			private int tarNum;
			private float time;
			private float duration;

			public ScoreTotal(int size) {
				super("",
						new Label.LabelStyle(font, new Color(
								1.0F, 251 / 255.0F,
								6 / 255.0F, 1)));

				setAlignment(1);

				this.size = size;
				number = new int[size];

				intNum = 0;
			}

			public void setNum(int num) {
				intNum = num;
				updateNums(num);
			}

			public int getNum() {
				return intNum;
			}

			/**
			 * The target is absolute. intNum, and so getNum, keeps the old value until the
			 * count-up finishes.
			 */
			public void addToNum(int num, float dur) {
				tarNum = num;
				duration = dur;
				time = 0;
			}

			/**
			 * Pads or truncates to size digits: 1234 with six digits shows "001234", and only the
			 * lowest six digits of a larger number appear.
			 */
			private void updateNums(int nums) {
				for (int i = 0; i < size; i++) {
					number[i] = nums % 10;
					nums /= 10;
				}

				String t = "";
				for (int i = size - 1; i >= 0; i--) {
					t += number[i];
				}

				setText(t);
			}

			/**
			 * Displays a linear interpolation between intNum and tarNum, and commits tarNum once
			 * the elapsed time passes duration.
			 */
			@Override
			public void act(float delta) {
				if (duration > 0) {
					time += delta;
					if (time > duration) {
						intNum = tarNum;
						time = 0;
						duration = 0;

						updateNums(intNum);
					} else {
						updateNums(intNum
								+ (int) ((time / duration) * (tarNum - intNum)));
					}
				}

				super.act(delta);
			}
		}

		/**
		 * One round's score line. Its label sits in a scroll pane with scrolling turned off, so
		 * the pane clips the label to a 120x40 window.
		 */
		class ScoreRecord extends Group {
			private static final float recordWidth = 120;
			private static final float recordHeight = 40;

			private Label score;
			private int number;
			private MiniGame parent;

			public ScoreRecord(MiniGame parent) {
				this.parent = parent;

				Label.LabelStyle s = new Label.LabelStyle(font, new Color(88 / 255.0F,
						18 / 255.0F, 18 / 255.0F, 1));
				score = new Label("", s);
				score.setBounds(0, 0, recordWidth, recordHeight);
				score.setAlignment(1);

				Group paneGp = new Group();
				paneGp.setBounds(0, 0, recordWidth, recordHeight * 2);
				paneGp.addActor(score);

				ScrollPane pane = new ScrollPane(paneGp);
				pane.setBounds(0, 0, recordWidth, recordHeight);
				pane.setScrollingDisabled(true, false);
				pane.setScrollY(recordHeight);
				pane.setTouchable(Touchable.disabled);

				addActor(pane);
			}

			public void setNum(int num) {
				this.number = num;
				score.setText("" + num);
			}

			public int getNum() {
				return number;
			}

			/**
			 * Fades the label in and slides it up one record height over 1 s, then continues the
			 * scoring chain.
			 */
			public void show() {
				score.addAction(sequence(Actions.alpha(0.0F, 0.0F),
						Actions.alpha(1.0F, 1.0F)));

				score.addAction(moveBy(0, recordHeight, 1));
				// after waits for the actions already on the label, so it must be added after the
				// fade and the move.
				score.addAction(after(run(new Runnable() {

					@Override
					public void run() {
						parent.endRecordScore();
					}

				})));
			}

		}

	}

	/**
	 * One entry per slice, 24 in all. Each value is an index into colorRegion that the score bar
	 * shows for that slice.
	 */
	private static final int[] wealth_color = new int[] { 4, 6, 10, 9, 1, 4, 0,
			9, 8, 10, 7, 6, 4, 1, 8, 0, 9, 10, 4, 7, 6, 0, 5, 1 };

	/**
	 * Percent chances per round, indexed by playTime. Whatever the number and double chances leave
	 * over is bad luck.
	 */
	private static final int[] num_chance = new int[] { 100, 50, 20 };
	private static final int[] double_chance = new int[] { 0, 25, 20 };

	/**
	 * Bounds for number slices per round. The minimum is inclusive and the maximum is exclusive.
	 */
	private static final int[] num_min = new int[] { 100, 400, 600 };

	private static final int[] num_max = new int[] { 500, 800, 1000 };

}
