/*
 * Runs a three-round bonus game in which the player picks one of four towers. In each round the
 * towers get the values from one row of towerValue, shuffled and scaled by the bet. After a pick,
 * every tower's value is revealed. A losing pick or the end of the third round passes the total to
 * BonusGameFinishedTask. init builds sprites and label styles from the atlas that
 * MinigameTeaSlotScreenLoadingTask loaded, then adds MiniGame, whose act holds back all its
 * actions until the help dialog has left its stage. The dialog getters supply the layout numbers
 * that MiniGameFace asks for.
 */
package com.gallatia.casino.slot.stage.texas;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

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

public class MinigameTeaSlotScreen extends SlotScreen implements MiniGameFace{
	
	public MinigameTeaSlotScreen(TheGame game) {
		super(game);
		setLoadingTask(new MinigameTeaSlotScreenLoadingTask(game));
	}

	/**
	 * Both fields are read from SlotMachineModel when the screen object is built, before init
	 * runs. bet scales each tower value, and mul is passed unchanged to BonusGameFinishedTask.
	 */
	public long bet = SlotMachineModel.getBetForBonus();
	public long mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
	
	public static final String dialog_bg_name = "dialogbg";
	public static final String dialog_start_name = "startgame";
	public static final String dialog_back_name = "back";
	public static final String dialog_fb_name = "facebook";	
	public static final String pack_path = "stages/mini12.atlas";
	private static final int totalPlay = 3;
	private static final int towerNum = 4;
	/**
	 * over (-1) marks a losing tower; Tower.setValue keeps it as -1 instead of multiplying it by
	 * the bet.
	 */
	private static final int over = -1;
	/**
	 * Rows are rounds (indexed by playTime) and columns are unshuffled slots. Round 0 has no
	 * losing tower, round 1 has one and round 2 has two. The table needs totalPlay rows of
	 * towerNum entries each.
	 */
	private static final int[][] towerValue = new int[][]{
		{1,1,2,2},
		{2,2,4,over},
		{4,4,over,over}
	};
	/**
	 * Anchor positions of the towers, indexed the same way as the towers array.
	 */
	private static final float[] towerPosX = new float[]{160,315,470,625};
	private static final float[] towerPosY = new float[]{170,170,170,170};
	
	private Sprite bgSpr;	
	private Sprite towerSpr;
	private Sprite moneySpr;
	private Sprite animalSpr;
	
	private Label.LabelStyle style1;
	private Label.LabelStyle style2;

	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;
	
	@Override
	public void init() {			
		AssetManager manager = getGame().getAssetManager();
		// AssetManager.get throws if the atlas is not loaded yet, so this depends on the loading
		// task having queued pack_path on the external manager.
		TextureAtlas pack = getGame().getExternalAssetManager().get(pack_path,TextureAtlas.class);
		BitmapFont font = manager.get("font/font.fnt");
		style1 = new Label.LabelStyle(font, Color.GRAY);		
		style2 = new Label.LabelStyle(font, Color.MAGENTA);
						
		bgSpr = pack.createSprite("bg");
		towerSpr = pack.createSprite("tower");
		moneySpr = pack.createSprite("money");
		animalSpr = pack.createSprite("animal");

		dialogBg = pack.findRegion(dialog_bg_name);	
		dialogStart = pack.findRegion(dialog_start_name);
		dialogBack = pack.findRegion(dialog_back_name);
		dialogFb = pack.findRegion(dialog_fb_name);
				
		// Clears anything already on the stage so that MiniGame is the only root actor.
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
	
	/**
	 * playTime is both the round index (0 to totalPlay-1) and the row of towerValue. clickedTower
	 * and showedNum track the current pick and how many reveal animations have finished.
	 */
	public class MiniGame extends Group {
		private MiniLabel totalScore;
		private MiniLabel totalRound;
		private MiniGameHelpDialog helpDialog;
		private Group towerGp;
		private Tower[] towers;
		private Tower clickedTower;
		private int playTime;
		private int showedNum;
		
		public MiniGame() {
			addActor(new SpriteActor(bgSpr));
			
			playTime = 0;
			// Round setup reads the playTime field rather than its argument, so the field is set
			// to 0 first.
			init(playTime);
			
			totalScore = new MiniLabel(style1,6,false);
			totalScore.setPosition(215, 428);
			totalScore.setNum(0);
			addActor(totalScore);

			totalRound = new MiniLabel(style1,6,false);
			totalRound.setPosition(747, 428);
			totalRound.setNum(totalPlay);
			addActor(totalRound);
		}
		
		/**
		 * The order matters. Towers must exist before values are set, resetting hides the old
		 * results and restarts the bobbing, and showTowers turns touch back on only after the
		 * fade-in.
		 */
		private void init(int time) {
			createTowers();
			setTowers();
			resetTowers();
			showTowers();
		}
		
		/**
		 * Builds the group and the towers only on the first call, so later rounds reuse the same
		 * actors. towerGp is assigned before any Tower is built because the Tower constructor adds
		 * its Result to it.
		 */
		private void createTowers() {
			if(towerGp==null) {
				towerGp = new Group();
				addActor(towerGp);
				towers = new Tower[towerNum];
				for(int i=0;i<towers.length;i++) {
					towers[i] = new Tower();
					towers[i].setPosition(towerPosX[i], towerPosY[i]);
					towerGp.addActor(towers[i]);
				}	
			}			
		}

		/**
		 * Shuffles without replacement by taking a random remaining entry and removing it. Example
		 * for round 1 {2,2,4,-1}: nextInt(4)=3 gives tower 0 the -1, and the remaining {2,2,4} are
		 * shared among the other three.
		 */
		private void setTowers() {
			Array<Integer> rndArray = new Array<Integer>();
			for(int i=0;i<towerNum;i++) {
				rndArray.add(towerValue[playTime][i]);
			}
			for(int i=0;i<towerNum;i++) {
				int rndIndex = TheScreen.random.nextInt(rndArray.size);
				towers[i].setValue(rndArray.get(rndIndex));
				rndArray.removeIndex(rndIndex);
			}
		}
		
		private void resetTowers() {
			for(int i=0;i<towers.length;i++) {
				towers[i].reset();
			}
		}
		
		private void showTowers() {
			// Starts invisible and untouchable so that clicks during the 0.25s fade-in are
			// ignored; the final action enables touch again.
			towerGp.getColor().a = 0;
			towerGp.setTouchable(Touchable.disabled);
			towerGp.addAction(sequence(alpha(1, 0.25f),Actions.touchable(Touchable.enabled)));
		}
		
		private void towerClicked(Tower clicked) {
			clickedTower = clicked;
			// Disabling the whole group allows only one pick per round. showedNum restarts at 0 to
			// count the reveals for this pick.
			towerGp.setTouchable(Touchable.disabled);
			showedNum = 0;
			clickedTower.showResult();
			if(clickedTower.isOver()) {
				Audio.play_bonus_badluck();
			}
			else {
				Audio.play_bonus_luck();
			}
		}
		
		/**
		 * Called at the end of each reveal animation. The clicked tower's reveal (showedNum 1)
		 * triggers the reveal of the other three, and their three completions bring showedNum to
		 * 2, 3 and 4. The fourth completion ends the round; 4 equals towerNum.
		 */
		private void showEnd() {
			showedNum++;
			if(!clickedTower.showed) {
				for(int i=0;i<towers.length;i++) {
					if(towers[i]!=clickedTower) {
						towers[i].showResult();
					}
				}
				clickedTower.showed = true;
			}
			else if(showedNum==4) {
				allTurnEnd();
			}
		}
				
		/**
		 * The rounds label counts down on every pick. A losing pick ends the game with the score
		 * so far; otherwise the value is added and, after the third winning round, the game ends.
		 */
		private void allTurnEnd() {
			totalRound.setNum(totalRound.getNum()-1);
			if(clickedTower.isOver()) {
				gameEnd();
			}
			else {
				addScore();
				playTime++;
				if(playTime==totalPlay) {
					gameEnd();
				}
				else {
					startNextGame();				
				}
			}
		}
		
		private void addScore() {
			// The target is the current score plus the tower value. For example, with a bet of
			// 100, picking a 4 in round 2 adds 400.
			totalScore.addToNum(totalScore.getNum()+clickedTower.getValue(),0.5f);
		}
		
		private void startNextGame() {
			// Fades the towers out after the reveal, then re-runs init. New values are therefore
			// assigned while the towers are invisible, and showTowers fades them back in.
			towerGp.addAction(sequence(delay(0.8f),alpha(0,0.5f),Actions.run(new Runnable() {
				@Override
				public void run() {
					init(playTime);
				}
			})));
		}
		
		private void gameEnd() {
			// The delay lets the last score and reveal animations play out before the finishing
			// task runs.
			addAction(sequence(delay(0.7f), Actions.run(new Runnable() {
				@Override
				public void run() {
					new BonusGameFinishedTask(getGame(),
							totalScore.getNum(), mul,
							MinigameTeaSlotScreen.this,MinigameTeaSlotScreen.this).execute();
				}
			})));
		}
		
		@Override
		public void act(float delta) {
			// The help dialog is created and shown on the first frame. While it is attached to a
			// stage, super.act is skipped, so no action of this group or its towers advances.
			if(helpDialog==null) {
				helpDialog = new MiniGameHelpDialog(getGame(),MinigameTeaSlotScreen.this);
				helpDialog.init(MinigameTeaSlotScreen.this);
				helpDialog.show();				
			}
			if(helpDialog.getStage()==null) {
				super.act(delta);	
			}
		}
		
		/**
		 * Each tower creates its own Result in towerGp. That Result is added before the tower
		 * itself is, so it sits below its tower in the group's order.
		 */
		public class Tower extends SpriteActor {
			private int value;
			public boolean showed;
			private Result result;
			public Tower() {
				super(new Sprite(towerSpr));			
				setAnchorPoint(0.5f, 0.5f);
				addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						towerClicked(Tower.this);
					}
				});
				result = new Result();
				towerGp.addActor(result);
			}

			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// Accepts a point only inside the sprite-sized box around the anchor. With anchor
				// 0.5 and width 100, x must fall in -50..50.
				if (x >= -getWidth() * anchorX && x <= getWidth()
						* (1f - anchorX) && y >= -getHeight() * anchorY
						&& y <= getHeight() * (1f - anchorY)) {
					return this;
				} else {
					return null;
				}
			}
						
			public void setValue(int value) {
				// bet is cast to int before multiplying; for example, 2 with a bet of 100 stores
				// 200.
				this.value = value!=over?value*(int)bet:over;
			}
			
			public int getValue() {
				return value;
			}
				
			public boolean isOver() {
				return value==over;
			}
			
			public void reset() {
				showed = false;
				// The previous bobbing loop is cleared first; otherwise each round would stack
				// another endless scale loop.
				clearActions();
				setScale(1,1.05f);
				addAction(Actions.repeat(-1, Actions.sequence(scaleTo(1.15f, 1,0.6f),scaleTo(1, 1.05f,0.6f))));
				result.reset();
			}
			
			public void showResult() {
				result.setVisible(true);
				// The result starts 50 above the tower at scale 0 and rises 120 while popping to
				// full size. After the bump and a 0.8s pause (1.24s in total), it calls showEnd.
				result.setPosition(getX(), getY()+50);
				result.setScale(0);
				result.setValue(value);
				result.addAction(parallel(Actions.moveBy(0, 120, 0.3f),sequence(scaleTo(1, 1,0.3f),scaleTo(1.2f, 1.2f,0.07f),scaleTo(1, 1,0.07f),delay(0.8f),run(new Runnable() {
					@Override
					public void run() {
						showEnd();
					}
				}))));
			}
		}
		
		/**
		 * Shows the animal sprite for a losing value, or the money sprite with its amount. The
		 * label is attached only for winning values, and reset detaches it so a later loss shows
		 * no old number.
		 */
		public class Result extends Group {
			private Label label;
			private SpriteActor sprite;
			private Sprite overSpr;
			private Sprite mSpr;			
			
			public Result() {
				this.label = new Label("", style2);
				// Alignment 1 is Align.center in libGDX.
				label.setAlignment(1); // center
				sprite = new SpriteActor();
				sprite.setAnchorPoint(0.5f, 0.5f);
				addActor(sprite);
				overSpr = new Sprite(animalSpr);
				mSpr = new Sprite(moneySpr);
			}
			
			public void setValue(int value) {
				if(value==over) {
					sprite.setSprite(overSpr);
				}
				else {
					sprite.setSprite(mSpr);
					label.setText(""+value);
					addActor(label);									
				}
			}
			
			public void reset() {
				setVisible(false);
				label.remove();
			}
			
		}
		
	}

	@Override
	public void gotoMainSlot() {
		getGame().changeScreen(new MainSlotScreen(getGame(), false));
	}

	@Override
	public void gotoPlaySlot() {
		// Returns to the Texas slot stage that launched this bonus game.
		getGame().changeScreen(new TexasSlotScreen(getGame()));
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
		// Centres the start button horizontally in the dialog background, using integer division
		// of the region widths.
		return (dialogBg.getRegionWidth() - dialogStart.getRegionWidth())/2;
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
		// Places the back button 155 to the left of the horizontally centred position.
		return (dialogBg.getRegionWidth() - dialogBack.getRegionWidth())/2 - 155;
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
		return (dialogBg.getRegionWidth() - dialogFb.getRegionWidth())/2;
	}
	
	@Override
	public float getDialogFacebookY() {
		return 45;
	}
	
	@Override
	public float getTitleY() {
		return 300.0f;
	}

	@Override
	public float getContentX() {
		return 0.0f;
	}

	@Override
	public float getContentY() {
		return 40.0f;
	}

	@Override
	public float getContentWidth() {
		return 440.0f;
	}

	@Override
	public float getContentHeight() {
		return 260.0f;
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
	
}
