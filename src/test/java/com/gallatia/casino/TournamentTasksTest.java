package com.gallatia.casino;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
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
		long before = Profile.getBalance();
		TournamentInfo.clear();
		Online.Game game = new Online.Game();

		EnterRoomTask enter = new EnterRoomTask(game);
		enter.execute();
		c.await(enter);

		assertTrue("tournament screen opened", game.next instanceof TournamentScreen);
		assertEquals(me, TournamentInfo.getID());
		assertTrue("opponents listed", TournamentInfo.getPlayersMap().size() > 1);
		assertEquals("entry cost paid", before - TournamentInfo.getBuyin(1) * 100, Profile.getPendingBalance());
		long tokens = TournamentInfo.getTokens();
		assertTrue(tokens > 0);

		int[] results = {0};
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
		assertEquals("one token per line", tokens - SlotMachineModel.getLine(), TournamentInfo.getTokens());
		assertEquals(TournamentInfo.getTokens(), TournamentInfo.getPlayersMap().get(me).tokens);
	}
}
