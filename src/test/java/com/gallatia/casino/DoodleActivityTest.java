/*
 * Drives DoodleActivity under Robolectric through the portability front-ends: Facebook sign-in,
 * the friends callback, a refused purchase, settings kept over a pause, the store page and the
 * network check. TestApp launches the activity and counts and runs the runnables posted for the GL
 * thread, so a test can tell what was handed to the game. Settings, ID, Profile and the toast
 * throttle are static and outlive a launch, so each test sets the state it later checks.
 */
package com.gallatia.casino;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Looper;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.Setting;
import com.gallatia.portbility.FacebookPortability;
import com.gallatia.portbility.GooglePlay;
import com.gallatia.portbility.Inapppurchase;
import com.gallatia.portbility.NetWorkPortability;
import com.gallatia.portbility.Toast;
import com.gallatia.util.SimpleCallback;

import standin.billing.BillingStandIn;
import standin.facebook.FacebookStandIn;

@RunWith(RobolectricTestRunner.class)
public class DoodleActivityTest {
	@BeforeClass
	public static void noNatives() {
		// The libGDX native libraries are not loaded, because these tests run the game on the
		// plain JVM.
		GdxNativesLoader.disableNativesLoading = true;
	}

	@Test
	public void facebookSignInSetsTheFacebookIdentityAndSignOutClearsIt() {
		TestApp.launch();
		// The test runs on the main thread, so runOnUiThread runs the sign-in at once and the
		// checks below need no looper step; the posted server login is left unrun.
		FacebookPortability.facebook_login();
		assertTrue(FacebookPortability.is_facebook_login());
		assertEquals(FacebookStandIn.USER_ID, ID.getFacebookID());
		assertEquals(FacebookStandIn.USER_NAME, ID.getName());
		assertEquals(ID.ID_TYPE.facebook, ID.getID().type);

		FacebookPortability.facebook_logout();
		assertFalse(FacebookPortability.is_facebook_login());
		assertEquals("", ID.getFacebookID());
		assertEquals("", ID.getName());
		// Without a Facebook id, the identity type falls back to android.
		assertEquals(ID.ID_TYPE.android, ID.getID().type);
	}

	@Test
	public void friendsArriveOnTheGlThreadWithIdsFirstAndNamesSecond() throws Exception {
		DoodleActivity a = TestApp.launch().get();
		final String[][][] got = new String[1][][];
		// Only the runnables posted after this mark are run below, which isolates the friends
		// callback.
		int mark = TestApp.posted(a);
		FacebookPortability.getFriendsNamesAndIDs(new SimpleCallback() {
			@Override
			public void onCall(String[][] args) {
				got[0] = args;
			}
		});
		// The callback is posted to the GL thread, not called directly.
		assertNull(got[0]);
		TestApp.runPostedSince(a, mark);
		assertArrayEquals(FacebookStandIn.FRIEND_IDS, got[0][0]);
		assertArrayEquals(FacebookStandIn.FRIEND_NAMES, got[0][1]);
	}

	@Test
	public void unpaidPurchaseCreditsNothingAndSaysSo() throws Exception {
		DoodleActivity a = TestApp.launch().get();
		final int[] asked = {-1};
		BillingStandIn.setStore(sku -> {
			asked[0] = sku;
			return false;
		});
		TestApp.setStatic(Toast.class, "lastToastTime", 0L); // toasts are throttled to one per 2 s
		Profile.setBalance(123456);
		int mark = TestApp.posted(a);

		Inapppurchase.buy(3);
		// Handles the queued main-looper message: billHandler asks the store for order 3, one of
		// the 0..5 coin packs, and shows the toast when the store refuses.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, asked[0]);
		// An unchanged count means no InapppurchaseTask was posted, so nothing could be credited.
		assertEquals("no InapppurchaseTask posted", mark, TestApp.posted(a));
		assertEquals(123456, Profile.getBalance());
		assertEquals("Purchase not completed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsChangedWithNeedToWriteSurviveAPauseAndANewStart() {
		ActivityController<DoodleActivity> first = TestApp.launch();
		Setting.is_music_off = true;
		Setting.is_notification_off = true;
		// Marks the settings as changed so that onPause writes them.
		Setting.need_to_write();
		first.pause();
		// Reset in memory, so the next launch can only see true by reading what the pause stored.
		Setting.is_music_off = false;
		Setting.is_notification_off = false;

		ActivityController<DoodleActivity> second = TestApp.launch();
		assertTrue(Setting.is_music_off);
		assertTrue(Setting.is_notification_off);
		assertFalse(Setting.is_sound_off);

		// without need_to_write() since the last read, a change is not saved
		Setting.is_sound_off = true;
		second.pause();
		TestApp.launch();
		// The launch reads the stored false back over the in-memory true, while music keeps the
		// value written by the first pause.
		assertFalse(Setting.is_sound_off);
		assertTrue(Setting.is_music_off);
	}

	@Test
	public void rateOpensTheStorePageOfThisApp() {
		DoodleActivity a = TestApp.launch().get();
		GooglePlay.rate();
		// GooglePlay.rate found the activity through Gdx.app and, being on the main thread,
		// started the intent at once.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), started.getData());
	}

	@Test
	public void networkIsReportedOnlyWhenConnected() throws Exception {
		DoodleActivity a = TestApp.launch().get();
		TestApp.setStatic(NetWorkPortability.class, "connMgr", null); // cached from an earlier app
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));

		cm.setActiveNetworkInfo(null);
		assertFalse(NetWorkPortability.isNetWorkAvailable());
		// A network that exists but is disconnected still counts as unavailable.
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(NetWorkPortability.isNetWorkAvailable());
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(NetWorkPortability.isNetWorkAvailable());
	}
}
