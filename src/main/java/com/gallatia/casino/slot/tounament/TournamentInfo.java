/*
 * Holds the current tournament's state in static fields shared by the tournament screens: the
 * player's own tokens, winnings and id, the time left with the moment it arrived, every player by
 * id, and the buy-in for each stage. decode_json fills most of this from a room message and also
 * pushes bonus and free-spin data into SlotMachineModel. decode_buyin fills the buy-in table
 * separately. clear resets the player fields and the player map, and decode_json calls it when
 * decoding fails.
 */
package com.gallatia.casino.slot.tounament;

import com.gallatia.casino.common.ID.ID_TYPE;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.info.SlotMachineModel.BonusInfoModel;
import com.gallatia.casino.info.SlotMachineModel.FreeSpinInfoModel;

import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TournamentInfo {

	private static long tokens;
	private static long winnings;
	private static String id;
	private static long time_left;
	private static long room_start_time_received;

	public static int[] prize_pool = new int[] { 10000, 7500, 6000, 5000, 4000,
			3500, 3000, 2500, 2000, 1500 };

	/**
	 * A player entry read from a JSON object with the keys "id", "t", "n", "tk" and "w".
	 */
	public static class TournamentPlayer {
		public long tokens;
		public long winnings;
		public ID_TYPE id_type;
		public String id;
		public String name;

		public void decode_json(JSONObject info) {
			this.id = (String) info.get("id");
			String id_type_s = (String) info.get("t");
			// Only "f", in any case, maps to facebook; every other value maps to android.
			this.id_type = id_type_s.equalsIgnoreCase("f") ? ID_TYPE.facebook
					: ID_TYPE.android;
			this.name = (String) info.get("n");
			this.tokens = (Long) info.get("tk");
			this.winnings = (Long) info.get("w");
		}
	}

	/**
	 * room_start_time_received and the buy-in map are left untouched here.
	 */
	public static void clear() {
		tokens = 0;
		winnings = 0;
		id = "";
		time_left = 0;
		players_map.clear();
	}

	private static HashMap<Long, Long> buyin = new HashMap<Long, Long>();

	public static HashMap<Long, Long> getBuyin() {
		return buyin;
	}

	public static long getBuyin(long stage) {
		// Unboxing the map value means a stage with no buy-in entry throws NullPointerException.
		return buyin.get(stage);
	}

	public static long getTimeLeft() {
		return time_left;
	}

	public static long getRoomStartTimeReceived() {
		return room_start_time_received;
	}

	public static String getID() {
		return id;
	}

	public static void setTokens(long _tokens) {
		tokens = _tokens;
	}

	public static long getTokens() {
		return tokens;
	}

	public static void setWinnings(long _winnings) {
		winnings = _winnings;
	}

	public static long getWinnings() {
		return winnings;
	}

	private static HashMap<String, TournamentPlayer> players_map = new HashMap<String, TournamentPlayer>();

	public static HashMap<String, TournamentPlayer> getPlayersMap() {
		return players_map;
	}

	/**
	 * Any exception part-way through, such as a missing key or a wrong cast, is caught and
	 * triggers clear(), so a failed message leaves the player fields and player map empty.
	 */
	public static void decode_json(HashMap<String, Object> json) {
		try {

			JSONObject my = (JSONObject) json.get("p");
			TournamentPlayer myInfo = new TournamentPlayer();
			myInfo.decode_json(my);
			tokens = myInfo.tokens;
			winnings = myInfo.winnings;
			id = myInfo.id;

			JSONArray all = (JSONArray) json.get("r");

			// Players are added or replaced by id; ids from earlier messages stay in the map until
			// clear() runs.
			for (Object p : all) {
				TournamentInfo.TournamentPlayer pInfo = new TournamentPlayer();
				pInfo.decode_json((JSONObject) p);
				players_map.put(pInfo.id, pInfo);
			}

			if (json.containsKey("t")) {
				time_left = (Long) json.get("t");
				// Values above 5 are reduced by 5, so 120 is stored as 115, while 4 stays 4. The
				// local receive time is recorded so that time_left() can count down from it.
				if (time_left > 5) {
					time_left -= 5;
				}
				room_start_time_received = System.currentTimeMillis();

			}
			if (json.containsKey("e")) {
				JSONObject SandB = (JSONObject) json.get("e");

				// Each bonus entry is read from indices 1 to 4, and index 0 is ignored. Every
				// entry is written to slot 0, so the last entry in the array is the one that
				// remains.
				for (Object array : (JSONArray) SandB.get("b")) {
					BonusInfoModel bonusInfo = new BonusInfoModel();
					bonusInfo.has_bonus = (Long) ((JSONArray) array).get(1) != 0;
					bonusInfo.bet = (Long) ((JSONArray) array).get(2);
					bonusInfo.multiplier = (Long) ((JSONArray) array).get(3);
					bonusInfo.boost_multiplier = (Long) ((JSONArray) array)
							.get(4);
					SlotMachineModel.setBonusInfo(0, bonusInfo);
				}
				// Free-spin entries follow the same rule: indices 1 to 4 are read and the last
				// entry wins slot 0.
				for (Object array : (JSONArray) SandB.get("f")) {
					FreeSpinInfoModel freeInfo = new FreeSpinInfoModel();
					freeInfo.times_left = (Long) ((JSONArray) array).get(1);
					freeInfo.line = (Long) ((JSONArray) array).get(2);
					freeInfo.bet = (Long) ((JSONArray) array).get(3);
					freeInfo.boost_mutiplier = (Long) ((JSONArray) array)
							.get(4);
					SlotMachineModel.setFreeSpinInfo(0, freeInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			clear();
		}
	}
	/**
	 * Each element is a [stage, buyin] pair. Entries read before a failing element stay in the
	 * map.
	 */
	public static void decode_buyin(JSONArray buyins){
		try {
			for (Object array: buyins) {
				Long stage = (Long) ((JSONArray)array).get(0);
				Long _buyin = (Long) ((JSONArray)array).get(1);
				buyin.put(stage, _buyin);
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
