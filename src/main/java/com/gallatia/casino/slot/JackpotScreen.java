/*
 * Adds an actor to the screen's stage when it is shown, and that actor slowly raises the jackpot
 * totals held by SlotMachineModel at random intervals of at least ten seconds of accumulated frame
 * time.
 */
package com.gallatia.casino.slot;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.common.screen.TheScreen;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;

public abstract class JackpotScreen extends TheScreen{

	public JackpotScreen(TheGame game) {
		super(game);
	}
	
	// Periodically raises the jackpot values while connected; a frame gap over 6 seconds skips one update
	static class JackpotFaker extends Actor{

		long lastFrameTime;
		float timeAcc;
		/**
		 * Seconds of accumulated time needed before the next raise; it starts at 10 and grows by
		 * one after each failed one-in-five roll, so a failed roll at 10 moves the goal to 11.
		 */
		int time2add;
		
		public JackpotFaker(JackpotScreen screen) {
			time2add = 10;
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			long thisFrameTime = System.currentTimeMillis();
			if(lastFrameTime!=0 && thisFrameTime - lastFrameTime>6000){
				lastFrameTime = 0;
				return;
			}
			lastFrameTime = thisFrameTime;
			if(Profile.is_tcp_on){
				timeAcc+=delta;
				if(timeAcc>time2add){
					if(random.nextInt(5)==0){
						timeAcc-=time2add;
						SlotMachineModel.addJackPots(time2add);
						time2add = 10;
					}else{
						time2add++;
					}
				}
			}
		}
	}
	
	@Override
	public void show() {
		super.show();
		stage.addActor(new JackpotFaker(this));
	}
	

}
