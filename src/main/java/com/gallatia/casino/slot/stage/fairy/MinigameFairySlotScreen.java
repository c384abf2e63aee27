/*
 * Runs a three-round card-matching bonus game. Each round deals 18 face-down cards, three of each
 * of six kinds, in a 6×3 grid. The player flips cards one at a time until some kind has been
 * revealed three times; that kind adds bet × its value to the score. After a pause the next round
 * is dealt, and after the third round BonusGameFinishedTask receives the score and multiplier.
 * MiniGame.setState drives the flow: it switches touch input on and off, and chained actions call
 * back into it when animations finish. The MiniGameFace getters supply artwork and positions to
 * the help and end dialogs that this screen passes itself to.
 */
package com.gallatia.casino.slot.stage.fairy;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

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

/**
 * The mini game of the forest (fairy) stage.
 */
public class MinigameFairySlotScreen extends SlotScreen implements MiniGameFace {

	/**
	 * Resource pack name, which includes regions of the mini game.
	 */
	public static final String pack_path  = "stages/mini17.atlas";

	/**
	 * Region names, in the resource pack.
	 */
	public static final String dialog_bg_name    = "dialogbg";
	public static final String dialog_start_name = "start";
	public static final String dialog_back_name  = "back";
	public static final String dialog_fb_name    = "facebook";
	public static final String bg_pic_name    = "bg";
	/**
	 * Six face sprites are looked up as this name plus an index, "m0" to "m5", one per card kind.
	 */
	public static final String goods_pic_name = "m";
	public static final String qmark_pic_name = "qmark";

	/**
	 * For animations.
	 */
	private static final float turn_time  = 0.2F;
	private static final float big_time   = 0.3F;
	private static final float wait_time  = 2.0F;
	private static final float time_scale = 0.8F;
	private static final float time_dark  = 0.8F;
	private static final float end_time   = 0.5F;
	private static final float show_time  = 1.0F;
	private static final float big_scale  = 1.2F;
	private static final float min_scale  = 0.8F;
	/**
	 * Brightness that non-matching cards fade to when a round is won.
	 */
	private static final float min_dark   = 0.5F;

	/**
	 * For layouts.
	 */
	private static final float d_x = 116.0F;
	private static final float d_y = 114.0F;
	/**
	 * A card in row i and column j sits at (s_x + d_x*j, s_y + d_y*i). For example, row 2, column
	 * 5 is at (643, 311).
	 */
	private static final float s_x =  63.0F;
	private static final float s_y =  83.0F;
	private static final float good_width  = 111.0F;
	private static final float good_height = 106.0F;

	/**
	 * For game logic.
	 */
	private static final int round_time = 3;

	/**
	 * For score calculating.
	 */
	private static final int[] values = new int[] {1, 2, 3, 4, 5, 6};

	/**
	 * Indexed by card kind 0–5, which also indexes values.
	 */
	private Sprite[] goodsRegion = new Sprite[6];
	private TextureRegion   dialogBg;
	private TextureRegion   dialogStart;
	private TextureRegion   dialogBack;
	private TextureRegion   dialogFb;
	private Sprite qmarkRegion;

	private Label.LabelStyle style;

	/**
	 * Stakes and multiplier of this game.
	 */
	private final long bet;
	/**
	 * Not used in scoring here; it is passed with the final score to BonusGameFinishedTask.
	 */
	private final long mul;

	public MinigameFairySlotScreen(TheGame game) {
		super(game);
		bet = SlotMachineModel.getBetForBonus();
		mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
		setLoadingTask(new MinigameFairySlotScreenLoadingTask(game));
	}

	@Override
	public void init() {
		/**
		 * Resource pack.
		 */
		TextureAtlas pack = getGame().getExternalAssetManager().get(pack_path);

		/**
		 * Text styles.
		 */
		BitmapFont font = getGame().getAssetManager().get("font/font.fnt");
		style = new Label.LabelStyle(font, Color.WHITE);

		/**
		 * Load resources.
		 */
		for (int i = 0; i < 6; i += 1) {
			// createSprite returns a new Sprite on each call. Each MiniGood makes its own copy
			// again before drawing.
			goodsRegion[i] = pack.createSprite(goods_pic_name + i);
		}
		qmarkRegion = pack.createSprite(qmark_pic_name);
		dialogBg = pack.findRegion(dialog_bg_name);
		dialogStart = pack.findRegion(dialog_start_name);
		dialogBack = pack.findRegion(dialog_back_name);
		dialogFb = pack.findRegion(dialog_fb_name);

		/**
		 * Layouts.
		 */
		stage.clear();

		/**
		 * Background.
		 */
		Image bgImg = new Image(pack.findRegion(bg_pic_name));
		stage.addActor(bgImg);

		/**
		 * Main part of the mini game.
		 */
		MiniGame miniGame = new MiniGame();
		// The constructor enters the showing state at once, which deals the first round. Its
		// fade-in still waits, because MiniGame.act does nothing until the help dialog closes.
		stage.addActor(miniGame);
	}

	@Override
	public boolean onBackKeyClicked() {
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
	 * These fixed coordinates lay out the start, back and share buttons of the shared dialogs.
	 */
	@Override
	public float getDialogStartX() {
		return 100.0F;
	}

	@Override
	public float getDialogStartY() {
		return 58.0F;
	}

	@Override
	public TextureRegion getDialogBack() {
		return dialogBack;
	}

	@Override
	public float getDialogBackX() {
		return 250.0F;
	}

	@Override
	public float getDialogBackY() {
		return 50.0F;
	}

	@Override
	public TextureRegion getDialogFacebook() {
		return dialogFb;
	}

	@Override
	public float getDialogFacebookX() {
		return 50.0F;
	}

	@Override
	public float getDialogFacebookY() {
		return 50.0F;
	}

	@Override
	public float getTitleY() {
		return 320.0F;
	}

	@Override
	public float getContentWidth() {
		return 400.0F;
	}

	@Override
	public float getContentHeight() {
		return 260.0F;
	}

	@Override
	public float getContentY() {
		return 45.0F;
	}

	@Override
	public void gotoMainSlot() {
		getGame().changeScreen(new MainSlotScreen(getGame(), false));
	}

	@Override
	public void gotoPlaySlot() {
		// A new FairySlotScreen runs its own loading task again before the slot stage appears.
		getGame().changeScreen(new FairySlotScreen(getGame()));
	}

	@Override
	public float getTotalY() {
		return 260.0F;
	}

	@Override
	public float getCoinY() {
		return 200.0F;
	}

	@Override
	public float getDetailY() {
		return 155.0F;
	}

	@Override
	public float getContentX() {
		return 5.0F;
	}

	/**
	 * Lights out.
	 */
	static class BrightAction extends TemporalAction {
		/**
		 * The brightness target is end; start is read from the actor's current red channel when
		 * the action begins.
		 */
		private float end, start;
		private Color color;

		public BrightAction(float bright, float duration) {
			setBright(bright);
			setDuration(duration);
		}

		@Override protected void begin () {
			// The actor's colour object is changed in place, so it dims without a new Color being
			// set.
			if (color != actor.getColor()) {
				color = actor.getColor();
			}
			start = color.r;
		}

		@Override protected void update (float percent) {
			// r, g and b move together, so the tint stays grey. For example, start 1.0, end 0.5
			// and 40% progress gives 0.8.
			color.r = color.g = color.b = start + (end - start) * percent;
		}

		@Override public void reset () {
			super.reset();
			// Clearing the colour makes a reused action read the actor's colour again on begin.
			color = null;
		}

		public void setColor (Color color) {
			this.color = color;
		}

		public void setBright (float bright) {
			this.end = bright;
		}
	}

	static class CallBackAction extends Action {
		private CallBack callback;

		public CallBackAction(CallBack callback) {
			super();
			this.callback = callback;
		}

		@Override
		public boolean act(float delta) {
			if (callback != null) {
				callback.act();
			}
			// Returning true completes the action on its first frame, so the enclosing sequence
			// moves on straight after the callback.
			return true;
		}

		public static interface CallBack {
			public void act();
		}
	}

	/**
	 * Main game part of the mini game.
	 */
	class MiniGame extends Group {
		/**
		 * The mini game is needed to display two countable digits constantly.
		 */
		class MiniLabel extends Label {
			/**
			 * intNum is the committed value; the text may show an in-between value while a count
			 * animation runs.
			 */
			private int size, intNum;
			private int[] number;
			private int tarNum;
			private float time;
			private float duration;

			public MiniLabel(int size) {
				super("", style);
				setAlignment(Align.center);
				this.size = size;
				this.number = new int[size];
				this.intNum = 0;
			}

			public void setNum(int value) {
				intNum = value;
				updateNums(value);
			}

			/**
			 * Returns the committed value, not the number on screen during an animation.
			 */
			public int getNum() {
				return intNum;
			}

			/**
			 * Starts counting from the current value up to value over duration seconds; act does
			 * the interpolation.
			 */
			public void addToNum(int value, float duration) {
				this.tarNum = value;
				this.duration = duration;
				this.time = 0.0F;
			}

			private void updateNums(int value) {
				for (int i = 0; i < size; i++) {
					// Extracts exactly size digits with zero padding, so size 6 and value 1234
					// give "001234". Higher digits are dropped: 1234567 shows "234567".
					number[i] = value % 10;
					value /= 10;
				}
				String text = "";
				for (int i = size - 1; i >= 0; --i) {
					text += number[i];
				}
				setText(text);
			}

			@Override
			public void act(float delta) {
				if (duration > 0F) {
					time += delta;
					if (time > duration) {
						intNum = tarNum;
						time = 0.0F;
						duration = 0.0F;
						updateNums(intNum);
					} else {
						// Linear interpolation: counting from 0 to 300 over 1.5 s shows 100 at 0.5
						// s.
						updateNums(intNum + (int) (time / duration * (tarNum - intNum)));
					}
				}
				super.act(delta);
			}
		}

		/**
		 * State-Center modal.
		 */
		private static final int showing   = 0;
		private static final int touching  = 1;
		private static final int turning   = 2;
		private static final int waiting   = 3;
		private static final int ending    = 4;

		/**
		 * Group holding the good items.
		 */
		private Group  goodGroup;

		/**
		 * Animation control lists.
		 */
		private Array<MiniGood> goods;
		/**
		 * These two arrays record the first and second revealed card of each kind, indexed by
		 * kind. A third card of a kind that already has both ends the round.
		 */
		private MiniGood[] record1;
		private MiniGood[] record2;
		private MiniLabel  roundLabel;
		private MiniLabel  scoreLabel;

		/**
		 * State-Center.
		 */
		private int  state;
		/**
		 * Ensures the finish task runs only once.
		 */
		private boolean isEnded;
		private MiniGameEndDialog endDialog;
		private MiniGameHelpDialog helpDialog;


		public MiniGame() {
			/**
			 * Lists.
			 */
			goodGroup = new Group();
			goods = new Array<MiniGood>();
			record1 = new MiniGood[6];
			record2 = new MiniGood[6];

			/**
			 * Round labels.
			 */
			roundLabel = new MiniLabel(2);
			// Three rounds remain, shown as "03".
			roundLabel.setNum(round_time);
			roundLabel.setPosition(204.0F, 20.0F);
			roundLabel.setSize(170.0F, 50.0F);
			addActor(roundLabel);

			/**
			 * Score label.
			 */
			scoreLabel = new MiniLabel(6);
			scoreLabel.setNum(0);
			scoreLabel.setPosition(566.0F, 20.0F);
			scoreLabel.setSize(170.0F, 50.0F);
			addActor(scoreLabel);

			addActor(goodGroup);

			setState(showing);
		}

		/**
		 * Generate goods for the mini game.
		 */
		private void initGoods() {
			// Removes the previous round's cards from goodGroup before dealing new ones.
			for (int i = 0; i < goods.size; i += 1) {
				goods.get(i).remove();
			}

			goods.clear();

			for (int i = 0; i < 6; i += 1) {
				record1[i] = null;
				record2[i] = null;
			}

			Array<MiniGood> array = new Array<MiniGood>();

			for (int i = 0; i < 6; i += 1) {
				for (int j = 0; j < 3; j += 1) {
					// Three cards of each of the six kinds, 18 in total, matching the 3×6 grid.
					MiniGood item = new MiniGood(this, i);

					array.add(item);
				}
			}
			for (int i = 0; i < 3; i += 1) {
				for (int j = 0; j < 6; j += 1) {
					// Drawing a random index and removing it shuffles the deck with no repeats.
					// Each draw fills the next grid cell row by row.
					int rndNum = TheScreen.random.nextInt(array.size);
					MiniGood tmp = array.get(rndNum);
					array.removeIndex(rndNum);

					tmp.setPosition(s_x + d_x * j, s_y + d_y * i);
					goodGroup.addActor(tmp);
					goods.add(tmp);
				}
			}
		}

		private void showGoods() {
			// The group starts fully transparent. It fades in over show_time, and only then does
			// showEnd enable touches.
			goodGroup.getColor().a = 0F;

			AlphaAction action1 = new AlphaAction();
			action1.setAlpha(1F);
			action1.setDuration(show_time);

			CallBackAction action2 = new CallBackAction(new CallBackAction.CallBack() {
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

		public void goodClicked(MiniGood good) {
			// Turning disables touches for the whole game, so only one card flips at a time.
			setState(turning);
			good.turn();
		}

		public void turnEnd(MiniGood good) {
			int type = good.getType();
			// With six kinds and at most two of each before a triple, the 13th flip of a round is
			// certain to end it.
			if (record1[type] == null) {
				record1[type] = good;
				setState(touching);
			} else if (record2[type] == null) {
				record2[type] = good;
				// Two of a kind have been found, and both start pulsing as a hint.
				record1[type].setFlash();
				record2[type].setFlash();
				setState(touching);
			} else {
				Audio.play_bonus_luck();

				// values[type] is type + 1. For example, with a bet of 100, a kind-4 triple adds
				// 500.
				addScore(values[type]);

				for (int i = 0; i < goods.size; i += 1) {
					MiniGood tmp = goods.get(i);
					// The three matching cards grow and every other card dims, including cards
					// already face up.
					if (tmp == record1[type] || tmp == record2[type] || tmp == good) {
						tmp.setBig();
					} else {
						tmp.setDead();
					}
				}
				setState(waiting);
			}
		}

		private void waitForNext() {
			// A 2 s wait outlasts the 1.5 s score count, so the score is committed before ending
			// checks the rounds.
			addAction(sequence(delay(wait_time), run(
					new Runnable() {
						@Override
						public void run() {
							setState(ending);
						}
					}
			)));
		}

		private void startNextGame() {
			// Fades the old round out over end_time. Re-entering showing then deals a new round
			// and fades it back in.
			goodGroup.addAction(sequence(
					alpha(0F, end_time),
					run(new Runnable() {
						@Override
						public void run() {
							setState(showing);
						}
			})));
		}

		private void addScore(int value) {
			// The new target builds on the committed score.
			scoreLabel.addToNum(scoreLabel.getNum() + (int)bet * value, 1.5f);
		}

		private boolean subRound() {
			// Counting down 3 → 2 → 1 → 0 means the third finished round ends the game.
			roundLabel.setNum(roundLabel.getNum()-1);
			return roundLabel.getNum() == 0;
		}

		/**
		 * State-Center core.
		 */
		private void setState(int s) {
			// Usual cycle: showing → touching → turning → touching … → waiting → ending, then back
			// to showing or to gameEnd.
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
			if (!isEnded) {
				isEnded = true;
				// The committed score and the multiplier go to the finish task. This screen serves
				// as both of its last two arguments.
				new BonusGameFinishedTask(getGame(), scoreLabel.getNum(), mul, MinigameFairySlotScreen.this, MinigameFairySlotScreen.this).execute();
			}
		}

		/**
		 * Rendering to the screen, but controls here.
		 * @param delta The elapsed time since the last frame.
		 */
		@Override
		public void act(float delta) {
			// The help dialog is created and shown on the first frame.
			if (helpDialog == null) {
				helpDialog = new MiniGameHelpDialog(getGame(), MinigameFairySlotScreen.this);
				helpDialog.init(MinigameFairySlotScreen.this);
				helpDialog.show();
			}

			// While the help dialog or the end dialog is on a stage, returning before super.act
			// freezes all child actions and the label counters.
			if (helpDialog.getStage() != null || (endDialog != null && endDialog.getStage() != null)) {
				return;
			}
			super.act(delta);
		}

		/**
		 * Good item, with loop-included animation.
		 */
		class MiniGood extends Group {
			private Sprite region;
			private int type;
			private RepeatAction scaleRptAction;
			private Label label;
			private MiniGame parent;

			/**
			 * A card starts face down on the question-mark sprite and pulses between scale 1 and
			 * 0.8 until it is turned.
			 */
			public MiniGood(MiniGame parent, int type) {
				super();

				this.parent = parent;
				this.type = type;

				setSize(good_width, good_height);

				region = new Sprite(qmarkRegion);

				addListener(new InputListener() {
					// Returning false means this listener does not claim the touch, so it gets no
					// later events for that pointer.
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						Audio.play_bonus_click();
						MiniGood.this.parent.goodClicked(MiniGood.this);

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
				sclAction2.setScale(1.0F, 1.0F);
				sclAction2.setDuration(time_scale);

				SequenceAction squAction = new SequenceAction();
				squAction.addAction(sclAction1);
				squAction.addAction(sclAction2);

				scaleRptAction = new RepeatAction();
				scaleRptAction.setAction(squAction);
				// A count of -1 repeats forever; turn or setBig removes it.
				scaleRptAction.setCount(-1);

				addAction(scaleRptAction);
			}

			public void turn() {
				// Disabling the card stops it being counted twice.
				setTouchable(Touchable.disabled);
				addAction(sequence(alpha(0F, turn_time), run(new Runnable() {
					@Override
					public void run() {
						// The face and label are swapped in while the card is fully transparent,
						// which hides the change. The pulse stops at the same moment.
						removeAction(scaleRptAction);

						region = new Sprite(goodsRegion[type]);
						addLabel();
					}
				}), alpha(1F, turn_time), run(new Runnable() {
					@Override
					public void run() {
						// turnEnd runs after 2 × turn_time = 0.4 s, once the face is fully shown.
						parent.turnEnd(MiniGood.this);
					}
				})));
			}

			public void setFlash() {
				// This replaces the pulse removed in turn, so setBig can stop it later.
				scaleRptAction = repeat(-1, sequence(scaleTo(min_scale, min_scale, time_dark), scaleTo(1, 1, time_dark)));
				addAction(scaleRptAction);
			}

			public void setDead() {
				addAction(new BrightAction(min_dark, 0.8F));
			}

			public void setBig() {
				// Stops whichever pulse this card has before growing to big_scale.
				removeAction(scaleRptAction);
				addAction(scaleTo(big_scale, big_scale, big_time));
			}

			public int getType() {
				return type;
			}

			public void setRegion() {
				// This draw override skips Group's transform, so the card's own x and y place the
				// sprite in the parent group's space. The sprite is centred in the 111×106 cell.
				region.setPosition(getX() + (getWidth() - region.getWidth()) / 2.0F, getY() + (getHeight() - region.getHeight()) / 2.0F);
			}

			private void addLabel() {
				// The label shows what this kind would pay: value × bet.
				label = new Label("" + values[type] * bet, style);
				label.setAlignment(Align.center);
				label.setWidth(getWidth());
				label.setHeight(getHeight() * 2.0F / 3.0F);
				label.setPosition(getX(), getY());
				label.setColor(Color.YELLOW);
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				// The label's alpha combines the parent's alpha with the card's own, so it fades
				// with the card.
				float f = parentAlpha * getColor().a;
				setRegion();
				region.setColor(getColor());
				// Sprite scales about its origin, which Sprite puts at its centre by default, so
				// the pulse stays centred. The label is not scaled.
				region.setScale(getScaleX(), getScaleY());
				region.draw(batch, parentAlpha);
				// The label exists only after the card has turned face up.
				if (label != null) {
					label.draw(batch, f);
				}
			}
		}
	}
}
