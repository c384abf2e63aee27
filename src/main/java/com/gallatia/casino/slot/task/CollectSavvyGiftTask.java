/*
 * Claims the savvy gift with a "sag" request that carries only the player's identity. The reply's
 * content map is decoded as profile data, and the gift dialog is then notified. A progress dialog
 * covers the wait and is cancelled before the reply is read.
 */
package com.gallatia.casino.slot.task;

import com.gallatia.casino.common.ID;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.casino.slot.dialog.GiftDialog;
import com.gallatia.portbility.ProgressDialog;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class CollectSavvyGiftTask extends
		AsyncTask<Void, HashMap<String, Object>, Message> {

	 GiftDialog dialog ;
	public CollectSavvyGiftTask(GiftDialog dialog ){
		this.dialog = dialog;
	}
	@Override
	protected HashMap<String, Object> preTask(Void n) {
		ProgressDialog.show("Collecting ...", false);
		HashMap<String, Object> content = new HashMap<String, Object>();
		content.put("u", ID.getID().ANDROID_ID);
		content.put("uf", ID.getID().FACEBOOK_ID);
		content.put("ut", ID.getID().type.toString());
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
			e.printStackTrace();
			// A null reply makes postTask throw at r.content; the catch only logs, so the dialog
			// is not notified.
			r = null;
		}
		return r;
	}

	@Override
	protected void postTask(Message r) {
		ProgressDialog.cancel();
		
		try {
				// Here the profile fields are read from the reply's content map, whereas the
				// friend-gift task reads them from extra.
				HashMap<String,Object> profile  =  r.content;
			 
				Profile.decode_profile(profile);
				Profile.update_profile();
				dialog.onFriendGiftInfoReceived(null);
		
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
