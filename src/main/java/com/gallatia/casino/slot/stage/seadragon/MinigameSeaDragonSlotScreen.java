/*
 * Runs a three-round pick-a-tower bonus game and reports its winnings. init builds label styles
 * and sprites from the loaded atlas, then installs a MiniGame group. Each round, that group deals
 * one towerValue row, scaled by the bet, across four towers. A click locks the towers and reveals
 * the chosen result; each finished result animation calls showEnd, which reveals the other three
 * and, once all four are done, ends the game on an over tower or after the last round, or else
 * deals the next one. The score and bonus multiplier then go to BonusGameFinishedTask.
 */
package com.gallatia.casino.slot.stage.seadragon;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.common.screen.TheScreen;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.MainSlotScreen;
import com.gallatia.casino.slot.SlotScreen;
import com.gallatia.casino.slot.minigame.MiniGameFace;
import com.gallatia.casino.slot.minigame.MiniGameHelpDialog;
import com.gallatia.casino.slot.minigame.MiniLabel;
import com.gallatia.casino.slot.stage.tycoon.SpriteActor;
import com.gallatia.casino.slot.task.BonusGameFinishedTask;

public class MinigameSeaDragonSlotScreen extends SlotScreen implements MiniGameFace {
	/** 화면배경도형 */
	private Sprite bgSpr;
	private Sprite towerSpr;
	private Sprite towerSpr2;
	private Sprite moneySpr;
	private Sprite animalSpr;

	/** 화면에 있는 내용들을 담고있는 ta */
	public static final String pack_path = "stages/mini21.atlas";

	// label style
	private Label.LabelStyle style1;
	private Label.LabelStyle style2;

	// dialog대지
	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;
	
	// param
	private static final int totalPlay = 3;
	private static final int towerNum = 4;
	private static final int over = -1;
	/**
	 * Read once when the screen object is created; setValue narrows it to int before scaling tower
	 * values.
	 */
	public long bet = SlotMachineModel.getBetForBonus();
	public long mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
	
	/**
	 * One row per round, indexed by playTime; each row holds the four values dealt to the towers,
	 * and over marks a losing tower. Round 0 has none, round 1 has one and round 2 has two; with a
	 * bet of 100, round 0 deals 100, 100, 200 and 200 in shuffled order.
	 */
	private static final int[][] towerValue = { { 1, 1, 2, 2 }, { 2, 2, 4, over }, { 4, 4, over, over } };
	private static final float[] towerPosX = { 160, 315, 470, 625 };
	private static final float[] towerPosY = { 170, 170, 170, 170 };
	
	
	public MinigameSeaDragonSlotScreen(TheGame game) {
		super(game);
		setLoadingTask(new MinigameSeaDragonSlotScreenLoadingTask(game));
	}

	@Override
	public void init() {
		AssetManager am = getGame().getAssetManager();
		// The stage atlas comes from the external manager, where
		// MinigameSeaDragonSlotScreenLoadingTask queued it under pack_path.
		TextureAtlas ta = (TextureAtlas) getGame().getExternalAssetManager().get(MinigameSeaDragonSlotScreen.pack_path);
		// font
		BitmapFont font = am.get("font/font.fnt");
		this.style1 = new Label.LabelStyle(font, Color.GRAY);
		this.style2 = new Label.LabelStyle(font, Color.MAGENTA);

		this.bgSpr = ta.createSprite("bg");
		this.towerSpr = ta.createSprite("tower");
		this.towerSpr2 = ta.createSprite("tower2");
		this.moneySpr = ta.createSprite("money");
		this.animalSpr = ta.createSprite("animal");
		
		//dialog파악하기
		this.dialogBg = ta.findRegion(dialog_bg_name);
		this.dialogStart = ta.findRegion(dialog_start_name);
		this.dialogBack = ta.findRegion(dialog_back_name);
		this.dialogFb = ta.findRegion(dialog_fb_name);
		
		// The sprites and styles above must exist first, because the MiniGame constructor and its
		// towers build actors from them.
		stage.clear();
		stage.addActor(new MiniGame());
	}

	@Override
	public boolean onBackKeyClicked() {
		return !super.onBackKeyClicked();
	}

	@Override
	public int getMiniGameId() {
		return 12;
	}

	/** 화면에 있는 내용들을 보유하고있는 group */
	public class MiniGame extends Group {
		
		/** tower들과 결과를 담고있는 group */
		private Group towerGp;

		private Tower clickedTower;
		private int playTime;
		private int showedNum;

		private Tower[] towers;

		private MiniLabel totalScore;
		private MiniLabel totalRound;

		/**
		 * The background is added first so it draws beneath the towers and labels; totalRound
		 * starts at totalPlay and counts down once per finished round.
		 */
		public MiniGame() {
			addActor(new SpriteActor(bgSpr));

			playTime = 0;
			init(playTime);

			totalScore = new MiniLabel(style1, 6, false);
			totalScore.setPosition(205, 428);
			totalScore.setNum(0);
			addActor(totalScore);
			
			totalRound = new MiniLabel(style1, 6, false);
			totalRound.setPosition(737, 428);
			totalRound.setNum(totalPlay);
			addActor(totalRound);
		}

		private void init(int i) {
			createTowers();
			setTowers();
			resetTowers();
			showTowers();
		}
		
		/**
		 * On the first frame the help dialog is created and shown. While it is on a stage, the
		 * group skips super.act, so tower animations and queued actions stay frozen until the
		 * dialog is removed.
		 */
		public void act(float delta) {
			//setHelpDlg
			if (helpDialog == null){
				helpDialog = new MiniGameHelpDialog(getGame(), MinigameSeaDragonSlotScreen.this);
				helpDialog.init(MinigameSeaDragonSlotScreen.this);
				helpDialog.show();
					
			} if(helpDialog.getStage() == null)
				super.act(delta);
		}
		private MiniGameHelpDialog helpDialog;

		/**
		 * Builds the group and towers only once, and later rounds reuse them. towerGp must exist
		 * before any Tower is constructed, because the Tower constructor adds its Result to it.
		 */
		private void createTowers() {
			if (towerGp == null) {
				towerGp = new Group();
				addActor(towerGp);

				towers = new Tower[towerNum];

				for (int i = 0; i < towers.length; i++) {
					towers[i] = new Tower();
					towers[i].setPosition(towerPosX[i], towerPosY[i]);
					towerGp.addActor(towers[i]);
				}
			}
		}

		/**
		 * Deals the current round's row in random order by drawing a random remaining entry and
		 * removing it, so each tower gets exactly one value from the row.
		 */
		private void setTowers() {
			Array<Integer> rndArray = new Array<Integer>();
			for (int i = 0; i < towerNum; i++) {
				rndArray.add(towerValue[playTime][i]);
			}

			for (int i = 0; i < towerNum; i++) {
				int rndIndex = TheScreen.random.nextInt(rndArray.size);
				towers[i].setValue(rndArray.get(rndIndex));
				rndArray.removeIndex(rndIndex);
			}
		}

		private void resetTowers() {
			for (int i = 0; i < towers.length; i++) {
				towers[i].reset();
			}
		}

		/**
		 * Starts the group transparent and untouchable, fades it in over 0.25 s and only then
		 * accepts clicks, so no tower can be picked mid-fade.
		 */
		private void showTowers() {
			towerGp.getColor().a = 0;
			towerGp.setTouchable(Touchable.disabled);

			towerGp.addAction(Actions.sequence(
					Actions.alpha(1, 0.25f),
					Actions.touchable(Touchable.enabled)
					));
		}

		/**
		 * Disabling the group blocks further clicks until the round ends. showedNum is reset here
		 * because showEnd counts the result animations that finish after this click.
		 */
		private void towerClicked(Tower t) {
			clickedTower = t;
			towerGp.setTouchable(Touchable.disabled);

			showedNum = 0;
			clickedTower.showResult();
			
			if (clickedTower.isOver())
				Audio.play_bonus_badluck();
			else
				Audio.play_bonus_luck();
		}

		/**
		 * Called once per finished result animation. The first call comes from the clicked tower
		 * and reveals the other three; their three calls raise showedNum to 4, equal to towerNum,
		 * which closes the round.
		 */
		private void showEnd() {
			showedNum++;
			if (!clickedTower.showed) {
				for (int i = 0; i < towers.length; i++) {
					if (towers[i] != clickedTower)
						towers[i].showResult();
				}
				clickedTower.showed = true;
			} else {
				if (showedNum == towerNum) {
					allTurnEnd();
				}
			}
		}

		/**
		 * An over tower ends the game without adding to the score. Otherwise the value is added
		 * and playTime advances; after the third successful round (playTime 3 equals totalPlay)
		 * the game ends, else the next row is dealt.
		 */
		private void allTurnEnd() {
			totalRound.setNum(totalRound.getNum() - 1);
			if (clickedTower.isOver())
				gameEnd();
			else {
				// add score
				addScore();

				playTime++;
				if (playTime == totalPlay) {
					gameEnd();
				} else {
					startNextGame();
				}
			}
		}
		
		/**
		 * The target total is the current number plus the picked value, e.g. 300 + 200 = 500.
		 */
		private void addScore() {
			totalScore.addToNum(
					totalScore.getNum()+clickedTower.getValue(), 
					0.5f);
		}

		/**
		 * Waits 0.8 s, fades the towers out, then re-deals; showTowers fades them back in.
		 */
		private void startNextGame() {
			towerGp.addAction(Actions.sequence(
					Actions.delay(0.8f),
					Actions.alpha(0, 0.5f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							init(playTime);
						}
					})
					));
		}

		/**
		 * After a 0.7 s pause, the score and multiplier are handed to BonusGameFinishedTask, with
		 * this screen passed as both of its last two arguments.
		 */
		private void gameEnd() {
			addAction(Actions.sequence(Actions.delay(0.7f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							new BonusGameFinishedTask(
									getGame(),
									totalScore.getNum(),
									mul,
									MinigameSeaDragonSlotScreen.this,
									MinigameSeaDragonSlotScreen.this
									).execute();
						}
					})));
		}

		public class Tower extends SpriteActor {
			
			/** member variables */
			public boolean showed;
			private int value;
			private Result result;

			/** 생성자 */
			public Tower() {
				super(new Sprite(towerSpr));
				this.setAnchorPoint(0.5f, 0.5f);
				this.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						towerClicked(Tower.this);
					}
				});

				this.result = new Result();
				towerGp.addActor(result);
			}

			public Actor hit(float x, float y, boolean touchable) {
				// The hit test is a box around the anchor point: with anchor 0.5 and width 100, x
				// must lie in -50..50. The touchable flag is not checked here; clicks are blocked
				// by disabling towerGp, since a disabled group returns no hit for its children.
				if (x >= -getWidth() * anchorX && 
						x <= getWidth() * (1 - anchorX) &&
						y >= -getHeight() * anchorY &&
						y <= getHeight() * (1 - anchorY))
					return this;
				else return null;
			}

			public void setValue(int value) {
				// over stays -1 so isOver still recognises it; any other value becomes value times
				// bet, e.g. 2 with a bet of 100 gives 200.
				this.value = (value != over) ? value * (int)bet : value;
			}
			public int getValue() {
				return value;
			}
			public boolean isOver() {
				return value == over;
			}

			public void reset() {
				showed = false;
				// Clears the previous round's endless pulse so loops don't stack, then starts a
				// new one that alternates between two scales every 0.6 s.
				clearActions();
				setScale(1, 1.05f);
				addAction(Actions.repeat(-1, Actions.sequence(
						Actions.scaleTo(1.15f, 1.0f, 0.6f),
						Actions.scaleTo(1.0f, 1.05f, 0.6f)
						)));

				result.reset();
			}

			public void showResult() {
				result.setVisible(true);
				// The result starts 50 above the tower at zero size, rises 120 while growing, pops
				// to 1.2 and back, holds 0.8 s and then reports to showEnd.
				result.setPosition(getX(), getY() + 50);
				result.setScale(0);

				result.setValue(value);

				result.addAction(Actions.parallel(
						Actions.moveBy(0, 120, 0.3f),
						Actions.sequence(
								Actions.scaleTo(1, 1, 0.3f),
								Actions.scaleTo(1.2f, 1.2f, 0.07f),
								Actions.scaleTo(1, 1, 0.07f),
								Actions.delay(0.8f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										showEnd();
									}
								})
								)));
			}
		}

		public class Result extends Group {
			
			/** member variables */
			private Label label;
			private SpriteActor sprite;
			private Sprite mSpr;
			private Sprite overSpr;

			/** 생성자 */
			public Result() {
				label = new Label("", style2);
				// center
				label.setAlignment(1);

				sprite = new SpriteActor();
				sprite.setAnchorPoint(0.5f, 0.5f);
				addActor(sprite);

				overSpr = new Sprite(animalSpr);
				mSpr = new Sprite(moneySpr);
			}

			/**
			 * An over value shows the animal sprite with no label; any other value shows the money
			 * sprite with the number as text.
			 */
			public void setValue(int value) {
				if (value == over) {
					sprite.setSprite(overSpr);

				} else {
					sprite.setSprite(mSpr);

					label.setText(value+"");
					addActor(label);
				}
			}

			public void reset() {
				setVisible(false);

				// Removing the label keeps a number from an earlier round off a later over result,
				// which never re-adds it.
				label.remove();
			}
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	// MiniGameFace 구현
	// ---------------------------------------------------------------------------------------------------------------
	/** MiniGame에서 사용하는 dialog그림파일이름 */
	public final static String dialog_bg_name = "dialogbg";
	public final static String dialog_start_name = "startgame";
	public final static String dialog_back_name = "back";
	public final static String dialog_fb_name = "facebook";
	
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
		// Centres the start button horizontally on the dialog background. Region widths are ints,
		// so the halving truncates, e.g. (500 - 151) / 2 = 174.
		return (dialogBg.getRegionWidth() - dialogStart.getRegionWidth()) / 2;
	}

	@Override
	public float getDialogStartY() {
		return 45;
	}

	@Override
	public TextureRegion getDialogBack() {
		return dialogBack;
	}

	@Override
	public float getDialogBackX() {
		// Centred like the start button, then shifted 165 pixels left.
		return (dialogBg.getRegionWidth() - dialogBack.getRegionWidth()) / 2 - 165;
	}

	@Override
	public float getDialogBackY() {
		return 45;
	}

	@Override
	public TextureRegion getDialogFacebook() {
		return dialogFb;
	}

	@Override
	public float getDialogFacebookX() {
		// Centred, then shifted 5 pixels left.
		return (dialogBg.getRegionWidth() - dialogFb.getRegionWidth()) / 2 - 5;
	}

	@Override
	public float getDialogFacebookY() {
		return 45;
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

	@Override
	public void gotoPlaySlot() {
		getGame().changeScreen(new SeaDragonSlotScreen(getGame()));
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
