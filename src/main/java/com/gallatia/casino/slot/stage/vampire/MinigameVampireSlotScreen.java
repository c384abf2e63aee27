/*
 * Runs a tap-to-reveal bonus minigame for the vampire slot over three rounds. Each round shuffles
 * eighteen face-down tiles, three of each of six types, into a 3-by-6 grid. Tapping flips a tile,
 * and turning the third tile of any type scores that type's value times the bonus bet and ends the
 * round. The inner MiniGame group drives everything through setState: showing builds and fades in
 * the grid, touching accepts taps, turning locks input during a flip, waiting pauses after a
 * score, and ending either starts the next round or hands the score and multiplier to
 * BonusGameFinishedTask.
 */
package com.gallatia.casino.slot.stage.vampire;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;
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

public class MinigameVampireSlotScreen extends SlotScreen implements MiniGameFace {
	/**
	 * Number of rounds; the round label starts here, and subRound ends the game when it reaches
	 * zero.
	 */
	private static final int round_time = 3;
	/**
	 * Payout factor per tile type, indexed by type 0 to 5; a round won with type 2 adds 3 times
	 * the bet.
	 */
	private static final int[] values = { 1, 2, 3, 4, 5, 6 };
	/**
	 * Timings in seconds: the pause after a score, the fade-out between rounds, the fade-in of a
	 * new grid and each half of a tile flip.
	 */
	private static final float wait_time = 2;
	private static final float end_time = 0.5f;
	private static final float show_time = 1;
	private static final float turn_time = 0.2f;
	/**
	 * The tile in row i, column j sits at (s_x + d_x*j, s_y + d_y*i), so the last tile of the top
	 * row is at (643, 311).
	 */
	private static final float s_x = 63;
	private static final float s_y = 83;
	private static final float d_x = 116;
	private static final float d_y = 114;
	private static final float good_width = 111;
	private static final float good_height = 106;
	/**
	 * Idle tiles pulse between min_scale and full size, taking time_scale seconds each way; losing
	 * tiles dim to min_dark over time_dark; the scoring three grow to big_scale over big_time.
	 */
	private static final float min_scale = 0.8f;
	private static final float time_scale = 0.8f;
	private static final float min_dark = 0.5f;
	private static final float time_dark = 0.8f;
	private static final float big_scale = 1.2f;
	private static final float big_time = 0.3f;

	/**
	 * Region names inside the minigame atlas; tile images are found as goods_pic_name followed by
	 * the type number 0 to 5.
	 */
	public static final String pack_path = "stages/mini18.atlas";
	public static final String qmark_pic_name = "qmark";
	public static final String bg_pic_name = "bg";
	public static final String goods_pic_name = "m";
	public static final String dialog_bg_name = "dialogbg";
	public static final String dialog_start_name = "start";
	public static final String dialog_back_name = "back";
	public static final String dialog_fb_name = "facebook";

	private Label.LabelStyle style;
	private Sprite[] goodsRegion = new Sprite[6];
	private Sprite qmarkRegion;

	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;

	/**
	 * The bonus bet and the multiplier are read once, when the screen is built, and are used for
	 * the whole game.
	 */
	private final long bet = SlotMachineModel.getBetForBonus();
	private final long mul;

	public MinigameVampireSlotScreen(TheGame game) {
		super(game);
		this.mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
		// Registers the loading task that queues the atlas init later reads from the external
		// manager.
		setLoadingTask(new MinigameVampireSlotScreenLoadingTask(game));
	}

	@Override
	public void init() {
		// AssetManager.get throws if an asset is not loaded, so this relies on the atlas queued by
		// the loading task and on the font already being held by the internal manager.
		TextureAtlas pack = (TextureAtlas) getGame().getExternalAssetManager().get(pack_path);
		BitmapFont font = getGame().getAssetManager().get("font/font.fnt");
		style = new Label.LabelStyle(font, Color.WHITE);

		for (int i = 0; i < 6; i++) {
			goodsRegion[i] = pack.createSprite(goods_pic_name + i);
		}

		qmarkRegion = pack.createSprite(qmark_pic_name);

		dialogBg = pack.findRegion(dialog_bg_name);
		dialogStart = pack.findRegion(dialog_start_name);
		dialogBack = pack.findRegion(dialog_back_name);
		dialogFb = pack.findRegion(dialog_fb_name);

		// Old actors are removed first, and the background is added before the game group so the
		// grid draws on top of it.
		stage.clear();

		Image bgImg = new Image(pack.findRegion(bg_pic_name));
		stage.addActor(bgImg);

		MiniGame miniGame = new MiniGame();

		stage.addActor(miniGame);

	}

	@Override
	public boolean onBackKeyClicked() {
		// Returns the opposite of SlotScreen's own result for the back key.
		return !super.onBackKeyClicked();
	}

	@Override
	public int getMiniGameId() {
		return 3;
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
	 * Fixed positions and sizes that this screen supplies through MiniGameFace for its dialog
	 * artwork.
	 */
	@Override
	public float getDialogStartX() {
		return 315;
	}

	@Override
	public float getDialogStartY() {
		return 30;
	}

	@Override
	public TextureRegion getDialogBack() {
		return dialogBack;
	}

	@Override
	public float getDialogBackX() {
		return 300;
	}

	@Override
	public float getDialogBackY() {
		return 48;
	}

	@Override
	public TextureRegion getDialogFacebook() {
		return dialogFb;
	}

	@Override
	public float getDialogFacebookX() {
		return 180;
	}

	@Override
	public float getDialogFacebookY() {
		return 50;
	}

	@Override
	public float getTitleY() {
		return 310;
	}

	@Override
	public float getContentWidth() {
		return 420;
	}

	@Override
	public float getContentHeight() {
		return 260;
	}

	@Override
	public float getContentY() {
		return 55;
	}

	@Override
	public void gotoMainSlot() {
		getGame().changeScreen(new MainSlotScreen(getGame(), false));
	}

	@Override
	public void gotoPlaySlot() {
		getGame().changeScreen(new VampireSlotScreen(getGame()));
	}

	@Override
	public float getTotalY() {
		return 260;
	}

	@Override
	public float getCoinY() {
		return 200;
	}

	@Override
	public float getDetailY() {
		return 135;
	}

	@Override
	public float getContentX() {
		return 15;
	}

	/**
	 * Moves an actor's red, green and blue channels together from the current red value to the
	 * target over the duration; for a white actor with target 0.5, every channel is 0.75 halfway
	 * through.
	 */
	static class BrightAction extends TemporalAction {

		private Color color;
		private float start;
		private float end;

		public BrightAction(float bright, float duration) {
			setBright(bright);
			setDuration(duration);
		}

		@Override
		protected void begin() {
			// Binds to the actor's own Color object, so the writes in update show on the actor
			// directly.
			if (color != actor.getColor()) {
				color = actor.getColor();
			}
			start = color.r;
		}

		@Override
		protected void update(float percent) {
			// same brightness on all three RGB channels, alpha untouched
			float current = start + (end - start) * percent;
			color.b = color.g = color.r = current;
		}

		@Override
		public void reset() {
			super.reset();
			// Clearing the color makes a reused action bind to its next actor's color in begin.
			color = null;
		}

		public void setColor(Color color) {
			this.color = color;
		}

		public void setBright(float bright) {
			end = bright;
		}

	}

	/**
	 * Runs its callback once and reports itself finished straight away, so inside a sequence it
	 * fires right after the step before it ends.
	 */
	static class CallBackAction extends Action {
		public static interface CallBack {
			public void act();
		}

		private CallBack callback;

		public CallBackAction(CallBack callback) {
			this.callback = callback;
		}

		@Override
		public boolean act(float delta) {
			if (callback != null) {
				callback.act();
			}
			return true;
		}

	}

	class MiniGame extends Group {

		/**
		 * Phases of one round, held in state; setState applies each phase's touch rule and its
		 * follow-up action.
		 */
		private static final int showing = 0;
		private static final int touching = 1;
		private static final int turning = 2;
		private static final int waiting = 3;
		private static final int ending = 4;

		private Group goodGroup = new Group();
		private Array<MiniGood> goods = new Array<MiniGood>();
		/**
		 * Per type, the first and second tiles of that type turned this round; turning a third
		 * tile of the same type scores.
		 */
		private MiniGood[] record1 = new MiniGood[6];
		private MiniGood[] record2 = new MiniGood[6];

		private MiniLabel roundLabel = new MiniLabel(2);
		private MiniLabel scoreLabel;

		private boolean isEnded;
		private MiniGameHelpDialog helpDialog;
		private MiniGameEndDialog endDialog;

		private int state;

		public MiniGame() {
			roundLabel.setNum(round_time);
			roundLabel.setPosition(204, 25);
			roundLabel.setSize(170, 50);
			addActor(roundLabel);

			scoreLabel = new MiniLabel(6);
			scoreLabel.setNum(0);
			scoreLabel.setPosition(566, 25);
			scoreLabel.setSize(170, 50);
			addActor(scoreLabel);

			// 物品组件
			addActor(goodGroup);
			// Starting in showing builds and fades in the first grid.
			setState(showing);
		}

		/**
		 * Rebuilds the grid for a new round: earlier tiles leave goodGroup and the records are
		 * cleared, then 18 tiles are picked at random without replacement, so each of the 6 types
		 * lands in exactly 3 random cells.
		 */
		private void initGoods() {
			// 将原数据清空
			for (int i = 0; i < goods.size; i++) {
				goods.get(i).remove();
			}
			goods.clear();
			// 将点击记录清空
			for (int i = 0; i < 6; i++)
				record1[i] = record2[i] = null;
			// 添加新数据
			Array<MiniGood> array = new Array<MiniGood>();
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 3; j++) {
					array.add(new MiniGood(this, i));
				}
			}
			// 映射到新位置
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 6; j++) {
					// Each pick shrinks the array by one, so the bound falls from 18 to 1 and the
					// index stays in range.
					int rndNum = TheScreen.random.nextInt((array.size));
					MiniGood tmp = array.get(rndNum);
					array.removeIndex(rndNum);
					tmp.setPosition(s_x + d_x * j, s_y + d_y * i);
					goodGroup.addActor(tmp);
					goods.add(tmp);
				}
			}
		}

		private void showGoods() {
			// Group alpha is reset to 0 so the grid always fades in from hidden; touches are
			// allowed only after the fade, by the callback.
			goodGroup.getColor().a = 0;
			AlphaAction action1 = new AlphaAction();
			action1.setAlpha(1);
			action1.setDuration(show_time);

			CallBackAction action2 = new CallBackAction(new CallBackAction.CallBack() {
				@Override
				public void act() {
					showEnd();
				}
			});

			SequenceAction squAction = new SequenceAction();
			squAction.addAction(action1);
			squAction.addAction(action2);
			goodGroup.addAction(squAction);
		}

		public void showEnd() {
			setState(touching);
		}

		/**
		 * Locks the whole game against taps until the flip reports back through turnEnd.
		 */
		public void goodClicked(MiniGood good) {
			setState(turning);
			good.turn();
		}

		/**
		 * The first tile of a type is recorded, and the second also starts both tiles of the pair
		 * pulsing; both cases re-enable taps. The third tile of a type wins the round.
		 */
		public void turnEnd(MiniGood good) {
			int type = good.getType();

			if (record1[type] == null) {
				record1[type] = good;
				setState(touching);
			} else if (record2[type] == null) {
				record2[type] = good;
				// 两个相同物品产生，放闪光
				record1[type].setFlash();
				record2[type].setFlash();

				setState(touching);
			} else {
				// 得分
				Audio.play_bonus_luck();
				// With a bet of 100 and type 5, this adds 600.
				addScore(values[type]);

				for (int i = 0; i < goods.size; i++) {
					MiniGood tmp = goods.get(i);
					if (tmp == record1[type] || tmp == record2[type] || tmp == good) {

						// The three tiles of the winning type grow, and every other tile darkens.
						tmp.setBig();
					} else {

						tmp.setDead();
					}
				}
				setState(waiting);
			}

		}

		private void waitForNext() {
			// After wait_time seconds the round moves to ending.
			addAction(Actions.sequence(Actions.delay(wait_time), Actions.run(new Runnable() {
				@Override
				public void run() {
					setState(ending);
				}
			})));
		}

		private void startNextGame() {
			// Fades the old grid out over end_time, after which showing rebuilds it and fades in a
			// fresh one.
			goodGroup.addAction(Actions.sequence(Actions.alpha(0, end_time), Actions.run(new Runnable() {
				@Override
				public void run() {
					setState(showing);
				}
			})));
		}

		private void addScore(int value) {
			// The target is the label's settled value plus bet times value, counted up over 1.5 s;
			// getNum only changes once that count finishes, which is before the 2 s wait ends.
			scoreLabel.addToNum(scoreLabel.getNum() + (int) bet * value, 1.5f);
		}

		private boolean subRound() {
			// Counts down from round_time; with 3 rounds, the third decrement reaches 0 and ends
			// the game.
			roundLabel.setNum(roundLabel.getNum() - 1);
			if (roundLabel.getNum() == 0) {
				return true;
			} else {
				return false;
			}
		}

		private void setState(int s) {
			state = s;
			if (state == showing) {
				setTouchable(Touchable.disabled);
				initGoods();
				showGoods();
			} else if (state == touching) {
				setTouchable(Touchable.enabled);
			} else if (state == turning) {
				setTouchable(Touchable.disabled);
			} else if (state == waiting) {
				setTouchable(Touchable.disabled);
				waitForNext();
			} else if (state == ending) {
				if (subRound()) {
					gameEnd();
				} else {
					startNextGame();
				}
			}
		}

		public void gameEnd() {
			// The isEnded flag keeps the finish task from running a second time.
			if (!isEnded) {
				isEnded = true;
				new BonusGameFinishedTask(getGame(), scoreLabel.getNum(), mul, MinigameVampireSlotScreen.this,
						MinigameVampireSlotScreen.this).execute();
			}
		}

		@Override
		public void act(float delta) {
			// The help dialog is created and shown on the first frame rather than in the
			// constructor.
			if (helpDialog == null) {
				helpDialog = new MiniGameHelpDialog(getGame(), MinigameVampireSlotScreen.this);
				helpDialog.init(MinigameVampireSlotScreen.this);
				helpDialog.show();
			}
			// Children and actions advance only while no help or end dialog is on a stage, which
			// pauses all timers and animations while a dialog is open.
			if (helpDialog.getStage() == null && (endDialog == null || (endDialog != null && endDialog.getStage() == null))) {
				super.act(delta);
			}
		}

		/**
		 * A label that shows an integer with a fixed number of digits and can count up to a target
		 * over time.
		 */
		class MiniLabel extends Label {

			private int size;
			private int[] number;

			private int intNum;
			private int tarNum;
			private float duration;
			private float time;

			public MiniLabel(int size) {
				super("", style);
				setAlignment(Align.center);

				this.size = size;
				number = new int[size];
				intNum = 0;
			}

			public void setNum(int value) {
				intNum = value;
				updateNums(intNum);
			}

			public int getNum() {
				return intNum;
			}

			public void addToNum(int value, float duration) {
				tarNum = value;
				this.duration = duration;
				time = 0;
			}

			/**
			 * Writes the lowest size digits with zero padding: with size 6, 1234 shows as 001234,
			 * and any higher digits are dropped.
			 */
			private void updateNums(int value) {
				for (int i = 0; i < size; i++) {
					number[i] = value % 10;
					value /= 10;
				}
				String text = "";
				for (int i = size - 1; i >= 0; i--) {
					text = text + number[i];
				}
				setText(text);
			}

			@Override
			public void act(float delta) {
				// While counting, the text shows intNum plus the elapsed fraction of the gap;
				// going from 0 to 300 over 1.5 s it reads 150 at 0.75 s. intNum itself is set to
				// the target only once time passes duration.
				if (duration > 0) {
					time += delta;
					if (time > duration) {
						intNum = tarNum;
						time = 0;
						duration = 0;
						updateNums(intNum);
					} else {
						updateNums(intNum + (int) ((time / duration) * (tarNum - intNum)));
					}
				}
				super.act(delta);
			}

		}

		/**
		 * One tile: it shows the question-mark sprite and pulses until tapped, then flips to its
		 * type's image and adds a payout label.
		 */
		class MiniGood extends Group {
			private MiniGame parent;
			private int type;
			private Sprite region;
			private Label label;
			private RepeatAction scaleRptAction;

			public MiniGood(MiniGame parent, int type) {
				this.parent = parent;
				this.type = type;
				setSize(good_width, good_height);
				region = new Sprite(qmarkRegion);

				addListener(new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						Audio.play_bonus_click();
						MiniGood.this.parent.goodClicked(MiniGood.this);
						// Returning false means this listener does not claim the touch, so it gets
						// no further events for that touch.
						return false;
					}
				});

				setScaleAction();
			}

			private void setScaleAction() {
				ScaleToAction sclAction1 = new ScaleToAction();
				sclAction1.setScale(min_scale, min_scale);
				sclAction1.setDuration(time_scale);

				ScaleToAction sclAction2 = new ScaleToAction();
				sclAction2.setScale(1, 1);
				sclAction2.setDuration(time_scale);

				SequenceAction squAction = new SequenceAction();
				squAction.addAction(sclAction1);
				squAction.addAction(sclAction2);
				scaleRptAction = new RepeatAction();
				scaleRptAction.setAction(squAction);
				// A count of -1 repeats the shrink-and-restore sequence forever.
				scaleRptAction.setCount(-1);
				addAction(scaleRptAction);
			}

			public void turn() {
				// Disabling the tile stops a second tap from flipping it again.
				setTouchable(Touchable.disabled);
				// Fades out, swaps the sprite and stops the pulse while the tile is invisible,
				// fades back in, and only then reports to the game.
				addAction(Actions.sequence(Actions.alpha(0, turn_time), Actions.run(new Runnable() {
					@Override
					public void run() {
						removeAction(scaleRptAction);
						region = new Sprite(goodsRegion[type]);
						addLabel();
					}
				}), Actions.alpha(1, turn_time), Actions.run(new Runnable() {
					@Override
					public void run() {
						MiniGood.this.parent.turnEnd(MiniGood.this);
					}
				})));
			}

			public void setFlash() {
				// Replaces the stored repeat action, so setBig later stops this pulse.
				scaleRptAction = Actions.repeat(-1,
						Actions.sequence(Actions.scaleTo(min_scale, min_scale, time_scale),
								Actions.scaleTo(1, 1, time_scale)));
				addAction(scaleRptAction);
			}

			public void setDead() {
				addAction(new BrightAction(min_dark, time_dark));
			}

			public void setBig() {
				// Stops the pulse before growing so the two scale actions do not fight.
				removeAction(scaleRptAction);
				addAction(Actions.scaleTo(big_scale, big_scale, big_time));
			}

			public int getType() {
				return type;
			}

			public void setRegion() {
				// Centers the sprite within the tile's bounds, using the tile's position inside
				// goodGroup.
				region.setPosition(getX() + (getWidth() - region.getWidth()) / 2, getY() + (getHeight() - region.getHeight()) / 2);
			}

			private void addLabel() {
				// The text is the tile's payout, values[type] times bet; for type 3 with a bet of
				// 50 it reads 200.
				label = new Label(values[type] * bet + "", style);
				label.setAlignment(Align.center);
				label.setWidth(getWidth());
				// The label covers the lower two thirds of the tile, so its centered text sits
				// below the tile's middle.
				label.setHeight(getHeight() * 2 / 3);
				label.setPosition(getX(), getY());
				label.setColor(Color.YELLOW);
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				float alpha = parentAlpha * getColor().a;
				setRegion();
				// Copies the tile's color and scale onto the sprite, so fades, BrightAction
				// dimming and scale actions all show on the drawn image.
				region.setColor(getColor());
				region.setScale(getScaleX(), getScaleY());
				region.draw(batch, parentAlpha);

				// The label is not a child actor, so it is drawn here by hand with the combined
				// alpha.
				if (label != null) {
					label.draw(batch, alpha);
				}
			}
		}
	}
}
