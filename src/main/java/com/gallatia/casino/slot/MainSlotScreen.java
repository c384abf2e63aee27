/*
 * Chooses loading tasks by how the screen is entered. A first entry loads all shared assets, logs
 * in to the server and waits out an ad period. A reconnect reloads only the loading picture and
 * logs in again. Any other entry loads only the picture. On the first entry, show also picks a
 * purchase or update dialog, and on every show it displays slot promotions.
 */
package com.gallatia.casino.slot;

import com.gallatia.casino.common.DrawNothingLoadingTask;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.Setting;
import com.gallatia.casino.info.StageConfiguration;
import com.gallatia.casino.info.Version;
import com.gallatia.casino.slot.dialog.ExitDialog;
import com.gallatia.casino.slot.dialog.FirstBuyBonusDialog;
import com.gallatia.casino.slot.dialog.UpdateFromGooglePlayDialog;
import com.gallatia.casino.slot.promotion.SlotPromotion;
import com.gallatia.casino.slot.task.ConnectAndLoginTask;
import com.gallatia.portbility.DoodlePlatformPortability;
import com.gallatia.util.LogUtil;

public class MainSlotScreen extends SlotScreen{

	/**
	 * prepareLoading must run before processLoading, because prepare creates the login task that
	 * process polls for completion.
	 */
	DrawNothingLoadingTask connectLoaingTask = new DrawNothingLoadingTask() {
		ConnectAndLoginTask t;
		@Override
		public boolean processLoading() {
			return t.isTaskFinished();
		}
		@Override
		public void prepareLoading() {
			t = new ConnectAndLoginTask(MainSlotScreen.this.getGame());
			t.execute(false);
		}
	};
	
	/**
	 * Finishes once more than AdWaitingTime milliseconds have passed since prepareLoading, or at
	 * once when Setting marks the game ad-free. It calls showFullScreen in the poll that finishes.
	 */
	DrawNothingLoadingTask five_second_loading_task = new DrawNothingLoadingTask() {
		long start_time = 0;
		@Override
		public boolean processLoading() {
			long time_now = System.currentTimeMillis();
			boolean is_loading_finish = ((time_now - start_time) > DoodlePlatformPortability.AdWaitingTime)?true:false;
			LogUtil.info("start_time="+start_time+" time_now="+time_now);
			if(is_loading_finish || Setting.is_ad_free){
				is_loading_finish = true;
			}else{
				is_loading_finish = false;
			}
			
			if(is_loading_finish){
				LogUtil.info("platform cancel fullcreen! is_loading_finish="+is_loading_finish+" Setting.is_ad_free="+Setting.is_ad_free);
				DoodlePlatformPortability.showFullScreen();
			}
			
			return is_loading_finish;
		}
		
		@Override
		public void prepareLoading() {
			start_time = System .currentTimeMillis();
		}
	};
	
	private boolean first_in;
	public MainSlotScreen(TheGame game, boolean isFirstIn,boolean isReconnect) {
		super(game);
		SlotPromotion.fetchingSlotPromotion();
		first_in = isFirstIn;
		if(!isFirstIn&& !isReconnect){
			setLoadingTask(new MainSlotScreenLoadingTask2(getGame()));
		}else if(isFirstIn){
			setLoadingTask(new MainSlotScreenLoadingTask(getGame()), connectLoaingTask, five_second_loading_task);
		}else{
			setLoadingTask(new MainSlotScreenLoadingTask2(getGame()),connectLoaingTask);
		}
	}
	
	public MainSlotScreen(TheGame game, boolean isFirstIn) {
		this(game, isFirstIn, false);
	}

	@Override
	public void initStage() {
		stage = new MainSlotScreenStage(this);
	}

	@Override
	public void init() {
		Profile.update_profile();
	}
	
	@Override
	public void show() {
		super.show();
		// With no purchase recorded and a server version above 7, a coin flip plus any sign of
		// earlier play or notification shows the first-buy dialog; otherwise the notification flag
		// is set and the update dialog shows instead. With version 7 or below, the same test
		// without the coin flip decides between the dialog and only setting the flag. With a
		// purchase recorded, the update dialog shows only when the version is above 7.
		if(first_in){
			if(Profile.task_moneybought == 0
					&& 7 < Version.server_version
					){
				if(random.nextBoolean() 
						&&  (Setting.is_first_buy_notify || 
						Profile.getExpSlot() != 0 ||
						Profile.getLevel() != 1)
						){
					(new FirstBuyBonusDialog(getGame(), this)).show();
				}else{
					Setting.is_first_buy_notify = true;
					Setting.need_to_write();
					(new UpdateFromGooglePlayDialog(getGame(), this)).show();
				}
			}else if(Profile.task_moneybought == 0 ){
				if(Setting.is_first_buy_notify || 
						Profile.getExpSlot() != 0 ||
						Profile.getLevel() != 1
						){
					(new FirstBuyBonusDialog(getGame(), this)).show();
				}else{
					Setting.is_first_buy_notify = true;
					Setting.need_to_write();
				}
			}else if(7 < Version.server_version){
				(new UpdateFromGooglePlayDialog(getGame(), this)).show();
			}
		}
		SlotPromotion.show(getGame(),this);
	}
	
	@Override
	public boolean onBackKeyClicked() {
		// The base screen, then the stage, get the first chance at the key; the exit dialog opens
		// only if neither handles it, and the method always returns false.
		if(!super.onBackKeyClicked()){
			if(!((MainSlotScreenStage)stage).onBackKeyClicked()){
				exitMainSlotScreen();
			}
		}
		return false;
	}

	@Override
	public MainSlotScreenStage getStage() {
		return (MainSlotScreenStage)stage;
	}
	
	public void enterPlaySlotScreen(int stageNumber){
		getGame().changeScreen(StageConfiguration.getStage(getGame(), stageNumber));
	}

	public void exitMainSlotScreen(){
		(new ExitDialog(getGame(), this)).show();
	}
}
