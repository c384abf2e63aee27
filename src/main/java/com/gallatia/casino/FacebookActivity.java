/*
 * Keeps a Facebook session next to the libGDX game and mirrors its state in is_login and in ID.
 * Login and logout first change the session and ID on the Android UI thread. They then post a
 * fresh ConnectAndLoginTask to the GL thread, so the server login sees the identity that was just
 * set.
 */
package com.gallatia.casino;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.gallatia.casino.common.Dialogable;
import com.gallatia.casino.common.ID;
import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.dialog.WelcomeTomDialog;
import com.gallatia.casino.slot.task.ConnectAndLoginTask;
import com.gallatia.casino.slot.task.QuestGoTask;
import com.gallatia.util.SimpleCallback;

import standin.facebook.FacebookStandIn;

/**
 * The libGDX application with Facebook sign-in, friends, feeds and invites. The calls come from
 * the GL thread; the answers that touch the game go back to it.
 */
public class FacebookActivity extends AndroidApplication {
	/**
	 * Set by the subclass after this onCreate returns; the runnables posted by login and logout
	 * read it only when they run.
	 */
	protected TheGame game;
	private FacebookStandIn facebook;
	/**
	 * Written on the UI thread and read by is_facebook_login from the GL thread, hence volatile.
	 */
	private volatile boolean is_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		facebook = new FacebookStandIn(this);
		// A session still open from an earlier run counts as signed in without calling login.
		is_login = facebook.isSessionOpen();
	}

	public boolean is_facebook_login() {
		return is_login;
	}

	public void login() {
		runOnUiThread(new Runnable() {
			public void run() {
				facebook.openSession();
				ID.setFacebookIDandName(FacebookStandIn.USER_ID, FacebookStandIn.USER_NAME);
				is_login = true;
				// The game server now knows the player by the Facebook id.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						new ConnectAndLoginTask(game).execute();
						Screen screen = game.getScreen();
						// The welcome dialog needs a screen that can host dialogs; on any other
						// screen only the server login runs.
						if (screen instanceof Dialogable)
							new WelcomeTomDialog(game, (Dialogable) screen).show();
					}
				});
			}
		});
	}

	public void logout() {
		runOnUiThread(new Runnable() {
			public void run() {
				facebook.closeSession();
				// Cleared before the server login is posted, so that login uses the device
				// identity again.
				ID.clearFacebookID();
				is_login = false;
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						new ConnectAndLoginTask(game).execute();
					}
				});
			}
		});
	}

	public void publishFeedDialog(final String caption, final String description) {
		runOnUiThread(new Runnable() {
			public void run() {
				facebook.publishFeed(caption, description);
			}
		});
	}

	public void inviteFriends() {
		runOnUiThread(new Runnable() {
			public void run() {
				facebook.inviteFriends();
				// quest 6: invite friends
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						new QuestGoTask(null).execute(6L);
					}
				});
			}
		});
	}

	// args[0] holds the ids, args[1] the names
	public void getFriendsNamesAndIDs(final SimpleCallback callback) {
		// Copied on the calling thread, so the callback later gets the lists as they were at the
		// call.
		final String[][] friends = {FacebookStandIn.FRIEND_IDS.clone(), FacebookStandIn.FRIEND_NAMES.clone()};
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				callback.onCall(friends);
			}
		});
	}
}
