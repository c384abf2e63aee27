/*
 * Each test starts the app on the local game server with Online.start, logs in a new player, runs
 * one task to completion with Online.await, and then checks the static models and what the
 * recording Online.Game saw. Online.leave, run after each test, puts the shared slot state back to
 * the lobby so the next test starts clean.
 */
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
import com.gallatia.casino.slot.minigame.MiniGameFace;
import com.gallatia.casino.slot.task.BonusGameFinishedTask;
import com.gallatia.casino.slot.tounament.EnterTournamentScreen;
import com.gallatia.casino.slot.tounament.TournamentInfo;
import com.gallatia.casino.slot.tounament.TournamentScreen;
import com.gallatia.casino.slot.tounament.task.EnterRoomTask;
import com.gallatia.casino.slot.tounament.task.TournamentSpinTask;

// The tournament room over the websocket: "er" then "tour_spin". GetTournamentHistoryTask and
// GetTournamentDetailTask are not tested: all their postTask does with the reply is build a dialog,
// which needs GL.
@RunWith(RobolectricTestRunner.class)
public class TournamentTasksTest {
	@BeforeClass
	public static void noNatives() {
		GdxNativesLoader.disableNativesLoading = true;
	}

	@After
	public void leave() {
		Online.leave();
	}

	@Test
	public void enteringARoomAndSpinningUpdateTokensAndPlayers() throws Exception {
		Online c = Online.start();
		String me = c.login("Tom");
		// Read right after login, so the only change the room entry makes to the balance is its
		// buy-in.
		long before = Profile.getBalance();
		TournamentInfo.clear();
		Online.Game game = new Online.Game();

		EnterRoomTask enter = new EnterRoomTask(game);
		enter.execute();
		c.await(enter);

		assertTrue("tournament screen opened", game.next instanceof TournamentScreen);
		assertEquals(me, TournamentInfo.getID());
		assertTrue("opponents listed", TournamentInfo.getPlayersMap().size() > 1);
		// TournamentInfo keeps the buy-in in whole coins and Profile keeps hundredths, hence the
		// factor of 100; the check reads the pending balance, where the task's reply leaves the
		// new amount.
		assertEquals("entry cost paid", before - TournamentInfo.getBuyin(1) * 100, Profile.getPendingBalance());
		long tokens = TournamentInfo.getTokens();
		assertTrue(tokens > 0);

		int[] results = {0};
		// A screen that is never shown, whose only job is to count the spin results the task hands
		// to it.
		TournamentScreen screen = new TournamentScreen(game) {
			@Override
			public void spinResultRecieved() {
				results[0]++;
			}
		};
		TournamentSpinTask spin = new TournamentSpinTask(screen);
		spin.execute();
		c.await(spin);

		assertEquals(1, results[0]);
		// A paid spin costs one token per line, so a spin at the current line setting of 9 lines
		// leaves the count 9 lower.
		assertEquals("one token per line", tokens - SlotMachineModel.getLine(), TournamentInfo.getTokens());
		// The player's own row in the room's player map, keyed by the login id, must agree with
		// the room's token count.
		assertEquals(TournamentInfo.getTokens(), TournamentInfo.getPlayersMap().get(me).tokens);
	}

	@Test
	public void aRefusedTournamentBonusGoesBackToTheEntryWithoutTheEndDialog() throws Exception {
		Online c = Online.start();
		c.login("Ann");
		SlotMachineModel.set_tournament(true); // in no room, so the server answers tour_bonus_failed
		Online.Game game = new Online.Game();
		boolean[] dialog = {false};
		game.onDialog = () -> dialog[0] = true;
		int[] backToPlay = {0};
		// Returns null for every call and counts only gotoPlaySlot, which the task calls to send
		// the minigame back to slot play.
		MiniGameFace mini = (MiniGameFace) Proxy.newProxyInstance(MiniGameFace.class.getClassLoader(),
				new Class<?>[] {MiniGameFace.class}, (proxy, m, args) -> {
					if (m.getName().equals("gotoPlaySlot"))
						backToPlay[0]++;
					return null;
				});

		BonusGameFinishedTask t = new BonusGameFinishedTask(game, 5, 1, null, mini);
		t.execute();
		c.await(t);

		// Online.Game.changeScreen records the screen instead of showing it, so the entry screen
		// shows up in game.next.
		assertTrue("tournament entry opened", game.next instanceof EnterTournamentScreen);
		// The flag can only be set through Online.Game.getAssetManager, which the end dialog would
		// ask for first.
		assertFalse("no end dialog", dialog[0]);
		assertEquals("not sent back to slot play", 0, backToPlay[0]);
	}
}
