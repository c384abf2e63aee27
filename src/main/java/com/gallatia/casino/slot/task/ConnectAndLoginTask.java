/*
 * Connects to the server and logs the player in. The Boolean argument decides whether a progress
 * dialog is shown. processTask checks the network, opens the connection and sends an "l" request
 * that waits for one of several login reply APIs. On login_success or reconnect_success, postTask
 * stores the jackpot and rebuilds the profile. If the current screen's machine cannot roll,
 * postTask then re-runs that screen's spin task. Any other outcome, including a null reply, is
 * passed to SlotCommunication as a "login_failed" message.
 */
package com.gallatia.casino.slot.task;

import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.casino.slot.tounament.TournamentScreen;
import com.gallatia.portbility.NetWorkPortability;
import com.gallatia.portbility.ProgressDialog;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.LogUtil;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class ConnectAndLoginTask extends AsyncTask<Boolean, HashMap<String, Object>, Message> {

	/**
	 * Becomes true only on a successful login or reconnect; protected, so subclasses can read it.
	 */
	protected boolean is_success_login;
	TheGame game ;
	boolean show_progress_text = true;

	public ConnectAndLoginTask(TheGame game) {
		this.game = game ; 
	}

	@Override
	protected HashMap<String, Object> preTask(Boolean b) {
		// A null or true argument shows the dialog. false suppresses it and records that choice,
		// so postTask does not cancel a dialog it never showed.
		if(b==null || b==true){
			ProgressDialog.show("Connecting to server ...", true);
		}else{
			show_progress_text = false ;
		}
		
		HashMap<String, Object> login_content = new HashMap<String, Object>();
		login_content.put("u", ID.getID().ANDROID_ID);
		login_content.put("uf", ID.getID().FACEBOOK_ID);
		login_content.put("ut", ID.getID().type.toString());
		return login_content;
	}
	
	@Override
	protected Message processTask(HashMap<String, Object> arg) {
		return connectServer(arg);
	}

	@Override
	protected void postTask(Message rr) {
		try {
			// rr is null when the network is unavailable, the connection fails or the call throws;
			// r.api then throws, and the catch reports login_failed.
			LogUtil.info(""+rr);
			
			Message r =  rr;
			
			String Api= r.api; 
			
			if (Api.equalsIgnoreCase("login_success")
					|| Api.equalsIgnoreCase("reconnect_success")) {
				long jackpot = (long)(Long)r.content.get("n");
				SlotMachineModel.setJackpots(jackpot);
				HashMap<String, Object> j = r.content;
				long balance= (long) ((Long) j.get("balance"));
				long slot_exp= (long) ((Long) j.get("slot_exp"));
				long slot_level= (long) ((Long) j.get("slot_level"));
				// initProfile is seeded from balance, experience and level first; decode_profile
				// then applies the rest of the same map.
				Profile.initProfile(balance, slot_exp, slot_level);
				Profile.decode_profile(j);
				Profile.update_profile();
				Profile.is_tcp_on = true;
				is_success_login = true;
				// resume a spin that was waiting for the connection
				if (game.getScreen() instanceof TournamentScreen) {
					TournamentScreen screen = (TournamentScreen) game.getScreen();
					// A machine that cannot roll is taken as waiting on a spin; the screen's spin
					// task is executed with false to continue it.
					if (!screen.getMachine().canRoll()){
						screen.task.execute(false);
					}

				} else if ( game.getScreen() instanceof PlaySlotScreen) {
					PlaySlotScreen screen=  (PlaySlotScreen) game.getScreen() ;
					if(!screen.getMachine().canRoll()){
						screen.spinTask.execute(false);
					}
					
				} 
			}// login failed
			else {
				SlotCommunication.getInstance().onResponse(new Message("login_failed"));	
			}
		} catch (Exception e) {
			e.printStackTrace();
			SlotCommunication.getInstance().onResponse(new Message("login_failed"));
		}
		
		// Runs after both the success path and the failure path, but only when preTask actually
		// showed the dialog.
		if(show_progress_text){
			ProgressDialog.cancel() ; 
		}
		
	}

	private Message connectServer(HashMap<String, Object> arg) {
		Message r = null;
		
		
		boolean isNetWorkAvailable = NetWorkPortability.isNetWorkAvailable();
		LogUtil.info("isNetWorkAvailable"+isNetWorkAvailable);
		// Because of short-circuit evaluation, connect is attempted only when the network is
		// available; if either check fails, null is returned.
		if (isNetWorkAvailable 
				&& SlotCommunication.getInstance().connect()
			) {
			try {
				Message s = new Message("l");
				s.content.putAll(arg);
				String [] apis={"wait_timeout","login_success","reconnect_success","login_failed" , "lost_connection"};
				// Only login_success and reconnect_success count as success in postTask; every
				// other listed api leads to login_failed.
				r = SlotCommunication.getInstance().fake_call(s,apis);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		 return r; 
	}

}
