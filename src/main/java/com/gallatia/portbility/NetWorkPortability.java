/*
 * Checks connectivity through the Android ConnectivityManager, fetched from the current activity
 * on first use and cached in a static field for later calls.
 */
package com.gallatia.portbility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.Gdx;

public class NetWorkPortability {
	private static ConnectivityManager connMgr;
	
	public static boolean isNetWorkAvailable() {
		Activity activity = (Activity)Gdx.app;
		if(connMgr == null)
			connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// A missing active network gives null; otherwise it must be both available and connected.
		if (networkInfo == null || networkInfo.isAvailable() == false || networkInfo.isConnected() == false ) {
			return false;
		}

		return true;
	}
}
