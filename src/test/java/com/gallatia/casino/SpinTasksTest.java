package com.gallatia.casino;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.info.SlotMachineModel.BonusInfoModel;
import com.gallatia.casino.info.SlotMachineModel.FreeSpinInfoModel;
import com.gallatia.casino.info.SlotMachineModel.SpinResult;
import com.gallatia.casino.slot.minigame.MiniGameFace;
import com.gallatia.casino.slot.task.BonusGameFinishedTask;

// Spins of a stage (NormalSpinTask, "s" t=n) and the bonus game's result ("s" t=b).
@RunWith(RobolectricTestRunner.class)
public class SpinTasksTest {
	private static final int STAGE = 8; // 30 lines: free spins and bonus games come soon at the lowest bet

	@BeforeClass
	public static void noNatives() {
		GdxNativesLoader.disableNativesLoading = true;
	}

	@After
	public void leave() {
		Online.leave();
	}

	@Test
	public void aPaidSpinLandsInTheSpinResultAndTheBalance() throws Exception {
		Online c = Online.start();
		c.login("Nina");
		SlotMachineModel.setStage(1); // as the lobby tile does: all lines, the highest bet of the level
		SpinResult r = SlotMachineModel.spinResult;
		r.results = new long[5][3];
		long before = Profile.getBalance();
		long stake = SlotMachineModel.getBet() * SlotMachineModel.getLine();

		c.spin();

		for (long[] reel : r.results)
			for (long symbol : reel)
				assertTrue("symbol " + symbol, symbol >= 1 && symbol <= 13);
		assertEquals(before - stake + r.balanceDiff, Profile.getPendingBalance());
		Profile.update_exp(); // as onSpinOver does when the reels stop
		assertTrue("experience gained", Profile.getExpSlot() > 0);
	}

	@Test
	public void aFreeSpinIsSentLikeAPaidOneAndCountsDown() throws Exception {
		Online c = Online.start();
		c.login("Fay");
		SlotMachineModel.setStage(STAGE);
		SlotMachineModel.setBetTo(SlotMachineModel.lowestBet());
		for (int i = 0; i < 1000 && SlotMachineModel.getFreeSpinInfo(STAGE).times_left == 0; i++)
			c.spin();
		FreeSpinInfoModel f = SlotMachineModel.getFreeSpinInfo(STAGE);
		assertTrue("free spins awarded", f.times_left > 0);
		assertEquals(SlotMachineModel.spinResult.freeSpinTimes, f.times_left);
		long left = f.times_left;
		long before = Profile.getPendingBalance();

		c.spin();

		SpinResult r = SlotMachineModel.spinResult;
		long more = r.isFreeSpin ? r.freeSpinTimes : 0; // a free spin may award more
		assertEquals(left - 1 + more, SlotMachineModel.getFreeSpinInfo(STAGE).times_left);
		assertEquals("nothing charged", before + r.balanceDiff, Profile.getPendingBalance());
	}

	@Test
	public void aBonusGameResultIsCreditedAndClearsTheStagesBonus() throws Exception {
		Online c = Online.start();
		c.login("Bo");
		SlotMachineModel.setStage(STAGE);
		SlotMachineModel.setBetTo(SlotMachineModel.lowestBet());
		for (int i = 0; i < 1000 && !SlotMachineModel.getBonusInfo(STAGE).has_bonus; i++)
			c.spin();
		BonusInfoModel bonus = SlotMachineModel.getBonusInfo(STAGE);
		assertTrue("bonus game awarded", bonus.has_bonus);
		long before = Profile.getPendingBalance();
		int score = 25;

		// What the client holds when the end-of-bonus dialog starts (it needs GL, so it goes no
		// further and the task sends the minigame back to play).
		long[] balance = {-1};
		boolean[] pending = {true};
		Online.Game game = new Online.Game();
		game.onDialog = () -> {
			balance[0] = Profile.getBalance();
			pending[0] = SlotMachineModel.getBonusInfo(STAGE).has_bonus;
		};
		MiniGameFace minigame = (MiniGameFace) Proxy.newProxyInstance(MiniGameFace.class.getClassLoader(),
				new Class<?>[] {MiniGameFace.class}, (proxy, method, args) -> null);
		BonusGameFinishedTask t = new BonusGameFinishedTask(game, score, bonus.multiplier, null, minigame);
		t.execute();
		c.await(t);

		assertEquals(before + score * 100L * bonus.boost_multiplier, balance[0]);
		assertFalse("bonus game used up", pending[0]);
	}
}
