/*
 * Sends a "p" purchase request carrying the player's identity and an order number, with a progress
 * dialog shown while it waits. The reply's content map is then decoded into the profile.
 */
package com.gallatia.casino.slot.task;

import com.gallatia.casino.common.ID;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.portbility.ProgressDialog;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class InapppurchaseTask extends
		AsyncTask<Void, HashMap<String, Object>, Message> {

	private int order;

	public InapppurchaseTask(int order) {
		this.order = order;
	}

	@Override
	protected HashMap<String, Object> preTask(Void n) {
		ProgressDialog.show("Loading...", false);
		HashMap<String, Object> content = new HashMap<String, Object>();
		content.put("u", ID.getID().ANDROID_ID);
		content.put("uf", ID.getID().FACEBOOK_ID);
		content.put("ut", ID.getID().type.toString());
		// The int order from the constructor is sent as "o".
		content.put("o", order);
		return content;
	}

	@Override
	protected Message processTask(HashMap<String, Object> in) {
		Message r = null;
		try {

			Message s = new Message("p");
			s.content.putAll(in);

			r = SlotCommunication.getInstance().call(s);

		} catch (Exception e) {
			e.printStackTrace();
			r = null;
		}
		return r;
	}

	@Override
	protected void postTask(Message r) {
		// The dialog is cancelled before the reply is read, so it closes even when the reply is
		// null and the decode below throws.
		ProgressDialog.cancel();
		try {

			Profile.decode_profile(r.content);
			Profile.update_profile();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
