/*
 * Runs a bonus round on a scene2d stage where three gz images drop over the mj image, swap places
 * at random with ever shorter pauses, and the player taps one gz to guess which covers mj. init
 * fetches the atlas regions and builds MiniGame, whose action sequences drive the drop, the swaps
 * and the reveal. The gz array always lists the gz images by slot from left to right, while the
 * hasMj flag travels with the gz object itself. A correct pick adds to the score and starts a
 * round with one more swap. A wrong pick, or a correct pick after the game_max round, ends the
 * game through BonusGameFinishedTask.
 */
package com.gallatia.casino.slot.stage.africa;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AddAction;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.common.screen.TheScreen;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.MainSlotScreen;
import com.gallatia.casino.slot.SlotScreen;
import com.gallatia.casino.slot.minigame.MiniGameEndDialog;
import com.gallatia.casino.slot.minigame.MiniGameFace;
import com.gallatia.casino.slot.minigame.MiniGameHelpDialog;
import com.gallatia.casino.slot.minigame.MiniNumberLabel;
import com.gallatia.casino.slot.task.BonusGameFinishedTask;

public class MinigameAfricaSlotScreen extends SlotScreen implements
		MiniGameFace {

	public static final String pack_path = "slot/africa/miniafrica.pack";
	/**
	 * gz images start at y 480 and settle at end_y; showAll lifts them back up by the same 350 px.
	 */
	private static final float start_y = 480f;
	private static final float end_y = 130f;
	/**
	 * Slot x positions are 150 apart, matching the 150 and 300 px moves in addMoveAction; mj_x 360
	 * lies inside the middle slot at 350, where gz[1] starts.
	 */
	private static final float[] start_x = { 200f, 350f, 500f };
	private static final float mj_x = 360f;
	private static final float mj_y = 140f;
	/**
	 * Number of swaps in the first round; each correct pick raises the round's swap count by one,
	 * and the game ends once a correct pick pushes it past game_max.
	 */
	private static final int game_min = 7;
	private static final int game_max = 12;
	private static final float move_time = 1.2f;
	/**
	 * delay is the pause before the first swap and change_time is that swap's duration; each later
	 * swap shortens them by delay_reduce and change_reduce, floored at delay_min and change_min,
	 * e.g. durations 0.6, 0.52, 0.44 and so on, held at 0.18 from the seventh swap.
	 */
	private static final float delay = 0.6f;
	private static final float change_time = 0.6f;
	private static final float delay_reduce = 0.12f;
	private static final float delay_min = 0.0f;
	private static final float change_reduce = 0.08f;
	private static final float change_min = 0.18f;

	public static final String bg_pic_name = "bg";

	public static final String mj_pic_name = "mj";
	public static final String gz_pic_name = "gz";

	public static final String score_pic_name = "score";
	public static final String time_pic_name = "time";

	public static final String dialog_bg_name = "dialogbg";
	public static final String dialog_start_name = "start";
	public static final String dialog_back_name = "back";
	public static final String dialog_fb_name = "facebook";
	public static final String title_pic_name = "title";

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

		// Centers the start button in the dialog background; the widths are ints, so an odd
		// difference rounds down, e.g. (400 - 151) / 2 = 124.
		return (dialogBg.getRegionWidth() - dialogStart.getRegionWidth()) / 2;
	}

	@Override
	public float getDialogStartY() {
		return 3;
	}

	@Override
	public TextureRegion getDialogBack() {
		return dialogBack;
	}

	@Override
	public float getDialogBackX() {
		return (dialogBg.getRegionWidth() - dialogBack.getRegionWidth()) / 2;
	}

	@Override
	public float getDialogBackY() {
		return 3;
	}

	@Override
	public TextureRegion getDialogFacebook() {
		return dialogFb;
	}

	@Override
	public float getDialogFacebookX() {
		return 480f;
	}

	@Override
	public float getDialogFacebookY() {
		return 30;
	}

	private TextureRegion mjRegion;
	private TextureRegion gzRegion;

	private TextureRegion timeRegion;
	private TextureRegion scoreRegion;

	private TextureRegion[] numRegion = new TextureRegion[10];

	private LabelStyle style;

	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;

	/**
	 * Read once when the screen is constructed; bet scales each win and mul is handed to
	 * BonusGameFinishedTask at the end.
	 */
	private final long bet = SlotMachineModel.getBetForBonus();
	private final long mul = SlotMachineModel
			.getBonusInfo(SlotMachineModel.getStage()).multiplier;

	/**
	 * Read from the "minigame" preferences in the constructor, true if never stored; while true
	 * the first round shows Help, and Help.endHelp stores false.
	 */
	private boolean playFirst;

	public MinigameAfricaSlotScreen(TheGame game) {

		super(game);
		Preferences preference = Gdx.app.getPreferences("minigame");
		playFirst = preference.getBoolean("AfricaFirst", true);
		setLoadingTask(new MinigameAfricaSlotScreenLoadingTask(game));
	}

	/**
	 * Runs its callback on the first act call and finishes at once by returning true; with a null
	 * callback it just finishes.
	 */
	static class CallBackAction extends Action {
		public interface CallBack {
			void act();
		}

		private CallBack callback;

		public CallBackAction(CallBack callback) {
			this.callback = callback;
		}

		@Override
		public boolean act(float delta) {
			if (callback != null)
				callback.act();
			return true;
		}
	}

	/**
	 * 加了mj之后显示的得分
	 * 
	 */
	class AddScoreLabel extends Label {

		public AddScoreLabel(int score, float x, float y) {
			super("" + score, style);
			setBounds(x, y, 92f, 92f);
			setAlignment(Align.center);
			setVisible(false);
			// Starts hidden, then becomes visible, fades out while rising 20 px over 0.8 s, and
			// removes itself from its parent.
			addAction(Actions.sequence(Actions.delay(0f), Actions.visible(true),
					Actions.parallel(Actions.alpha(0f, 0.8f),
							Actions.moveBy(0f, 20f, 0.8f)),
					Actions.removeActor()));
		}
	}

	/**
	 * 游戏界面类
	 * 
	 */
	class MiniGame extends Group {

		/**
		 * Indexed by slot, left to right; switchGZ keeps the array in step with every move, so
		 * gz[i] is always the image at start_x[i].
		 */
		private GZ[] gz = new GZ[3];
		private int gameNum;
		private int gameScore = 0;
		private Image mj = new Image(mjRegion);
		private Help help;
		/**
		 * Set by the touch listener before showAll reads it.
		 */
		private GZ gzClicked;

		private MiniNumberLabel labelTimeNum;
		private MiniNumberLabel totalScore;

		private MiniGameHelpDialog helpDialog;
		private MiniGameEndDialog endDialog;
		/**
		 * Guards gameEnd so the finished task runs only once.
		 */
		private boolean isEnded;

		/**
		 * 创建Scene2D里的内容, 并调用{@link #init(int)}开始动画
		 */
		public MiniGame() {
			// mj is kept at z-index 0, so every gz reordering in addMoveAction stays above it and
			// covers it.
			mj.setPosition(mj_x, mj_y);
			mj.setZIndex(0);
			addActor(mj);

			Image labelScore = new Image(scoreRegion);
			labelScore.setPosition(10, 25);
			addActor(labelScore);
			totalScore = new MiniNumberLabel(numRegion, 6, 28, false, false);
			totalScore.setPosition(125, 34);
			totalScore.setNumber(0);
			addActor(totalScore);

			Image labelTime = new Image(timeRegion);
			labelTime.setPosition(645, 25);
			addActor(labelTime);
			labelTimeNum = new MiniNumberLabel(numRegion, 1, 28, false, false);
			labelTimeNum.setPosition(751, 32);
			// 6 equals game_max - game_min + 1, the value nextGame's formula gives for the first
			// round.
			labelTimeNum.setNumber(6);
			addActor(labelTimeNum);

			for (int i = 0; i < 3; i++) {
				gz[i] = new GZ(gzRegion);
				addActor(gz[i]);
			}
			// The middle gz starts with mj under it, matching mj_x near start_x[1].
			gz[1].setMj();
			init(game_min);
		}

		/**
		 * 初始化各个控件的位置, 执行各个控件的动画
		 * 
		 */
		private void init(int gameNum) {
			this.gameNum = gameNum;

			// Picks are blocked while the gz images drop and swap; the touchable action near the
			// end of the sequence turns input back on.
			setTouchable(Touchable.disabled);
			for (int i = 0; i < 3; i++) {
				gz[i].setPosition(start_x[i], start_y);
			}
			float delayTime = delay;
			float moveTime = change_time;
			SequenceAction squAction = new SequenceAction();
			// AddAction only hands each move to its gz and finishes at once, so the three drops
			// run together, and the following delay of move_time makes the sequence wait for them
			// to land.
			squAction.addAction(new WjpParallelAction(new WjpAddAction[] {
					new WjpAddAction(gz[0], new WjpMoveByAction(0, -(start_y
							- end_y), move_time)),
					new WjpAddAction(gz[1], new WjpMoveByAction(0, -(start_y
							- end_y), move_time)),
					new WjpAddAction(gz[2], new WjpMoveByAction(0, -(start_y
							- end_y), move_time)) }));
			squAction.addAction(new WjpDelayAction(move_time));
			// Queues one swap per gameNum; e.g. gameNum 7 queues 7 swaps, with pauses falling from
			// 0.6 to about 0 and durations falling from 0.6 to 0.18.
			for (int i = 0; i < gameNum; i++) {
				addMove(squAction, delayTime, moveTime);
				delayTime -= delay_reduce;
				if (delayTime < delay_min)
					delayTime = delay_min;
				moveTime -= change_reduce;
				if (moveTime < change_min)
					moveTime = change_min;
			}
			squAction.addAction(Actions.touchable(Touchable.enabled));
			// Help appears only in the first round, and only while the stored flag is still true.
			if (playFirst && gameNum == game_min) {
				squAction.addAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						help = new Help();
						addActor(help);
					}
				}));
			}

			// Drops any sequence still queued from a previous round before starting this one.
			clearActions();
			addAction(squAction);
		}

		/**
		 * Queues a pause, then the swap, then a wait for its duration, because WjpAddMoveAction
		 * only starts the moves and returns at once.
		 */
		private void addMove(SequenceAction squ, float delayTime, float moveTime) {
			squ.addAction(new WjpDelayAction(delayTime));
			squ.addAction(new WjpAddMoveAction(moveTime));
			squ.addAction(new WjpDelayAction(moveTime));
		}

		private void addMoveAction(int rndNum, float moveTime) {
			// rndZ is 1 or 3 and the partner gets 4 - rndZ, so at random one of the two crossing
			// images passes in front of the other.
			int rndZ = TheScreen.random.nextInt(2);
			if (rndZ == 0) {
				rndZ = 1;
			} else {
				rndZ = 3;
			}
			// Cases 0 to 2 swap two slots (0-1, 1-2, 0-2), case 3 rotates left and case 4 rotates
			// right, each rotation done with two switchGZ calls; e.g. case 3 on [a,b,c] gives
			// [b,a,c] and then [b,c,a].
			switch (rndNum) {
			case 0:
				gz[0].setZIndex(rndZ);
				gz[1].setZIndex(4 - rndZ);
				gz[0].addActionWithMJ(new WjpMoveByAction(150, 0, moveTime));
				gz[1].addActionWithMJ(new WjpMoveByAction(-150, 0, moveTime));
				switchGZ(0, 1);
				break;
			case 1:
				gz[1].setZIndex(rndZ);
				gz[2].setZIndex(4 - rndZ);
				gz[1].addActionWithMJ(new WjpMoveByAction(150, 0, moveTime));
				gz[2].addActionWithMJ(new WjpMoveByAction(-150, 0, moveTime));
				switchGZ(1, 2);
				break;
			case 2:
				gz[0].setZIndex(rndZ);
				gz[1].setZIndex(2);
				gz[2].setZIndex(4 - rndZ);
				gz[0].addActionWithMJ(new WjpMoveByAction(300, 0, moveTime));
				gz[2].addActionWithMJ(new WjpMoveByAction(-300, 0, moveTime));
				switchGZ(0, 2);
				break;
			case 3:
				gz[0].setZIndex(rndZ);
				gz[1].setZIndex(4 - rndZ);
				gz[2].setZIndex(4 - rndZ);
				gz[0].addActionWithMJ(new WjpMoveByAction(300, 0, moveTime));
				gz[1].addActionWithMJ(new WjpMoveByAction(-150, 0, moveTime));
				gz[2].addActionWithMJ(new WjpMoveByAction(-150, 0, moveTime));
				switchGZ(0, 1);
				switchGZ(1, 2);
				break;
			case 4:
				gz[0].setZIndex(rndZ);
				gz[1].setZIndex(rndZ);
				gz[2].setZIndex(4 - rndZ);
				gz[0].addActionWithMJ(new WjpMoveByAction(150, 0, moveTime));
				gz[1].addActionWithMJ(new WjpMoveByAction(150, 0, moveTime));
				gz[2].addActionWithMJ(new WjpMoveByAction(-300, 0, moveTime));
				switchGZ(1, 2);
				switchGZ(0, 1);
				break;
			}
		}

		/**
		 * 交换两个gz
		 */
		private void switchGZ(int first, int second) {
			GZ tmp = gz[first];
			gz[first] = gz[second];
			gz[second] = tmp;
		}

		/**
		 * 游戏结束结算
		 */
		public void gameEnd() {
			if (!isEnded) {
				isEnded = true;
				new BonusGameFinishedTask(MinigameAfricaSlotScreen.this.getGame(), gameScore, mul,
						MinigameAfricaSlotScreen.this,
						MinigameAfricaSlotScreen.this).execute();
			}
		}

		/**
		 * 展示所有结果 (动画)
		 */
		private void showAll() {
			// Blocks further picks until init turns input back on for the next round.
			setTouchable(Touchable.disabled);
			// Lifts all gz images back to start_y to reveal mj; as in init, the AddActions finish
			// at once.
			this.addAction(new WjpParallelAction(new WjpAddAction[] {
					new WjpAddAction(gz[0], new WjpMoveByAction(0, (start_y - end_y), move_time)),
					new WjpAddAction(gz[1], new WjpMoveByAction(0, (start_y - end_y), move_time)),
					new WjpAddAction(gz[2], new WjpMoveByAction(0, (start_y - end_y), move_time)) }));
			// Queued on mj, so the clearActions call on the group, which init runs when nextGame
			// fires from inside this sequence, does not cut it off.
			SequenceAction squAction = new SequenceAction();
			// Waits for the lift, plays the sound for the outcome, blinks mj three times (fade out
			// over 0.1 s, snap back, hold 0.15 s) and then calls nextGame.
			squAction.addAction(new WjpDelayAction(move_time));
			squAction.addAction(Actions.run(new Runnable() {

				@Override
				public void run() {
					if (gzClicked.hasMj) {
						Audio.play_bonus_luck();
					} else {
						Audio.play_bonus_badluck();
					}
				}
			}));
			squAction.addAction(new WjpAlphaAction(0.0f, 0.1f));
			squAction.addAction(new WjpAlphaAction(1.0f, 0.0f));
			squAction.addAction(new WjpDelayAction(0.15f));
			squAction.addAction(new WjpAlphaAction(0.0f, 0.1f));
			squAction.addAction(new WjpAlphaAction(1.0f, 0.0f));
			squAction.addAction(new WjpDelayAction(0.15f));
			squAction.addAction(new WjpAlphaAction(0.0f, 0.1f));
			squAction.addAction(new WjpAlphaAction(1.0f, 0.0f));
			squAction.addAction(new WjpDelayAction(0.15f));
			squAction.addAction(new CallBackAction(new CallBackAction.CallBack() {
				@Override
				public void act() {
					nextGame();
				}
			}));
			mj.addAction(squAction);
		}

		/**
		 * Example: a correct first pick takes gameNum from 7 to 8, shows 5, pops a label of 1 ×
		 * bet, starts an 8-swap round and adds bet; a correct pick at 12 reaches 13, shows 0, adds
		 * 6 × bet and ends.
		 */
		private void nextGame() {
			gameNum++;
			labelTimeNum.setNumber(game_max - gameNum + 1);
			// A miss ends the game with the score gathered so far; hasMj moves with the gz object,
			// so it tells whether the picked image is the one that started in the middle.
			if (!gzClicked.hasMj) {
				gameEnd();
			} else if (gameNum > game_max) {
				addScore(gameNum);
				gameEnd();
			} else {
				addActor(new AddScoreLabel((gameNum - 7) * (int) bet, mj.getX(),
						mj.getY() + 20f));
				init(gameNum);
				addScore(gameNum);
			}
		}

		private void addScore(int num) {
			// Adds (num - 7) × bet, so the wins are worth 1, 2, 3 and so on times bet, and six
			// wins total 21 × bet; the label is given the running total.
			gameScore += (num - 7) * bet;
			totalScore.addToNum(gameScore, 1.0f);
		}

		@Override
		public void act(float delta) {
			// The help dialog is created and shown lazily on the first frame.
			if (this.helpDialog == null) {
				this.helpDialog = new MiniGameHelpDialog(MinigameAfricaSlotScreen.this.getGame(),
						MinigameAfricaSlotScreen.this);
				this.helpDialog.init(MinigameAfricaSlotScreen.this);
				this.helpDialog.show();
			}

			// Children and actions advance only while neither the help dialog nor the end dialog
			// is on a stage, which pauses the drops, swaps and reveals behind an open dialog.
			if (!(this.helpDialog.getStage() != null || (this.endDialog != null && this.endDialog
					.getStage() != null))) {
				super.act(delta);
			}
		}

		class WjpParallelAction extends ParallelAction {
			public WjpParallelAction(Action[] acts) {
				for (int i = 0; i < acts.length; i++) {
					addAction(acts[i]);
				}
			}
		}

		class WjpAddAction extends AddAction {
			public WjpAddAction(Actor tar, Action act) {
				setTargetActor(tar);
				setAction(act);
			}
		}

		class WjpMoveByAction extends MoveByAction {
			public WjpMoveByAction(float x, float y, float time) {
				setAmount(x, y);
				setDuration(time);
			}

			/**
			 * Copy constructor, so mj gets its own action instance rather than sharing the one its
			 * gz runs.
			 */
			public WjpMoveByAction(WjpMoveByAction action) {
				setAmount(action.getAmountX(), action.getAmountY());
				setDuration(action.getDuration());
			}
		}

		class WjpDelayAction extends DelayAction {
			public WjpDelayAction(float time) {
				setDuration(time);
			}
		}

		class WjpAlphaAction extends AlphaAction {
			public WjpAlphaAction(float alpha, float time) {
				setAlpha(alpha);
				setDuration(time);
			}
		}

		class WjpAddMoveAction extends Action {
			private float moveTime;

			public WjpAddMoveAction(float moveTime) {
				this.moveTime = moveTime;
			}

			@Override
			public boolean act(float delta) {
				// Picks one of the five move patterns when the sequence reaches this action, then
				// finishes at once; the delay that addMove queues after it covers the move's
				// duration.
				addMoveAction(TheScreen.random.nextInt(5), moveTime);
				return true;
			}
		}

		/**
		 * 可以点击的GZ, 背靠图片, 其中一个藏着mj
		 * 
		 */
		class GZ extends Image {

			/**
			 * Set only on the gz that starts in the middle; the flag stays with the object as it
			 * moves between slots.
			 */
			private boolean hasMj = false;

			public GZ(TextureRegion region) {
				super(region);
				setSize(region.getRegionWidth(), region.getRegionHeight());
				// The pick happens on touch down; returning false means this listener gets no
				// touchUp or drag events for that touch.
				addListener(new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						// The first pick removes Help and records that it has been seen.
						if (help != null) {
							help.endHelp();
							help.remove();
							help = null;
						}
						Audio.play_bonus_click();
						gzClicked = GZ.this;
						showAll();
						return false;
					}
				});
			}

			public void setMj() {
				hasMj = true;
			}

			public boolean getMj() {
				return hasMj;
			}

			/**
			 * 有mj我一起动
			 */
			public void addActionWithMJ(WjpMoveByAction action) {
				// mj gets a copy of the same move, so it stays under the gz that covers it.
				if (hasMj) {
					mj.addAction(new WjpMoveByAction(action));
				}
				addAction(action);
			}
		}

		/**
		 * 第一次游戏时显示指引提示动画
		 * 
		 */
		class Help extends Group {
			public Help() {
				Actor mj = MiniGame.this.mj;
				Label label1 = new Label("Touch Here", style);
				label1.setAlignment(Align.center);
				// The labels are placed relative to mj's current position.
				label1.setPosition(mj.getX() - 25, mj.getY() + 95);
				Label label2 = new Label("To Find The Mask!", style);
				label2.setAlignment(Align.center);
				label2.setPosition(mj.getX() - 70, mj.getY() + 65);
				// Pulses forever: alpha jumps to 0, rises to 1 over 1 s, then falls to 0 over 1 s.
				Action action1 = Actions.repeat(
						RepeatAction.FOREVER,
						Actions.sequence(Actions.alpha(0), Actions.alpha(1, 1),
								Actions.alpha(0, 1)));
				Group label = new Group();
				label.addActor(label1);
				label.addActor(label2);
				label.addAction(action1);
				addActor(label);
				// Not touchable, so touches over the text reach the gz images.
				setTouchable(Touchable.disabled);
			}

			public void endHelp() {
				Preferences preference = Gdx.app.getPreferences("minigame");
				playFirst = false;
				preference.putBoolean("AfricaFirst", playFirst);
				// flush writes the flag to storage, so later sessions skip Help.
				preference.flush();
			}
		}
	}

	@Override
	public void init() {
		AssetManager assets = getGame().getAssetManager();

		// AssetManager.get throws if the asset is not loaded, so loading must be complete before
		// init runs.
		TextureAtlas pack = assets.get(pack_path);
		BitmapFont font = assets.get("font/font.fnt");

		// All regions are fetched before new MiniGame() below, because its field initializers and
		// constructor build images from them.
		style = new LabelStyle(font, Color.WHITE);
		mjRegion = pack.findRegion(mj_pic_name);
		gzRegion = pack.findRegion(gz_pic_name);
		scoreRegion = pack.findRegion(score_pic_name);
		timeRegion = pack.findRegion(time_pic_name);
		for (int i = 0; i < 10; i++)
			numRegion[i] = pack.findRegion("" + i);
		dialogBg = pack.findRegion(dialog_bg_name);
		dialogStart = pack.findRegion(dialog_start_name);
		dialogBack = pack.findRegion(dialog_back_name);
		dialogFb = pack.findRegion(dialog_fb_name);

		// Stage order is draw order: the background first, then the game group, then the title on
		// top.
		stage.clear();

		// 背景图片
		Image bgImg = new Image(pack.findRegion(bg_pic_name));
		stage.addActor(bgImg);

		// 游戏主体
		MiniGame minigame = new MiniGame();

		stage.addActor(minigame);

		// 游戏标题
		final TextureRegion t = pack.findRegion(title_pic_name);
		Image bgTitle = new Image(t);
		// Places the title along the top edge of a 480-high view.
		bgTitle.setPosition(0, 480 - t.getRegionHeight());
		stage.addActor(bgTitle);

	}

	@Override
	public boolean onBackKeyClicked() {

		return !super.onBackKeyClicked();
	}

	@Override
	public int getMiniGameId() {
		return game_min;
	}

	@Override
	public void gotoMainSlot() {
		getGame().changeScreen(new MainSlotScreen(getGame(), false));

	}

	@Override
	public void gotoPlaySlot() {
		getGame().changeScreen(new AfricaSlotScreen(getGame()));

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
	public float getContentWidth() {
		return 440;
	}

	@Override
	public float getContentHeight() {
		return 260;
	}

	@Override
	public float getContentY() {
		return 20;
	}

	@Override
	public float getContentX() {
		return 0;
	}

	@Override
	public float getTitleY() {
		return 300;
	}
}
