/*
 * Sends a request to enter the slot tournament room and acts on the reply. The map built in
 * preTask becomes the content of the "er" message sent in processTask. postTask branches on the
 * reply's api: success loads tournament and profile data and opens the tournament screen, failure
 * shows a toast or a coin-purchase dialog, and anything else is reported as a lost connection.
 */
package com.gallatia.casino.slot.tounament.task;

import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.SlotCommunication;
import com.gallatia.casino.slot.dialog.BuyCoinsDialog;
import com.gallatia.casino.slot.tounament.TournamentInfo;
import com.gallatia.casino.slot.tounament.TournamentScreen;
import com.gallatia.portbility.ProgressDialog;
import com.gallatia.portbility.Toast;
import com.gallatia.util.AsyncTask;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public class EnterRoomTask extends AsyncTask<Void, HashMap<String, Object>, Message> {
    TheGame game;
    
    public EnterRoomTask(TheGame game) {
        this.game = game;
    }
    
    @Override
    protected HashMap<String, Object> preTask(Void arg) {
        ProgressDialog.show("Entering ...", false);
        HashMap<String, Object> content = new HashMap<String, Object>();
        content.put("t", "slot_tour");
        content.put("n", ID.getName());
        content.put("s", 1);
        return content;
    }

    @Override
    protected Message processTask(HashMap<String, Object> t) {
        Message m = null;
        try {
            Message enter = new Message("er");
            enter.type = "r";
            enter.content.putAll(t);
            // The reply's api is one of these names. postTask handles the two enter_room ones and
            // treats the rest, or a null reply after a thrown exception, as a lost connection.
            String[] filters = new String[]{"wait_timeout", "enter_room_success", "enter_room_failed", "lost_connection"};
            m = SlotCommunication.getInstance().fake_call(enter, filters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }
    /**
     * Static, so every instance shares it and it stays set after the first not-enough-money reply
     * has shown its toast. Later such replies open the buy-coins dialog instead.
     */
    static boolean not_enough_coins = false;
    protected boolean is_enter_success;
    @Override
    protected void postTask(Message arg) {
        try {
            if (arg != null && arg.api.equalsIgnoreCase("enter_room_success")) {
                is_enter_success = true;
                // Old tournament data and any bonus or free-spin state are cleared before the new
                // room's data is decoded, so nothing from a previous game carries over.
                TournamentInfo.clear();
                SlotMachineModel.setBonusInfo(0, null);
                SlotMachineModel.setFreeSpinInfo(0, null);
                TournamentInfo.decode_json(arg.content);
                Profile.decode_profile(arg.extra);
                if (is_enter_success) {
                    game.changeScreen(new TournamentScreen(game));
                }
            } else if (arg != null && arg.api.equalsIgnoreCase("enter_room_failed")) {
                if (((String) arg.content.get("r")).equalsIgnoreCase("not enough money")) {
                    if (!not_enough_coins) {
                        Toast.showText("not enough coins for this game!", 1000);
                        not_enough_coins = true;
                    } else {
                        // The current screen must implement Dialogable; otherwise the cast throws
                        // and is caught below.
                        new BuyCoinsDialog(game, (Dialogable) game.getScreen()).show();
                    }
                } else {
                    Toast.showText("Enter Tournament Game failed!", 1000);
                }
            } else {
                SlotCommunication.getInstance().onResponse(new Message("lost_connection"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the progress dialog closes even when handling the reply throws.
        ProgressDialog.cancel();
    }

}
