/*
 * Opens the current stage's machine on the server. Unlike the other tasks, preTask builds the
 * whole "o" message itself, and processTask only sends it. postTask decodes the reply's content
 * into the profile. The Boolean argument controls the progress dialog.
 */
package com.gallatia.casino.slot.task;

import com.gallatia.casino.common.ID;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.portbility.ProgressDialog;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class OpenMachineTask extends AsyncTask<Boolean, Message, Message> {
	
	boolean isProgresShow;
	@Override
	public Message processTask(Message m) {
		Message s = null;
		try {
			s = SlotCommunication.getInstance().call(m);
		} catch (Exception exception) {
		}
		return s;
	}

	@Override
	protected Message preTask(Boolean isChangingScreen) {
		isProgresShow=isChangingScreen;
		if(isProgresShow){
			ProgressDialog.show("Loading ...", false);
		}
		
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("s", SlotMachineModel.getStage());
		m.put("u", ID.getID().ANDROID_ID);
		m.put("uf", ID.getID().FACEBOOK_ID);
		m.put("ut", ID.getID().type.toString());
		Message m_r = new Message("o");
		m_r.content.putAll(m);
		return m_r;
	}

	@Override
	protected void postTask(Message m) {
		try {
			Profile.decode_profile(m.content);
		} catch (Exception e) {
			e.printStackTrace();
			SlotCommunication.getInstance().onResponse(new Message("lost_connection")); 
		}
		// Cancels the dialog whether or not the decode succeeded, and only when preTask showed it.
		if(isProgresShow){
			ProgressDialog.cancel() ;
		}
	}

}
