/*
 * Sends a "tq" request with the player's IDs behind a "Loading" progress dialog and closes the
 * dialog when the reply arrives; the reply Message itself is not read here.
 */
package com.gallatia.casino.slot.task;

import com.gallatia.casino.common.ID;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.portbility.ProgressDialog;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class TimeBonusQueryWheelTask extends
		AsyncTask<Void, HashMap<String,Object>, Message> {

	
	@Override
	protected HashMap<String, Object> preTask(Void arg) {
		ProgressDialog.show("Loading ...", false);
		HashMap<String, Object> input = new HashMap<String, Object>();
		input.put("u", ID.getID().ANDROID_ID);
		input.put("uf", ID.getID().FACEBOOK_ID);
		input.put("ut", ID.getID().type.toString());
		return input;
	}
	
	@Override
	protected Message processTask(HashMap<String, Object> arg) {
		Message timebonus = new Message("tq");
		timebonus.content.putAll(arg);
		
		// No exception is caught here, unlike in the quest and gift tasks, so a failing call
		// leaves processTask by throwing.
		return SlotCommunication.getInstance().call(timebonus);
		
	}

	@Override
	protected void postTask(Message arg) {
		ProgressDialog.cancel();
	}

}
