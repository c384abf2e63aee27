/*
 * Sends a "cq" quest request and applies the reply. preTask shows a blocking progress dialog and
 * builds a request map from the player's IDs, with the Long argument under "n". processTask wraps
 * that map in a Message sent through SlotCommunication. postTask decodes the returned content into
 * Profile and refreshes the EarnCoinsDialog.
 */
package com.gallatia.casino.slot.task;

import com.gallatia.casino.common.ID;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.casino.slot.dialog.EarnCoinsDialog;
import com.gallatia.portbility.ProgressDialog;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class QuestClaimTask extends AsyncTask<Long, HashMap<String,Object>, Message>{

	EarnCoinsDialog dialog;
	public QuestClaimTask(EarnCoinsDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	protected HashMap<String, Object> preTask(Long arg) {
		ProgressDialog.show("Claiming ...", false);
		HashMap<String, Object> input = new HashMap<String, Object>();
		input.put("u", ID.getID().ANDROID_ID);
		input.put("uf", ID.getID().FACEBOOK_ID);
		input.put("ut", ID.getID().type.toString());
		input.put("n", arg);
		return input;
	}

	@Override
	protected Message processTask(HashMap<String, Object> arg) {
		Message spin;
		try {
			spin = new Message("cq");
			spin.content.putAll(arg);
			return SlotCommunication.getInstance().call(spin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void postTask(Message arg) {
		// Cancelled before the try so the progress dialog closes even when the reply is null or
		// fails to decode; a null reply from processTask throws on arg.content and is only
		// printed, leaving the profile and the dialog unchanged.
		ProgressDialog.cancel();
		try
		{
			HashMap<String, Object> profile = arg.content;
			Profile.decode_profile(profile);
			Profile.update_profile();
			dialog.refresh();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
