/*
 * Bridges game code to the Doodle Platform handler of the running activity, reached by casting
 * Gdx.app to Activity; each action is sent as a numbered Message that this handler interprets.
 */
package com.gallatia.portbility;

import android.app.Activity;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.gamecenter.Platform;

public class DoodlePlatformPortability {
	public static long AdWaitingTime = 5000;
	public static void showFullScreen() {
		Activity activity = (Activity) Gdx.app;

		// 9: full-screen ad request
		Message msg = Platform.getHandler(activity).obtainMessage(9,true);
		Platform.getHandler(activity).sendMessage(msg);

	}
	
	public static void moregames() {
		final Activity activity = (Activity) Gdx.app;
		// Unlike the full-screen request, this one hops to the UI thread first, and a failure
		// there is printed rather than thrown to the caller.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// 2: more-games request
					Platform.getHandler(activity).sendEmptyMessage(
							2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
