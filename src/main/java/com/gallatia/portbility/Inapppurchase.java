/*
 * Posts the order number as an empty message to the DoodleActivity billHandler on the UI thread,
 * so the order is the message's what code.
 */
package com.gallatia.portbility;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.gallatia.casino.DoodleActivity;

public class Inapppurchase {
	public static void buy(final int order) {
		final Activity activity = (Activity) Gdx.app;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				DoodleActivity doodle = (DoodleActivity) Gdx.app;
				doodle.billHandler.sendEmptyMessage(order);
			}
		});
	}
}
