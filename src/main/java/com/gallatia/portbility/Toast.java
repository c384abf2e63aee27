/*
 * Shows a short Android toast on the UI thread but drops any request within 2000 ms of the last
 * shown one; a call 1500 ms after it is discarded, not queued.
 */
package com.gallatia.portbility;

import android.app.Activity;

import com.badlogic.gdx.Gdx;

public class Toast {
	private static long lastToastTime = 0;
	static public void showText(final String text, final int duration) {
		final Activity context = (Activity) Gdx.app;
		context.runOnUiThread(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				if(now - lastToastTime > 2000){
					android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
					lastToastTime = now;
				} 
			}
		});
	}
}
