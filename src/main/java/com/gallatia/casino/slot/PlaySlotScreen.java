/*
 * Runs a slot machine screen. It builds a top bar (jackpot, lobby, level bar, balance, buy,
 * settings, paytable) and a bottom bar (boost picker, win and bet readouts, lines, bet, bet max,
 * spin and auto buttons) around the Machine, then slides both bars in. Once the slide-in ends, an
 * AutoLogicActor calls autoLogic every frame. autoLogic reads static state in SlotMachineModel,
 * Profile and FreeSpinTotal to lock or unlock buttons, show the free-spin summary, or queue a
 * bonus game or the next spin. spin charges the bet, runs a NormalSpinTask and starts the reels,
 * and onSpinOver later fires celebrations, banners and dialogs.
 */
package com.gallatia.casino.slot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.UglyButton;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.common.xGroup;
import com.gallatia.casino.info.FreeSpinTotal;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.actor.Card;
import com.gallatia.casino.slot.actor.CelebrationManager;
import com.gallatia.casino.slot.actor.ColorLineActor;
import com.gallatia.casino.slot.actor.LevelAndExpBar;
import com.gallatia.casino.slot.actor.Machine;
import com.gallatia.casino.slot.actor.ScoreActor;
import com.gallatia.casino.slot.dialog.BuyBoostDialog;
import com.gallatia.casino.slot.dialog.BuyCoinsDialog;
import com.gallatia.casino.slot.dialog.FiveInARowDialog;
import com.gallatia.casino.slot.dialog.FreeSpinOverDialog;
import com.gallatia.casino.slot.dialog.LevelUpDialog;
import com.gallatia.casino.slot.dialog.NotEnoughMoneyDialog;
import com.gallatia.casino.slot.dialog.PayoutDialog;
import com.gallatia.casino.slot.dialog.SettingDialog;
import com.gallatia.casino.slot.task.NormalSpinTask;
import com.gallatia.util.ShitAlgorithm;

import java.util.ArrayList;

public abstract class PlaySlotScreen extends SlotScreen {
	
	public int payout_buttonY = 67;

	/**
	 * UI atlas, loaded at the start of init; show builds BigWords from it, so init must have run
	 * before show.
	 */
	TextureAtlas ta;
	/**
	 * Passed to PayoutDialog by gotoPayTable; nothing in this class assigns it.
	 */
	protected TextureAtlas bgta;
	
	/**
	 * Its origin is set to its own centre, so any scale or rotation applied to it pivots around
	 * the middle of the coin.
	 */
	public Image smallcoin;
	
	/**
	 * Called once per frame by AutoLogicActor.act and does nothing until begin_logic has run. It
	 * first locks or unlocks the controls. Then, unless a dialog is open or the free-spin summary
	 * was just handled, it either queues the bonus game or decides whether to queue another spin.
	 * The queue is auto_logic's action list, so an empty list means nothing is pending.
	 */
	public void autoLogic(){
		if(is_logic_begin){
			// Controls unlock only when the reels are idle, auto spin is off, no free spins remain
			// and no bonus is waiting; any one of those keeps them locked.
			if (machine.canRoll()&&!SlotMachineModel.isAutoSpinOn && SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage()).times_left == 0 && !SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).has_bonus){//should not have bonus, free spin, etc
				setButtonsCheckedAndDisabled(false);
			}else{
				setButtonsCheckedAndDisabled(true);
			}
			

			// check_free_spin_over resets counters and may open a dialog, so it runs only when no
			// dialog is up; when it returns true the rest of this frame is skipped.
			if (!isDialogStatus() && !check_free_spin_over()) {
				if (SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).has_bonus && machine.canRoll()) {
					// The empty-queue test keeps the bonus transition from being queued again on
					// each frame while its delay is still running.
					if (auto_logic.getActions().size == 0) {
						// The bet is restored to the one stored with the bonus before leaving for
						// the bonus game.
						SlotMachineModel.setBetTo(SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).bet);
						delayGotoBonus(SlotMachineModel.spinResult.isBonusGame);
					}
				}else{
					// Nothing is queued if auto spin is off with no free spins left, the reels are
					// busy, or a spin is already waiting. In the first case the queue is also
					// cleared, which drops a spin still pending after auto spin was switched off.
					if((!SlotMachineModel.isAutoSpinOn && SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage()).times_left <= 0) || !machine.canRoll() || auto_logic.getActions().size!=0){
						if(!SlotMachineModel.isAutoSpinOn && SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage()).times_left == 0){
							auto_logic.clearActions();
						}
					}else if(auto_logic.lastAutoSpinOn || SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage()).times_left != 0){
						delaySpin(true);
					}else{
						delaySpin(false);
					}
					
					// Runs the idle hook on every frame the screen is fully at rest.
					if (!SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).has_bonus && SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage()).times_left==0 && !SlotMachineModel.isAutoSpinOn&& machine.canRoll()) {
						on_auto_logic_peace();
					}
				}
				// Remembered only on frames that reach this point, so the flag describes the last
				// frame on which spin logic was evaluated.
				auto_logic.lastAutoSpinOn = SlotMachineModel.isAutoSpinOn;
			}
		}
	}

	/**
	 * Empty hook, called by autoLogic on each idle frame.
	 */
	protected void on_auto_logic_peace() {
		
	}

	/**
	 * Handles the end of a free-spin run on the current stage. It fires when freespinshow is zero,
	 * no bonus is waiting, the counted stage is the current one, the game is not a tour game and
	 * the reels are idle. It shows the summary only if something was won, then zeroes that stage's
	 * times and total and sets the counted stage to 0.
	 */
	protected boolean check_free_spin_over() {
		if (freespinshow == 0 && !SlotMachineModel.getBonusInfo(SlotMachineModel.getStage()).has_bonus
				&& FreeSpinTotal.stage_to_count_free_spin == SlotMachineModel.getStage() && !SlotMachineModel.is_tour_game() && machine.canRoll()) {
			// FreeSpinTotal.times and total are indexed by stage number, so a run counted on stage
			// 3 reads times[3] and total[3].
			if(FreeSpinTotal.total[FreeSpinTotal.stage_to_count_free_spin]>0){
				new FreeSpinOverDialog(getGame(), this, FreeSpinTotal.times[FreeSpinTotal.stage_to_count_free_spin],FreeSpinTotal.total[FreeSpinTotal.stage_to_count_free_spin]).show();
			}
			FreeSpinTotal.times[FreeSpinTotal.stage_to_count_free_spin] = 0;
			FreeSpinTotal.total[FreeSpinTotal.stage_to_count_free_spin] = 0;
			FreeSpinTotal.stage_to_count_free_spin = 0;
			return true;
		}
		return false;
	}
	
	/**
	 * Queued with Actions.after, so it waits for the actor's other actions to finish. The delay is
	 * 4.1 s when the last spin itself triggered the bonus, leaving room for the banner, and 0.1 s
	 * otherwise.
	 */
	private void delayGotoBonus(boolean delay) {
		auto_logic.addAction(Actions.after(Actions.sequence(
				Actions.delay(delay?4.1f:0.1f),
				Actions.run(new Runnable(){
					@Override
					public void run() {
						// Stops autoLogic before switching away, so no spin or second transition
						// is queued meanwhile.
						is_logic_begin=false;
						gotoBonusGame();
					}
				})
				)));
	}
	
	/**
	 * Queues one automatic spin after the actor's other actions. The base delay is 0.1 s. With
	 * is_delay it adds 2 s if the last result has win entries and 2 s more if it awarded free
	 * spins, so a winning spin that also gave free spins waits 4.1 s.
	 */
	private void delaySpin(boolean is_delay) {
		float delay = 0.1f;

		if(is_delay){
			if(SlotMachineModel.spinResult.winInfo.size()!=0){
				delay+=2;
			}

			if(SlotMachineModel.spinResult.isFreeSpin){
				delay+=2;
			}
		}
		
		auto_logic.addAction(Actions.after(Actions.sequence(
						Actions.delay(delay),
						Actions.run(new Runnable(){
 
							@Override
							public void run() {
								// postRunnable defers the spin to the start of the next frame
								// instead of running it inside the stage's action update.
								Gdx.app.postRunnable(new Runnable() {
		
									@Override
									public void run() {
										spin();
										// Queued spins call tryQuickStop straight after spin;
										// clicks on the spin button do not.
										machine.tryQuickStop();
									}
								});
							}
						})
						)));
	}

	public PlaySlotScreen(TheGame game) {
		super(game);
	}
	
	/**
	 * Invisible actor that runs autoLogic on each stage act. Its action list holds the delayed
	 * bonus and spin steps, and autoLogic uses that list's size as its "something is pending"
	 * test.
	 */
	class AutoLogicActor extends Actor {
		/**
		 * Auto-spin flag as seen on the previous evaluated frame, used to tell a freshly started
		 * auto run from a continuing one.
		 */
		boolean lastAutoSpinOn;

		@Override
		public void act(float delta) {
			super.act(delta);
			autoLogic();
		}
		
	}

	/**
	 * Both bars start 100 px off-screen in init, slide to 0, and slide back out in
	 * exitToMainScreen.
	 */
	protected xGroup topThings;
	protected xGroup downThings;
	
	protected UglyButton bg_button_auto_on;
	
	public UglyButton bg_button_spin;
	
	
	protected AutoLogicActor auto_logic;
	
	/**
	 * False until the top bar finishes sliding in; cleared again just before the bonus game
	 * starts.
	 */
	protected boolean is_logic_begin;
	
	/**
	 * Free spins left, copied from the model only in init and onSpinOver, so it lags the model
	 * while a spin is running. It drives the free-spin badge, update_freeSpinTotal and
	 * check_free_spin_over.
	 */
	protected int freespinshow;

	protected ScoreActor jackpot_score;
	
	protected ScoreActor coin_number;
	
	protected Machine machine;
	
	protected UglyButton button_paytable;
	
	protected LevelAndExpBar lb;

	protected Image jackpot;
	protected Image bg_coins;

	protected UglyButton button_boot;
	protected UglyButton button_lines;
	protected UglyButton button_bet;
	protected UglyButton button_betmax;
	protected UglyButton button_buy;
	protected UglyButton lobby;
	protected UglyButton button_setting;
	
	protected BoostGroup boostGroup;
	
	protected CelebrationManager celebrationManager;
	
	protected xGroup autoSpinShowG;
	
	/**
	 * Created in show rather than init.
	 */
	protected BigWords bigword;

	/**
	 * Overlay of four banner images, each hidden until show animates one of them.
	 */
	public static class BigWords extends xGroup{
		
		private Image word;
		
		/**
		 * Codes accepted by show; any other value makes show return without doing anything.
		 */
		public static int SHOW_FREESPIN=1;
		private Image freespin;
		public static int SHOW_BIGWIN=2;
		private Image bigwin;
		public static int SHOW_SUPERWIN=3;
		private Image superwin;
		public static int SHOW_BONUSGAME=4;
		private Image bonusgame;
		
		/**
		 * The chosen banner starts centred on x = 400 at y = 400 and appears instantly. It drops
		 * 200 px with a bounce over 1 s, holds for 0.5 s, fades over 0.5 s and is then hidden. In
		 * parallel, the big-win or super-win sound plays 0.9 s in, close to the end of the drop.
		 */
		public void show(final int type) {

			if(type==SHOW_FREESPIN){
				word = freespin;
			}else if(type==SHOW_BIGWIN){
				word = bigwin;
			}else if(type==SHOW_SUPERWIN){
				word = superwin;
			}else if(type==SHOW_BONUSGAME){
				word = bonusgame;
			}else{
				return;
			}
			
			// Position is reset on every call because the previous run left the image 200 px
			// lower.
			word.setVisible(true);
			word.setY(400);
			word.setX(400-word.getWidth()/2f);
			
			word.addAction(
					Actions.parallel(
							
							Actions.delay(0.9f,
								Actions.run(
										new Runnable(){

											@Override
											public void run() {
												if(type==SHOW_BIGWIN){
													Audio.play_big_win();
												}else if(type==SHOW_SUPERWIN){
													Audio.play_super_win();
												}
											}
											
										}
								)),
							Actions.sequence(
					Actions.fadeIn(0),
					Actions.moveBy(0 ,-200, 1f, Interpolation.bounceOut),
					Actions.delay(0.5f),
					Actions.fadeOut(0.5f),
					Actions.run(new Runnable(){

						@Override
						public void run() {
							word.setVisible(false);
						}
						
					})
					))
					);
			
		}

		/**
		 * All four banners are added hidden and only become visible through show.
		 */
		public BigWords(TextureAtlas ta) {
			freespin = new Image(ta.findRegion("word_freespins"));
			bigwin = new Image(ta.findRegion("word_bigwin"));
			superwin = new Image(ta.findRegion("word_superwin"));
			bonusgame = new Image(ta.findRegion("word_bonusgame"));
			
			freespin.setVisible(false);
			bigwin.setVisible(false);
			superwin.setVisible(false);
			bonusgame.setVisible(false);
			
			addActor(freespin);
			addActor(bigwin);
			addActor(superwin);
			addActor(bonusgame);
		}
		
	}
	
	/**
	 * Plain actor used to host the exit sequence, so clearing its actions cancels a pending exit
	 * without touching anything else.
	 */
	public PositionActor last_position;
	
	/**
	 * Empty Actor subclass; only the actions placed on it matter.
	 */
	public class PositionActor extends Actor {}
	
	public Machine getMachine(){
		return machine;
	}
	
	/**
	 * Builds the screen in a fixed order: atlas, bar groups, preInit, celebration manager, all
	 * widgets, postInit, slide-in, then the logic and position actors. preInit runs before machine
	 * is first read here, so machine has to be set by then. begin_logic fires 0.5 s after the
	 * slide-in starts, by which time auto_logic already exists.
	 */
	@Override
	public void init(){
		ta = (TextureAtlas) getGame().getAssetManager().get("ui/ui.atlas");
		
		topThings = new xGroup();
		downThings = new xGroup();

		preInit(stage);
		
		celebrationManager = new CelebrationManager(this);
		stage.addActor(celebrationManager);
		
		celebrationManager.addEffect(machine);
		
		TextureRegion lobby_tr = ta.findRegion("button_lobby");
		
		
		TextureRegion bg_coins_tr = ta.findRegion("bg_coins");
		TextureRegion button_buy_tr = ta.findRegion("button_buy");
		
		
		
		TextureRegion button_setting_tr = ta.findRegion("button_setting");
		TextureRegion button_paytable_tr = ta.findRegion("button_paytable");
		

		TextureRegion button_boot_tr = ta.findRegion("button_boost");
		
		TextureRegion win_tr = ta.findRegion("win");

		TextureRegion button_lines_tr = ta.findRegion("button_lines");
		
		TextureRegion button_bet_tr = ta.findRegion("button_bet");
		
		TextureRegion button_betmax_tr = ta.findRegion("button_betmax");
		
		TextureRegion button_spin_tr = ta.findRegion("button_spin");

		
		TextureRegion jackpot_tr = ta.findRegion("jackpot");

		TextureRegion button_spin = ta.findRegion("button_spin_s");
		TextureRegion button_auto_on = ta.findRegion("button_stop_s");
		TextureRegion button_auto_off = ta.findRegion("button_auto_s");
		
		button_boot = new UglyButton(
				button_boot_tr);
		button_boot.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				selectBoost();
			}
		});
		button_boot.setX(-2);
		button_boot.setY(-6);
		boostGroup = new BoostGroup(button_boot);
		// Actors start visible, so this toggle hides the boost panel until the boost button is
		// clicked.
		boostGroup.changeVisibility();
		
		downThings.addActor(boostGroup);
		
		
		
		Image win = new Image(
				win_tr);
		win.setX(98);
		win.setY(-4);
		downThings.addActor(win);	

		// Total stake, recomputed every frame as bet × lines, so 5 × 20 shows 200.
		ScoreActor totle_bet = new ScoreActor(getGame()){
			@Override
			public long getScore() {
				return SlotMachineModel.getBet()*SlotMachineModel.getLine();
			}
		};
		totle_bet.setColor(Color.WHITE);
		totle_bet.setPos(215, 70);
		totle_bet.showSmallNumber = true;
		downThings.addActor(totle_bet);
		
		// Zeroed so the win readout starts at zero instead of showing a result left from a
		// previous screen.
		SlotMachineModel.spinResult.balanceDiff = 0;
		// While the reels are idle, the shown win moves toward balanceDiff through
		// IntegerApproach, with the bet passed as the third argument. While they spin it shows 0.
		// The number is yellow whenever nonzero, and small digits are used only for bets of 99 or
		// less.
		ScoreActor totle_win = new ScoreActor(getGame()){
			long show;
			@Override
			public void act(float delta) {
				super.act(delta);
				show_zero = true;
				int bet = SlotMachineModel.getBet();
				showSmallNumber = bet > 99?false:true;
				show = machine.canRoll()?ShitAlgorithm.IntegerApproach(show, SlotMachineModel.spinResult.balanceDiff, bet):0;
				if(show==0){
					setColor(Color.WHITE);
				}else{
					setColor(Color.YELLOW);
				}
			}
			
			@Override
			public long getScore() {
				return show;
			}
		};
		totle_win.setPos(215, 43);
		downThings.addActor(totle_win);
		
		// A negative y is mirrored and then scaled to two thirds before the usual hit test, so a
		// touch at y = -30 is tested as y = 20. This widens the touch area downward.
		button_lines = new UglyButton(
				button_lines_tr){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if(y<0){
					y=-y;
				}
				y = y*2/(float)3;
				return super.hit(x, y, touchable);
			}
		};
		// The default click sound is replaced by the bet-or-line sound played in the listener.
		button_lines.cancel_default_sound();
		button_lines.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Audio.play_bet_or_line();
				changeLine();
			}
		});
		button_lines.setX(290);
		button_lines.setY(4);
		downThings.addActor(button_lines);
		
		ScoreActor line_number = new ScoreActor(getGame()){
			@Override
			public long getScore() {
				return SlotMachineModel.getLine()*100;
			}
		};
		// Centred horizontally over the lines button using the button's minimum width.
		line_number.setX(290+button_lines.getMinWidth()/2);
		line_number.setY(65);
		downThings.addActor(line_number);		
		
		button_bet = new UglyButton(
				button_bet_tr){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if(y<0){
					y=-y;
				}
				y = y*2/(float)3;
				return super.hit(x, y, touchable);
			}
		};
		button_bet.cancel_default_sound();
		button_bet.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Audio.play_bet_or_line();
				changeBet();
			}
		});
		button_bet.setX(382);
		button_bet.setY(4);
		downThings.addActor(button_bet);

		ScoreActor bet_number = new ScoreActor(getGame()){
			@Override
			public long getScore() {
				return SlotMachineModel.getBet();
			}
		};
		// No thousands separator, and width capped at 60 so large bets fit above the button.
		bet_number.has_comma=false;
		bet_number.Max_Bounds_Width = 60;
		bet_number.showSmallNumber=true;
		bet_number.setX(382+button_bet.getMinWidth()/2);
		bet_number.setY(65);
		downThings.addActor(bet_number);		
		
		button_betmax = new UglyButton(
				button_betmax_tr){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if(y<0){
					y=-y;
				}
				y = y*2/(float)3;
				return super.hit(x, y, touchable);
			}
		};
		button_betmax.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				betMax();
			}
		});
		button_betmax.setX(467);
		button_betmax.setY(-6);
		downThings.addActor(button_betmax);

		Image bg_spin = new Image(
				button_spin_tr);
		bg_spin.setX(565);
		bg_spin.setY(-6);
		
		downThings.addActor(bg_spin);
		// The spin and auto buttons share the same y; auto sits 128 px to the right of spin.
		int spinx = 579;
		int spiny = 8;
		int autox = 707;

		bg_button_spin = new UglyButton(
				button_spin, 0){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if(y<0){
					y=-y;
				}
				y = y*2/(float)3;
				return super.hit(x, y, touchable);
			}
		};
		
		
		
		bg_button_spin.setX(spinx);
		bg_button_spin.setY(spiny);
		bg_button_spin.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The guard is needed because a ClickListener added to a libgdx button still fires
				// when the button is disabled.
				if(!bg_button_spin.isDisabled()){
					spin();
				}
			}
		});
		downThings.addActor(bg_button_spin);
		
		bg_button_auto_on = new UglyButton(
				button_auto_on, 0){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if(y<0){
					y=-y;
				}
				y = y*2/(float)3;
				return super.hit(x, y, touchable);
			}
		};
		
		// The auto-off button stays visible at all times; the auto-on button sits on top at the
		// same position, so its visibility decides which one the player sees and clicks.
		UglyButton bg_button_auto_off = new UglyButton(
				button_auto_off, 0){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if(y<0){
					y=-y;
				}
				y = y*2/(float)3;
				return super.hit(x, y, touchable);
			}
		};
		
		bg_button_auto_off.setX(autox);
		bg_button_auto_off.setY(spiny);
		bg_button_auto_off.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Auto spin can only be switched on if one spin is affordable, for example bet 10
				// × 20 lines = 200 against a balance of at least 200.
				if(enoughMoney()){
					changeAutoSpin();
					bg_button_auto_on.setVisible(true);
				}else{
					notEnoughMoneyDialog();
				}
			};
		});
		downThings.addActor(bg_button_auto_off);

		bg_button_auto_on.setX(autox);
		bg_button_auto_on.setY(spiny);
		bg_button_auto_on.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				changeAutoSpin();
				bg_button_auto_on.setVisible(false);
			};
		});
		downThings.addActor(bg_button_auto_on);
		
		// isAutoSpinOn is static model state, so the stop button reflects whatever the flag was
		// when this screen opens.
		if(SlotMachineModel.isAutoSpinOn){
			bg_button_auto_on.setVisible(true);
		}else{
			bg_button_auto_on.setVisible(false);
		}
		
		
		
		jackpot = new Image(
				jackpot_tr);
		jackpot.setX(-2);
		// Top-aligned to a 480 px high screen.
		jackpot.setY(480-jackpot_tr.getRegionHeight());
		topThings.addActor(jackpot);		
		
		
		// show starts at 0, so the first act snaps it to the current jackpot instead of counting
		// up from zero. After that it moves toward the jackpot through IntegerApproach with 100 as
		// the third argument. A jackpot of exactly 0 makes it snap again every frame.
		jackpot_score = new ScoreActor(getGame()){
			long show;
			@Override
			public void act(float delta) {
				super.act(delta);
				if(show==0){
					show = SlotMachineModel.jackpot[SlotMachineModel.getStage()];
				}
				show = ShitAlgorithm.IntegerApproach(show,SlotMachineModel.jackpot[SlotMachineModel.getStage()],100);
			}
			
			@Override
			public long getScore() {
				return show;
			}
		};
		jackpot_score.is$ = true;
		jackpot_score.setColor(1,1,1,1);
		jackpot_score.setPos(80, 444);
		topThings.addActor(jackpot_score);	
		
		
		
		
		
		
		
		lobby = new UglyButton(
				lobby_tr);
		lobby.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gotoLobby();
			}
		});
		lobby.setX(152);
		lobby.setY(430);
		topThings.addActor(lobby);		
		
		
		
		lb = new LevelAndExpBar(getGame());
		lb.setPosition(238, 433);
		topThings.addActor(lb);	
		
		
		
		
		bg_coins = new Image(
				bg_coins_tr);
		bg_coins.setX(430);
		bg_coins.setY(430);
		topThings.addActor(bg_coins);	
		
		
		// Negative y is mirrored but, unlike the bottom buttons, not scaled.
		button_buy = new UglyButton(
				button_buy_tr){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if(y<0){
					y=-y;
				}
				return super.hit(x, y, touchable);
			}
		};
		
		button_buy.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BuyCoin();
			}
		});
		
		button_buy.setX(575);
		button_buy.setY(432);
		topThings.addActor(button_buy);		
		
		
		smallcoin = new Image(ta.findRegion("smallcoin"));
		// Centred on (458, 458) using the drawable's size.
		smallcoin.setX(458-smallcoin.getDrawable().getMinWidth()/2);
		smallcoin.setY(458-smallcoin.getDrawable().getMinHeight()/2);
		smallcoin.setOrigin(smallcoin.getDrawable().getMinWidth()/2,smallcoin.getDrawable().getMinHeight()/2);
		topThings.addActor(smallcoin);		
		
		// Same pattern as the jackpot readout, following Profile.getBalance().
		coin_number = new ScoreActor(getGame()){
			long show;
			@Override
			public void act(float delta) {
				super.act(delta);
				if(show==0){
					show = Profile.getBalance();
				}
				show = ShitAlgorithm.IntegerApproach(show,Profile.getBalance(),100);
			}
			
			@Override
			public long getScore() {
				return show;
			}
		};
		
		coin_number.setColor(1, 1, 0, 1);
		coin_number.setPos(525, 473);
		coin_number.showSmallNumber = true;
		topThings.addActor(coin_number);	
		
		button_setting= new UglyButton(
				button_setting_tr){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if(y<0){
					y=-y;
				}
				return super.hit(x, y, touchable);
			}
		};
		button_setting.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gotoSetting();
			}
		});
		button_setting.setX(637);
		button_setting.setY(430);
		topThings.addActor(button_setting);		
		
		button_paytable= new UglyButton(
				button_paytable_tr){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// The mirrored lower touch area applies only outside tour games.
				if(y<0&&!SlotMachineModel.is_tour_game()){
					y=-y;
				}
				return super.hit(x, y, touchable);
			}
		};
		button_paytable.cancel_default_sound();
		button_paytable.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Audio.play_pay_out();
				gotoPayTable();
			}
		});
		button_paytable.setX(680);
		button_paytable.setY(430);
		topThings.addActor(button_paytable);		
		
		
		Image autoSpinShow = new Image(ta.findRegion("titlefreespin"));
		
		BitmapFont font = (BitmapFont) getGame().getAssetManager().get(
				"font/font.fnt");
		final Label bf = new Label( ""+SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage()).times_left,
				new Label.LabelStyle(font, new Color(1, 1, 1, 1)));
		bf.setX(autoSpinShow.getDrawable().getMinWidth()/2+50);
		bf.setY(autoSpinShow.getDrawable().getMinHeight()/2-18);

		// Seeds the badge count from the model; if spins remain, update_freeSpinTotal starts
		// counting them for this stage.
		freespinshow = (int) SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage()).times_left;
		update_freeSpinTotal();
		
		autoSpinShowG = new xGroup();
		autoSpinShowG.addActor(autoSpinShow);
		autoSpinShowG.setX(565);
		autoSpinShowG.setY(-7);
		autoSpinShowG.addActor(bf);
		// Updates the label only when freespinshow changes, and hides the badge whenever it is
		// zero. spin sets the badge visible, but the next act hides it again while the count is
		// still zero.
		xGroup autoSpinShowGG = new xGroup(){
			int lastfreespinshow;
			@Override
			public void act(float delta) {
				super.act(delta);
				if(lastfreespinshow!=freespinshow){
					bf.setText(""+freespinshow);
				}
				if(freespinshow==0){
					autoSpinShowG.setVisible(false);
				}else{
					autoSpinShowG.setVisible(true);
				}
				lastfreespinshow = freespinshow;
			}
		};
		autoSpinShowGG.addActor(autoSpinShowG);
		downThings.addActor(autoSpinShowGG);


		
		postInit(stage);

		// Bars start 100 px above and below their resting place; only the top bar's sequence calls
		// begin_logic.
		topThings.setY(100);
		downThings.setY(-100);

		topThings.addAction(Actions.sequence(
				Actions.moveTo(0, 0, 0.5f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						begin_logic();
					}
				})
				));
		downThings.addAction(
				Actions.parallel(				
						Actions.moveTo(0, 0, 0.5f)
				));
		
		

		

		stage.addActor(topThings);
		stage.addActor(downThings);


		
		
		// Added after the bars, so autoLogic runs after their act within each stage update.
		auto_logic = new AutoLogicActor();
		stage.addActor(auto_logic);

		last_position = new PositionActor();
		stage.addActor(last_position);
		
		machine.setOpenMachineAnimation();
		
		Profile.update_profile();
	}
	
	/**
	 * Builds a new BigWords on every show and adds it last, so banners draw above everything
	 * already on the stage.
	 */
	@Override
	public void show(){
		super.show();
		bigword = new BigWords(ta);
		stage.addActor(bigword);
	}
	
	public void begin_logic(){
		is_logic_begin = true;
	}
	
	public PositionActor getLastPosition(){
		return last_position;
	}

	public abstract void preInit(Stage stage);
	public abstract void postInit(Stage stage);

	/**
	 * If the parent does not handle the back key, it goes to the lobby; it always returns false.
	 */
	@Override
	public boolean onBackKeyClicked() {
		if(!super.onBackKeyClicked()){
			gotoLobby();
		}
		return false;
	}


	
	/**
	 * Stops celebrations, hides the boost panel and replaces any pending exit. It then removes the
	 * "ui" input processor so no further clicks land, slides both bars out and plays the quit
	 * animation. After 0.5 s, matching the slide, it resets auto spin and result reuse and
	 * switches to MainSlotScreen.
	 */
	public void exitToMainScreen() {
		celebrationManager.stopCelebration();
		boostGroup.changeVisibility(false);
		last_position.clearActions();
		last_position.addAction(Actions.sequence(
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						removeInputProcessor("ui");
						topThings.addAction(Actions.parallel(
								Actions.moveTo(0, 100, 0.5f)
								));
						downThings.addAction(Actions.parallel(
								Actions.moveTo(0, -100, 0.5f)
								));
						machine.setQuitMachineAnimation();
					}
				}),
				Actions.delay(0.5f), 
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						SlotMachineModel.resetAutoSpinAndResultReusing();
						getGame().changeScreen(new MainSlotScreen(getGame(),false));
					}
				})
		));
	}
	
	/**
	 * true locks and false unlocks every control except the lobby and auto buttons; the boost
	 * label is dimmed along with them.
	 */
	public void setButtonsCheckedAndDisabled(boolean state){
		button_boot.setChecked(state);
		button_boot.setDisabled(state);
		boostGroup.setShadow(state);
		button_lines.setChecked(state);
		button_lines.setDisabled(state);
		button_bet.setChecked(state);
		button_bet.setDisabled(state);
		button_betmax.setChecked(state);
		button_betmax.setDisabled(state);
		bg_button_spin.setChecked(state);
		bg_button_spin.setDisabled(state);
		button_paytable.setChecked(state);
		button_paytable.setDisabled(state);
		button_setting.setChecked(state);
		button_setting.setDisabled(state);
		button_buy.setChecked(state);
		button_buy.setDisabled(state);
	}

	/**
	 * Deferred to the next frame through postRunnable rather than started inside the current input
	 * or act pass.
	 */
	public void gotoLobby() {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				exitToMainScreen();
			}
		});
	}

	public void BuyCoin() {
		new BuyCoinsDialog(getGame(), this).show();
	}

	public void gotoSetting() {
		new SettingDialog(getGame(), this).show();
	}

	public void gotoPayTable() {
		new PayoutDialog(getGame(), this, bgta).show();
	}

	/**
	 * Flips the flag and keeps the stop button's visibility equal to it.
	 */
	private void changeAutoSpin() {
		SlotMachineModel.isAutoSpinOn = !SlotMachineModel.isAutoSpinOn;
		bg_button_auto_on.setVisible(SlotMachineModel.isAutoSpinOn);
	}

	/**
	 * Clears the chosen boost to 0 before toggling the panel, so opening the picker always drops
	 * the current choice.
	 */
	public void selectBoost() {
		boostGroup.selectBoost();
	}
	
	/**
	 * Stops celebrations, then on the next frame advances the line count and shows the new set.
	 * addLine returns the new count, and indexes 0 to count − 1 are rebuilt, so 3 lines give [0,
	 * 1, 2].
	 */
	public void changeLine(){
		celebrationManager.stopCelebration();
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				machine.getLines().terminate();
				line_indexes.clear();
				int line = SlotMachineModel.addLine();

				for(long i=0;i<line;i++){
					line_indexes.add(i);
				}
				machine.getLines().setIsAlpha(true);
				machine.getLines().setLines(line_indexes);
				machine.getLines().fire(0);
			}
		});
	}
	
	/**
	 * Reused by changeLine: cleared and refilled on each call.
	 */
	ArrayList<Long> line_indexes = new ArrayList<Long>();
	
	public  void changeBet(){
		celebrationManager.stopCelebration();
		SlotMachineModel.addBet();
	}
	
	/**
	 * Works only while the spin button is enabled. It sets the maximum, lowers the bet until bet ×
	 * lines fits the balance or the lowest bet is reached, then drops lines until it fits or one
	 * line is left. It spins even if the stake still cannot be paid, and spin then shows the
	 * not-enough-money dialog.
	 */
	public  void betMax(){
		if(!bg_button_spin.isDisabled()){
			SlotMachineModel.setMax();
			while(SlotMachineModel.getBet()*SlotMachineModel.getLine()>Profile.getBalance() 
					&& SlotMachineModel.getBet()!=SlotMachineModel.lowestBet())
				SlotMachineModel.downBet();
		
			while(SlotMachineModel.getBet()*SlotMachineModel.getLine()>Profile.getBalance()
					&& SlotMachineModel.getLine()!=1)
				SlotMachineModel.downLine();
			spin();
		}
	}
	
	public NormalSpinTask spinTask = new NormalSpinTask(this);
	
	/**
	 * Ignored while the reels are busy. A paid spin needs enoughMoney, while a free spin goes
	 * ahead regardless. If neither holds, auto spin is stopped and the not-enough-money dialog
	 * opens instead of spinning.
	 */
	public void spin() {
		if(machine.canRoll()){
			boostGroup.changeVisibility(false);

			celebrationManager.stopCelebration();
			
			if(!enoughMoney()&& !isFreeSpin()){
				SlotMachineModel.isAutoSpinOn = false;
				bg_button_auto_on.setVisible(false);
				notEnoughMoneyDialog();
			}else{
				// Paid spin: bet × lines leaves both the balance and the pending balance. One unit
				// of the chosen boost is used up, or boost falls back to 0 if none are left.
				if(SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage()).times_left == 0){
					long money_delete = SlotMachineModel.getBet()*SlotMachineModel.getLine();
					Profile.setBalance(Profile.getBalance() - money_delete);
					Profile.deletePendingBalance(money_delete);
					
					if(SlotMachineModel.boost>0){
						if(Profile.boost_num[SlotMachineModel.boost]>0){
							Profile.boost_num[SlotMachineModel.boost]--;
						}else{
							SlotMachineModel.boost=0;
						}
					}
				}else{
					// Free spin: the bet, lines and boost stored with the free spins are restored,
					// with boost set to multiplier − 1, so a multiplier of 3 gives boost 2.
					SlotMachineModel.FreeSpinInfoModel info = SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage());
					SlotMachineModel.setBetTo(info.bet);
					SlotMachineModel.setLine(info.line);
					SlotMachineModel.boost = (int) info.boost_mutiplier -1;
				}
				autoSpinShowG.setVisible(true);
				setButtonsCheckedAndDisabled(true);
				
				// The task is started before the reels so the result request begins as the reels
				// start turning.
				spinTask.execute();
				machine.spin();
				update_freeSpinTotal();
				Audio.play_spin_music();
			}
		}
	}

	/**
	 * While free spins remain, counting is pointed at the current stage, so check_free_spin_over
	 * reports for the stage they were played on.
	 */
	protected void update_freeSpinTotal() {
		if (freespinshow>0 && FreeSpinTotal.stage_to_count_free_spin!=SlotMachineModel.getStage()) {
			FreeSpinTotal.stage_to_count_free_spin = SlotMachineModel.getStage();
		}
	}

	/**
	 * The profile is refreshed only when the cached balance looks too low, then checked again. For
	 * example, a stake of 10 × 20 = 200 against a cached balance of 150 triggers one refresh.
	 */
	protected boolean enoughMoney() {
		boolean enough = true;
		long use = SlotMachineModel.getBet()*SlotMachineModel.getLine(); 
		if(use>Profile.getBalance()){
			Profile.update_profile();
			if(use>Profile.getBalance()){
				enough = false;
			}
		}
		return enough;
	}
	

	protected boolean isFreeSpin() {
		if(SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage()).times_left > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Feeds the received result to the machine and asks the reels to stop.
	 */
	public void spinResultRecieved() {
		machine.messageRecieved();
		machine.tryStop();
	}
	

	/**
	 * Stops the spin music, updates experience and level, and may show the level-up dialog. It
	 * copies the free spins left, then returns early on a bad-luck result with no celebration or
	 * banner. Otherwise it celebrates (0 for a win, 1 otherwise) and picks one banner: bonus
	 * first, then free spins, then super or big win.
	 */
	public void onSpinOver() {
		Audio.stop_music();
		Profile.update_exp();
		Profile.update_SlotLevel();
		boolean sound_played = false;
		if(check_level_up()){
			sound_played = true;
		}
		
		freespinshow =  (int) SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage()).times_left;
		
		if(SlotMachineModel.spinResult.isBadLuck()){
			return;
		}
		

		if(!SlotMachineModel.spinResult.winInfo.isEmpty()){
			celebrationManager.celebrate(0);
		}else{
			celebrationManager.celebrate(1);
		}
		
		if(SlotMachineModel.spinResult.isBonusGame){
			bigword.show(BigWords.SHOW_BONUSGAME);
		}else if(SlotMachineModel.spinResult.isFreeSpin){
			bigword.show(BigWords.SHOW_FREESPIN);
		}else if(!SlotMachineModel.spinResult.winInfo.isEmpty()){
			long gross = SlotMachineModel.spinResult.balanceDiff;
	    	long input = (SlotMachineModel.getBet()*SlotMachineModel.getLine());
			// Thresholds are multiples of the total stake: with 5 × 20 = 100 staked, a win of 1000
			// to 1999 shows big win and 2000 or more shows super win.
			if(gross>=input*20){
				bigword.show(BigWords.SHOW_SUPERWIN);
			}else if(gross>=input*10){
				bigword.show(BigWords.SHOW_BIGWIN);
				
			}
		}
		// The normal win sound plays only when neither the five-in-a-row dialog nor a level-up has
		// already played its own.
		if(!check_five_in_a_row()&&!sound_played)
			Audio.play_spin_win();
	}

	/**
	 * winInfo is read as pairs of (line number, count), with line numbers starting at 1. For the
	 * first pair with a count of 5, it walks that line's card positions and passes the first card
	 * type that is not 12 to FiveInARowDialog. If all five are 12, it passes 12. At most one
	 * dialog opens.
	 */
	protected boolean check_five_in_a_row() {
		int length = SlotMachineModel.spinResult.winInfo.size();
		for(int i=0;i<length/2;i++){
			long line = SlotMachineModel.spinResult.winInfo.get(i*2);
			if(SlotMachineModel.spinResult.winInfo.get(i*2+1)==5){
				Card[][] cards = machine.getCurrentCards();
				int[] order = ColorLineActor.line_orders[(int) (line-1)];
				int card_number = 1;
				for(int j=0;j<5;j++){
					card_number = cards[j][order[j]].getType();
					if(card_number!=12){
						break;
					}
				}
				new FiveInARowDialog(getGame(), this, card_number).show();
				return true;
			}
		}
		return false;
	}

	/**
	 * On a new level it refreshes the profile, switches auto spin off and shows LevelUpDialog; the
	 * return value tells onSpinOver a sound has already played.
	 */
	private boolean check_level_up() {
		boolean leveledUp;
		if(Profile.is_new_level()){
			Profile.update_profile();
			if (SlotMachineModel.isAutoSpinOn) {
				changeAutoSpin();
			}
			new LevelUpDialog(getGame(), this).show();
			leveledUp = true;
		}else{
			leveledUp = false;
		}
		return leveledUp;
	}
	
	public abstract void gotoBonusGame() ;
	public abstract void gotoScatterGame() ;

	
	public void notEnoughMoneyDialog(){
		new NotEnoughMoneyDialog(getGame(),this).show();
	}
	

	/**
	 * Boost button plus a pop-up scroll list of four boost kinds, numbered 1 to 4 in
	 * SlotMachineModel.boost and Profile.boost_num, where 0 means no boost. Each entry shows
	 * either the owned count or a buy badge. Picking an owned kind selects it, while picking an
	 * unowned one resets boost to 0 and opens BuyBoostDialog. The label over the button shows the
	 * current choice.
	 */
	public class BoostGroup extends Group {
		/**
		 * Panel position inside the group, placed above the boost button.
		 */
		final static int origin_x = -3;
		final static int origin_y = 65;
		
		UglyButton boostButton;
		
		ScrollPane boost_sp;
		Image boost_background;
		
		Image text;
		
		/**
		 * Dims the label to half brightness while the controls are locked. While shadowed, the
		 * label's act keeps a chosen boost even after its stock reaches zero.
		 */
		public void setShadow(boolean shadow){
			isShadow = shadow;
			float shade = shadow?0.5f:1f;
			text.setColor(shade, shade, shade, 1);
		}
		
		boolean isShadow;
		
		public BoostGroup(final UglyButton boostButton) {
			this.boostButton = boostButton;
			TextureAtlas ta = (TextureAtlas) getGame().getAssetManager().get(
					"ui/ui.atlas");
			TextureRegion bg = ta.findRegion("boost_bg");
			TextureRegion button = ta.findRegion("boost");
			TextureRegion btext = ta.findRegion("boost_select");
			final TextureRegion bshadow = ta.findRegion("boost_nc");
			TextureRegion buy_s = ta.findRegion("button_buy_s");
			TextureRegion num_bg_tr = ta.findRegion("boost_num_bg");
			final BitmapFont font = (BitmapFont) getGame().getAssetManager().get("font/font_16.fnt");
			final TextureRegionDrawable btextd = new TextureRegionDrawable(btext);
			final TextureRegion[] b_tr = new TextureRegion[4];
			final TextureRegionDrawable[] b_trd = new TextureRegionDrawable[4];
			
			// Regions boost2 to boost5 hold the images for list entries 0 to 3, that is, boost
			// kinds 1 to 4.
			for(int i=0;i<4;i++){
				b_tr[i] = ta.findRegion("boost"+(i+2));
				b_trd[i] = new TextureRegionDrawable(b_tr[i]);
			}

			Table table_in = new Table();
			
			for(int ii=0;ii<4;ii++){
				
				final int i = ii;
				
				table_in.row();
				
				Group g = new Group();
				
				UglyButton b = new UglyButton(button);
				b.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						changeVisibility(false);
						// Kind i + 1 is selected only if at least one is owned.
						if(Profile.boost_num[i+1]>0){
							SlotMachineModel.boost = i+1;
						}else{
							SlotMachineModel.boost = 0;
							new BuyBoostDialog(getGame(), PlaySlotScreen.this, i).show();
						}
					}
				});
				g.addActor(b);
				

				
				// Overlays return null from hit so touches reach the button underneath.
				Image t = new Image(
						b_tr[i]){
					@Override
					public Actor hit(float x, float y, boolean touchable) {
						return null;
					}
				};
				t.setX(button.getRegionWidth()/2-b_tr[i].getRegionWidth()/2);
				t.setY(button.getRegionHeight()/2-b_tr[i].getRegionHeight()/2);
				
				
				g.addActor(t);
				
				// Shown only while stock is above zero; shadowAndBuy uses the opposite test, so
				// exactly one of the two shows at any time.
				Group left_num = new Group(){
					@Override
					public void act(float delta) {
						super.act(delta);
						if(Profile.boost_num[i+1]>0){
							setVisible(true);
						}else{
							setVisible(false);
						}
					}
					
					@Override
					public Actor hit(float x, float y, boolean touchable) {
						return null;
					}
				};
				
				Image num_bg = new Image(num_bg_tr);
				num_bg.setX(button.getRegionWidth()-num_bg_tr.getRegionWidth());
				num_bg.setY(button.getRegionHeight()-num_bg_tr.getRegionHeight());
				left_num.addActor(num_bg);
				
				Actor num = new Actor(){
					long last_show;
					String showS = "";
					BitmapFont.TextBounds bounds = new BitmapFont.TextBounds();
					@Override
					public void draw(SpriteBatch batch, float parentAlpha) {
						super.draw(batch, parentAlpha);
						font.setColor(Color.WHITE);
						font.setScale(1);
						// Counts above 99 show as 99; text bounds are recomputed only when the
						// count changes, and the text is centred in the corner badge.
						long shown =  Profile.boost_num[i+1]>99?99:Profile.boost_num[i+1];
						if(last_show!=shown){
							showS = ""+shown;
							bounds = font.getBounds(showS, bounds);
						}
						last_show = shown;
						font.draw(batch, showS, button.getRegionWidth()-num_bg_tr.getRegionWidth()/2-bounds.width/2-1, button.getRegionHeight()-num_bg_tr.getRegionHeight()/2+bounds.height/2+1);
					}
				};
				left_num.addActor(num);
				
				g.addActor(left_num);
				
				xGroup shadowAndBuy = new xGroup(){
					@Override
					public void act(float delta) {
						super.act(delta);
						if(Profile.boost_num[i+1]>0){
							setVisible(false);
						}else{
							setVisible(true);
						}
					}
					@Override
					public Actor hit(float x, float y, boolean touchable) {
						return null;
					}
				};


				Image shadow = new Image(bshadow);
				shadow.setX(button.getRegionWidth()/2-bshadow.getRegionWidth()/2);
				shadow.setY(button.getRegionHeight()/2-bshadow.getRegionHeight()/2);
				
				
				shadowAndBuy.addActor(shadow);
				Image buy = new Image(buy_s);
				buy.setX(button.getRegionWidth()-buy_s.getRegionWidth());
				buy.setY(button.getRegionHeight()-buy_s.getRegionHeight());
				shadowAndBuy.addActor(buy);
				
				g.addActor(shadowAndBuy);

				
				table_in.add(g).size(button.getRegionWidth(), button.getRegionHeight());
			}
			boost_sp = new ScrollPane(table_in);
			// Only vertical scrolling is allowed.
			boost_sp.setScrollingDisabled(true, false);
			boost_sp.setWidth(bg.getRegionWidth());
			boost_sp.setHeight(bg.getRegionHeight());
			boost_sp.setX(origin_x);
			boost_sp.setY(origin_y+4);
			// An empty style gives the pane no background, so boost_background shows through.
			boost_sp.setStyle(new ScrollPane.ScrollPaneStyle());

			boost_background = new Image(
					bg);
			boost_background.setX(origin_x);
			boost_background.setY(origin_y);
			addActor(boost_background);
			
			addActor(boost_sp);
			

			
			// Count badge near the boost button's top-right corner, hidden until a boost kind is
			// chosen.
			Image text_num_bg = new Image(num_bg_tr);
			text_num_bg.setX(boostButton.getMinWidth()-num_bg_tr.getRegionWidth());
			text_num_bg.setY(boostButton.getMinHeight()-num_bg_tr.getRegionHeight()-5);
			text_num_bg.setVisible(false);
			Actor text_num = new Actor(){
				long last_show;
				String showS = "";
				BitmapFont.TextBounds bounds = new BitmapFont.TextBounds();
				@Override
				public void draw(SpriteBatch batch, float parentAlpha) {
					super.draw(batch, parentAlpha);
					font.setColor(Color.WHITE);
					font.setScale(1);
					// Shows the stock of the chosen kind, capped at 99 like the list entries.
					long shown =  Profile.boost_num[SlotMachineModel.boost]>99?99:Profile.boost_num[SlotMachineModel.boost];
					if(last_show!=shown){
						showS = ""+shown;
						bounds = font.getBounds(showS, bounds);
					}
					last_show = shown;
					font.draw(batch, showS, button.getRegionWidth()-num_bg_tr.getRegionWidth()/2-bounds.width/2+2, button.getRegionHeight()-num_bg_tr.getRegionHeight()/2+bounds.height/2+20);
				}
			};
			text_num.setVisible(false);
			
			// Each frame it drops a chosen boost whose stock is zero, unless the controls are
			// locked. When the choice changes, it swaps to that kind's image or the default select
			// image, shows or hides the count badge, resizes and re-centres on the boost button.
			text = new Image(
					btextd){
				int last_boost;
				@Override
				public void act(float delta) {
					super.act(delta);
					if(SlotMachineModel.boost>0 && Profile.boost_num[SlotMachineModel.boost]<=0){
						if(!isShadow){
							SlotMachineModel.boost=0;
						}
					}
					if(last_boost!=SlotMachineModel.boost){
						if(SlotMachineModel.boost==0){
							setDrawable(btextd);
							text_num_bg.setVisible(false);
							text_num.setVisible(false);
						}else{
							setDrawable(b_trd[SlotMachineModel.boost-1]);
							text_num_bg.setVisible(true);
							text_num.setVisible(true);
						}
						setWidth(getPrefWidth());
						setHeight(getPrefHeight());
						setX((BoostGroup.this.boostButton.getMinWidth() - getDrawable().getMinWidth()) / 2f + BoostGroup.this.boostButton.getX());
						setY((BoostGroup.this.boostButton.getMinHeight() - getDrawable().getMinHeight()) / 2f + BoostGroup.this.boostButton.getY());
						last_boost = SlotMachineModel.boost;
					}
				}
				
				@Override
				public Actor hit(float x, float y, boolean touchable) {
					return null;
				}
			};

			// Initial centring on the boost button, before act first runs.
			text.setX((this.boostButton.getMinWidth() - text.getDrawable().getMinWidth()) / 2f + this.boostButton.getX());
			text.setY((this.boostButton.getMinHeight() - text.getDrawable().getMinHeight()) / 2f + this.boostButton.getY());
			
			// Order of adding sets drawing order: the button is below its label and count badge.
			addActor(boostButton);
			addActor(text);
			addActor(text_num_bg);
			addActor(text_num);
		}

		public void selectBoost() {
			SlotMachineModel.boost = 0;
			changeVisibility();
		}

		/**
		 * Toggles the panel and list together, keeping them in step.
		 */
		public void changeVisibility() {
			boost_background.setVisible(!boost_background.isVisible());
			boost_sp.setVisible(!boost_sp.isVisible());
		}
		public void changeVisibility(boolean visible) {
			boost_background.setVisible(visible);
			boost_sp.setVisible(visible);
		}

		/**
		 * The background's visibility stands for the whole panel, since both are always set
		 * together.
		 */
		public boolean isVisibile() {
			return boost_background.isVisible();
		}

	}
}
