/*
 * Fetches per-player results for one tournament and shows them in a detail dialog. preTask shows a
 * cancellable progress dialog and gathers the player's IDs with the tournament time and address
 * passed to the constructor. processTask sends them as a "dts" call. postTask turns the "d" array
 * into DetailRecord objects, sorts them by rank, closes the history dialog it was opened from and
 * shows the detail dialog.
 */
package com.gallatia.casino.slot.tounament.task;

import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.casino.slot.tounament.EnterTournamentScreen;
import com.gallatia.casino.slot.tounament.TournamentDetailDialog;
import com.gallatia.casino.slot.tounament.TournamentHistoyDialog;
import com.gallatia.portbility.ProgressDialog;
import com.gallatia.portbility.Toast;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class GetTournamentDetailTask extends AsyncTask<Void, HashMap<String, Object>, Message> {
    TheGame game;
    Dialogable dialogable;
    long time;
    String address;
    TournamentHistoyDialog dialog;
    /**
     * The screen is kept only as a Dialogable to hand to the detail dialog; time and macaddress
     * are sent unchanged as "t" and "m".
     */
    public GetTournamentDetailTask(TheGame game, EnterTournamentScreen enterTournamentScreen, long time, String macaddress, TournamentHistoyDialog dialog) {
        this.game = game;
        this.dialogable = enterTournamentScreen;
        this.time = time;
        this.address = macaddress;
        this.dialog = dialog;
    }
    /**
     * One row of the result list, filled from the reply keys id, id_type, prize, score, name and r
     * (the rank).
     */
    public static class DetailRecord {
        public String id;
        public String id_type;
        public long prize;
        public long score;
        public String name;
        public long rank;
    }

    @Override
    protected HashMap<String, Object> preTask(Void v) {
        ProgressDialog.show("Loading ...", true);
        HashMap<String, Object> input = new HashMap<String, Object>();
        input.put("ut", ID.getID().type.toString());
        input.put("u", ID.getID().ANDROID_ID);
        input.put("uf", ID.getID().FACEBOOK_ID);
        input.put("t", time);
        input.put("m", address);
        return input;
    }

    @Override
    protected Message processTask(HashMap<String, Object> arg) {
        Message m = null;
        try {
            Message spin = new Message("dts");
            spin.content.putAll(arg);
            m = SlotCommunication.getInstance().call(spin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    @Override
    protected void postTask(Message arg) {
        // Cancelled before parsing so the spinner closes even if the reply is null or malformed;
        // such replies throw inside the try and end in the failure toast.
        ProgressDialog.cancel();
        try {
            if (arg.api.equalsIgnoreCase("dts")) {
                JSONArray infos = (JSONArray) arg.content.get("d");
                ArrayList<DetailRecord> history = new ArrayList<DetailRecord>();
                for (Object _info : infos) {
                    JSONObject info = (JSONObject) _info;
                    DetailRecord h = new DetailRecord();
                    h.id = (String) info.get("id");
                    // json-simple returns whole numbers as Long; a missing key gives null, and
                    // unboxing that into the long field throws, which ends in the failure toast.
                    h.prize = (Long) info.get("prize");
                    h.score = (Long) info.get("score");
                    h.rank= (Long) info.get("r");
                    h.name = (String) info.get("name");
                    h.id_type = (String) info.get("id_type");
                    history.add(h);
                }
                Collections.sort(history, new Comparator<DetailRecord>() {

                    @Override
                    public int compare(DetailRecord lhs, DetailRecord rhs) {
                        // Ascending by rank: records ranked 3, 1, 2 come out as 1, 2, 3.
                        return (int) (lhs.rank - rhs.rank);
                    }
                    
                });
                // The history dialog is dismissed first so only the detail dialog stays open.
                dialog.dismissAtOnce();
                new TournamentDetailDialog(game, dialogable, history).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.showText("Fetch history information failed", 500);
        }
    }
 
}
