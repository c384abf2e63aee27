/*
 * Sends a "tw" request with the player's IDs and decodes the reply content into Profile, without
 * showing a progress dialog at any step.
 */
package com.gallatia.casino.slot.task;

import com.gallatia.casino.common.ID;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class TimeBonusWheelTask extends
		AsyncTask<Void, HashMap<String,Object>, Message> {

	
	@Override
	protected HashMap<String, Object> preTask(Void arg) {
		HashMap<String, Object> input = new HashMap<String, Object>();
		input.put("u", ID.getID().ANDROID_ID);
		input.put("uf", ID.getID().FACEBOOK_ID);
		input.put("ut", ID.getID().type.toString());
		return input;
	}
	
	@Override
	protected Message processTask(HashMap<String, Object> arg) {
		Message timebonus = new Message("tw");
		timebonus.content.putAll(arg);
		
		return SlotCommunication.getInstance().call(timebonus);
	}

	@Override
	protected void postTask(Message arg) {
		
			// Nothing here is wrapped in a try, so a null reply or a decode failure throws out of
			// postTask instead of being printed.
			HashMap<String, Object> response = arg.content;
			HashMap<String,Object> profile = response;
			Profile.decode_profile(profile);
		
	}

}
