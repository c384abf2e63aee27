/*
 * Collects the gift sent by one friend. The String passed to execute is sent as "g" in a "cg"
 * request, together with the player's identity. From the reply, the "fc" flag decides whether that
 * friend still shows a gift, and the extra map refreshes the profile. The gift dialog is then
 * notified.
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

public class CollectFriendGiftTask extends
		AsyncTask<String, HashMap<String, Object>, Message> {

	 GiftDialog.FriendsInformationGroup.FriendAndGift   friendAndGift;
	 GiftDialog dialog ;
	public CollectFriendGiftTask(GiftDialog dialog ,GiftDialog.FriendsInformationGroup.FriendAndGift friendAndGift){
		this.friendAndGift = friendAndGift;
		this.dialog = dialog;
	}
	@Override
	protected HashMap<String, Object> preTask(String s) {
		ProgressDialog.show("Collecting ...", false);
		HashMap<String, Object> content = new HashMap<String, Object>();
		content.put("u", ID.getID().ANDROID_ID);
		content.put("uf", ID.getID().FACEBOOK_ID);
		content.put("ut", ID.getID().type.toString());
		// s is the String argument given to execute, so the caller supplies the gift identifier
		// here.
		content.put("g", s);
		return content;
	}

	@Override
	protected Message processTask(HashMap<String, Object> in) {
		Message r = null;
		try {
			Message s = new Message("cg");
			s.content.putAll(in);
				
				r = SlotCommunication.getInstance().call(s);
			

		} catch (Exception e) {
			e.printStackTrace();
			// A null reply makes postTask throw at r.content; the catch only logs, and the
			// progress dialog has already been cancelled by then.
			r = null;
		}
		return r;
	}

	@Override
	protected void postTask(Message r) {
		ProgressDialog.cancel();
		try {
				HashMap<String,Object> content  =  r.content;
				HashMap<String,Object> extra  =  r.extra;
				// These casts throw if "ft" or "fc" is missing or is not a Long, which skips the
				// profile update and the dialog refresh.
				long send_time_to_client = (long)((Long)content.get("ft"));
				long is_collected = (long)((Long)content.get("fc")) ; 
				// The friend keeps a gift only when "fc" is 0; any other value, such as 1 after
				// collecting, clears the flag.
				friendAndGift.has_gift= is_collected==0 ; 
				Profile.decode_profile(extra);
				Profile.update_profile();
				dialog.onFriendGiftInfoReceived(null);
		
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
