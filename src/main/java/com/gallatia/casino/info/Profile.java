/*
 * Keeps the player's profile in static fields, split into pending values filled from a server
 * message by decode_profile and committed values read by the game, which change only when
 * update_profile or a single update_ method copies pending over. decode_profile also refreshes the
 * slot bonus and free-spin tables, boost counts, task flags, purchase prices and, when present,
 * the server version and tournament buy-ins.
 */
package com.gallatia.casino.info;

import com.gallatia.casino.slot.tounament.TournamentInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONArray;

public class Profile {
	private static long balance;
	private static long exp_slot;
	private static long level;
	private static long level_up_bonus;
	private static long level_total_exp;
	private static boolean is_new_level;

	private static long pending_balance;
	private static long pending_exp_slot;
	private static long pending_level_slot;
	private static long pending_level_exp_slot;

	public static String facebookID;
	public static boolean is_tcp_on = false;
	public static long server_time_now;
	public static long last_client_receive_time;
	public static long free_bonus_time_left;
	public static long savvy_gift_time_left;
	public static long[] boost_num = new long[5];

	public static long task_facebook_login;
	public static long task_rate;
	public static long task_moneybought;
	public static long task_sendgift;
	public static long task_collectgift;
	public static long task_invitefriend;
	public static long task_unlock;
	
	public static long bonusStage;
	

	/**
	 * Adjusts only the pending balance, so the change reaches getBalance after the next
	 * update_balance and is overwritten by the next decode_profile.
	 */
	public static void deletePendingBalance(long money_delete) {
		pending_balance = pending_balance - money_delete;
	}

	public static long getLevelUpBounsMoney() {
		return level_up_bonus;
	}
	/**
	 * Must stay ascending, because getMaxStageCanPlay stops counting at the first level above the
	 * player's.
	 */
	public static final int[] level_new_machine = new int[] { 1, 3, 5, 7, 9,
			11, 13, 15, 16, 18, 20, 22, 24, 26, 28, 30, 31, 32, 34, 36, 38, 40,
			42 };

	/**
	 * Returns the position of latest_level in level_new_machine, e.g. 16 gives 8; a level not in
	 * the list also gives 0, the same as level 1.
	 */
	public static int getNewMachineIndex(long latest_level) {
		int index = 0;
		int i = 0;
		for (int level : level_new_machine) {
			if (level == latest_level) {
				index = i;
				break;
			}
			i++;
		}
		return index;
	}

	/**
	 * Counts list levels at or below the current level: level 16 gives 9, level 2 gives 1, level 0
	 * gives 0, and 42 or above gives all 23.
	 */
	public static int getMaxStageCanPlay() {
		 long level = getLevel();
		int stage = 0;
		for (int level_new : level_new_machine) {
			if (level >= level_new) {
				stage++;
			} else {
				break;
			}
		}
		return stage;
	}

	public static void setBalance(long mbalance) {
		balance = mbalance;
	}

	public static long getBalance() {
		return balance;
	}

	public static long getPendingBalance() {
		return pending_balance;
	}

	public static void setExpSlot(long mexp_slot) {
		exp_slot = mexp_slot;
	}

	public static long getExpSlot() {
		return exp_slot;
	}

	public static boolean is_new_level() {
		return is_new_level;
	}

	/**
	 * Flags a new level only when the pending level is exactly one above the current one, e.g. 4
	 * to 5; a jump of two or more, or no change, clears the flag. The level is taken from pending
	 * either way.
	 */
	public static void update_SlotLevel() {
		if (level + 1 == pending_level_slot) {
			is_new_level = true;
		} else {
			is_new_level = false;
		}
		level = pending_level_slot;
	}

	public static void setSlotLevel(long level) {
		Profile.level = level;
	}

	public static int getLevel() {
		return (int)level;
	}

	public static long getTotalLevelExp() {
		return level_total_exp;
	}

	/**
	 * Every key read without a containsKey check must be present, since unboxing a missing Long
	 * throws; integer JSON values are expected as Long, as json-simple produces them.
	 */
	@SuppressWarnings({ "unchecked" })
	public static void decode_profile(Object message) {

		Map<String, Object> map = (Map<String, Object>) message;
		pending_balance = (Long) map.get("balance");

		pending_exp_slot = (Long) map.get("slot_exp");
		pending_level_slot = (Long) map.get("slot_level");
		pending_level_exp_slot = (Long) map.get("slot_level_exp");
		level_up_bonus = (Long) map.get("level_up_bonus");
		savvy_gift_time_left = (Long) map.get("savvy");
		free_bonus_time_left = (Long) map.get("freeBonus");
		bonusStage = (Long) map.get("stageFreeBonus");

		server_time_now = (Long) map.get("n");
		last_client_receive_time = System.currentTimeMillis();

		SlotMachineModel.clearBonusInfo();
		// Each b entry is an array [key, bonus flag, bet, multiplier, boost multiplier], and any
		// nonzero flag sets has_bonus.
		Iterator i = ((JSONArray) map.get("b")).iterator();
		while (i.hasNext()) {
			Object o = i.next();
			SlotMachineModel.BonusInfoModel bim = new SlotMachineModel.BonusInfoModel();
			bim.has_bonus = ((Long) ((JSONArray) o).get(1)) != 0;
			bim.bet = (Long) ((JSONArray) o).get(2);
			bim.multiplier = (Long) ((JSONArray) o).get(3);
			bim.boost_multiplier = (Long) ((JSONArray) o).get(4);
			SlotMachineModel.setBonusInfo((Long) ((JSONArray) o).get(0), bim);
		}

		SlotMachineModel.clearFreeSpinInfo();
		// Each f entry is [key, times left, line, bet, boost multiplier], stored by key after the
		// table is cleared.
		i = ((JSONArray) map.get("f")).iterator();
		while (i.hasNext()) {
			Object o = i.next();
			SlotMachineModel.FreeSpinInfoModel msim = new SlotMachineModel.FreeSpinInfoModel();
			msim.times_left = (Long) ((JSONArray) o).get(1);
			msim.line = (Long) ((JSONArray) o).get(2);
			msim.bet = (Long) ((JSONArray) o).get(3);
			msim.boost_mutiplier = (Long) ((JSONArray) o).get(4);

			SlotMachineModel.setFreeSpinInfo((Long) ((JSONArray) o).get(0),
					msim);
		}

		boost_info_map.clear();
		i = ((JSONArray) map.get("boost_info")).iterator();
		while (i.hasNext()) {
			Object o = i.next();
			boost_info_map.put((Long) ((JSONArray) o).get(0),
					(Long) ((JSONArray) o).get(1));
		}
		// Copies boost counts for indices 0 to 4 into boost_num, zeroing any index the message
		// omits; keys outside that range stay only in boost_info_map.
		for (int j = 0; j < boost_num.length; ++j) {
			if (boost_info_map.containsKey((long) j)) {
				boost_num[j] = boost_info_map.get((long) j);
			} else {
				boost_num[j] = 0;
			}
		}

		task_facebook_login = (Long) map.get("is_transfer");
		task_rate = (Long) map.get("is_rated");
		task_moneybought = (Long) map.get("is_money_bought");
		task_sendgift = (Long) map.get("is_send_gift");
		task_collectgift = (Long) map.get("is_collect_gift");
		task_invitefriend = (Long) map.get("is_invite_other");
		task_unlock = (Long) map.get("stage_unlock");
		
		if (map.containsKey("base_prize") && map.containsKey("prize_free")) {
			Purchase.decode(map.get("base_prize"), map.get("prize_free"));
		}
		
		if (map.containsKey("ver")) {
			Version.server_version = (Long) map.get("ver");
		}
		
		// 比赛信息
		if (map.containsKey("buyin")) {
			TournamentInfo.decode_buyin((JSONArray) map.get("buyin"));
		}
	}

	public static void update_profile() {
		update_balance();
		update_exp();
		update_SlotLevel();
	}

	public static void update_balance() {
		setBalance(pending_balance);
	}

	public static void update_exp() {
		setExpSlot(pending_exp_slot);
		level_total_exp = pending_level_exp_slot;

	}

	public static void initProfile(long newBalance, long slot_exp, long level) {
		setBalance(newBalance);
		setExpSlot(slot_exp);
		setSlotLevel(level);
	}

	static HashMap<Long, Long> boost_info_map = new HashMap<Long, Long>();

}
