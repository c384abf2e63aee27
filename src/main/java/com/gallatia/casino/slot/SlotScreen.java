/*
 * Extends the jackpot screen's socket message handling with three more types: tournament results,
 * player info updates and daily sale offers. The parent sees each message first, and true means
 * the message was handled.
 */
package com.gallatia.casino.slot;

import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.slot.promotion.DailySale;
import com.gallatia.casino.slot.tounament.TournamentFinishedDialog;
import com.gallatia.util.network.Message;

import java.util.HashMap;

public abstract class SlotScreen extends JackpotScreen {
	
	
	public SlotScreen(TheGame game) {
		super(game);
	}
	
	@Override
	public boolean OnWebSocketResponse(Message msg) {
		if (super.OnWebSocketResponse(msg)) {
			return true;
		} else if (msg.api.equalsIgnoreCase("room_game_over")) {
			try {
				// Content values must arrive boxed as Long or Boolean; a missing key or other type
				// throws and is printed, no dialog appears, yet the message still counts as
				// handled.
				long rank = (Long) msg.content.get("r");
				long prize = (Long) msg.content.get("p");
				// The profile is refreshed from msg.extra only when flag i is true.
				boolean is_this_game = (Boolean) msg.content.get("i");
				if (is_this_game) {
					Profile.decode_profile(msg.extra);
					Profile.update_profile();
				}
				new TournamentFinishedDialog(getGame(), this, rank, prize, is_this_game).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else if (msg.api.equalsIgnoreCase("playerInfoUpdated")){
			try {
				HashMap<String, Object> j = msg.content;
				long jackpot = (Long) j.get("n");
				SlotMachineModel.setJackpots(jackpot);
				j = msg.content;
				long balance = (Long) j.get("balance");
				long slot_exp = (Long) j.get("slot_exp");
				long slot_level = (Long) j.get("slot_level");
				// Balance and levels are set first, then the remaining fields are decoded from the
				// same map.
				Profile.initProfile(balance, slot_exp, slot_level);
				Profile.decode_profile(j);
				Profile.update_profile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unlike the other handled types, this one returns false after processing.
			return false;
		} else if (msg.api.equalsIgnoreCase("dailysale")){
			try {
				HashMap<String, Object> j = msg.content;
				long time_left = (Long) j.get("t");
				long price = (Long) j.get("p");
				long money = (Long) j.get("m");
				long free = (Long) j.get("f");
				DailySale.set_time_left(time_left, price, money, free);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

}
