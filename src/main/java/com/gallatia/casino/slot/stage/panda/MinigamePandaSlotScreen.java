/*
 * Runs a bonus round where three GZ images drop over the mj image, shuffle with random swaps, and
 * then wait for the player to tap one. After the loading task fills the asset managers, init reads
 * the atlas regions and builds the background, a MiniGame group and the title overlay. Each won
 * round adds one swap and shortens the pauses and swap times, and adds a growing amount to the
 * score. A miss, or a win after the last round, passes the score and the bonus multiplier to
 * BonusGameFinishedTask. The MiniGameFace getters give the shared help and end dialogs their art
 * and layout.
 */
package com.gallatia.casino.slot.stage.panda;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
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
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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

public class MinigamePandaSlotScreen extends SlotScreen implements MiniGameFace {
	/**
	 * MinigamePandaSlotScreenLoadingTask loads this atlas into the external asset manager and init
	 * reads it back, so both must use this same key.
	 */
	public static final String pack_path = "stages/mini15.atlas";
	
	public static final String bg_pic_name = "bg";
	public static final String title_pic_name = "title";
	public static final String score_pic_name = "score";
	public static final String time_pic_name = "time";
	public static final String mj_pic_name = "mj";
	public static final String gz_pic_name = "gz";
	public static final String dialog_bg_name = "dialogbg";
	public static final String dialog_start_name = "start";
	public static final String dialog_back_name = "back";
	public static final String dialog_fb_name = "facebook";
	private TextureRegion mjRegion;
	private TextureRegion gzRegion;
	private TextureRegion scoreRegion;
	private TextureRegion timeRegion;
	private TextureRegion[] numRegion = new TextureRegion[10];
	/**
	 * These are the x positions of the three slots, 150 apart, and every swap in addMoveAction
	 * moves by 150 or 300, so images always land back on these slots. A drop of 350 takes them
	 * from start_y down to end_y.
	 */
	private final static float[] start_x = {200,350,500};
	private final static float start_y = 480;	
	private final static float mj_x = 360;
	private final static float mj_y = 140;	
	private final static float end_y = 130;
	/**
	 * The pause before each swap starts at delay and shrinks by delay_reduce, down to delay_min.
	 * Each swap's duration shrinks by change_reduce, down to change_min. For example, swaps last
	 * 0.6, 0.52, 0.44, 0.36, 0.28 and about 0.20, then stay at 0.18.
	 */
	private final static float delay = 0.6F;
	private final static float delay_reduce = 0.12F;
	private final static float delay_min = 0;
	private final static float change_time = 0.6F;
	private final static float change_reduce = 0.08F;
	private final static float change_min = 0.18F;
	private final static float move_time = 1.2F;
	/**
	 * gameNum is the number of swaps in a round: the first round does 7, and the counter starts at
	 * 12 - 7 + 1 = 6.
	 */
	private final static int game_min = 7;
	private final static int game_max = 12;
	/**
	 * Both values are read once, when the screen is constructed.
	 */
	private final long bet = SlotMachineModel.getBetForBonus();
	private final long mul = SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;
	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;
	private Label.LabelStyle style;	
	private boolean playFirst;
	
	public MinigamePandaSlotScreen(TheGame game) {
		super(game);		
		// The flag defaults to true until Help.endHelp stores false, so the touch hint appears
		// only until the first tap ever made.
		Preferences preference = Gdx.app.getPreferences("minigame");
		playFirst = preference.getBoolean("AfricaFirst", true);
		
		// The loading task must finish before init runs, because init reads the atlas and the font
		// from the asset managers.
		super.setLoadingTask(new MinigamePandaSlotScreenLoadingTask(game));
	}

	@Override
	public void init() {
		TextureAtlas pack = getGame().getExternalAssetManager().get(pack_path, TextureAtlas.class);
		BitmapFont font = getGame().getAssetManager().get("font/font.fnt", BitmapFont.class);
        style = new Label.LabelStyle(font, Color.WHITE);
		
		mjRegion = pack.findRegion(mj_pic_name);
		gzRegion = pack.findRegion(gz_pic_name);
		scoreRegion = pack.findRegion(score_pic_name);
		timeRegion = pack.findRegion(time_pic_name);
		// Digit regions are looked up by the names "0" to "9", so numRegion[d] holds the glyph for
		// digit d.
		for(int i = 0; i < 10;i ++) {
			numRegion[i] = pack.findRegion("" + i);
		}		
		dialogBg = pack.findRegion(dialog_bg_name);
		dialogStart = pack.findRegion(dialog_start_name);
		dialogBack = pack.findRegion(dialog_back_name);
		dialogFb = pack.findRegion(dialog_fb_name);
		
		// Actors are added as background, game, then title, so the title is drawn over the game.
		this.stage.clear();
		Image bgImg = new Image(pack.findRegion(bg_pic_name));
		this.stage.addActor(bgImg);
		MiniGame minigame = new MiniGame();
		this.stage.addActor(minigame);
		TextureRegion t = pack.findRegion(title_pic_name);
		Image bgTitle = new Image(t);
		// This pins the title to the top of a 480-high view: a 60-high region lands at y 420.
		bgTitle.setPosition(0, 480 - t.getRegionHeight());
		this.stage.addActor(bgTitle);
	}

	@Override
	public boolean onBackKeyClicked() {
		return !super.onBackKeyClicked();
	}
	
	@Override
	public int getMiniGameId() {
		return 7;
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
		// This centers the button in the dialog background using integer division, so for example
		// (400 - 151) / 2 gives 124.
		return (dialogBg.getRegionWidth() - dialogStart.getRegionWidth())/2;
	}

	@Override
	public float getDialogStartY() {
		return 3f;
	}

	@Override
	public TextureRegion getDialogBack() {
		return dialogBack;
	}

	@Override
	public float getDialogBackX() {
		return (dialogBg.getRegionWidth() - dialogBack.getRegionWidth())/2;
	}

	@Override
	public float getDialogBackY() {
		return 33f;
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
		return 40;
	}

	@Override
	public float getTitleY() {
		return 280.0F;
	}
	
	@Override
	public float getContentHeight() {
		return 260.0F;
	}
	
	@Override
	public float getTotalY() {
		return 240.0F;
	}
	
	@Override
	public float getCoinY() {
		return 175.0F;
	}
	
	@Override
	public float getDetailY() {
		return 125.0F;
	}
	
	@Override
	public float getContentX() {
		return 0.0F;
	}
		
	@Override
	public float getContentWidth() {
		return 440.0F;
	}

	@Override
	public float getContentY() {
		return 0.0F;
	}
	
	@Override
	public void gotoMainSlot() {
		super.getGame().changeScreen(new MainSlotScreen(super.getGame(),false));
	}

	@Override
	public void gotoPlaySlot() {
		super.getGame().changeScreen(new PandaSlotScreen(super.getGame()));
	}
	
	/**
	 * This is a floating score text. It stays hidden until its sequence starts, then fades while
	 * rising 20 px over 0.8 s and removes itself from its parent. Alignment 1 centers the text in
	 * its 92 by 92 box.
	 */
	class AddScoreLabel extends Label {
		
		public AddScoreLabel(int score,float x,float y) {			
			super("" + score, style);
			this.setBounds(x, y, 92, 92);
			this.setAlignment(1);
			this.setVisible(false);
						
			AlphaAction alphaAction = Actions.alpha(0.0F, 0.8F);
			MoveByAction moveAction = Actions.moveBy(0, 20, 0.8F);
			ParallelAction parAction = Actions.parallel(alphaAction, moveAction);
			SequenceAction squAction = Actions.sequence(Actions.delay(0.0F)
					,Actions.visible(true)
					,parAction,Actions.removeActor());
			
			this.addAction(squAction);
		}
	}
	
	/**
	 * Runs its callback on the first act call and returns true, so a containing sequence moves on
	 * at once. A null callback makes it an empty step.
	 */
	static class CallBackAction extends Action {
		private CallBack callback;
		public static interface CallBack {
			public void act();
		}
		public CallBackAction(CallBack callback) {
			this.callback = callback;
		}
		
		@Override
		public boolean act(float delta) {
			if(callback != null) {
				callback.act();
			}			
			return true;
		}		
	}
	
	/**
	 * Holds the round state. gz is kept ordered by current slot, left to right, so the swap cases
	 * can address slots by index. gzClicked is the image tapped last, and isEnded stops gameEnd
	 * from running twice.
	 */
	class MiniGame extends Group {
		private int gameNum;
		private int gameScore = 0;
		private Image mj = new Image(mjRegion);		
		private GZ[] gz = new GZ[3];
		private GZ gzClicked;
		private MiniNumberLabel totalScore;
		private MiniNumberLabel labelTimeNum;
		private MiniGameHelpDialog helpDialog;
		private MiniGameEndDialog endDialog;
		private boolean isEnded;	
		
		public MiniGame() {			
			mj.setPosition(mj_x, mj_y);
			mj.setZIndex(0);
			this.addActor(mj);
			
			Image labelScore = new Image(scoreRegion);
			labelScore.setPosition(10, 25);
			this.addActor(labelScore);
			totalScore = new MiniNumberLabel(numRegion,6,28,false,false);
			totalScore.setPosition(125, 34);
			totalScore.setNumber(0);			
			this.addActor(totalScore);			
			Image labelTime = new Image(timeRegion);
			labelTime.setPosition(645,25);
			this.addActor(labelTime);
			labelTimeNum = new MiniNumberLabel(numRegion,1,28,false,false);
			labelTimeNum.setPosition(751, 32);
			labelTimeNum.setNumber(game_max - game_min + 1);
			this.addActor(labelTimeNum);
			
			for(int i=0;i<3;i++) {
				gz[i] = new GZ(gzRegion);				
				this.addActor(gz[i]);
			}			
			// Only the middle image carries the flag, and the flag never moves. mj follows that
			// image through addActionWithMJ.
			gz[1].setMj();
			
			this.init(game_min);
		}
		
		/**
		 * Puts the images back at the top slots and builds the whole round as one sequence: drop,
		 * wait, gameNum swaps, then enable touch. Touch stays disabled until then, so a tap cannot
		 * interrupt the shuffle.
		 */
		private void init(int gameNum) {
			this.gameNum = gameNum;
			this.setTouchable(Touchable.disabled);
			
			for(int i = 0;i < 3;i ++) {
				gz[i].setPosition(start_x[i], start_y);
			}			
			
			SequenceAction squAction = new SequenceAction();
			squAction.addAction(new WjpParallelAction(
					new WjpAddAction[]{
							new WjpAddAction(gz[0],new WjpMoveByAction(0, -350, move_time))
							,new WjpAddAction(gz[1], new WjpMoveByAction(0, -350, move_time))
							,new WjpAddAction(gz[2], new WjpMoveByAction(0, -350, move_time))
					}));
			
			// WjpAddAction completes as soon as it hands its move to the target, so this delay is
			// what makes the swaps wait for the drop to finish.
			squAction.addAction(new WjpDelayAction(move_time));
			
			// For example, the pauses run 0.6, 0.48, 0.36, 0.24, 0.12, about 0, and are then held
			// at delay_min.
			float delayTime = delay;float moveTime = change_time;
			for(int i=0;i<gameNum;i++) {				
				addMove(squAction, delayTime, moveTime);
				
				delayTime -= delay_reduce;
				if(delayTime < delay_min) {
					delayTime = delay_min;
				}
				moveTime -= change_reduce;
				if(moveTime < change_min) {
					moveTime = change_min;
				}
			}
			squAction.addAction(Actions.touchable(Touchable.enabled));
						
			// The hint is added only in the first round of a play made while the preference flag
			// is still set.
			if(playFirst) {
				if(gameNum == game_min) {
					squAction.addAction(Actions.run(new Runnable() {
						@Override
						public void run() {
							help = new Help();
							MiniGame.this.addActor(help);
						}
					}));
				}				
			}
			
			// Clears any leftover sequence from the previous round before starting the new one.
			this.clearActions();
			this.addAction(squAction);
		}
		
		/**
		 * Each swap step is a pause, then the swap trigger, then a wait of moveTime. The trigger
		 * only starts the moves, so without the wait the next swap would begin while this one is
		 * still moving.
		 */
		private void addMove(SequenceAction squ,float delayTime,float moveTime) {
			squ.addAction(new WjpDelayAction(delayTime));
			squ.addAction(new WjpAddMoveAction(moveTime));
			squ.addAction(new WjpDelayAction(moveTime));
		}
				
		/**
		 * Applies one of five slot changes chosen by rndNum from 0 to 4. Case 0 swaps left and
		 * middle, 1 swaps middle and right, 2 swaps the ends, 3 moves the left image to the right
		 * end, and 4 moves the right image to the left end. Each case then reorders gz so that
		 * index still equals slot.
		 */
		private void addMoveAction(int rndNum,float moveTime) {			
			// The crossing images get z-index 1 and 3 (rndZ and 4 - rndZ) at random, so either one
			// may pass in front.
			int rndZ = TheScreen.random.nextInt(2);
			if(rndZ == 0) {
				rndZ = 1;
			} else {
				rndZ = 3;
			}
			switch(rndNum) {
				case 0: {
					gz[0].setZIndex(rndZ);gz[1].setZIndex(4-rndZ);
					gz[0].addActionWithMJ(new WjpMoveByAction(150, 0, moveTime));
					gz[1].addActionWithMJ(new WjpMoveByAction(-150, 0, moveTime));
					
					switchGZ(0,1);
					break;
				}
				case 1: {
					gz[1].setZIndex(rndZ);gz[2].setZIndex(4-rndZ);
					gz[1].addActionWithMJ(new WjpMoveByAction(150, 0, moveTime));
					gz[2].addActionWithMJ(new WjpMoveByAction(-150,0, moveTime));
					
					switchGZ(1,2);					
					break;
				}
				case 2: {
					gz[0].setZIndex(rndZ);gz[1].setZIndex(2);gz[2].setZIndex(4-rndZ);
					gz[0].addActionWithMJ(new WjpMoveByAction(300, 0, moveTime));
					gz[2].addActionWithMJ(new WjpMoveByAction(-300,0, moveTime));			
					
					switchGZ(0,2);
					break;
				}			
				case 3: {
					gz[0].setZIndex(rndZ);gz[1].setZIndex(4-rndZ);gz[2].setZIndex(4-rndZ);
					gz[0].addActionWithMJ(new WjpMoveByAction(300, 0, moveTime));
					gz[1].addActionWithMJ(new WjpMoveByAction(-150, 0, moveTime));
					gz[2].addActionWithMJ(new WjpMoveByAction(-150,0, moveTime));
										
					// [a,b,c] becomes [b,a,c] and then [b,c,a], which matches a moving +300 while
					// b and c each shift left by 150.
					switchGZ(0,1);
					switchGZ(1,2);
					break;
				}
				case 4: {
					gz[0].setZIndex(rndZ);gz[1].setZIndex(rndZ);gz[2].setZIndex(4-rndZ);
					gz[0].addActionWithMJ(new WjpMoveByAction(150, 0, moveTime));
					gz[1].addActionWithMJ(new WjpMoveByAction(150,0, moveTime));
					gz[2].addActionWithMJ(new WjpMoveByAction(-300,0, moveTime));
										
					// [a,b,c] becomes [a,c,b] and then [c,a,b], which matches c moving -300 while
					// a and b each shift right by 150.
					switchGZ(1,2);	
					switchGZ(0,1);
					break;
				}
			}		
		}
		
		private void showAll() {			
			this.setTouchable(Touchable.disabled);
			// Raises all three images by 350, back to start_y, so the player sees where mj is.
			this.addAction(new WjpParallelAction(
					new WjpAddAction[]{
							new WjpAddAction(gz[0],new WjpMoveByAction(0, 350, move_time))
							,new WjpAddAction(gz[1], new WjpMoveByAction(0, 350, move_time))
							,new WjpAddAction(gz[2], new WjpMoveByAction(0, 350, move_time))
					}));
			
			SequenceAction squAction = new SequenceAction();
			// This sequence runs on mj, apart from the group's actions that init clears. It waits
			// for the lift, plays the sound for the tapped image, flashes mj three times (0.1 s
			// fade to 0, snap back to 1, 0.15 s wait), and then calls nextGame.
			squAction.addAction(new WjpDelayAction(move_time));
			squAction.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					if(gzClicked.hasMj) {
						Audio.play_bonus_luck();
					} else {
						Audio.play_bonus_badluck();
					}
				}
			}));
			squAction.addAction(new WjpAlphaAction(0, 0.1F));squAction.addAction(new WjpAlphaAction(1, 0.0F));
			squAction.addAction(new WjpDelayAction(0.15F));
			squAction.addAction(new WjpAlphaAction(0, 0.1F));squAction.addAction(new WjpAlphaAction(1, 0.0F));
			squAction.addAction(new WjpDelayAction(0.15F));
			squAction.addAction(new WjpAlphaAction(0, 0.1F));squAction.addAction(new WjpAlphaAction(1, 0.0F));
			squAction.addAction(new WjpDelayAction(0.15F));
			
			squAction.addAction(new CallBackAction(new CallBackAction.CallBack() {	
				@Override
				public void act() {
					nextGame();
				}
			}));
			
			mj.addAction(squAction);
		}
		
		/**
		 * A miss ends the game. A hit past game_max scores that round and ends the game. Any other
		 * hit shows the round's amount, builds a round with one more swap, and adds to the score.
		 * For example, the first win makes gameNum 8, shows 5 and adds 1 * bet; winning at 12
		 * makes it 13, shows 0 and adds 6 * bet, for 21 * bet over six wins.
		 */
		private void nextGame() {
			gameNum ++;
			labelTimeNum.setNumber(game_max - gameNum +1);
			
			if(!gzClicked.hasMj) {
				gameEnd();
			} else {
				if(gameNum > game_max) {
					addScore(gameNum);
					gameEnd();
				} else {
					this.addActor(new AddScoreLabel((gameNum - game_min) * (int)bet, mj.getX(), mj.getY() + 20));
					this.init(gameNum);
					addScore(gameNum);
				}
			}
		}
		
		private void addScore(int num) {
			// gameScore is a running total, and the new total is passed to totalScore on each
			// call.
			gameScore += (num - game_min) * bet;
			totalScore.addToNum(gameScore, 1);
		}
		
		/**
		 * Swaps only the array entries; the images are actually moved by the move actions.
		 */
		private void switchGZ(int indexA,int indexB) {
			GZ tmp = gz[indexA];
			gz[indexA] = gz[indexB];
			gz[indexB] = tmp;
		}
		
		/**
		 * These Wjp classes set their fields in the constructor and are built with new rather than
		 * taken from the Actions pool.
		 */
		class WjpDelayAction extends DelayAction {
			public WjpDelayAction(float time) {
				setDuration(time);
			}
		}
		
		class WjpMoveByAction extends MoveByAction {
			public WjpMoveByAction(float x,float y,float time) {				
				setAmount(x, y);
				setDuration(time);
			}
			
			/**
			 * The copy gives mj its own instance, because one action object is bound to a single
			 * actor.
			 */
			public WjpMoveByAction(WjpMoveByAction action) {
				setAmount(action.getAmountX(), action.getAmountY());
				setDuration(action.getDuration());
			}
		}
		
		/**
		 * When it acts, this hands the action to target and completes at once, without waiting for
		 * that action to finish.
		 */
		class WjpAddAction extends AddAction {
			public WjpAddAction(Actor target, Action action) {
				setTargetActor(target);
				setAction(action);
			}
		}
		
		class WjpParallelAction extends ParallelAction {
			public WjpParallelAction(Action[] acts) {
				for(int i = 0; i < acts.length; i++) {
					addAction(acts[i]);
				}
			}
		}
		
		class WjpAlphaAction extends AlphaAction {
			public WjpAlphaAction(float alpha,float time) {
				setAlpha(alpha);
				setDuration(time);
			}
		}
		
		/**
		 * Picks the random slot change only when the sequence reaches this step, not when the
		 * round is built.
		 */
		class WjpAddMoveAction extends Action {
			private float moveTime;
			public WjpAddMoveAction(float moveTime) {
				this.moveTime = moveTime;
			}
			
			@Override
			public boolean act(float delta) {
				addMoveAction(TheScreen.random.nextInt(5), moveTime);
				return true;
			}
		}
		
		class GZ extends Image {
			private boolean hasMj = false;
			
			public GZ(TextureRegion region) {
				super(region);
				this.setSize(region.getRegionWidth(),region.getRegionHeight());
				this.addListener(new InputListener(){
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer,
							int button) {
						// The first tap removes the hint and stores the preference flag.
						if(help != null) {
							help.endHelp();
							help.remove();
							help = null;
						}
						Audio.play_bonus_click();
						gzClicked = GZ.this;
						MiniGame.this.showAll();
						// Returning false leaves the touch unhandled, so no touchUp follows.
						// showAll disables touch on the group before another tap can register.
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
			 * If this image carries mj, mj gets a copy of the same move, so it stays under this
			 * image.
			 */
			public void addActionWithMJ(WjpMoveByAction action) {
				if(hasMj) {
					mj.addAction(new WjpMoveByAction(action));
				}
				this.addAction(action);
			}
		}
		
		/**
		 * Shows the help dialog on the first frame. While either dialog is on a stage, the group's
		 * actions and children are frozen, so the shuffle waits for the dialog.
		 */
		@Override 
		public void act(float delta) {
			if(helpDialog == null) {
				helpDialog = new MiniGameHelpDialog(getGame(),MinigamePandaSlotScreen.this);
				helpDialog.init(MinigamePandaSlotScreen.this);
				helpDialog.show();
			}
			if(!(helpDialog.getStage() != null || (endDialog != null && endDialog.getStage() != null))) {
				super.act(delta);
			}
		}
		
		public void gameEnd() {
			if(! isEnded) {
				isEnded = true;
				// Hands the final score and the multiplier to the shared finish task.
				new BonusGameFinishedTask(getGame(), gameScore, mul, MinigamePandaSlotScreen.this,MinigamePandaSlotScreen.this).execute();
			}
		}
		
		//help
		private Help help;
		/**
		 * Two labels placed relative to mj fade in over 1 s and out over 1 s, forever. The group
		 * is not touchable, so taps reach the images under it.
		 */
		class Help extends Group {
			public Help() {
				Actor mj = MiniGame.this.mj;
				Label label1 = new Label("Touch Here", style);
				label1.setAlignment(1);
				label1.setPosition(mj.getX() - 25, mj.getY() + 95);
				Label label2 = new Label("To Find The Mask!", style);
				label2.setAlignment(1);
				label2.setPosition(mj.getX() - 70, mj.getY() + 65);				
				Action action1 = Actions.repeat(-1, Actions.sequence(Actions.alpha(0, 0), Actions.alpha(1, 1), Actions.alpha(0, 1)));
				
				Group label = new Group();
				label.addActor(label1);
				label.addActor(label2);
				label.addAction(action1);
				this.addActor(label);
				this.setTouchable(Touchable.disabled);
			}
			
			/**
			 * Storing false makes later plays skip the hint.
			 */
			public void endHelp() {
				Preferences preference = Gdx.app.getPreferences("minigame");
				playFirst = false;
				preference.putBoolean("AfricaFirst", playFirst);
				preference.flush();
			}
		}
	}
}
