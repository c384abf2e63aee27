/*
 * Forwards each Facebook action to FacebookActivity by casting Gdx.app to it. The calls only work
 * while the running application is that activity; otherwise the cast throws ClassCastException.
 * Only login catches this, along with any other exception, and prints it.
 */
package com.gallatia.portbility;

import android.os.Build;

import com.badlogic.gdx.Gdx;
import com.gallatia.casino.FacebookActivity;
import com.gallatia.util.SimpleCallback;

public class FacebookPortability {
	
	public static boolean is_facebook_login(){
		FacebookActivity activity = (FacebookActivity)Gdx.app;
		return activity.is_facebook_login();
	}
	
	public static void facebook_logout(){
		FacebookActivity activity = (FacebookActivity)Gdx.app;
		activity.logout();
	}
	
	public static void facebook_login(){
		try {
			// An SDK_INT above 7 means API level 8 or newer; older devices instead get a notice
			// from this package's throttled Toast.
			if (Build.VERSION.SDK_INT > 7) {
				FacebookActivity activity = (FacebookActivity)Gdx.app;
				activity.login();
			} else {
				Toast.showText("Your Android version does not surpport Facebook", 5000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void feed(String caption, String description){
		FacebookActivity activity = (FacebookActivity)Gdx.app;
		activity.publishFeedDialog(caption, description);
	}

	public static void inviteFriends() {
		FacebookActivity activity = (FacebookActivity)Gdx.app;
		activity.inviteFriends();
	}
	
	public static void getFriendsNamesAndIDs(SimpleCallback callback) {
		FacebookActivity activity = (FacebookActivity)Gdx.app;
		activity.getFriendsNamesAndIDs(callback);
	}

}
