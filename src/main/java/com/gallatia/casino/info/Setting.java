/*
 * Keeps audio, notification, ad and first-buy flags in static fields, loaded from and saved to the
 * private Setting shared preferences; saving happens only when need_to_write was called after the
 * last read.
 */
package com.gallatia.casino.info;

import android.content.Context;
import android.content.SharedPreferences;

public class Setting {
	public static boolean is_music_off;
	public static boolean is_sound_off;
	public static boolean is_notification_off;
	public static boolean is_ad_free;
	public static boolean is_first_buy_notify;
	
	private static boolean need_to_write;
	
	public static void need_to_write() {
		need_to_write = true;
	}
	
	public static void readSharedPreference(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Setting",
				Context.MODE_PRIVATE);
		is_music_off = sp.getBoolean("isMusicOff", false);
		is_sound_off = sp.getBoolean("isSoundOff", false);
		// Notifications are stored inverted as isNotificationOn, so a missing key means on and
		// is_notification_off defaults to false.
		is_notification_off = !sp.getBoolean("isNotificationOn", true);
		is_ad_free = sp.getBoolean("is_ad_free", false);
		is_first_buy_notify = sp.getBoolean("is_first_buy_notify", false);
		
		need_to_write = false;
	}

	public static void writeSharedPreference(Context context) {
		if (need_to_write) {
			SharedPreferences sp = context.getSharedPreferences("Setting",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// commit writes the values synchronously on the calling thread.
			editor.putBoolean("isMusicOff", is_music_off)
					.putBoolean("isSoundOff", is_sound_off)
					.putBoolean("isNotificationOn", !is_notification_off)
					.putBoolean("is_ad_free", is_ad_free)
					.putBoolean("is_first_buy_notify", is_first_buy_notify)
					.commit();
		}
	}
}
