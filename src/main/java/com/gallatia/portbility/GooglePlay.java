package com.gallatia.portbility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;

public class GooglePlay {
	// opens this app's store page, to rate or to update it
	public static void rate() {
		final Activity activity = (Activity) Gdx.app;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + activity.getPackageName())));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
