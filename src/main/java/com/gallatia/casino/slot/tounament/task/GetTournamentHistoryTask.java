/*
 * Fetches the player's tournament history and shows it in a history dialog. preTask shows a
 * progress dialog and collects the player's ID type, Android ID and Facebook ID. processTask sends
 * them as a "his" call. postTask copies each entry of the "h" array into a map with short keys and
 * opens the dialog with that list.
 */
package com.gallatia.casino.slot.tounament.task;

import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.casino.slot.tounament.EnterTournamentScreen;
import com.gallatia.casino.slot.tounament.TournamentHistoyDialog;
import com.gallatia.portbility.ProgressDialog;
import com.gallatia.portbility.Toast;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class GetTournamentHistoryTask extends AsyncTask<Void, HashMap<String, Object>, Message> {
    TheGame game;
    Dialogable dialogable;
    public GetTournamentHistoryTask(TheGame game, EnterTournamentScreen enterTournamentScreen) {
        this.game = game;
        this.dialogable = enterTournamentScreen;
    }

    @Override
    protected HashMap<String, Object> preTask(Void v) {
        ProgressDialog.show("Loading ...", true);
        HashMap<String, Object> input = new HashMap<String, Object>();
        input.put("ut", ID.getID().type.toString());
        input.put("u", ID.getID().ANDROID_ID);
        input.put("uf", ID.getID().FACEBOOK_ID);
        return input;
    }

    @Override
    protected Message processTask(HashMap<String, Object> arg) {
        Message m = null;
        try {
            Message spin = new Message("his");
            spin.content.putAll(arg);
            m = SlotCommunication.getInstance().call(spin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    @Override
    protected void postTask(Message arg) {
        ProgressDialog.cancel();
        try {
            if (arg.api.equalsIgnoreCase("his")) {
                JSONArray infos = (JSONArray) arg.content.get("h");
                ArrayList<HashMap<String, Object>> history = new ArrayList<HashMap<String, Object>>();
                // An empty array gives an empty list and the dialog still opens; a null reply or a
                // missing "h" array throws and shows the failure toast.
                for (int i = 0;i<infos.size();i++) {
                    JSONObject k = (JSONObject) infos.get(i);
                    HashMap<String, Object> h = new HashMap<String, Object>();
                    // Keys are renamed: server "rank" becomes "r" and server "r" becomes "t". The
                    // Long casts keep a missing value as null rather than throwing, but a value of
                    // another type throws ClassCastException.
                    h.put("r", (Long) k.get("rank"));
                    h.put("t", (Long) k.get("r"));
                    h.put("st", (Long) k.get("stage"));
                    h.put("s", (Long) k.get("score"));
                    h.put("p", (Long) k.get("prize"));
                    h.put("tt", (Long) k.get("total"));
                    // The address is stored without a cast, so it keeps whatever type the JSON
                    // parser produced.
                    h.put("ma", k.get("addr"));
                    
                    history.add(h);
                }
                new TournamentHistoyDialog(game, dialogable, history).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.showText("Fetch history information failed", 500);
        }
    }

 
}
