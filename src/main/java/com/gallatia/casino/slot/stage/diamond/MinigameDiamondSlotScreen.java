/*
 * Runs a gem-clearing bonus round on an 8 by 5 grid. Pressing a gem highlights its connected group
 * of the same type, dragging retargets the group, and releasing erases it, scores bet per gem and
 * spends one of five moves. Erase, gravity and refill are chained through animation callbacks:
 * each erase ends in eraseOver and each fall ends in moveOver, with counters marking when a phase
 * is done and a state field telling which phase a fall belongs to, while input is disabled. When
 * the moves run out, the score and stage multiplier go to a BonusGameFinishedTask, and the dialog
 * getters supply layout for the shared minigame dialogs.
 */
package com.gallatia.casino.slot.stage.diamond;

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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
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

import java.util.ArrayList;
import java.util.Collections;

public class MinigameDiamondSlotScreen extends SlotScreen implements MiniGameFace{
	/**
	 * Captured once when the screen is built; each erased gem adds this amount to the score.
	 */
	private final long bet=SlotMachineModel.getBetForBonus();
	/**
	 * Handed unchanged, with the final score, to the finish task.
	 */
	private final long mul=SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).multiplier;

	public static final String pack_path="slot/diamond/minidiamond.pack";
	public static final String bg_pic_name="bg";
	public static final String title_pic_name="title";
	public static final String bonus_pic_name="b";
	private TextureRegion[] bonusRegion=new TextureRegion[5];
	private Label.LabelStyle style;
	//dialog
	public static final String dialog_bg_name="dialogbg";
	public static final String dialog_start_name="start";
	public static final String dialog_back_name="back";
	public static final String dialog_fb_name="facebook";
	private TextureRegion dialogBg;
	private TextureRegion dialogStart;
	private TextureRegion dialogBack;
	private TextureRegion dialogFb;
	//const
	private final static int num_of_cols=8;
	private final static int num_of_rows=5;
	/**
	 * Bottom-left corner of the grid and the 55 px square cell size; row 0 is the lowest row, so
	 * the grid covers x 180 to 620 and y 97 to 372.
	 */
	private static final float s_x=180f;
	private static final float s_y=97f;
	private static final float d_x=55f;
	private static final float d_y=d_x;
	/**
	 * An erase animation lasts 0.5 s and the score count-up is given the same time; falling gems
	 * move at 400 px per second.
	 */
	private final static float erase_time=0.5f;
	private final static float drop_speed=400;
	private final static int steps=5;
	//init
	public MinigameDiamondSlotScreen(TheGame game) {
		super(game);
		setLoadingTask(new MinigameDiamondSlotScreenLoadingTask(game));
	}
	@Override
	public void init() {
		AssetManager assets =getGame().getAssetManager();
		TextureAtlas ta=assets.get(pack_path,TextureAtlas.class);
		BitmapFont font=assets.get("font/font.fnt",BitmapFont.class);
		style=new Label.LabelStyle(font,Color.WHITE);
		//init bonus
		for(int i=0;i<steps;i++)
			bonusRegion[i]=ta.findRegion(bonus_pic_name+i);
		dialogBg=ta.findRegion(dialog_bg_name);
		dialogStart=ta.findRegion(dialog_start_name);
		dialogBack=ta.findRegion(dialog_back_name);
		dialogFb=ta.findRegion(dialog_fb_name);
		//clear all
		stage.clear();

		// Add the background
		Image bgImg=new Image(ta.findRegion(bg_pic_name));
		// Actors are added as background, board, title, so the title is drawn over the board.
		stage.addActor(bgImg);

		MiniGame minigame=new MiniGame();
		stage.addActor(minigame);

		//add top background
		TextureRegion t=ta.findRegion(title_pic_name);
		Image bgTitle=new Image(t);
		bgTitle.setPosition(400-t.getRegionWidth()/2,480-t.getRegionHeight());
		stage.addActor(bgTitle);
	}

	@Override
	public boolean onBackKeyClicked() {
		return !super.onBackKeyClicked();
	}

	@Override
	public int getMiniGameId() {
		return 4;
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
		// Centres the start button across the dialog background, 3 px above its bottom; the back
		// button below uses the same rule.
		return (dialogBg.getRegionWidth()-dialogStart.getRegionWidth())/2;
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
		return (dialogBg.getRegionWidth()-dialogBack.getRegionWidth())/2;
	}

	@Override
	public float getDialogBackY() {
		return 3f;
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
		return 30f;
	}

	@Override
	public float getTitleY() {
		return 300f;
	}
	@Override
	public float getContentWidth() {
		return 440f;
	}

	@Override
	public float getContentHeight() {
		return 260f;
	}

	@Override
	public float getContentY() {
		return 40f;
	}

	@Override
	public void gotoMainSlot() {
		getGame().changeScreen(new MainSlotScreen(getGame(),false));
	}

	@Override
	public void gotoPlaySlot() {
		getGame().changeScreen(new DiamondSlotScreen(getGame()));
	}

	@Override
	public float getTotalY() {
		return 240f;
	}
	@Override
	public float getCoinY() {
		return 175f;
	}
	@Override
	public float getDetailY() {
		return 125f;
	}
	@Override
	public float getContentX() {
		return 0f;
	}


	/**
	 * Board actor that holds the gem grid b[row][col], the currently highlighted group and the
	 * counters that drive the erase, fall and refill cascade.
	 */
	class MiniGame extends Group{
		private Bonus[][] b;
		private Array<Bonus> choosing=new Array<Bonus>();
		private int[] needDrop;
		private Bonus touching;
		private Bonus tmp;
		private int dropNum;
		private int eraseNum;
		/**
		 * One of touch, erase, drop1 or drop2; moveOver reads it to tell a gravity fall from a
		 * refill fall.
		 */
		private int state;
		private static final int touch=0;
		private static final int erase=1;
		private static final int drop1=2;
		private static final int drop2=3;
		private MiniLabel moves;
		private MiniLabel score;

		/**
		 * The moves label starts at 5, so a round allows five erasures; both labels pad with zeros
		 * to their digit counts.
		 */
		public MiniGame(){
			moves=new MiniLabel(2);//two digits
			moves.setNum(5);
			moves.setSize(165f,37f);
			moves.setPosition(187f,27f);
			moves.setColor(Color.BLACK);
			addActor(moves);

			score=new MiniLabel(6);//six digits
			score.setNum(0);
			score.setSize(165f,37f);
			score.setPosition(447f,27f);
			score.setColor(Color.BLACK);
			addActor(score);

			initBonus();

			addListener(miniListener);
			state=touch;
		}
		private void initBonus(){
			b=new Bonus[num_of_rows][];
			ArrayList<Integer> init_gems=new ArrayList<Integer>();
			int i,j;
			for(i=0;i<num_of_rows;i++){
				for(j=0;j<num_of_cols;j++){
					init_gems.add(i);//1 gem => num_of_cols
				}
			}
			// Row index i is added once per column, so each of the five values appears exactly
			// eight times among the 40 starting gems; later refills pick types at random instead.
			Collections.shuffle(init_gems,TheScreen.random);
			for(i=0;i<num_of_rows;i++){
				b[i]=new Bonus[num_of_cols];
				for(j=0;j<num_of_cols;j++){
					b[i][j]=new Bonus(this,i,j,init_gems.remove(0));
					addActor(b[i][j]);
				}
			}
			// Per-column count of empty top cells, filled in by moveDown and used by
			// createAndDown.
			needDrop=new int[num_of_cols];
		}
		/**
		 * Maps a point in board coordinates to its cell, e.g. (300, 200) gives column
		 * floor(120/55) = 2 and row floor(103/55) = 1; any point outside the grid returns null.
		 */
		private Bonus hit(float x,float y){
			int r,c;
			r=(int)Math.floor((y-s_y)/d_y);
			c=(int)Math.floor((x-s_x)/d_x);
			return r<0||r>=num_of_rows||c<0||c>=num_of_cols?null:b[r][c];
		}
		/**
		 * Rebuilds the highlighted group from the pressed gem; the group always contains at least
		 * that gem, so a lone gem can also be erased.
		 */
		private void bonusTouched(Bonus t){
			choosing.clear();
			findAdjacents(t.row,t.col);
			touching=t;
		}
		/**
		 * Resets the scale of every highlighted gem and drops the selection, so a release that
		 * follows erases nothing.
		 */
		private void bonusUntouched(){
			for(int i=0;i<choosing.size;i++)
				choosing.get(i).setTouched(false);
			touching=null;
			choosing.clear();
		}
		private void bonusClicked(Bonus t){
			// The count is taken before any animation starts, because each finished erase calls
			// eraseOver, which decrements it and acts at zero.
			eraseNum=choosing.size;
			for(int i=0;i<choosing.size;i++){
				tmp=choosing.get(i);
				tmp.erase();
				b[tmp.row][tmp.col]=null;
			}
			addScore(eraseNum);
			subMoves();
			state=erase;
			// Input stays off until nextGame, so no selection can be made while grid cells are
			// null.
			setTouchable(Touchable.disabled);
		}
		private InputListener miniListener=new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only the first pointer starts a selection; returning true makes scene2d route
				// the later drag and release events to this listener.
				if(pointer==0){
					tmp=hit(x,y);
					if(tmp!=null){
						Audio.play_bonus_click();
						bonusTouched(tmp);
						return true;
					}
				}
				return false;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Staying on any gem of the current group keeps the group; moving to another gem
				// selects that gem's group, and moving off the board clears the selection.
				tmp=hit(x,y);
				for(int i=0;i<choosing.size;i++)
					if(tmp==choosing.get(i))
						return ;
				bonusUntouched();
				if(tmp!=null){
					Audio.play_bonus_click();
					bonusTouched(tmp);
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// A release with no selection, such as after dragging off the board, changes
				// nothing.
				if(touching!=null){
					Audio.play_bonus_good();
					bonusClicked(touching);
				}
			}
		};
		/**
		 * Depth-first flood fill over the four neighbours; the touched flag marks visited gems so
		 * none is added twice. It expects every cell to be filled, which holds while input is
		 * enabled.
		 */
		private void findAdjacents(int r,int c){
			b[r][c].setTouched(true);
			choosing.add(b[r][c]);
			int tmp=b[r][c].getType();
			if(r>0&&!b[r-1][c].getTouched()&&b[r-1][c].getType()==tmp)
				findAdjacents(r-1,c);
			if(r+1<num_of_rows&&!b[r+1][c].getTouched()&&b[r+1][c].getType()==tmp)
				findAdjacents(r+1,c);
			if(c>0&&!b[r][c-1].getTouched()&&b[r][c-1].getType()==tmp)
				findAdjacents(r,c-1);
			if(c+1<num_of_cols&&!b[r][c+1].getTouched()&&b[r][c+1].getType()==tmp)
				findAdjacents(r,c+1);
		}
		/**
		 * The new target is the current value plus bet times the gem count, e.g. bet 100 and 3
		 * gems from 0 give 300, counted up over erase_time.
		 */
		private void addScore(int num){
			score.addToNum(score.getNum()+(int)bet*num,erase_time);
		}
		private void subMoves(){
			moves.setNum(moves.getNum()-1);
		}
		/**
		 * Called from each erased gem's animation; only the last one starts the fall.
		 */
		public void eraseOver(){
			eraseNum--;
			if(eraseNum==0){
				//move down
				moveDown();
				// With no gem to shift, no moveOver would ever arrive, so the refill has to start
				// here directly.
				if(dropNum==0){
					createAndDown();
				}
			}
		}
		/**
		 * Scans each column from the bottom row up and pulls the nearest gem above into every
		 * empty cell; empties with nothing above them are counted in needDrop. E.g. a column with
		 * rows 0 and 2 erased shifts rows 1, 3 and 4 down to 0, 1 and 2 and leaves needDrop = 2.
		 */
		private void moveDown(){
			state=drop1;
			dropNum=0;
			int i;
			for(i=0;i<num_of_cols;i++)
				needDrop[i]=0;
			for(i=0;i<num_of_rows;i++){
				for(int j=0;j<num_of_cols;j++){
					if(b[i][j]==null){
						int k;
						for(k=i+1;k<num_of_rows&&b[k][j]==null;k++);
						if(k==num_of_rows){
							needDrop[j]++;
						}else{
							b[i][j]=b[k][j];
							b[k][j]=null;
							b[i][j].setRC(i,j);
							b[i][j].moveDown();
							dropNum++;
						}
					}
				}
			}
		}
		/**
		 * Called as each falling gem lands; once all have landed, state decides whether this was
		 * the gravity phase, which leads to the refill, or the refill, which ends the turn.
		 */
		public void moveOver(){
			dropNum--;
			if(dropNum==0){
				if(state==drop1){
					createAndDown();
				}else if(state==drop2){
					//next game
					nextGame();
				}
			}
		}
		/**
		 * For a column missing n gems, fills rows 5 - n to 4 with random types and stacks them
		 * from y = 480 upward so they fall in from above; e.g. n = 2 puts the gem for row 3 at y =
		 * 480 and the gem for row 4 at y = 535.
		 */
		private void createAndDown(){
			state=drop2;
			dropNum=0;
			int r,c;
			for(int j=0;j<num_of_cols;j++){
				for(int i=0;i<needDrop[j];i++){
					r=num_of_rows-needDrop[j]+i;
					c=j;
					b[r][c]=new Bonus(this,r,c,TheScreen.random.nextInt(steps));
					// new gems start above the top of the screen
					b[r][c].setPosition(s_x+j*d_x,480f+i*d_y);
					b[r][c].moveDown();
					addActor(b[r][c]);
					dropNum++;
				}
			}
		}
		/**
		 * Ends the round once the last move has been spent; otherwise hands control back to the
		 * player.
		 */
		private void nextGame(){
			if(moves.getNum()==0){
				gameEnd();
			}else{
				state=touch;
				setTouchable(Touchable.enabled);
			}
		}
		private boolean isEnded;
		//遊戲結束
		public void gameEnd(){
			// The flag makes sure the finish task runs only once.
			if(!isEnded){
				isEnded=true;
				BonusGameFinishedTask task = new BonusGameFinishedTask(
						getGame(), score.getNum(), mul,MinigameDiamondSlotScreen.this,MinigameDiamondSlotScreen.this);
				task.execute();
			}
		}
		private MiniGameHelpDialog helpDialog;
		private MiniGameEndDialog endDialog;
		/**
		 * The help dialog is created and shown on the first frame; while it or the end dialog is
		 * on a stage, the board's children do not act, so animations and label counting pause.
		 */
		@Override
		public void act(float delta) {
			if(helpDialog==null){
				helpDialog=new MiniGameHelpDialog(getGame(),MinigameDiamondSlotScreen.this);
				helpDialog.init(MinigameDiamondSlotScreen.this);
				helpDialog.show();
			}
			if(helpDialog.getStage()!=null){
				return;
			}
			if(endDialog!=null&&endDialog.getStage()!=null){
				return;
			}
			super.act(delta);
		}

		/**
		 * One gem cell: type picks its texture, row and col track its grid slot, and its actions
		 * report back to the board.
		 */
		class Bonus extends Actor{
			private MiniGame parent;
			private int type;
			private int row;
			private int col;
			private TextureRegion region;
			private float regionX,regionY,regionOriX,regionOriY;
			private boolean touched;
			public Bonus(MiniGame parent,int r,int c,int type){
				this.parent=parent;
				this.type=type;
				row=r;
				col=c;
				setSize(d_x,d_y);
				setPosition(s_x+c*d_x,s_y+r*d_y);
				setRegion(type);
			}
			public int getType(){
				return type;
			}
			/**
			 * Highlighted gems are drawn 20% larger.
			 */
			public void setTouched(boolean touched){
				this.touched=touched;
				if(touched)
					setScale(1.2f);
				else
					setScale(1.0f);
			}
			public boolean getTouched(){
				return touched;
			}
			/**
			 * Shrinks to nothing while turning a full circle over erase_time, then notifies the
			 * board, then removes itself; clearing pending actions first stops an unfinished fall
			 * from running alongside.
			 */
			public void erase(){
				SequenceAction squAction=new SequenceAction();

				ScaleToAction sclAction1_1=new ScaleToAction();
				sclAction1_1.setScale(0f);
				sclAction1_1.setDuration(erase_time);
				RotateByAction rotAction1_2=new RotateByAction();
				rotAction1_2.setAmount(360f);
				rotAction1_2.setDuration(erase_time);
				ParallelAction pllAction1=new ParallelAction();
				pllAction1.addAction(sclAction1_1);
				pllAction1.addAction(rotAction1_2);

				CallBackAction clbAction2=new CallBackAction(new CallBackAction.CallBack() {
					@Override
					public void act() {
						parent.eraseOver();
					}
				});

				RemoveActorAction rmvAction3=new RemoveActorAction();
				rmvAction3.setRemoveActor(this);

				squAction.addAction(pllAction1);
				squAction.addAction(clbAction2);
				squAction.addAction(rmvAction3);
				clearActions();
				addAction(squAction);
			}
			public void setRC(int r,int c){
				this.row=r;
				this.col=c;
			}
			/**
			 * Falls from the current y to the slot of its current row at drop_speed, then reports
			 * to moveOver; e.g. one row is 55 px and takes 0.1375 s. setRC must run first so that
			 * row names the target.
			 */
			public void moveDown(){
				SequenceAction squAction=new SequenceAction();
				MoveToAction movAction1=new MoveToAction();
				movAction1.setPosition(getX(),row*d_y+s_y);
				movAction1.setDuration((getY()-s_y-row*d_y)/drop_speed);

				CallBackAction clbAction2=new CallBackAction(new CallBackAction.CallBack() {
					@Override
					public void act() {
						parent.moveOver();
					}
				});
				squAction.addAction(movAction1);
				squAction.addAction(clbAction2);
				clearActions();
				addAction(squAction);
			}
			/**
			 * Centres the texture in the 55 px cell and puts its origin at the texture centre, so
			 * draw scales and rotates each gem about its middle.
			 */
			private void setRegion(int type){
				region=bonusRegion[type];
				regionX=(d_x-region.getRegionWidth())/2;
				regionY=(d_y-region.getRegionHeight())/2;
				regionOriX=region.getRegionWidth()/2;
				regionOriY=region.getRegionHeight()/2;
			}
			public void draw(SpriteBatch batch, float parentAlpha){
				batch.draw(this.region, getX()+regionX, getY()+regionY,regionOriX,regionOriY,
						this.region.getRegionWidth(), this.region.getRegionHeight(),getScaleX(),getScaleY(),
						getRotation());
			}
		}
		/**
		 * Label that shows a fixed count of zero-padded digits and can count up to a new value
		 * over a set time.
		 */
		class MiniLabel extends Label{
			private float duration;
			private float time;
			private int[] number;
			private int size;
			private int intNum;
			private int tarNum;
			public MiniLabel(int size){
				super("",style);
				setAlignment(1);//center
				this.size=size;
				this.number=new int[size];
				intNum=0;
			}
			public void setNum(int value){
				intNum=value;
				updateNums(value);
			}
			public int getNum(){
				return intNum;
			}
			public void addToNum(int value,float duration){
				this.tarNum=value;
				this.duration=duration;
				time=0;
			}
			/**
			 * Keeps only the lowest size digits, e.g. 42 with six digits reads 000042.
			 */
			private void updateNums(int value){
				int i;
				for(i=0;i<size;i++){
					number[i]=value%10;
					value/=10;
				}
				String str="";
				for(i=size-1;i>=0;i--){
					str=str+number[i];
				}
				setText(str);
			}
			/**
			 * During a count the shown value moves linearly from intNum to tarNum; intNum itself
			 * changes only once the duration has passed, so getNum returns the old value until
			 * then.
			 */
			public void act(float delta){
				if(duration>0){
					time+=delta;
					if(time>duration){
						intNum=tarNum;
						time=0;
						duration=0;
						updateNums(intNum);
					}else{
						updateNums(intNum+(int)(time/duration*(tarNum-intNum)));
					}
				}
				super.act(delta);
			}
		}
	}

	/**
	 * Action that runs its callback on its first step and finishes at once, so a SequenceAction
	 * moves straight on to the next action.
	 */
	static class CallBackAction extends Action{
		public static interface CallBack{
			public void act();
		}
		private CallBack callback;
		public CallBackAction(CallBack callback){
			super();
			this.callback=callback;
		}
		@Override
		public boolean act(float delta) {
			if(callback!=null)callback.act();
			return true;
		}
	}
}
