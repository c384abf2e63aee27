/*
 * Runs a 60-second catch game on an 800x480 stage. A Factory group drops items from a shuffled
 * queue, and the player drags a Basket along the bottom. Each frame, MiniGame.act counts down the
 * time label and tests every dropper against the basket's catch box. Catching types 0 to 3 adds
 * values[type] times the bonus bet to the score. Catching type 4 or 5, or the timer reaching zero,
 * calls gameEnd, which runs BonusGameFinishedTask once with the score and the stage multiplier. On
 * a first play a Help overlay must be completed before the factory is added, and the screen also
 * supplies dialog regions and layout values through MiniGameFace.
 */
package com.gallatia.casino.slot.stage.unicorn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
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

import java.util.ArrayList;
import java.util.Collections;

public class MinigameUnicornSlotScreen extends SlotScreen implements
		MiniGameFace {

	/**
	 * Basket travel speed in pixels per second; clickedDown divides the move distance by it to get
	 * the move duration.
	 */
	private static final float basket_speed = 500.0F;

	private static final float bottom_bound = 20.0F;

	/**
	 * left_bound and right_bound limit where the basket may go, and their 700 px gap also sets the
	 * range of dropper spawn positions.
	 */
	private static final float left_bound = 50.0F;

	private static final float right_bound = 750.0F;

	/**
	 * The catch box used by check(): x offsets from the basket's left edge, and absolute y limits
	 * that do not follow the basket's y.
	 */
	private static final float collect_down = 43.0F;
	private static final float collect_left = 15.0F;
	private static final float collect_right = 123.0F;
	private static final float collect_up = 78.0F;

	/**
	 * d_s_y is where droppers start and d_e_y where they move to, below the visible area; the 560
	 * px gap divided by drop_speed gives the fall time.
	 */
	private static final float d_e_y = -80.0F;
	private static final float d_s_y = 480.0F;

	/**
	 * Starting spawn interval in seconds, and how much it shrinks per second of play.
	 */
	private static final float drop_time = 1.0F;
	private static final float drop_time_reduce = 0.01F;

	public static final int play_time = 60;

	/**
	 * Fall speed in pixels per second, indexed by dropper type.
	 */
	private static final float[] drop_speed = { 300.0F, 350.0F, 450.0F,
			500.0F, 450.0F, 300.0F };

	/**
	 * Base points per dropper type, scaled by the bet; types 4 and 5 score nothing because
	 * catching them ends the game.
	 */
	private static final int[] values = { 1, 2, 3, 4, 0, 0 };

	/**
	 * Bet and multiplier are read once, when the screen is constructed.
	 */
	private final long bet = SlotMachineModel.getBetForBonus();

	private final long mul = SlotMachineModel.getBonusInfo(
			SlotMachineModel.getStage()).multiplier;

	/**
	 * True until the help walkthrough has been completed; it is kept in the minigame preferences
	 * so that later plays skip the help.
	 */
	private boolean playFirst;

	public MinigameUnicornSlotScreen(TheGame game) {
		super(game);
		Preferences preference = Gdx.app.getPreferences("minigame");
		playFirst = preference.getBoolean("RomeFirst", true);
		setLoadingTask(new MinigameUnicornSlotScreenLoadingTask(game));
	}

	public static final String pack_path = "stages/mini13.atlas";

	public static final String top_pic_name = "top";

	public static final String left_pic_name = "left";

	public static final String right_pic_name = "right";

	public static final String bg_pic_name = "BG";

	public static final String title_pic_name = "tittle";

	public static final String basket_pic_name = "basket";

	public static final String other_pic_name = "m";

	private TextureRegion top, left, right, bg, title, basketRegion;

	/**
	 * Six dropper images m0 to m5, indexed by dropper type.
	 */
	private TextureRegion[] others = new TextureRegion[6];

	private Label.LabelStyle style;

	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;

	public static final String dialog_bg_name = "dialogbg";
	public static final String dialog_start_name = "start";
	public static final String dialog_back_name = "back";
	public static final String dialog_fb_name = "facebook";

	/**
	 * Needs the atlas queued by the loading task and the font from the internal manager to be
	 * loaded; it clears the stage and builds a fresh MiniGame.
	 */
	@Override
	public void init() {
		AssetManager manager = getGame().getAssetManager();
		TextureAtlas pack = (TextureAtlas) getGame().getExternalAssetManager()
				.get(pack_path);

		top = pack.findRegion(top_pic_name);
		left = pack.findRegion(left_pic_name);
		right = pack.findRegion(right_pic_name);
		title = pack.findRegion(title_pic_name);
		bg = pack.findRegion(bg_pic_name);

		basketRegion = pack.findRegion(basket_pic_name);

		for (int i = 0; i < 6; i++) {
			others[i] = pack.findRegion(other_pic_name + i);
		}

		BitmapFont font = (BitmapFont) manager.get("font/font.fnt");
		style = new Label.LabelStyle(font, Color.WHITE);

		dialogBg = pack.findRegion(dialog_bg_name);
		dialogStart = pack.findRegion(dialog_start_name);
		dialogBack = pack.findRegion(dialog_back_name);
		dialogFb = pack.findRegion(dialog_fb_name);

		stage.clear();

		MiniGame miniGame = new MiniGame();
		stage.addActor(miniGame);

	}

	@Override
	public boolean onBackKeyClicked() {
		return !super.onBackKeyClicked();
	}

	/**
	 * Root group holding the whole game; children draw in insertion order, so the background comes
	 * first and the labels come last.
	 */
	class MiniGame extends Group {

		private Factory factory;
		private Basket basket;

		private MiniLabel timeLabel;

		private MiniLabel scoreLabel;

		public MiniGame() {
			setBounds(0, 0, 800, 480);

			Image bgImg = new Image(bg);
			bgImg.setPosition(0, 0);
			addActor(bgImg);

			factory = new Factory();

			basket = new Basket();
			addActor(basket);

			Image titleImg = new Image(title);
			titleImg.setPosition((800 - title.getRegionWidth()) / 2, 480
					- title.getRegionHeight());
			addActor(titleImg);

			timeLabel = new MiniLabel();
			timeLabel.setPosition(190, 421);
			timeLabel.setNum(play_time);
			addActor(timeLabel);

			scoreLabel = new MiniLabel();
			scoreLabel.setPosition(722, 420);
			scoreLabel.setNum(0);
			addActor(scoreLabel);

			// Only the pointer that last went down steers the basket, so drags and releases from
			// other fingers are ignored; returning true from touchDown makes scene2d deliver the
			// later drag and up events to this listener.
			addListener(new InputListener() {
				private int lastPointer;

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					lastPointer = pointer;
					basket.clickedDown(x);
					return true;
				}

				@Override
				public void touchDragged(InputEvent event, float x, float y,
						int pointer) {
					if (pointer == lastPointer)
						basket.clickedDown(x);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					if (pointer == lastPointer)
						basket.clickedUp();
				}
			});

			over = false;

			// The Help overlay calls startGame itself once the player finishes it.
			if (playFirst)
				addActor(new Help());
			else
				startGame();
		}

		private void startGame() {
			// Index 1 places the factory just above the background and below the basket, title and
			// labels, so droppers draw behind them.
			addActorAt(1, factory);
		}

		private boolean isEnded;

		/**
		 * Iterates a snapshot so that droppers can be removed during the loop. A dropper whose top
		 * is below y=0 is discarded. One whose span meets y 43..78 and the basket's x range is
		 * scored and removed. Example: with the basket at x=300 the range is 315 to 423, so a
		 * 50-wide dropper at x=400 is caught.
		 */
		private void check() {
			float bleft = basket.getX() + collect_left;
			float bright = basket.getX() + collect_right;

			SnapshotArray<Actor> droppers = factory.getChildren();
			Actor[] snapshot = droppers.begin();
			for (int i = 0, n = droppers.size; i < n; i++) {
				Dropper actor = (Dropper) snapshot[i];
				float down = actor.getY();
				float up = down + actor.getHeight();
				if (up < 0) {
					actor.remove();
					continue;
				}
				if (up >= collect_down && down < collect_up) {
					float left = actor.getX();
					float right = left + actor.getWidth();
					if (right > bleft && left < bright) {
						collision(actor);
						actor.remove();
						continue;
					}
				}
			}
			droppers.end();
		}

		private void collision(Dropper dropper) {
			int type = dropper.getType();
			// Types 4 and 5 end the game; types 2 and 3 play the luck sound and types 0 and 1 the
			// good sound. With a bet of 100, a type 2 catch adds 300 and shows 300 floating at the
			// dropper.
			if (type > 3) {
				// game over
				Audio.play_bonus_badluck();
				gameEnd();
			} else {
				if (type > 1)
					Audio.play_bonus_luck();
				else
					Audio.play_bonus_good();
				addScore(values[type]);
				addActor(new AddScoreLabel(values[type] * (int) bet, dropper
						.getX(), dropper.getY()));
			}
		}

		/**
		 * value is base points; the displayed score grows by value times the bet.
		 */
		private void addScore(int value) {
			scoreLabel.setNum(scoreLabel.getNum() + (int) bet * value);
		}

		private boolean over;

		public void gameEnd() {
			// Both a bad catch and the timer running out call this, so the flag makes the finish
			// task start only once.
			if (!isEnded) {
				isEnded = true;
				new BonusGameFinishedTask(getGame(), scoreLabel.getNum(), mul,
						MinigameUnicornSlotScreen.this, MinigameUnicornSlotScreen.this)
						.execute();
			}

		}

		private MiniGameEndDialog endDialog;

		private MiniGameHelpDialog helpDialog;

		/**
		 * Creates and shows the help dialog on the first frame. The timer, the collision checks
		 * and all child actions (falling, basket motion, spawning, help overlay) advance only
		 * while that dialog is off the stage, no end dialog is showing and the game has not ended;
		 * otherwise everything stays frozen.
		 */
		public void act(float delta) {
			if (helpDialog == null) {
				helpDialog = new MiniGameHelpDialog(getGame(),
						MinigameUnicornSlotScreen.this);
				helpDialog.init(MinigameUnicornSlotScreen.this);
				helpDialog.show();
			}

			if (helpDialog.getStage() == null) {
				if ((endDialog == null || endDialog.getStage() == null)
						&& !isEnded) {
					if (!over) {
						// The timer is counted down before collisions are checked, and then the
						// children act.
						if (timeLabel.subNum(delta)) {
							gameEnd();
							over = true;
						}
						check();
					}
					super.act(delta);
				}
			}

		}

		/**
		 * Label that shows six zero-padded digits; setNum sets a whole value and subNum counts it
		 * down by frame time.
		 */
		class MiniLabel extends Label {

			private float floatNum;

			private int intNum;

			private int[] n = new int[6];

			public MiniLabel() {
				super("", style);
				setAlignment(Align.right);
			}

			/**
			 * Takes the six lowest decimal digits, so 1234 shows as 001234 and any digits above
			 * the sixth are not shown.
			 */
			private void updateNum(int num) {
				for (int i = 0; i < 6; i++) {
					n[i] = num % 10;
					num = num / 10;
				}

				setText("" + n[5] + n[4] + n[3] + n[2] + n[1] + n[0]);
			}

			public void setNum(int num) {
				intNum = num;
				floatNum = num;
				updateNum(num);
			}

			public int getNum() {
				return intNum;
			}

			/**
			 * Keeps a fractional remainder and redraws only when the whole part changes: starting
			 * from 60, after 0.5 s the label shows 000059. The value is clamped at zero, and the
			 * method returns true once the whole part reaches zero.
			 */
			public boolean subNum(float delta) {
				floatNum = floatNum - delta;
				if (floatNum < 0)
					floatNum = 0;

				if (intNum != (int) floatNum) {
					intNum = (int) floatNum;
					updateNum(intNum);
				}
				return intNum == 0;
			}

		}

		class Basket extends Actor {

			private TextureRegion region = basketRegion;

			private MoveToAction action;

			public Basket() {
				setSize(region.getRegionWidth(), region.getRegionHeight());
				// Starts at x = (700 - width) / 2 on bottom_bound; for example, a 140-wide basket
				// starts at x=280.
				setPosition(((right_bound - left_bound) - getWidth()) / 2,
						bottom_bound);
				action = new MoveToAction();
			}

			/**
			 * Aims the basket's centre at x, clamped so the basket stays within the bounds. The
			 * one MoveToAction is detached and reset before it is reused, and its duration keeps
			 * the speed constant: moving from x=100 to x=350 takes 250 / 500 = 0.5 s.
			 */
			public void clickedDown(float x) {
				if (x < left_bound + getWidth() / 2)
					x = left_bound + getWidth() / 2;

				if (x > right_bound - getWidth() / 2)
					x = right_bound - getWidth() / 2;
				x -= getWidth() / 2;
				clickedUp();
				action.reset();
				action.setPosition(x, getY());
				action.setDuration(Math.abs(getX() - x) / basket_speed);
				addAction(action);
			}

			/**
			 * Stops the basket where it is; getActor is non-null only while the action is
			 * attached.
			 */
			public void clickedUp() {
				if (action != null && action.getActor() != null)
					removeAction(action);
			}

			public void draw(SpriteBatch batch, float parentAlpha) {
				batch.draw(region, getX(), getY());
			}

		}

		public class Dropper extends Actor {

			private TextureRegion region;

			private int type;

			private MoveToAction action;

			private RotateByAction roAction;

			public Dropper() {
				action = new MoveToAction();
				roAction = new RotateByAction();
			}

			/**
			 * Both reused actions are detached and reset so that init can restart a dropper. Fall
			 * time is 560 / speed, about 1.87 s for type 0 at 300 px/s. Over 500 / speed seconds
			 * (about 1.67 s for type 0) it also spins one full turn about its centre, in a random
			 * direction.
			 */
			public void init(int id, float x, float y) {

				type = id;
				region = others[type];
				setBounds(x, y, region.getRegionWidth(), region
						.getRegionHeight());
				setOrigin(getWidth() / 2, getHeight() / 2);

				if (action.getActor() != null)
					removeAction(action);
				action.reset();
				action.setPosition(x, d_e_y);
				action.setDuration((d_s_y - d_e_y) / drop_speed[type]);
				addAction(action);

				float rotate = 360;
				if (TheScreen.random.nextInt(2) == 0)
					rotate = -rotate;

				if (roAction.getActor() != null)
					removeAction(roAction);
				roAction.reset();
				roAction.setAmount(rotate);
				roAction.setDuration(500 / drop_speed[type]);
				addAction(roAction);
			}

			public int getType() {
				return type;
			}

			public void draw(SpriteBatch batch, float parentAlpha) {
				batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
						getWidth(), getHeight(), getScaleX(), getScaleY(),
						getRotation());
			}

		}

		/**
		 * Two-step walkthrough: a blinking left prompt stays until the basket goes below x=150,
		 * then a right prompt stays until it passes x=520, after which the game starts.
		 */
		class Help extends Group {

			private Group firstLabel;

			private Group secondLabel;

			private final static int FIRST_HELP = 0;

			private final static int SECOND_HELP = 1;

			private int state;

			public Help() {
				Label label1 = new Label("Touch Here", style);
				label1.setAlignment(Align.center);
				label1.setPosition(15 + 45, 55);
				Label label2 = new Label("To Move Left!", style);
				label2.setAlignment(Align.center);
				label2.setPosition(45, 25);
				// Fades in over 1 s and out over 1 s, repeating without end.
				Action action1 = Actions.repeat(-1, Actions.sequence(Actions
						.alpha(0), Actions.alpha(1, 1), Actions.alpha(0, 1)));
				firstLabel = new Group();
				firstLabel.addActor(label1);
				firstLabel.addActor(label2);
				firstLabel.addAction(action1);

				Label label11 = new Label("Touch Here", style);
				label11.setAlignment(Align.center);
				label11.setPosition(600, 55);
				Label label21 = new Label("To Move Right!", style);
				label21.setAlignment(Align.center);
				label21.setPosition(580, 25);
				Action action2 = Actions.repeat(-1, Actions.sequence(Actions
						.alpha(0), Actions.alpha(1, 1), Actions.alpha(0, 1)));
				secondLabel = new Group();
				secondLabel.addActor(label11);
				secondLabel.addActor(label21);
				secondLabel.addAction(action2);

				state = FIRST_HELP;
			}

			public void act(float delta) {
				if (state == FIRST_HELP) {
					if (firstLabel.getStage() == null) {
						addActor(firstLabel);
					}
					if (basket.getX() < 150) {
						firstLabel.remove();
						state = SECOND_HELP;
					}
				} else {
					if (secondLabel.getStage() == null) {
						addActor(secondLabel);
					}
					if (basket.getX() > 520) {
						endHelp();
					}
				}

				super.act(delta);
			}

			/**
			 * Starts the factory, stores RomeFirst as false so that later plays skip the help,
			 * then removes this overlay.
			 */
			private void endHelp() {
				addAction(Actions.sequence(Actions.run(new Runnable() {
					@Override
					public void run() {
						startGame();
						Preferences preference = Gdx.app
								.getPreferences("minigame");
						playFirst = false;
						preference.putBoolean("RomeFirst", playFirst);
						preference.flush();
					}
				}), Actions.removeActor()));
			}
		}

		class Factory extends Group {

			private ArrayList<Integer> items = new ArrayList<Integer>();

			private float interval = drop_time;

			private float time = 0;

			private int num = 0;

			/**
			 * Builds a queue of 102 types: 8 scoring items, 20 of type 4 and 70 of type 5 in
			 * random order, with two type-0 items at the front.
			 */
			public Factory() {
				// scoring items (types 0-3)
				items.add(0);
				items.add(0);
				items.add(1);
				items.add(1);
				items.add(1);
				items.add(2);
				items.add(2);
				items.add(3);
				// items that end the game (types 4 and 5)
				for (int i = 0; i < 20; i++)
					items.add(4);

				for (int i = 0; i < 70; i++)
					items.add(5);

				Collections.shuffle(items);
				// after the reverse these two are dropped first
				items.add(0);
				items.add(0);
				Collections.reverse(items);
			}

			private void addDropper() {
				// Takes the next type from the front of the queue; x falls in [25, 725) and each
				// dropper starts at d_s_y.
				int idNum = items.remove(0);
				float x = TheScreen.random.nextInt((int) (right_bound - left_bound))
						+ left_bound - 25;
				Dropper dropper = new Dropper();
				dropper.init(idNum, x, d_s_y);
				addActor(dropper);
			}

			/**
			 * The loop spawns one dropper per whole interval elapsed, so a long frame can spawn
			 * several. The interval shrinks by 0.01 for each second of play (to 0.7 s after 30 s)
			 * and never goes below 0.01.
			 */
			public void act(float delta) {
				time += delta;
				while (time > interval) {
					addDropper();
					time -= interval;
				}
				interval -= drop_time_reduce * delta;
				if (interval < drop_time_reduce)
					interval = drop_time_reduce;

				super.act(delta);
			}

		}

		/**
		 * Floating score text: hidden until its first action step, then it fades out while rising
		 * 20 px over 0.8 s and removes itself.
		 */
		class AddScoreLabel extends Label {

			public AddScoreLabel(int score, float x, float y) {
				super("" + score, style);
				setBounds(x, y, 92, 92);
				setAlignment(Align.center);
				setVisible(false);
				addAction(Actions.sequence(Actions.delay(0), Actions
						.visible(true), Actions.parallel(Actions.alpha(0, 0.8f),
						Actions.moveBy(0, 20, 0.8f)), Actions.removeActor()));
			}
		}

	}

	@Override
	public int getMiniGameId() {
		return 9;
	}

	/**
	 * These MiniGameFace getters hand the shared help and end dialogs the regions and fixed
	 * coordinates they use to lay out this game.
	 */
	@Override
	public TextureRegion getDialogBg() {
		return dialogBg;
	}

	@Override
	public TextureRegion getDialogStart() {
		return dialogStart;
	}

	@Override
	public float getDialogStartX() {
		return 100;
	}

	@Override
	public float getDialogStartY() {
		return 39;
	}

	@Override
	public TextureRegion getDialogBack() {
		return dialogBack;
	}

	@Override
	public float getDialogBackX() {
		return 370;
	}

	@Override
	public float getDialogBackY() {
		return 39;
	}

	@Override
	public TextureRegion getDialogFacebook() {
		return dialogFb;
	}

	@Override
	public float getDialogFacebookX() {
		return 110;
	}

	@Override
	public float getDialogFacebookY() {
		return 39;
	}

	@Override
	public float getTitleY() {
		return 300;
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
		return 30;
	}

	@Override
	public void gotoMainSlot() {
		getGame().changeScreen(new MainSlotScreen(getGame(), false));
	}

	/**
	 * Builds a fresh Unicorn play screen, the screen type whose gotoBonusGame opens this minigame.
	 */
	@Override
	public void gotoPlaySlot() {
		getGame().changeScreen(new UnicornSlotScreen(getGame()));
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
}
