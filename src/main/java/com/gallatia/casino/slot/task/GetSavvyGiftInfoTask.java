/*
 * Reads the savvy gift's availability through a "sag" request carrying the player's identity. From
 * the reply's last send time and server time, it sets has_gift and send_time_left on the given
 * entry and then notifies the dialog.
 */
package com.gallatia.casino.slot.task;

import com.gallatia.casino.common.ID;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.casino.slot.dialog.GiftDialog;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class GetSavvyGiftInfoTask extends AsyncTask<Void, HashMap<String, Object>, Message> {

	 GiftDialog dialog ;
	GiftDialog.FriendsInformationGroup.FriendAndGift savvy;
	public GetSavvyGiftInfoTask(GiftDialog dialog ,GiftDialog.FriendsInformationGroup.FriendAndGift savvy ) {
		this.dialog = dialog;
		this.savvy = savvy ; 
	}

	@Override
	protected HashMap<String, Object> preTask(Void n) {
		HashMap<String, Object> content = new HashMap<String, Object>();
		content.put("u", ID.getID().ANDROID_ID);
		content.put("uf", ID.getID().FACEBOOK_ID);
		content.put("ut" , ID.getID().type.toString()) ;
		
		return content;
	}

	@Override
	protected Message processTask(HashMap<String, Object> in) {
		Message r = null;
		try {
			Message s = new Message("sag");
			s.content.putAll(in);
			
				r = SlotCommunication.getInstance().call(s);
		
		} catch (Exception e) {
			// A null reply makes postTask throw; the catch only logs, so the entry stays unchanged
			// and the dialog is not notified.
			e.printStackTrace();
			r = null;
		}
		return r;
	}

	@Override
	protected void postTask(Message content) {
		try { 
			HashMap<String, Object> t = content.content;
		
			long send_time_last = (long) ((Long) t.get("st"));
				
			long now_in_server = (long) ((Long) t.get("n"));
			// the gift is available again on the next server day
			long taday = now_in_server / 86400;
			long day_last_send = send_time_last / 86400;
			// The gift is available again once the server day moves past the day of the last send.
			// Example: "st" 90000 is day 1, and "n" 180000 is day 2, so has_gift is true.
			if(taday > day_last_send){
				savvy.has_gift = true;
			}else{
				savvy.has_gift = false;
				// Set only on this branch, so when the gift is available send_time_left keeps its
				// previous value.
				savvy.send_time_left =  86400*(taday+1) - now_in_server;
				
			}
			
			savvy.is_loading = true;
			dialog.onSavvyGiftInfoReceived();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
