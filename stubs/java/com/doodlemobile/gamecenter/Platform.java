// Stand-in for the Doodle Mobile SDK's Platform (ads and "more games"), which no registry serves.
// It hands out one Handler per activity that takes the messages and shows nothing.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class Platform {
	private static Handler handler;

	public static synchronized Handler getHandler(Activity activity) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					Log.i("Platform", "stand-in: message " + msg.what + " taken, nothing shown");
				}
			};
		}
		return handler;
	}
}
