/*
 * Runs a bonus minigame in which the player reveals hidden items on a 6 by 3 grid holding three
 * copies of each of six item types, and scores when a third copy of one type turns up. init builds
 * sprites from the loaded atlas and adds a MiniGame group. MiniGame's setState drives each round
 * through fade-in, taps, flips, a pause and a fade-out, using scene2d actions whose end callbacks
 * call setState again. A round ends on the first completed triple, and after three rounds the
 * score label's total and the stage multiplier go to BonusGameFinishedTask. The screen also
 * supplies, through MiniGameFace, the dialog images, the layout numbers and the screens to move to
 * next.
 */
package com.gallatia.casino.slot.stage.sex;

import com.badlogic.gdx.assets.AssetManager;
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
 * 游戏界面
 */
public class MinigameSexSlotScreen extends SlotScreen implements
		MiniGameFace {
	/**
	 * Atlas path that MinigameSexSlotScreenLoadingTask also queues and unloads, so both classes
	 * name the same atlas.
	 */
	public static final String pack_path = "slot/sex/minisex.pack";// 资源路径
	public static final String bg_pic_name = "bg";// 背景图片名
	/**
	 * Prefix for item regions; init appends 0 to 5, giving names m0 through m5.
	 */
	public static final String goods_pic_name = "m";// 物品图片名
	public static final String qmark_pic_name = "qmark";// 问号图片名
	public static final String dialog_bg_name = "dialogbg";
	public static final String dialog_start_name = "start";
	public static final String dialog_back_name = "back";
	public static final String dialog_fb_name = "facebook";
	/**
	 * Grid spacing and origin: the item in row i, column j sits at (s_x + d_x * j, s_y + d_y * i),
	 * so row 1, column 2 lands at (295, 197).
	 */
	private static final float d_x = 116;// 物品X轴间距
	private static final float d_y = 114;// 物品Y轴间距
	private static final float s_x = 63;// 起始X坐标
	private static final float s_y = 83;// 起始Y坐标
	private static final float good_width = 111;// 物品宽
	private static final float good_height = 106;// 物品高
	private static final float show_time = 1f;// 显示所有物品时间
	private static final float turn_time = 0.2f;// 转身所用时间
	/**
	 * min_scale and time_scale make the idle pulse: 1.0 down to 0.8 and back, each half taking 0.8
	 * s.
	 */
	private static final float min_scale = 0.8f;// 最小放大尺寸
	private static final float time_scale = 0.8f;// 放大缩小所用时间
	private static final float min_dark = 0.5f;// 变暗后的亮度
	private static final float time_dark = 0.8f;// 变暗所用时间
	private static final float big_scale = 1.2f;// 放大尺寸
	private static final float big_time = 0.3f;// 放大所用时间
	/**
	 * The 2 s pause outlasts the 1.5 s score count-up started in addScore, so the score label has
	 * committed its final value before ending reads it.
	 */
	private static final float wait_time = 2.0f;// 等待所用时间
	private static final float end_time = 0.5f;// 结束所用时间
	/**
	 * Starting value of the rounds counter; subRound ends the game when it reaches zero.
	 */
	private static final int round_time = 3;// 最大游戏次数
	/**
	 * Points per item type, multiplied by bet: type 0 pays 1 × bet and type 5 pays 6 × bet;
	 * indices match the m0 to m5 sprites.
	 */
	private static final int[] values = { 1, 2, 3, 4, 5, 6 };// 权值

	private Sprite[] goodsRegion = new Sprite[6];// 物品图片列表
	private Sprite qmarkRegion;// 问号图片
	private Label.LabelStyle style;// 标签样式
	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;
	private final long bet;// 赌注
	private final long mul;// 倍数

	public MinigameSexSlotScreen(TheGame game) {
		super(game);
		// bet and mul are read once here and kept in final fields, so they stay fixed for the
		// whole minigame.
		bet = SlotMachineModel.getBetForBonus();
		mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
		// init fetches the minigame atlas that this loading task queues.
		setLoadingTask(new MinigameSexSlotScreenLoadingTask(game));
	}

	@Override
	public void init() {
		AssetManager assetManager = getGame().getAssetManager();
		TextureAtlas ta = (TextureAtlas) assetManager.get(pack_path);
		BitmapFont font = (BitmapFont) assetManager.get ( "font/font.fnt" );
		style = new Label.LabelStyle(font, Color.WHITE);
		// These sprites are templates; MiniGood copies them with new Sprite(...), so each item can
		// position, scale and tint its own copy.
		for (int i = 0; i < 6; i++) {
			goodsRegion[i] = ta.createSprite(goods_pic_name + i);
		}
		qmarkRegion = ta.createSprite(qmark_pic_name);
		
		dialogBg = ta.findRegion(dialog_bg_name);
		dialogStart = ta.findRegion(dialog_start_name);
		dialogBack = ta.findRegion(dialog_back_name);
		dialogFb = ta.findRegion(dialog_fb_name);
		
		// Clearing first leaves the background as the bottom actor, and the MiniGame group then
		// draws over it.
		stage.clear();

		// 背景
		Image bgImg = new Image(ta.findRegion(bg_pic_name));
		stage.addActor(bgImg);

		MiniGame miniGame = new MiniGame();
		stage.addActor(miniGame);
	}

	@Override
	public boolean onBackKeyClicked() {
		return !super.onBackKeyClicked();
	}

	/**
	 * 游戏类
	 */
	class MiniGame extends Group {
		/**
		 * State codes for setState. The usual order is showing, then touching, then turning and
		 * back to touching for each tap; after a triple it goes waiting, then ending, and then
		 * either showing again or the end of the game.
		 */
		private static final int showing = 0;// 显示物品状态
		private static final int touching = 1;// 可点击物品状态
		private static final int turning = 2;// 正在转身状态
		private static final int waiting = 3;// 等待进入下轮状态
		private static final int ending = 4;// 本轮结束状态
		private Group goodGroup = new Group();// 物品组
		private Array<MiniGood> goods = new Array<MiniGood>();// 物品列表
		/**
		 * record1 and record2 hold, for each item type, the first and the second revealed item;
		 * initGoods clears both each round.
		 */
		private MiniGood[] record1 = new MiniGood[6];// 每种物品第一次翻开的记录
		private MiniGood[] record2 = new MiniGood[6];// 每种物品第二次翻开的记录
		private MiniLabel roundLabel;
		private MiniLabel scoreLabel;
		private int state;
		private boolean isEnded;

		public MiniGame() {
			// The two-digit rounds counter starts at 3 and the six-digit score starts at 0;
			// goodGroup is added last so the items draw above the labels.
			roundLabel = new MiniLabel(2);
			roundLabel.setNum ( round_time );
			roundLabel.setPosition ( 204, 20);
			roundLabel.setSize ( 170, 50);
			addActor(roundLabel);
			scoreLabel = new MiniLabel(6);
			scoreLabel.setNum ( 0 );
			scoreLabel.setPosition ( 566, 20);
			scoreLabel.setSize ( 170, 50);
			addActor(scoreLabel);
			addActor(goodGroup);
			setState(showing);
		}

		// 初始化物品
		private void initGoods() {
			int i;
			// Old items are detached before the list is cleared; otherwise they would stay in
			// goodGroup and keep drawing.
			for (i = 0; i < goods.size; i++) {
				goods.get(i).remove();
			}
			goods.clear();
			for (i = 0; i < 6; i++) {
				record1[i] = null;
				record2[i] = null;
			}
			// Pool of 18 items, three per type; each grid cell below draws and removes a random
			// entry, so every type appears exactly three times at shuffled positions.
			Array<MiniGood> allGoods = new Array<MiniGood>();
			for (i = 0; i < 6; i++) {
				for (int j = 0; j < 3; j++) {
					allGoods.add(new MiniGood(this, i));
				}
			}
			for (i = 0; i < 3; i++) {
				for (int j = 0; j < 6; j++) {
					int rndNum = TheScreen.random.nextInt(allGoods.size);
					MiniGood tmp = allGoods.get(rndNum);
					allGoods.removeIndex(rndNum);
					tmp.setPosition ( s_x + d_x * j, s_y + d_y * i);
					goodGroup.addActor(tmp);
					goods.add(tmp);
				}
			}
		}

		// 渐显所有物品
		private void showGoods() {
			Color goodColor = goodGroup.getColor();
			// Alpha is reset to 0 because startNextGame leaves goodGroup faded out, and the first
			// round needs the same fade-in.
			goodColor.a = 0.0f;
			AlphaAction alphaAction = new AlphaAction ( );
			alphaAction.setAlpha ( 1 );
			alphaAction.setDuration ( show_time );
			// showEnd runs only after the 1 s fade has finished, so taps stay disabled while the
			// items appear.
			CallBackAction callAction = new CallBackAction ( new CallBackAction.CallBack() {
				@Override
				public void act() {
					showEnd();
				}
			});
			SequenceAction squAction = new SequenceAction ( );
			squAction.addAction ( alphaAction );
			squAction.addAction ( callAction );
			goodGroup.addAction ( squAction );
		}

		// 显示结束
		public void showEnd() {
			setState(touching);
		}

		// 物品被点击
		public void goodClicked(MiniGood good) {
			// Input stays off until the flip reports back through turnEnd, so a second tap cannot
			// start another flip in the meantime.
			setState(turning);
			good.turn();
		}

		// 物品反转结束
		public void turnEnd(MiniGood good) {
			// Counts how many items of this type have been revealed. The first is recorded; the
			// second is recorded and both start to pulse; the third scores values[type] × bet,
			// dims every other item, enlarges the three matching ones and ends the round. For
			// example, with bet 50 a third type-3 item adds 200.
			int type = good.getType();
			if (record1[type] == null) {
				record1[type] = good;
				setState(touching);
			} else if (record2[type] == null) {
				record2[type] = good;
				record1[type].setFlash();
				record2[type].setFlash();
				setState(touching);
			} else {
				Audio.play_bonus_luck();
				addScore(values[type]);
				for (int i = 0; i < goods.size; i++) {
					MiniGood tmp = goods.get(i);
					if (tmp != record1[type] && tmp != record2[type]
							&& tmp != good) {
						tmp.setDead();
					} else {
						tmp.setBig();
					}
				}
				setState(waiting);
			}
		}

		// 等待下轮到来
		private void waitForNext() { 
			// The delay runs among MiniGame's own actions, so it pauses together with everything
			// else whenever act holds back super.act.
			addAction ( Actions.sequence( 
						Actions.delay ( wait_time ),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								setState(ending);
							}
						})));
		}

		// 进入下轮
		private void startNextGame() {
			// Fades the grid out over 0.5 s before showing deals and fades in a new one.
			goodGroup
			.addAction(Actions.sequence(
					Actions.alpha(0.0f, end_time),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							setState(showing);
						}
					})));
		}

		// 加分
		private void addScore(int value) {
			// addToNum takes the target total, not an increment, and counts the label up to it
			// over 1.5 s.
			scoreLabel.addToNum ( scoreLabel.getNum ( ) + (int) bet * value, 1.5f );
		}

		// 减少轮数
		private boolean subRound() {
			// Counts down from 3; the third completed round returns true and ends the game.
			roundLabel.setNum ( roundLabel.getNum ( ) - 1 );
			if (roundLabel.getNum ( ) == 0) {
				return true;
			}
			return false;
		}

		// 设置状态
		private void setState(int s) {
			// Every state change passes through here; touchability is set per state, so taps are
			// accepted only while touching.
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
				// ending moves on at once: it either finishes the game or starts the fade-out
				// toward the next round.
				if (subRound()) {
					gameEnd();
				} else {
					startNextGame();
				}
			}
		}

		public void gameEnd() {
			// isEnded makes BonusGameFinishedTask run at most once, even if gameEnd is reached
			// again.
			if ( !isEnded ) {
				isEnded = true;
				new BonusGameFinishedTask ( getGame(), scoreLabel.getNum(), mul, MinigameSexSlotScreen.this, MinigameSexSlotScreen.this).execute();
			}
		}
		
		@Override
		public void act(float delta) {
			// The help dialog is created and shown on the first frame in which this group acts.
			if ( helpDialog == null ) {
				helpDialog = new MiniGameHelpDialog ( getGame(), MinigameSexSlotScreen.this );
				helpDialog.init ( MinigameSexSlotScreen.this );
				helpDialog.show ( );
			}
			// The game, including its delays, flips and score count-up, advances only while the
			// help dialog is off the stage and endDialog is either unset or off the stage.
			if ( helpDialog.getStage() == null && ( endDialog == null || endDialog.getStage() == null ) ) {
				super.act(delta);
			}
		}
		
		private MiniGameHelpDialog helpDialog;
		
		private MiniGameEndDialog endDialog;

		/**
		 * 显示的物品类
		 */
		class MiniGood extends Group {
			/**
			 * region starts as a copy of the question mark and is replaced by the item sprite
			 * halfway through turn.
			 */
			Sprite region;
			int type;
			Label label;
			MiniGame parent;
			RepeatAction scaleRptAction;// 重复循环放缩动作

			public MiniGood(MiniGame parent, int type) {
				this.parent = parent;
				this.type = type;
				setSize ( good_width, good_height );
				region = new Sprite(qmarkRegion);
				addListener(new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						// Every touch plays the click sound and reports to the parent; returning
						// false means this listener does not claim the touch.
						Audio.play_bonus_click();
						MiniGood.this.parent.goodClicked(MiniGood.this);
						return false;
					}
				});
				setScaleAction();
			}

			// 设置闪烁的动作
			private void setScaleAction() {
				// Idle pulse that repeats without end (count -1) until turn or setBig removes it.
				ScaleToAction sclAction1 = new ScaleToAction ( );
				sclAction1.setScale ( min_scale, min_scale );
				sclAction1.setDuration ( time_scale );
				ScaleToAction sclAction2 = new ScaleToAction ( );
				sclAction2.setScale ( 1.0f, 1.0f );
				sclAction2.setDuration ( time_scale );
				SequenceAction squAction = new SequenceAction ( );
				squAction.addAction ( sclAction1 );
				squAction.addAction ( sclAction2 );
				scaleRptAction = new RepeatAction ( );
				scaleRptAction.setAction ( squAction );
				scaleRptAction.setCount ( -1 );
				addAction ( scaleRptAction );
			}

			// 转身
			public void turn() {
				// This item is disabled on its own as well, so once the group is enabled again a
				// revealed item cannot be tapped a second time.
				setTouchable(Touchable.disabled);// 变的不可点击

				// The sprite is swapped while fully transparent, between two 0.2 s fades, and
				// turnEnd is called only after the fade back in.
				addAction(Actions.sequence(		// 转身动作
						Actions.alpha(0.0f, turn_time),
						Actions.run(new Runnable() {
							@Override
							public void run() { // 更换中间画面
								removeAction(scaleRptAction);
								region = new Sprite(goodsRegion[type]);
								addLabel();
							}
						}), Actions.alpha(1.0f, turn_time),
						Actions.run(new Runnable() {
							@Override
							public void run() { // 通知父组件已翻转
								parent.turnEnd(MiniGood.this);
							}
						})));
			}

			// 设置闪烁
			public void setFlash() {
				// Replaces the stored reference, so a later setBig removes this pulse rather than
				// the idle one that turn already removed.
				scaleRptAction = Actions.repeat(-1, Actions.sequence (	
							Actions.scaleTo(min_scale, min_scale, time_scale),
						    Actions.scaleTo(1.0f, 1.0f, time_scale) ) );
				addAction(scaleRptAction);
			}

			// 设置消亡
			public void setDead() {
				// Lowers the tint to half brightness without changing alpha, so dimmed items stay
				// visible.
				addAction(new BrightAction(min_dark, time_dark));
			}

			// 设置放大
			public void setBig() {
				removeAction(scaleRptAction);
				addAction(Actions.scaleTo(big_scale, big_scale, big_time));
			}

			public int getType() {
				return type;
			}

			// 设置绘制位置
			public void setRegion() {
				// Centers the sprite in the item's 111 × 106 box, using the item's position in
				// goodGroup's coordinates.
				region.setPosition(getX()
						+ (getWidth() - region.getWidth()) / 2, getY()
						+ (getHeight() - region.getHeight()) / 2);
			}

			private void addLabel() {
				// Shows the item's value, values[type] × bet, for example 150 for type 2 with bet
				// 50. The label is not added as a child; draw paints it directly, with centered
				// yellow text across the lower two-thirds of the item.
				label = new Label(values[type] * bet + "", style );
				label.setAlignment(1);
				label.setWidth(getWidth());
				label.setHeight(getHeight() * 2.0f / 3);
				label.setPosition(getX(), getY());
				label.setColor ( Color.YELLOW );
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				// The sprite takes the actor's full color, so both alpha fades and BrightAction
				// dimming show, and draw multiplies in parentAlpha. The label keeps its own yellow
				// color, so it gets the actor's alpha folded into childAlpha instead.
				float childAlpha = parentAlpha * getColor().a;
				setRegion();
				region.setColor(getColor());
				// Scale follows the actor, so the pulse and enlarge actions resize the sprite; the
				// label is not scaled.
				region.setScale(getScaleX(), getScaleY());
				region.draw(batch, parentAlpha);
				if (label != null) {
					label.draw ( batch, childAlpha );
				}
			}
		}

		/**
		 * 显示数字用标签
		 */
		class MiniLabel extends Label {
			/**
			 * number holds the digits least significant first, and size is the fixed digit count.
			 */
			int[] number;
			int size;
			/**
			 * tarNum is the count-up target and intNum the committed value; time and duration
			 * drive the count-up, which stays idle while duration is 0.
			 */
			int tarNum;
			int intNum;
			float time;
			float duration;

			public MiniLabel(int size) {
				super("", style );
				setAlignment(1);
				this.size = size;
				number = new int[size];
				intNum = 0;
			}

			/**
			 * Sets the value at once, without a count-up.
			 */
			public void setNum(int value) {
				intNum = value;
				updateNums(value);
			}

			public int getNum() {
				return intNum;
			}

			/**
			 * Only records the target; act does the counting, and getNum keeps returning the old
			 * value until the count-up ends.
			 */
			public void addToNum(int value, float time) {
				tarNum = value;
				duration = time;
				this.time = 0.0f;
			}

			private void updateNums(int value) {
				// Zero-pads to size digits and drops any higher digits: with size 6, 1234 shows as
				// 001234, and with size 2, 123 shows as 23.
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
				if (duration > 0) {
					time += delta;
					if (time > duration) {
						intNum = tarNum;
						time = 0.0f;
						duration = 0.0f;
						updateNums(intNum);
					} else {
						// Counts linearly from intNum toward tarNum: going from 0 to 300 over 1.5
						// s, at 0.5 s this shows 100.
						int middle = (int) (time / duration * (tarNum - intNum));
						updateNums(intNum + middle);
					}
				}
				super.act(delta);
			}
		}
	}

	/**
	 * 改变亮度的动作
	 */
	static class BrightAction extends TemporalAction {
		float end;
		Color color;
		private float start;

		public BrightAction(float bright, float duration) {
			setBright(bright);
			setDuration(duration);
		}

		/**
		 * begin always points color at the actor's own color, replacing any color given through
		 * setColor, and takes its starting brightness from the red channel.
		 */
		protected void begin () {
			if (color != actor.getColor()) {
				color = actor.getColor();
			}
			start = color.r;
		}

		protected void update(float percent) {
			// Writes the same value to red, green and blue: for a white actor going to 0.5,
			// halfway gives 0.75.
			color.r = color.g = color.b = start + (end - start) * percent;
		}

		public void reset() {
			super.reset();
			color = null;
		}

		public void setColor(Color color) {
			this.color = color;
		}

		public void setBright(float bright) {
			this.end = bright;
		}
	}

	/**
	 * One-shot action that runs the callback on its first act and returns true, so a sequence
	 * moves on at once; with a null callback it just finishes.
	 */
	static class CallBackAction extends Action {
		public CallBackAction(CallBack callback) {
			this.callback = callback;
		}

		public boolean act(float delta) {
			if (callback != null) {
				callback.act();
			}
			return true;
		}

		static public interface CallBack {
			public abstract void act();
		}

		private CallBack callback;
	}

	@Override
	public int getMiniGameId() {
		// Fixed identifier this screen reports through MiniGameFace.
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

	@Override
	public float getDialogStartX() {
		// The start and back buttons share one position, (420, 28).
		return 420;
	}

	@Override
	public float getDialogStartY() {
		return 28;
	}

	@Override
	public TextureRegion getDialogBack() {
		return dialogBack;
	}

	@Override
	public float getDialogBackX() {
		return 420;
	}

	@Override
	public float getDialogBackY() {
		return 28;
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
		// These getters return fixed layout numbers that this screen supplies through
		// MiniGameFace.
		return 320;
	}

	@Override
	public float getContentWidth() {
		return 400;
	}

	@Override
	public float getContentHeight() {
		return 260;
	}

	@Override
	public float getContentY() {
		return 50;
	}

	@Override
	public void gotoMainSlot() {
		getGame().changeScreen(new MainSlotScreen(getGame(),false));
	}

	@Override
	public void gotoPlaySlot() {
		// Returns to a new SexSlotScreen, whose constructor sets up its loading tasks again.
		getGame().changeScreen(new SexSlotScreen(getGame()));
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
		return 155;
	}

	@Override
	public float getContentX() {
		return 30;
	}

}
