/*
 * Covers SpinResult.decode on spin replies and the bet and line stepping rules of
 * SlotMachineModel, which depend on the level and balance set with Profile.initProfile.
 */
package com.gallatia.casino.info;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.json.simple.JSONValue;
import org.junit.Test;

public class SlotMachineModelTest {
	/**
	 * Five reels of three symbols, shared by both decode tests.
	 */
	private static final String REELS = "\"r\":[[1,2,3],[4,5,6],[7,8,9],[10,11,12],[13,1,2]],";

	@Test
	public void spinReplyWithFreeSpinsBonusAndWinsIsDecoded() {
		SlotMachineModel.SpinResult r = new SlotMachineModel.SpinResult();
		r.decode(JSONValue.parse("{" + REELS + "\"gross\":5000,\"s\":5,\"b\":[4,2],\"wi\":[[2,3],[7,5]]}"));
		assertArrayEquals(new long[] {1, 2, 3}, r.results[0]);
		assertArrayEquals(new long[] {13, 1, 2}, r.results[4]);
		assertEquals(5000, r.balanceDiff);
		assertTrue(r.isFreeSpin);
		assertEquals(5, r.freeSpinTimes);
		assertTrue(r.isBonusGame);
		assertEquals(4, r.bonusLine);
		assertEquals(2, r.bonusMultiple);
		assertEquals(Arrays.asList(2L, 3L, 7L, 5L), r.winInfo);
		assertEquals(Arrays.asList(1L, 6L), r.getWinline()); // win lines, counted from 0
		assertTrue(r.can_be_reuse);
		assertFalse(r.isBadLuck());
	}

	@Test
	public void spinReplyWithoutFreeSpinsBonusOrWinsIsBadLuck() {
		SlotMachineModel.SpinResult r = new SlotMachineModel.SpinResult();
		r.decode(JSONValue.parse("{" + REELS + "\"gross\":0,\"s\":5,\"b\":[4,2],\"wi\":[[2,3]]}"));
		// The same object is decoded a second time, so the free spins, bonus and wins of the first
		// reply must not carry over into the second.
		r.decode(JSONValue.parse("{" + REELS + "\"gross\":0}"));
		assertFalse(r.isFreeSpin);
		assertFalse(r.isBonusGame);
		assertTrue(r.winInfo.isEmpty());
		assertTrue(r.isBadLuck());
	}

	@Test
	public void addBetWrapsToTheLowestBetPastTheLevelCap() {
		Profile.initProfile(100000000, 0, 1); // level 1 allows bets up to 1000
		SlotMachineModel.setStage(1);
		assertEquals(1000, SlotMachineModel.getBet());
		// setStage starts at the level's top bet of 1000, so the next step up passes the cap and
		// wraps to the lowest bet.
		assertEquals(10, SlotMachineModel.addBet());
		assertEquals(20, SlotMachineModel.addBet());
	}

	@Test
	public void addBetFallsToTheLowestBetWhenBetTimesLinesExceedsTheBalance() {
		// The balance is exactly 9 lines at a bet of 200.
		Profile.initProfile(9 * 200, 0, 28);
		SlotMachineModel.setStage(1); // 9 lines
		SlotMachineModel.setBetTo(100);
		assertEquals(200, SlotMachineModel.addBet()); // 1800 = balance: allowed
		assertEquals(10, SlotMachineModel.addBet()); // 4500 > balance
	}

	@Test
	public void setBetToPicksTheSmallestBetNotBelowWithinTheLevelCap() {
		Profile.initProfile(100000000, 0, 6); // level 6 allows bets up to 5000
		SlotMachineModel.setStage(1);
		// A value between steps rounds up to the next bet (150 becomes 200), a value over the cap
		// is clamped to 5000, and a value under the lowest bet becomes 10.
		SlotMachineModel.setBetTo(150);
		assertEquals(200, SlotMachineModel.getBet());
		SlotMachineModel.setBetTo(100000);
		assertEquals(5000, SlotMachineModel.getBet());
		SlotMachineModel.setBetTo(1);
		assertEquals(10, SlotMachineModel.getBet());
	}

	@Test
	public void addLineWrapsToOnePastTheStageMaxAndSetMaxTakesAllLinesAndTheTopBet() {
		Profile.initProfile(100000000, 0, 9); // level 9 allows bets up to 7500
		SlotMachineModel.setStage(2); // 15 lines
		assertEquals(15, SlotMachineModel.getLine());
		// Stage 2 starts at its maximum of 15 lines, so adding one wraps to 1.
		assertEquals(1, SlotMachineModel.addLine());
		assertEquals(2, SlotMachineModel.addLine());
		SlotMachineModel.setBetTo(10);
		SlotMachineModel.setMax();
		assertEquals(15, SlotMachineModel.getLine());
		assertEquals(7500, SlotMachineModel.getBet());
	}
}
