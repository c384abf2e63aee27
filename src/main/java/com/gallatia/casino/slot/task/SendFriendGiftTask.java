/*
 * Sends an "sg" gift request carrying the player's IDs and the String argument under "g", then
 * uses the reply to set how long the chosen FriendAndGift must wait before the next send. The
 * reply's content holds the timing values, while its extra map holds the profile. That profile is
 * decoded and pushed before the GiftDialog is told to redraw.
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

public class SendFriendGiftTask extends AsyncTask<String, HashMap<String,Object>, Message>{
	GiftDialog.FriendsInformationGroup.FriendAndGift friendAndGift;
	GiftDialog dialog;
	public SendFriendGiftTask(GiftDialog dialog, GiftDialog.FriendsInformationGroup.FriendAndGift friendAndGift)
	{
		super();
		this.friendAndGift = friendAndGift;
		this.dialog = dialog;
	}
	@Override
	protected HashMap<String, Object> preTask(String name) {
		ProgressDialog.show("Sending ...", false);
		HashMap<String, Object> input = new HashMap<String, Object>();
		input.put("u", ID.getID().ANDROID_ID);
		input.put("uf", ID.getID().FACEBOOK_ID);
		input.put("ut", ID.getID().type.toString());
		input.put("g", name);
		return input;
	}

	@Override
	protected Message processTask(HashMap<String, Object> arg) {
		Message spin;
		try {
			spin = new Message("sg");
			spin.content.putAll(arg);
			return SlotCommunication.getInstance().call(spin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void postTask(Message arg) {
		ProgressDialog.cancel();
		try
		{
			HashMap<String, Object> response = arg.content;
			long to_send_time_left = (Long)response.get("tt");
			long now_in_server = (Long)response.get("n");
			HashMap<String, Object> profile = arg.extra;
			// Both values are turned into day indexes by dividing by 86400. Example: n = 200000
			// gives day 2, and tt = 180000 is also day 2, so the wait is 86400 × 3 − 200000 =
			// 59200 until the next day starts; tt = 100000 (day 1) would give 0 instead.
			long today = now_in_server/86400L;
			long day_last_send = to_send_time_left/86400L;
			if(today>day_last_send)
			{
				friendAndGift.send_time_left = 0L;
			}
			else
			{
				friendAndGift.send_time_left = 86400L*(today + 1L) - now_in_server; 
			}
			Profile.decode_profile(profile);
			Profile.update_profile();
			dialog.onFriendGiftInfoReceived(null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
