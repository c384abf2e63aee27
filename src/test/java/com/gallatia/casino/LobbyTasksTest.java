/*
 * Each test starts Online, logs in a new player with login, runs one lobby task and blocks on
 * await until it finishes. It then checks the static Profile fields the task should have changed.
 * The leave after every test pairs with the start at the top of the next one.
 */
package com.gallatia.casino;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.Purchase;
import com.gallatia.casino.info.Quest;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.info.StageConfiguration;
import com.gallatia.casino.slot.dialog.GiftDialog.FriendsInformationGroup.FriendAndGift;
import com.gallatia.casino.slot.task.CollectFriendGiftTask;
import com.gallatia.casino.slot.task.CollectSavvyGiftTask;
import com.gallatia.casino.slot.task.QuestClaimTask;
import com.gallatia.casino.slot.task.SendFriendGiftTask;
import com.gallatia.casino.slot.task.TimeBonusQueryWheelTask;
import com.gallatia.casino.slot.task.TimeBonusTask;
import com.gallatia.casino.slot.task.TimeBonusWheelTask;
import com.gallatia.portbility.Inapppurchase;

import standin.billing.BillingStandIn;

// Lobby jobs against the game-server stand-in. The gift and quest tasks are given no dialog (it
// needs GL); each refreshes its dialog only after it has updated the profile.
@RunWith(RobolectricTestRunner.class)
public class LobbyTasksTest {
	@BeforeClass
	public static void noNatives() {
		GdxNativesLoader.disableNativesLoading = true;
	}

	@After
	public void leave() {
		Online.leave();
	}

	@Test
	public void loginFillsTheProfileAndTheJackpots() throws Exception {
		Online c = Online.start();
		// Sentinel values of -1 prove that this login filled these fields, not an earlier test.
		Profile.initProfile(-1, -1, -1);
		Arrays.fill(SlotMachineModel.jackpot, -1);

		c.login("Lena");

		assertTrue(Profile.getBalance() > 0);
		assertTrue(Profile.getLevel() >= 1);
		assertTrue(Profile.getExpSlot() >= 0);
		// The player is inside a level: the experience the level needs exceeds the experience
		// held.
		assertTrue(Profile.getTotalLevelExp() > Profile.getExpSlot());
		long all = 0; // a stage's jackpot is 0 only in the second its day's jackpot was hit
		// Stages run from 1 to max_stage, so index 0 of the jackpot array is not checked.
		for (int stage = 1; stage <= StageConfiguration.max_stage; stage++) {
			assertTrue("jackpot of stage " + stage, SlotMachineModel.jackpot[stage] >= 0);
			all += SlotMachineModel.jackpot[stage];
		}
		// A positive sum shows the jackpots were filled even if one stage was just hit.
		assertTrue(all > 0);
	}

	@Test
	public void claimingTheFacebookLoginQuestPaysItsReward() throws Exception {
		Online c = Online.start();
		c.login("Quinn");
		// Quest flags read 1 for claimable and 2 for claimed.
		assertEquals("quest 0 (Facebook login) claimable", 1, Profile.task_facebook_login);
		long before = Profile.getBalance();

		QuestClaimTask t = new QuestClaimTask(null);
		t.execute(0L);
		c.await(t);

		// Balance is held at 100 units per reward unit, so a reward of 500 adds 50000.
		assertEquals(before + Quest.rewards[0] * 100L, Profile.getBalance());
		assertEquals("claimed", 2, Profile.task_facebook_login);
	}

	@Test
	public void timeBonusPaysFourTimesThenTheWheelPaysAndStartsOver() throws Exception {
		Online c = Online.start();
		c.login("Tess");
		// A new player can take the first time bonus at once.
		assertEquals(0, Profile.free_bonus_time_left);
		// bonusStage counts the bonuses taken, and each bonus adds to the pending balance rather
		// than to the balance.
		for (long stage = 1; stage <= 4; stage++) {
			long before = Profile.getPendingBalance();
			TimeBonusTask t = new TimeBonusTask();
			t.execute();
			c.await(t);
			assertEquals(stage, Profile.bonusStage);
			assertTrue("time bonus " + stage + " paid", Profile.getPendingBalance() > before);
		}

		long before = Profile.getPendingBalance();
		// The wheel is queried before it is spun, in that order.
		TimeBonusQueryWheelTask query = new TimeBonusQueryWheelTask();
		query.execute();
		c.await(query);
		TimeBonusWheelTask wheel = new TimeBonusWheelTask();
		wheel.execute();
		c.await(wheel);

		assertEquals("back to the first time bonus", 0, Profile.bonusStage);
		assertTrue("wheel paid", Profile.getPendingBalance() > before);
	}

	@Test
	public void collectingTheSavvyGiftPaysAndStartsItsCountdown() throws Exception {
		Online c = Online.start();
		c.login("Sam");
		assertEquals("collectable", 0, Profile.savvy_gift_time_left);
		long before = Profile.getBalance();

		CollectSavvyGiftTask t = new CollectSavvyGiftTask(null);
		t.execute();
		c.await(t);

		assertTrue(Profile.getBalance() > before);
		assertTrue("next one later", Profile.savvy_gift_time_left > 0);
	}

	@Test
	public void aGiftSentToAFriendIsCollectedByTheFriend() throws Exception {
		Online c = Online.start();
		// The friend only gets an id here; login returns the sender's id for use after the switch
		// of players.
		String friend = Online.newId("Finn");
		String sender = c.login("Gina");
		FriendAndGift toFriend = Online.friendRow(friend);

		SendFriendGiftTask send = new SendFriendGiftTask(null, toFriend);
		send.execute(friend);
		c.await(send);
		assertTrue("next gift tomorrow", toFriend.send_time_left > 0);
		assertEquals("quest 4 (send a gift) claimable", 1, Profile.task_sendgift);

		// Logs in as the friend under the id made above, so the gift just sent is waiting.
		c.login(friend, "Finn");
		FriendAndGift fromSender = Online.friendRow(sender);
		// Set by hand because no gift dialog filled the row; the task clears it on success.
		fromSender.has_gift = true;
		long before = Profile.getBalance();
		CollectFriendGiftTask collect = new CollectFriendGiftTask(null, fromSender);
		collect.execute(sender);
		c.await(collect);

		assertFalse("collected", fromSender.has_gift);
		assertTrue(Profile.getBalance() > before);
		assertEquals("quest 5 (collect a gift) claimable", 1, Profile.task_collectgift);
	}

	@Test
	public void aPaidPurchaseCreditsThePackShownInTheShop() throws Exception {
		Online c = Online.start();
		c.login("Pia");
		long before = Profile.getBalance();
		// The store pays only for sku 0. The finally block puts back a store that refuses
		// everything, because the store is static and is shared by later tests.
		BillingStandIn.setStore(sku -> sku == 0);
		try {
			Inapppurchase.buy(0);
			// The purchase runs through the main-looper handler and a posted task, with no object
			// to await, so the test polls the balance instead.
			c.until(() -> Profile.getBalance() != before);
		} finally {
			BillingStandIn.setStore(sku -> false);
		}
		// Integer arithmetic: a price of 10 with free 20 gives 10 + 10*20/100 = 12 coins, which is
		// 1200 balance units.
		long coins = Purchase.prices[0] + Purchase.prices[0] * Purchase.free[0] / 100; // as BuyCoinsDialog shows it
		assertEquals(before + coins * 100, Profile.getBalance());
		assertEquals("quest 3 (first purchase) claimable", 1, Profile.task_moneybought);
	}
}
