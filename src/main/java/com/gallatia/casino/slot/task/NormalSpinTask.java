/*
 * Runs one normal slot spin for a PlaySlotScreen. Calling execute without an argument makes a real
 * spin that sends bet, line, stage and boost as an "s" request. An argument of false makes a fake
 * spin without any network call. postTask decodes the spin result and profile, updates the
 * free-spin counters for the counted stage, and notifies the screen. Any failure is reported to
 * SlotCommunication as a "spin_http_error" message.
 */
package com.gallatia.casino.slot.task;

import com.gallatia.casino.common.ID;
import com.gallatia.casino.info.FreeSpinTotal;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.LogUtil;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class NormalSpinTask extends AsyncTask<Boolean, HashMap<String, Object>, Message> {

	PlaySlotScreen screen;

	public NormalSpinTask(PlaySlotScreen screen) {
		this.screen = screen;
	}

	@Override
	public void execute() {
		// The no-argument form always performs a real spin.
		execute(true);
	};

	@Override
	protected HashMap<String, Object> preTask(Boolean b) {
		// false requests a fake spin without contacting the server
		if (!b) {
			// A null map is the signal to processTask to skip the network and return a "fake"
			// message.
			return null;
		}

		HashMap<String, Object> content = new HashMap<String, Object>();
		content.put("u", ID.getID().ANDROID_ID);
		content.put("uf", ID.getID().FACEBOOK_ID);
		content.put("ut", ID.getID().type.toString());
		content.put("b", SlotMachineModel.getBet());
		content.put("l", SlotMachineModel.getLine());
		content.put("s", SlotMachineModel.getStage());
		content.put("bs", SlotMachineModel.getBoost());
		// "t" is "n" here, while BonusGameFinishedTask sends "b" on the same "s" request, which
		// keeps normal spins and bonus reports apart.
		content.put("t", "n");
		return content;
	}

	@Override
	protected Message processTask(HashMap<String, Object> in) {
		if (in == null){
			return new Message("fake");
		
		}else{
			Message r = null;
			try {
				Message s = new Message("s");
				s.content.putAll(in);
				
				LogUtil.info("spin content: "+s.content );

				r = SlotCommunication.getInstance().call(s);

			} catch (Exception e) {
				e.printStackTrace();
				// A null reply makes postTask throw at r.api, which leads to the spin_http_error
				// report.
				r = null;
			}
			return r;
			
		}
	}

	@Override
	protected void postTask(Message r) {
		try {
			if(r.api.equalsIgnoreCase("fake")){
				SlotMachineModel.spinResult.fake();
				screen.spinResultRecieved();
			}else{
				SlotMachineModel.spinResult.decode(r.content) ; 
				HashMap<String, Object> extra = r.extra;
				Profile.decode_profile(extra);
				if(!SlotMachineModel.is_tour_game()){
					if(FreeSpinTotal.stage_to_count_free_spin > 0){
						if(FreeSpinTotal.stage_to_count_free_spin == SlotMachineModel.getStage()){
							// Outside tournaments, and only for the stage being counted, each spin
							// adds one to the count and its balanceDiff to the total.
							FreeSpinTotal.times[FreeSpinTotal.stage_to_count_free_spin] +=1;
							FreeSpinTotal.total[FreeSpinTotal.stage_to_count_free_spin] += SlotMachineModel.spinResult.balanceDiff;
						}
					}
				}
				screen.spinResultRecieved();
			}
		} catch (Exception e) {
			e.printStackTrace();
			SlotCommunication.getInstance().onResponse(new Message("spin_http_error"));
		}
	}

}
