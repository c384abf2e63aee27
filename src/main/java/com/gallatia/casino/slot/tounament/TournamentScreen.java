/*
 * Runs the classic slot machine in tournament mode, where spins spend tournament tokens instead of
 * coins and play is bounded by a countdown. The constructor fixes the stage, bet and line count.
 * init hides the coin and jackpot controls, adds the countdown and the token and winnings
 * counters, and adds an actor whose act() checks the clock every frame. Spins deduct tokens
 * locally and run a TournamentSpinTask. "room_changed" socket messages update TournamentInfo and
 * set a flag that the leaderboard refresh reads. Once time has run out, the screen waits 15
 * seconds and then slides its bars away and returns to EnterTournamentScreen.
 */
package com.gallatia.casino.slot.tounament;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.info.StageConfiguration;
import com.gallatia.casino.slot.actor.ScoreActor;
import com.gallatia.casino.slot.stage.classic.ClassicSlotScreen;
import com.gallatia.casino.slot.tounament.task.TournamentSpinTask;
import com.gallatia.portbility.Toast;
import com.gallatia.util.TimeFormat;
import com.gallatia.util.network.Message;

public class TournamentScreen extends ClassicSlotScreen {

	private LeaderBoardGroup people;
	/**
	 * Winnings as displayed; this value is refreshed only in onSpinOver, so the counter changes
	 * when a spin ends rather than when new data arrives.
	 */
	private long winnings_show = TournamentInfo.getWinnings();
	public TournamentSpinTask task = new TournamentSpinTask(this);

	public TournamentScreen(TheGame game) {
		super(game);
		SlotMachineModel.setStage(1);
		SlotMachineModel.set_tournament(true);
		SlotMachineModel.setBetTen();
		SlotMachineModel.setLine(StageConfiguration.stage_max_line[SlotMachineModel
				.getStage()]);

	}

	@Override
	public void init() {
		super.init();
		jackpot.setVisible(false);
		jackpot_score.setVisible(false);
		lobby.setX(10);
		lb.setVisible(false);
		button_bet.setVisible(false);
		button_betmax.setVisible(false);
		button_setting.setX(button_setting.getX() - 40);
		button_paytable.setX(button_paytable.getX() - 15);
		button_buy.setVisible(false);
		
		TextureAtlas ta = getGame().getAssetManager().get("ui/ui.atlas");
		Image timeleft = new Image(ta.findRegion("tour/button_timeleft"));
		timeleft.setX(380);
		timeleft.setY(-2);
		downThings.addActor(timeleft);
		final BitmapFont font = getGame().getAssetManager().get(
				"font/font.fnt");
		// The formatted text is rebuilt only when the whole-second value changes, and draw centres
		// it on x=475.
		Actor time_left = new Actor() {
			private long left;
			
			BitmapFont.TextBounds tb;
			private String time_s = "";
			private long last;
			@Override
			public void act(float delta) {
				left = time_left();
				if (left != last){
					last = left;
					time_s = TimeFormat.from_long_to_dot_dot(left);
				}

			}
			@Override
			public void draw(SpriteBatch spriteBatch, float parentAlpha) {
				tb = font.getBounds(time_s);
				font.setColor(1, 1, 1, 1);
				font.draw(spriteBatch, time_s, 475f - tb.width / 2, 38);
			}
			
		};
		downThings.addActor(time_left);
		// -----------------adjust positions----------

		int interval = 244;
		bg_coins.setX(bg_coins.getX() -100 - 230 + 20 + interval);
		coin_number.setVisible(false);

		smallcoin.setX(smallcoin.getX() -100 - 230 + 20 + interval);

		Image token = new Image(ta.findRegion("tour/tokens"));
		token.setX(141);
		token.setY(bg_coins.getY() + 17);
		Image bg_token = new Image(ta.findRegion("bg_coins"));
		bg_token.setX(126);
		bg_token.setY(bg_coins.getY());
		topThings.addActor(bg_token);
		topThings.addActor(token);
		ScoreActor winning_number = new ScoreActor(getGame()) {
			@Override
			public long getScore() {
				// Both counters report their value times 100 to ScoreActor.
				return winnings_show * 100;
			}
		};
		winning_number.setColor(1, 1, 0, 1);
		winning_number.setPos(474, 472);
		winning_number.showSmallNumber = false;
		topThings.addActor(winning_number);

		ScoreActor tokens_number = new ScoreActor(getGame()) {
			@Override
			public long getScore() {
				return TournamentInfo.getTokens()*100;
			}
		};
		tokens_number.setColor(1, 1, 1, 1);
		tokens_number.setPos(266, 472);
		tokens_number.showSmallNumber = false;
		topThings.addActor(tokens_number);
		Actor playersInfoUpdateListener = new Actor(){
			float time_over_acc;
			float add;
			@Override
			public void act(float delta) {
				// time_over_acc keeps adding frame deltas while time is negative, so the exit
				// happens about 15 seconds after the countdown passes zero.
				if (time_left() < 0) {//wait 15 seconds to exit to mainscreen
					time_over_acc+=delta;
					if (time_over_acc>15){
						exitToMainScreen();
						time_over_acc = 0;
					}
				}
				// add stops growing once it passes 2. A pending leaderboard refresh therefore runs
				// at once if more than 2 seconds have passed since the last one, and otherwise
				// waits; several updates within that window produce a single refresh.
				if (add <= 2)add +=delta;
				if(add > 2 && playerInfoNeedUpdate){
					onPlayerInfoChange();
					add = 0;
					playerInfoNeedUpdate = false;
				} 
					
			}
			
		};
		getStage().addActor(playersInfoUpdateListener);
	}

	private boolean is_no_tokens;

	/**
	 * Seconds left equal the received value minus the whole seconds elapsed since it arrived. For
	 * example, a value of 115 received 30,000 ms ago gives 85. A negative result means the
	 * tournament is over.
	 */
	public long time_left() {
		return TournamentInfo.getTimeLeft()
				- ((System.currentTimeMillis() - TournamentInfo
						.getRoomStartTimeReceived()) / 1000);
	}

	@Override
	public void preInit(Stage stage) {
		super.preInit(stage);
		// The leaderboard is created here, before init runs, so that notEnoughMoneyDialog and
		// onPlayerInfoChange can use people.
		stage.addActor(people = new LeaderBoardGroup(this));

	}

	@Override
	public void spin() {
		if (machine.canRoll()) {
			// When time is up, auto-spin is switched off so that it does not keep calling spin.
			if (this.time_left() < 0) {
				Toast.showText("Time is over!", 1000);
				this.bg_button_auto_on.setVisible(false);
				SlotMachineModel.isAutoSpinOn = false;
			
			} else {

				boostGroup.changeVisibility(false);
				celebrationManager.stopCelebration();
				// not enough money for bet
				if (!isFreeSpin() && !enoughMoney()) {
					this.bg_button_auto_on.setVisible(false);
					// During auto-spin the dialog is not opened here; on_auto_logic_peace opens it
					// later, and only once.
					if (!SlotMachineModel.isAutoSpinOn) {
						notEnoughMoneyDialog();
					}
					SlotMachineModel.isAutoSpinOn = false;
				} else {
					// Tokens are spent only when no free spins are left, at one token per active
					// line; a boost is used up from Profile, or reset to 0 if none remain.
					if(SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage()).times_left == 0){
						TournamentInfo.setTokens(TournamentInfo.getTokens()-SlotMachineModel.getLine());
						if(SlotMachineModel.boost>0){
							if(Profile.boost_num[SlotMachineModel.boost]>0){
								Profile.boost_num[SlotMachineModel.boost]-=1;
							}else SlotMachineModel.boost = 0;
						}
					}
					autoSpinShowG.setVisible(true);
					setButtonsCheckedAndDisabled(true);
					// The server task is started before the reels begin to spin.
					task.execute();
					machine.spin();

					update_freeSpinTotal();

					Audio.play_spin_music();
				}
			}
		}

	}

	@Override
	public boolean enoughMoney() {
		return enoughTokens();
	}

	/**
	 * When tokens are positive but fewer than the lines, the line count drops to the token count;
	 * for example, 9 lines with 5 tokens becomes 5 lines and the method returns true. With 0
	 * tokens it returns false and leaves the lines unchanged.
	 */
	private boolean enoughTokens() {
		if (SlotMachineModel.getLine() > TournamentInfo.getTokens()&&TournamentInfo.getTokens()>0) {
			SlotMachineModel.setLine(TournamentInfo.getTokens());
		}
		return TournamentInfo.getTokens() > 0;
	}

	public void notEnoughMoneyDialog() {
		new TokenFinishedDiaog(getGame(), this,this.people.getRank()).show();
	}

	@Override
	protected void on_auto_logic_peace() {
		super.on_auto_logic_peace();
		// is_no_tokens makes sure the dialog opens at most once from this path.
		if (TournamentInfo.getTokens() == 0 && !is_no_tokens) {
			notEnoughMoneyDialog();
			is_no_tokens = true;
		}
	}

	private boolean playerInfoNeedUpdate = false;

	@Override
	public void onSpinOver() {
		winnings_show = TournamentInfo.getWinnings();
		playerInfoNeedUpdate = true;
		super.onSpinOver();
	}
	@Override
	public boolean OnWebSocketResponse(Message msg) {
		// The parent handles messages first; only a message it does not handle and whose api is
		// "room_changed" is decoded here.
		boolean result = super.OnWebSocketResponse(msg);
		if (!result) {
			if (msg.api.equalsIgnoreCase("room_changed")) {
				try {
					TournamentInfo.decode_json(msg.content);
					playerInfoNeedUpdate = true;
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}

			} else return false;

		} else
			return true;
	}
	public void onPlayerInfoChange(){
		this.people.onPlayerInfoChange();
	}

	public void gotoLobby() {
		// With no tokens left, leaving for the lobby opens the token-finished dialog instead.
		if(TournamentInfo.getTokens()==0) {
			new TokenFinishedDiaog(getGame(), this,this.people.getRank()).show();
		}else super.gotoLobby();
	}
	
	@Override
	public void exitToMainScreen() {
		celebrationManager.stopCelebration();
		boostGroup.changeVisibility(false);
		last_position.clearActions();
		// UI input is removed and the top and bottom bars slide off over 0.5 s. The 0.5 s delay
		// lets that animation finish before auto-spin is reset and the screen changes.
		last_position.addAction(Actions.sequence(Actions.run(new Runnable() {

			
			@Override
			public void run() {
				removeInputProcessor("ui");
				topThings.addAction(
						Actions.parallel(Actions.moveTo(0, 100, 0.5f)));
				downThings.addAction(
						Actions.parallel(Actions.moveTo(0, -100, 0.5f)));
				machine.setQuitMachineAnimation();
			}
		}),Actions.delay(0.5f), Actions.run(new Runnable() {

			@Override
			public void run() {
				SlotMachineModel.resetAutoSpinAndResultReusing();
				getGame().changeScreen(new EnterTournamentScreen(getGame()));
				}
			})));
	}
	
	public long get_winning_show() {
		return winnings_show;
	}

}
