/*
 * Loads gift state for friends one friend at a time. Each task takes the head of the shared list,
 * sends an "fg" request for that friend, and fills in balance, level, gift flags and send
 * cooldown. It then notifies the dialog and starts a new task on the rest of the list. When the
 * list is empty the dialog's loading state is turned off. Closing the dialog stops the chain at
 * the next postTask.
 */
package com.gallatia.casino.slot.task;

import com.gallatia.casino.common.ID;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.casino.slot.dialog.GiftDialog;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.ArrayList;
import java.util.HashMap;

public class GetFriendAndGiftInfoTask extends
		AsyncTask<Void, HashMap<String, Object>, Message> {

	GiftDialog dialog;
	ArrayList<GiftDialog.FriendsInformationGroup.FriendAndGift> tempInfo;
	GiftDialog.FriendsInformationGroup.FriendAndGift tempFriendGift;

	public GetFriendAndGiftInfoTask(GiftDialog dialog,
			ArrayList<GiftDialog.FriendsInformationGroup.FriendAndGift> tempInfo) {
		this.dialog = dialog;
		this.tempInfo = tempInfo;
	}

	@Override
	protected HashMap<String, Object> preTask(Void arg0) {
		// Removes the head of the shared list, so the list must not be empty, and the caller's
		// list shrinks with each task.
		tempFriendGift = tempInfo.remove(0);
		HashMap<String, Object> content = new HashMap<String, Object>();

		// For android-type ids no request is built. processTask then returns null, and postTask's
		// catch only logs it, while the chain still moves on to the next friend.
		if (ID.getID().type == ID.ID_TYPE.android) {
			content = null;
		} else {
			content.put("ut", ID.getID().type.toString());
			content.put("u", ID.getID().ANDROID_ID);
			content.put("uf", ID.getID().FACEBOOK_ID);
			content.put("g", tempFriendGift.id);
		}
		return content;
	}

	@Override
	protected Message processTask(HashMap<String, Object> in) {
		Message r = null;
		if (in != null) {
			try {
				Message s = new Message("fg");
				s.content.putAll(in);
				r = SlotCommunication.getInstance().call(s);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return r;
	}

	@Override
	protected void postTask(Message content) {

		if (!dialog.isClosed()) {
			try {

				HashMap<String, Object> t = content.content;
				tempFriendGift.balance = (long) ((Long) t.get("b"));
				long level_l = (long) ((Long) t.get("l"));
				// The level is capped at 999, so a server value of 1500 is shown as 999.
				if (level_l > 999l) {
					level_l = 999l;
				}
				tempFriendGift.level = level_l;

				long to_send_time = (long) ((Long) t.get("tt"));
				long to_is_collected = (long) ((Long) t.get("tc"));
				long from_send_time = (long) ((Long) t.get("ft"));
				long from_is_collected = (long) ((Long) t.get("fc"));

				long now_in_server = (long) ((Long) t.get("n"));
				tempFriendGift.has_gift = (from_is_collected == 0);

				// a gift can be sent once per server day
				long taday = now_in_server / 86400;
				long day_last_send = to_send_time / 86400;
				if (taday > day_last_send) {
					tempFriendGift.send_time_left = 0;
				} else {
					tempFriendGift.send_time_left = 86400 * (taday + 1) - now_in_server;
				}

					// Set when the friend's gift arrived less than 86400 seconds ago; this method
					// never sets it back to false.
					if (now_in_server - from_send_time < 86400) {
						tempFriendGift.is_send_back = true;
					}

				tempFriendGift.is_loading = true;
				dialog.onFriendGiftInfoReceived(tempFriendGift);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even after an exception above, so one bad reply does not stop loading for the
			// remaining friends.
			if (tempInfo.size() > 0) {
				new GetFriendAndGiftInfoTask(dialog, tempInfo).execute();
			} else {
				dialog.setLoading(false);

			}
		}
	}

}
