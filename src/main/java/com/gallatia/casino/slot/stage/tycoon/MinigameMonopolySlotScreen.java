/*
 * Runs a board-game bonus round: twenty squares around a loop, a die the player taps to roll, and
 * a token that hops to the rolled square and applies its effect to a round counter and a score.
 * init() takes sprites from the atlas queued by the loading task and puts one MiniGame group on
 * the stage. That group wires Dice, Chess and moveOn into a cycle: tap, roll animation, token
 * path, square effect, then tapping is enabled again. Play ends when the rounds reach zero or the
 * token lands on the game-over square, and the score then goes to BonusGameFinishedTask.
 */
package com.gallatia.casino.slot.stage.tycoon;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.common.screen.TheScreen;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.MainSlotScreen;
import com.gallatia.casino.slot.SlotScreen;
import com.gallatia.casino.slot.minigame.MiniGameFace;
import com.gallatia.casino.slot.minigame.MiniGameHelpDialog;
import com.gallatia.casino.slot.minigame.MiniLabel;
import com.gallatia.casino.slot.task.BonusGameFinishedTask;

public class MinigameMonopolySlotScreen extends SlotScreen implements
		MiniGameFace {

	public static final String dialog_bg_name = "dialogbg";

	public static final String dialog_back_name = "back";

	public static final String dialog_start_name = "startgame";

	public static final String dialog_fb_name = "facebook";

	public static final String pack_path = "stages/mini11.atlas";

	/**
	 * Square type codes; each value also indexes a row of typeNums, so the codes must stay within
	 * its nine rows (0 to 8).
	 */
	private final static int TYPE_GO = 0;

	private final static int TYPE_MUL = 1;

	private final static int TYPE_DIV = 3;

	private final static int TYPE_OVER = 2;

	private final static int TYPE_RED = 7;
	private final static int TYPE_YELLOW = 4;
	private final static int TYPE_BLUE = 5;
	private final static int TYPE_GREEN = 6;
	private final static int TYPE_PURPLE = 8;

	private TextureRegion dialogBg;

	private TextureRegion dialogBack;

	private TextureRegion dialogStart;

	private TextureRegion dialogFb;
	
	private Label.LabelStyle style;

	private Sprite bgSpr;

	/**
	 * Slots 1 to 16 hold the numbered squares, 0 the start, 17 multiply, 18 game over and 19
	 * divide, matching the single-entry rows of typeNums.
	 */
	private Sprite[] gridSpr = new Sprite[20]; // 格子索引图
	
	private Sprite[] diceSpr = new Sprite[6]; // 骰子图

	private Sprite[] diceAniSpr = new Sprite[6]; // 骰子转动过程中的图

	private Sprite chessSpr; // 棋子图
	
	private Sprite handSpr; // 大拇指图
	
	/**
	 * 20个格子的类型(索引),第一格为出发点
	 */
	private final int[] gridTypes = { TYPE_GO, TYPE_YELLOW, TYPE_YELLOW,
			TYPE_YELLOW, TYPE_BLUE, TYPE_BLUE, TYPE_MUL, TYPE_GREEN,
			TYPE_GREEN, TYPE_GREEN, TYPE_OVER, TYPE_RED, TYPE_RED, TYPE_RED,
			TYPE_BLUE, TYPE_BLUE, TYPE_DIV, TYPE_PURPLE, TYPE_PURPLE,
			TYPE_PURPLE };

	/**
	 * 20个格子的位置,左下角为原点
	 */
	private final float[][] gridPosition = { { 153, 354 }, { 238, 354 },
			{ 316, 354 }, { 394, 354 }, { 472, 354 }, { 550, 354 },
			{ 634, 354 }, { 634, 281 }, { 634, 208 }, { 634, 135 },
			{ 634, 62 }, { 550, 62 }, { 472, 62 }, { 394, 62 }, { 316, 62 },
			{ 238, 62 }, { 153, 62 }, { 153, 135 }, { 153, 208 }, { 153, 281 } };

	/**
	 * 各种类型可以从格子索引图的什么范围内取得图片（只是索引，第1~16为数值格子的索引）
	 */
	private final int[][] typeNums = {
			{ 0 },
			{ 17 },
			{ 18 },
			{ 19 },
			{ 4, 8, 9 },
			{ 2, 3, 11, 15 },
			{ 6, 10, 14 },
			{ 7, 13, 16 },
			{ 1, 5, 12 } };

	/**
	 * Read once, when the screen object is built; the code casts it to int wherever it is used, so
	 * each square's payout is its value times that int.
	 */
	public long bet = SlotMachineModel.getBetForBonus(); // 取刚免费游戏开始之前的bet

	/**
	 * Not applied to the on-screen score here; it is only passed to BonusGameFinishedTask when the
	 * game ends.
	 */
	public long mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier; // 取免费游戏的加倍数

	public MinigameMonopolySlotScreen(TheGame game) {
		super(game);
		// This loading task queues the mini11 atlas that init() later reads from the external
		// asset manager.
		setLoadingTask(new MinigameMonopolySlotScreenLoadingTask(game));
	}

	@Override
	public void init() {
		// The names "1" to "16", start, mul, gameover and div fill the gridSpr slots that typeNums
		// refers to; stage.clear() drops earlier actors before the single MiniGame group is added.
		AssetManager manager = this.getGame().getAssetManager();
		TextureAtlas pack = this.getGame().getExternalAssetManager().get(MinigameMonopolySlotScreen.pack_path, TextureAtlas.class);
		BitmapFont font = manager.get("font/font.fnt");
		this.style = new Label.LabelStyle(font, new Color(221f / 255f, 0f, 0f, 1f));
		this.bgSpr = pack.createSprite("bg");
		for (int i = 1; i <= 16; i++) {
			this.gridSpr[i] = pack.createSprite("" + i);
		}
		this.gridSpr[0] = pack.createSprite("start");
		this.gridSpr[17] = pack.createSprite("mul");
		this.gridSpr[18] = pack.createSprite("gameover");
		this.gridSpr[19] = pack.createSprite("div");
		for (int i = 0; i < 6; i++) {
			this.diceSpr[i] = pack.createSprite("s" + i);
		}
		for (int i = 0; i < 6; i++) {
			this.diceAniSpr[i] = pack.createSprite("sz" + i);
		}
		this.chessSpr = pack.createSprite("chess");
		this.handSpr = pack.createSprite("hand");
		this.dialogBg = pack.findRegion(dialog_bg_name);
		this.dialogStart = pack.findRegion(dialog_start_name);
		this.dialogBack = pack.findRegion(dialog_back_name);
		this.dialogFb = pack.findRegion(dialog_fb_name);
		
		this.stage.clear();
		this.stage.addActor(new MiniGame());
	}

	@Override
	public boolean onBackKeyClicked() {
		// Returns the opposite of whatever the base class returns for the back key.
		return !super.onBackKeyClicked();
	}

	@Override
	public int getMiniGameId() {
		return 11;
	}

	@Override
	public TextureRegion getDialogBg() {
		return this.dialogBg;
	}

	@Override
	public TextureRegion getDialogStart() {
		return this.dialogStart;
	}

	@Override
	public float getDialogStartX() {
		// Centres the start button in the dialog background using integer region widths, e.g.
		// widths 400 and 160 give 120.
		return (this.dialogBg.getRegionWidth() - this.dialogStart
				.getRegionWidth()) / 2;
	}

	@Override
	public float getDialogStartY() {
		return 38;
	}

	@Override
	public TextureRegion getDialogBack() {
		return this.dialogBack;
	}

	@Override
	public float getDialogBackX() {
		return (this.dialogBg.getRegionWidth() - this.dialogBack
				.getRegionWidth()) / 2;
	}

	@Override
	public float getDialogBackY() {
		return 38;
	}

	@Override
	public TextureRegion getDialogFacebook() {
		return this.dialogFb;
	}

	@Override
	public float getDialogFacebookX() {
		return 86;
	}

	@Override
	public float getDialogFacebookY() {
		return 36;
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
		return 40;
	}

	@Override
	public void gotoMainSlot() {
		this.getGame().changeScreen(new MainSlotScreen(this.getGame(), false));
	}

	@Override
	public void gotoPlaySlot() {
		// Opens a fresh TycoonSlotScreen, the screen whose gotoBonusGame opens this one.
		this.getGame().changeScreen(new TycoonSlotScreen(this.getGame()));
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
	 * Owns every board actor; the nested actors reach one another through MiniGame.this, so dice,
	 * touchActor, round, chess and hand must all be set in the constructor before the first tap.
	 */
	public class MiniGame extends Group {
		private Grid[] grids;
		
		private MiniGameHelpDialog helpDialog;
		
		private Dice dice;
		
		private TouchActor touchActor;
		
		private MiniLabel round;
		
		private MiniLabel score;
		
		private Chess chess;
		
		private Hand hand;
		
		/**
		 * 格子
		 */
		public class Grid extends SpriteActor {

			/**
			 * Type code copied from gridTypes; value is the typeNums entry picked for this square,
			 * which is also its gridSpr slot and, for coloured squares, its multiple of bet.
			 */
			public int type;

			public int value;

			public Grid(Sprite sprite) {
				super(sprite);
			}
		}
		
		/**
		 * 骰子
		 */
		public class Dice extends SpriteActor {
			/**
			 * 当前值
			 */
			public int value;
			
			/**
			 * 转动动画总时长
			 */
			private final float aniDuration = 2f;
			
			/**
			 * 转动动画中，骰子数字的改变间隔
			 */
			private final float aniDelta = 0.05f;
			
			/**
			 * 转动已经持续的时间
			 */
			private float totalTime;
			
			/**
			 * 是否在转动
			 */
			private boolean turning;
			
			public Dice() {
				super(MinigameMonopolySlotScreen.this.diceSpr[0]);
				this.setAnchorPoint(0.5f, 0.5f);
				this.setPosition(395, 209);
			}
			
			/**
			 * 开始转动
			 */
			public void startTurn() {
				// Turning touch off stops a second tap from starting another roll until moveOn
				// turns it back on; the round is spent at tap time, so a counter of 1 drops to 0
				// before the token moves.
				this.turning = true;
				this.totalTime = 0;
				MiniGame.this.touchActor.setTouchable(Touchable.disabled);
				MiniGame.this.hand.hide();
				MiniGame.this.round.setNum(MiniGame.this.round.getNum()-1);
			}
			
			/**
			 * 转动结束
			 */
			private void endTurn() {
				// nextInt(6)+1 gives 1 to 6, and value-1 picks the matching face sprite.
				this.value = TheScreen.random.nextInt(6)+1;
				this.setSprite(MinigameMonopolySlotScreen.this.diceSpr[this.value-1]);
				this.turning = false;
				// 棋子行进
				MiniGame.this.chess.move(value);
			}
			
			@Override
			public void act(float delta) {
				if (this.turning) {
					// Spin frames change every aniDelta seconds and wrap over the six sprites,
					// e.g. totalTime 0.32 gives 6, which wraps to frame 0; time is tested before
					// it is added, so endTurn fires on the first act call after two seconds have
					// passed.
					if (totalTime >= aniDuration) {
						// 动画完成
						endTurn();
					} else {
						// 按时间切换转动图片
						int frameNum = ((int)(totalTime/aniDelta))%MinigameMonopolySlotScreen.this.diceAniSpr.length;
						this.setSprite(MinigameMonopolySlotScreen.this.diceAniSpr[frameNum]);
						// 累加时间
						totalTime += delta;
					}
				}
			}
			
		}
		
		
		/**
		 * 点击盘面开始转动
		 */
		public class TouchActor extends Actor {
			/**
			 * Returning true claims the touch; the 100 by 100 area at 345,159 is centred on the
			 * die at 395,209.
			 */
			private InputListener listener = new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					MiniGame.this.dice.startTurn();
					return true;
				}};
				
			public TouchActor() {
				this.setSize(100, 100);
				this.setPosition(345, 159);
				this.addListener(listener);
			}
			
		}
		
		/**
		 * 小手
		 */
		public class Hand extends SpriteActor {
			
			public Hand() {
				super(MinigameMonopolySlotScreen.this.handSpr);
				this.setAnchorPoint(0.5f,  0.5f);
				this.setPosition(315, 205);
				this.show();
			}
			
			public void show() {
				// Repeats forever: snap to transparent, fade in over 0.6 s, fade out over 0.2 s.
				this.addAction(Actions.repeat(-1, Actions.sequence(
						Actions.alpha(0f, 0f),
						Actions.alpha(1f, 0.6f),
						Actions.alpha(0f, 0.2f))));
			}
			
			public void hide() {
				// clearActions stops the blinking loop, which may be mid-fade, so alpha is then
				// forced to 0 to keep the hand hidden.
				this.clearActions();
				this.getColor().a = 0;
			}
		}

		/**
		 * 棋子
		 */
		public class Chess extends SpriteActor {
			
			private int nowPos;
			
			public Chess() {
				super(MinigameMonopolySlotScreen.this.chessSpr);
				this.setAnchorPoint(0.5f, 0.2f);
				// 棋子所在格子索引
				this.nowPos = 0;
				// 初始定位
				this.setPosition(MinigameMonopolySlotScreen.this.gridPosition[this.nowPos][0], MinigameMonopolySlotScreen.this.gridPosition[this.nowPos][1]);
			}
			
			/**
			 * 根据骰子的点数，移动若干个格子，从当前所在格子开始数
			 * @param step 骰子点数
			 */
			public void move(int step) {
				int start = this.nowPos;
				// Wraps past the last square, e.g. nowPos 17 and a roll of 5 end on square 2.
				int end = (start + step)%gridTypes.length;
				int now = this.nowPos;
				Action rotateAction;
				Action moveAction;
				Action action;
				SequenceAction seqAction = Actions.sequence();
				
				// 从当前格子动画到目标格子之后，开始格子上的效果
				do {
					// One half-second step is queued for each square passed; squares 1 to 6 are
					// the top row moving right, 11 to 16 the bottom row moving left, and the rest
					// are the side columns, which use a plain absolute moveTo.
					now = (now+1)%gridTypes.length;

					// Row steps jump by the x gap to the previous square, e.g. 316-238=78 when
					// entering square 2; on the bottom row the gap is negative and JumpAction
					// still arcs upward; now-1 is valid because now is at least 1 here.
					if ((now >= 1 && now <= 6) || (now >= 11 && now <= 16)) {
						// 对于向左、向右走的格子，跳跃平移
						moveAction = JumpAction.getAction(MinigameMonopolySlotScreen.this.gridPosition[now][0]-MinigameMonopolySlotScreen.this.gridPosition[now-1][0], 0.5f);
						// 同时旋转
						rotateAction = null;
						// The token tilts toward its direction on a row's first square or on this
						// move's first step; on a row's last square or the move's last step it
						// waits 0.25 s and straightens, so a one-step move tilts and straightens
						// within the same half second.
						if (now == 1 || now == 11 || now == start + 1) {	// 刚好处在转弯的格子，或出发格子的下一个格子，下一次转动将是第一次转动
							if (now >= 1 && now <= 6) { // 向右转动
								rotateAction = Actions.rotateTo(20, 0.25f);
							} else { // 向左转动
								rotateAction = Actions.rotateTo(-20, 0.25f);
							}
						}
						if (now == 6 || now == 16 || now == end) {	// 结束时，刚好又处于转弯的格子上，就转回
							if (rotateAction != null) {
								rotateAction = Actions.parallel(rotateAction, Actions.sequence(Actions.delay(0.25f), Actions.rotateTo(0, 0.25f)));
							} else {
								rotateAction = Actions.sequence(Actions.delay(0.25f), Actions.rotateTo(0, 0.25f));
							}
						}
						if (rotateAction != null) {
							action = Actions.parallel(rotateAction, moveAction);
						} else {
							action = moveAction;
						}
					} else {
						// 上下走的格子直接平移
						action = Actions.moveTo(MinigameMonopolySlotScreen.this.gridPosition[now][0], MinigameMonopolySlotScreen.this.gridPosition[now][1], 0.5f);
					}
					// 加到序列中
					seqAction.addAction(action);
					// The end test comes after advancing, so a step of 20 would walk a full lap
					// back to the same square.
					if (now == end) {
						break;
					}
				} while (true);

				// 记下终点位置
				this.nowPos = end;
				
				// 再加入格子效果的Action
				action = Actions.run(new Runnable() {
					@Override
					public void run() {
						MiniGame.this.moveOn(Chess.this.nowPos);
					}});
				seqAction.addAction(action);
				
				// Chess开始行进
				this.addAction(seqAction);
			}
		}

		/**
		 * 执行小游戏
		 */
		public MiniGame() {
			// Children draw in insertion order, so the background goes first and the token and
			// hand last, above the squares and the die.
			this.addActor(new SpriteActor(MinigameMonopolySlotScreen.this.bgSpr));
			this.initGrids();
			this.dice = new Dice();
			this.addActor(this.dice);
			this.touchActor = new TouchActor();
			this.addActor(this.touchActor);
			this.round = new MiniLabel(MinigameMonopolySlotScreen.this.style, 5, true);
			// Play starts with six rolls and a score of one bet.
			this.round.setNum(6);
			this.round.setPosition(333, 418);
			this.addActor(this.round);
			this.score = new MiniLabel(MinigameMonopolySlotScreen.this.style, 6, true);
			this.score.setNum((int)MinigameMonopolySlotScreen.this.bet*1);
			this.score.setPosition(649, 418);
			this.addActor(this.score);
			this.chess = new Chess();
			this.addActor(this.chess);
			this.hand = new Hand();
			this.addActor(this.hand);
		}
		
		/**
		 * 随机初始化格子
		 */
		private void initGrids() {
			// choose marks the typeNums entries already used, so no two squares share a value.
			boolean [] choose = new boolean[MinigameMonopolySlotScreen.this.gridTypes.length];
			this.grids = new Grid[MinigameMonopolySlotScreen.this.gridTypes.length];
			for (int i = 0; i < this.grids.length; i++) {
				// 取得格子的类型
				int type = MinigameMonopolySlotScreen.this.gridTypes[i];
				// 从此类型中随机出元素索引
				int value;
				// Each colour row in typeNums has exactly as many entries as that colour has
				// squares in gridTypes (yellow 3, blue 4, green 3, red 3, purple 3), so retrying
				// until an unused entry appears ends with every entry used once; a row shorter
				// than its square count would make this loop run forever.
				do {
					value = MinigameMonopolySlotScreen.this.typeNums[type][TheScreen.random.nextInt(MinigameMonopolySlotScreen.this.typeNums[type].length)];
				} while (choose[value]);
				
				choose[value] = true;

				this.grids[i] = new Grid(MinigameMonopolySlotScreen.this.gridSpr[value]);
				this.grids[i].type = type;
				this.grids[i].value = value;
				// 设定格子位置
				this.grids[i].setPosition(MinigameMonopolySlotScreen.this.gridPosition[i][0], MinigameMonopolySlotScreen.this.gridPosition[i][1]);
				this.grids[i].setAnchorPoint(0.5f, 0.5f);
				this.addActor(this.grids[i]);
			}
		}
		
		/**
		 * 走格子所做的事情
		 */
		private void moveOn(int position) {
			int type = MinigameMonopolySlotScreen.this.gridTypes[position];
			switch (type) {
			// Only landing exactly on square 0 counts, and passing it does nothing; a counter left
			// at 0 by the roll returns to 1 and play goes on.
			case TYPE_GO :
				Audio.play_bonus_luck();
				this.round.setNum(this.round.getNum()+1);
				break;
				
			case TYPE_MUL :
				Audio.play_bonus_luck();
				this.score.addToNum(this.score.getNum()*2, 0.5f);
				break;
				
			case TYPE_OVER :
				// return skips the round check below, so touch stays off and the hand stays
				// hidden.
				Audio.play_bonus_badluck();
				this.gameEnd();
				return;
				
			case TYPE_DIV :
				Audio.play_bonus_badluck();
				// Integer halving, e.g. a score of 7 passes 3.
				this.score.addToNum(this.score.getNum()/2, 0.5f);
				break;

			default:
				Audio.play_bonus_good();
				// Coloured squares pay value times bet, e.g. a square holding 12 with bet 100
				// passes score+1200 to addToNum.
				this.score.addToNum(this.score.getNum()+this.grids[position].value*(int)MinigameMonopolySlotScreen.this.bet, 0.5f);
				break;
			}
			// Touch and the hand come back only while rounds remain.
			if (this.round.getNum() == 0) {
				this.gameEnd();
			} else {
				this.touchActor.setTouchable(Touchable.enabled);
				this.hand.show();
			}
		}
		
		/**
		 * 游戏结束时的处理
		 */
		private void gameEnd() {
			// The score is read when the runnable fires one second later, not when gameEnd is
			// called; this screen is passed as both trailing arguments.
			this.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {

				@Override
				public void run() {
					new BonusGameFinishedTask(MinigameMonopolySlotScreen.this.getGame(), score.getNum(), MinigameMonopolySlotScreen.this.mul, MinigameMonopolySlotScreen.this, MinigameMonopolySlotScreen.this).execute();
				}}))); // 暂停1秒，进入
		}
		
		@Override
		public void act(float delta) {
			// The help dialog is made on the first frame; while it is still attached to a stage,
			// super.act is skipped, which freezes the die, the token, the hand and any pending
			// actions, including gameEnd's delay.
			if (this.helpDialog == null) {
				this.helpDialog = new MiniGameHelpDialog(MinigameMonopolySlotScreen.this.getGame(), MinigameMonopolySlotScreen.this);

				this.helpDialog.init(MinigameMonopolySlotScreen.this);
				this.helpDialog.show();
			}
			if (this.helpDialog.getStage() == null) {
				super.act(delta);
			}
		}
	}
}
