/*
 * Calls a screen small when it has fewer pixels than 800 by 480 (384000); 480 by 854 gives 409920,
 * so it is not small.
 */
package com.gallatia.portbility;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.badlogic.gdx.Gdx;

public class Screen {
	static public boolean isSmallScreen() {
		DisplayMetrics metrics = new DisplayMetrics(); 
		try {
			Activity activity = (Activity)Gdx.app;
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); 
		} catch (Exception e) {
			return true;
		}

		return metrics.widthPixels * metrics.heightPixels < 800 * 480;
	}
}
