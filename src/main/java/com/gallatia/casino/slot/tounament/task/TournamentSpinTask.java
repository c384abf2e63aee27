/*
 * Requests one tournament spin from the server, or produces a local fake result, and hands the
 * outcome to the slot screen. execute() runs the task with true, which sends the current bet,
 * line, stage and boost as a "tour_spin" call; running it with false yields a "fake" message
 * instead. postTask decodes a real result into the slot model, profile and tournament info before
 * notifying the screen.
 */
package com.gallatia.casino.slot.tounament.task;

import com.gallatia.casino.common.ID;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.casino.slot.tounament.EnterTournamentScreen;
import com.gallatia.casino.slot.tounament.TournamentInfo;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class TournamentSpinTask extends AsyncTask<Boolean, HashMap<String, Object>, Message> {
    PlaySlotScreen screen;
    public TournamentSpinTask(PlaySlotScreen screen) {
        this.screen = screen;
    }

    @Override
    public void execute() {
        // The no-argument form always takes the real-request path; a fake spin needs
        // execute(false).
        execute(true);
    };
    
    @Override
    protected HashMap<String, Object> preTask(Boolean b) {
        HashMap<String, Object> input;
        // no request is sent; a fake result is produced locally
        if (!b) {
            input = null;
        } else {
            input = new HashMap<String, Object>();
            input.put("u", ID.getID().ANDROID_ID);
            input.put("uf", ID.getID().FACEBOOK_ID);
            input.put("ut", ID.getID().type.toString());
            input.put("b", SlotMachineModel.getBet());
            input.put("l", SlotMachineModel.getLine());
            input.put("s", SlotMachineModel.getStage());
            input.put("bs", SlotMachineModel.getBoost());
            input.put("t", "n");
        }
        return input;
    }

    @Override
    protected Message processTask(HashMap<String, Object> input_) {
        Message m = null;
        // A null input, which preTask returns only for false, skips the network and yields the
        // "fake" api handled in postTask.
        if (input_ == null) {
            m = new Message("fake");
        } else {
            try {
                Message spin = new Message("tour_spin");
                spin.type = "r";
                spin.content.putAll(input_);
                String[] filters = new String[]{"wait_timeout", "tour_spin", "tour_spin_failed", "lost_connection"};
                m = SlotCommunication.getInstance().fake_call(spin, filters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return m;
    }

    @Override
    protected void postTask(Message r) {
        try {
            if (r.api.equalsIgnoreCase("fake")) {
                SlotMachineModel.spinResult.fake();
                screen.spinResultRecieved();
            } else if (r.api.equalsIgnoreCase("tour_spin_failed")) {
                // A failed tournament spin leaves the slot screen and returns the player to the
                // tournament entry screen.
                screen.getGame().changeScreen(new EnterTournamentScreen(screen.getGame()));
            } else {
                // Every other api, including wait_timeout and lost_connection, takes this decode
                // path. Any exception here, or from a null reply dereferenced above, is reported
                // as spin_http_error.
                SlotMachineModel.spinResult.decode(r.content.get("s"));
                Profile.decode_profile(r.extra);
                Profile.update_profile();
                TournamentInfo.decode_json(r.content);
                screen.spinResultRecieved();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SlotCommunication.getInstance().onResponse(new Message("spin_http_error"));
        }
    }
    
}
