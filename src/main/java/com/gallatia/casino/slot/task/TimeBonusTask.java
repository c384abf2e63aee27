/*
 * Sends a "t" request with the player's IDs behind a "Collecting" dialog, then plays the
 * congratulation sound and decodes the reply content into Profile.
 */
package com.gallatia.casino.slot.task;

import com.gallatia.casino.audio.Audio;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.portbility.ProgressDialog;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class TimeBonusTask extends
		AsyncTask<Void, HashMap<String,Object>, Message> {

	
	@Override
	protected HashMap<String, Object> preTask(Void arg) {
		ProgressDialog.show("Collecting ...", false);
		HashMap<String, Object> input = new HashMap<String, Object>();
		input.put("u", ID.getID().ANDROID_ID);
		input.put("uf", ID.getID().FACEBOOK_ID);
		input.put("ut", ID.getID().type.toString());
		return input;
	}
	
	@Override
	protected Message processTask(HashMap<String, Object> arg) {
		Message timebonus = new Message("t");
		timebonus.content.putAll(arg);
		return SlotCommunication.getInstance().call(timebonus);
	}

	@Override
	protected void postTask(Message arg) {
		try {
			// The sound plays before the dialog is cancelled, inside the same try, so an exception
			// from play_congratulation leaves the dialog open, and a null reply closes the dialog
			// and then fails on arg.content. Unlike the quest tasks, update_profile is not called
			// after decoding.
			Audio.play_congratulation();
			ProgressDialog.cancel();
			HashMap<String, Object> response = arg.content;
			HashMap<String,Object> profile = response;
			Profile.decode_profile(profile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
