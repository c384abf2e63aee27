package com.gallatia.casino;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.assets.AssetManager;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.common.screen.LoadingScreen;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.SlotMachineModel;
import com.gallatia.casino.info.SlotMachineModel.FreeSpinInfoModel;
import com.gallatia.casino.slot.dialog.GiftDialog.FriendsInformationGroup.FriendAndGift;
import com.gallatia.casino.slot.stage.classic.ClassicSlotScreen;
import com.gallatia.casino.slot.task.ConnectAndLoginTask;
import com.gallatia.casino.slot.task.NormalSpinTask;
import com.gallatia.portbility.NetWorkPortability;
import com.gallatia.util.AsyncTask;

import standin.server.GameServer;

/**
 * The launcher pointed at the game-server stand-in on a free port of 127.0.0.1 (one per test JVM,
 * time bonus ready at once), with the client's tasks run to completion by draining the runnables
 * they post for the GL thread.
 */
final class Online {
	private static GameServer server;
	private static int players;

	final DoodleActivity app;
	final TheGame game; // the activity's own game: create() never runs, so it has no screen or assets
	private final int mark; // runnables queued at launch (the first screen); they need GL and stay queued

	private Online(DoodleActivity app) throws Exception {
		this.app = app;
		this.game = (TheGame) app.getApplicationListener();
		this.mark = TestApp.posted(app);
	}

	static synchronized Online start() throws Exception {
		if (server == null) {
			String wait = System.setProperty("standin.freebonus", "0"); // read when the server is built
			server = new GameServer(0, "127.0.0.1");
			if (wait == null)
				System.clearProperty("standin.freebonus");
			else
				System.setProperty("standin.freebonus", wait);
			server.start();
		}
		Online o = new Online(TestApp.launch(new Intent().putExtra("server", "127.0.0.1:" + server.getPort())).get());
		TestApp.setStatic(NetWorkPortability.class, "connMgr", null); // cached from an earlier app
		leave(); // models are static: start each test in the lobby state
		return o;
	}

	// Logs in (websocket "l") as a new Facebook player of this test's own and returns its id.
	String login(String name) throws Exception {
		String id = newId(name);
		login(id, name);
		return id;
	}

	static String newId(String name) {
		return name + "-" + (++players) + "-" + System.nanoTime();
	}

	void login(String id, String name) throws Exception {
		ID.setFacebookIDandName(id, name);
		Profile.is_tcp_on = false;
		ConnectAndLoginTask t = new ConnectAndLoginTask(game);
		t.execute(false);
		await(t);
		assertTrue("logged in", Profile.is_tcp_on);
	}

	// Back to the lobby state and the device identity, for the tests that follow.
	static void leave() {
		SlotMachineModel.set_tournament(false);
		SlotMachineModel.boost = 0;
		ID.clearFacebookID();
	}

	void await(AsyncTask<?, ?, ?> task) throws Exception {
		until(task::isTaskFinished);
	}

	// Runs what the tasks post for the GL thread, and the main looper, until done (at most 35 s:
	// a websocket request gives up after 31 s).
	void until(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 35_000;
		while (true) {
			TestApp.runPostedSince(app, mark);
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(2);
		}
	}

	// One spin of the current stage as PlaySlotScreen.spin() makes it: a paid spin is charged
	// first, a free spin takes the free spin's bet, lines and boost.
	void spin() throws Exception {
		FreeSpinInfoModel f = SlotMachineModel.getFreeSpinInfo(SlotMachineModel.getStage());
		if (f.times_left == 0) {
			long stake = SlotMachineModel.getBet() * SlotMachineModel.getLine();
			Profile.setBalance(Profile.getBalance() - stake);
			Profile.deletePendingBalance(stake);
		} else {
			SlotMachineModel.setBetTo(f.bet);
			SlotMachineModel.setLine(f.line);
			SlotMachineModel.boost = (int) f.boost_mutiplier - 1;
		}
		PlayScreen screen = new PlayScreen(game);
		NormalSpinTask t = new NormalSpinTask(screen);
		t.execute();
		await(t);
		assertEquals("spin result handed to the screen", 1, screen.results);
	}

	// A stage screen (never shown) that counts the spin results handed to it.
	static final class PlayScreen extends ClassicSlotScreen {
		int results;

		PlayScreen(TheGame game) {
			super(game);
		}

		@Override
		public void spinResultRecieved() {
			results++;
		}
	}

	// The game as a task sees it, without GL: screen changes are recorded, and the first asset
	// request of a dialog runs `onDialog` and gets no asset manager.
	static final class Game extends TheGame {
		LoadingScreen next;
		Runnable onDialog = () -> {
		};

		@Override
		public void changeScreen(LoadingScreen s) {
			next = s;
		}

		@Override
		public AssetManager getAssetManager() {
			onDialog.run();
			return null;
		}
	}

	// A GiftDialog friend row; the dialog itself needs GL, and the row only refers to it.
	static FriendAndGift friendRow(String id) throws Exception {
		FriendAndGift row = (FriendAndGift) FriendAndGift.class.getDeclaredConstructors()[0].newInstance((Object) null);
		row.id = id;
		return row;
	}
}
