/*
 * Feeds a server profile reply through Profile.decode_profile and checks that its values only
 * reach the getters and the static models after update_profile.
 */
package com.gallatia.casino.info;

import static org.junit.Assert.*;

import org.json.simple.JSONValue;
import org.junit.Test;

import com.gallatia.casino.slot.tounament.TournamentInfo;

public class ProfileTest {
	/**
	 * Only the balance and the level vary; the rest of the reply stays fixed so the assertions can
	 * name its values.
	 */
	private static Object profile(long balance, long level) {
		return JSONValue.parse("{\"n\":1700000000,\"balance\":" + balance + ",\"slot_exp\":250,\"slot_level\":" + level
				+ ",\"slot_level_exp\":1000,\"level_up_bonus\":5000,\"savvy\":60,\"freeBonus\":120,\"stageFreeBonus\":2,"
				+ "\"b\":[[3,1,100,2,1]],\"f\":[[4,5,9,200,3]],\"boost_info\":[[1,4],[2,7],[9,9]],"
				+ "\"is_transfer\":1,\"is_rated\":0,\"is_money_bought\":1,\"is_send_gift\":0,\"is_collect_gift\":0,"
				+ "\"is_invite_other\":0,\"stage_unlock\":3,\"base_prize\":[1,2,3,4,5,6],\"prize_free\":[0,5,10,15,20,30],"
				+ "\"ver\":8,\"buyin\":[[1,1000]]}");
	}

	@Test
	public void decodedProfileShowsOnlyAfterUpdate() {
		Profile.initProfile(1, 0, 1);
		Profile.decode_profile(profile(777700, 4));
		// Still the balance set by initProfile: decode_profile only stages the reply.
		assertEquals(1, Profile.getBalance());
		Profile.update_profile();

		assertEquals(777700, Profile.getBalance());
		assertEquals(250, Profile.getExpSlot());
		assertEquals(1000, Profile.getTotalLevelExp());
		assertEquals(4, Profile.getLevel());
		assertEquals(5000, Profile.getLevelUpBounsMoney());
		assertEquals(1700000000L, Profile.server_time_now);
		SlotMachineModel.BonusInfoModel b = SlotMachineModel.getBonusInfo(3);
		assertTrue(b.has_bonus);
		assertEquals(100, b.bet);
		assertEquals(2, b.multiplier);
		SlotMachineModel.FreeSpinInfoModel f = SlotMachineModel.getFreeSpinInfo(4);
		assertEquals(5, f.times_left);
		assertEquals(9, f.line);
		assertEquals(200, f.bet);
		assertEquals(3, f.boost_mutiplier);
		// boost_info holds [id, count] pairs: ids 1 and 2 fill entries 1 and 2 of the five, and id
		// 9 lies beyond the array.
		assertArrayEquals(new long[] {0, 4, 7, 0, 0}, Profile.boost_num); // id 9 ignored
		// Index 5 of base_prize is 6 and index 5 of prize_free is 30.
		assertEquals(6, Purchase.prices[5]);
		assertEquals(30, Purchase.free[5]);
		assertEquals(8, Version.server_version);
		assertEquals(1000, TournamentInfo.getBuyin(1));
	}

	@Test
	public void levelUpIsNewOnlyForExactlyOneLevel() {
		Profile.initProfile(0, 0, 4);
		Profile.decode_profile(profile(0, 5));
		Profile.update_profile();
		assertTrue(Profile.is_new_level());

		Profile.update_profile(); // 5 to 5
		assertFalse(Profile.is_new_level());

		Profile.decode_profile(profile(0, 7));
		Profile.update_profile(); // 5 to 7
		assertFalse(Profile.is_new_level());
	}
}
