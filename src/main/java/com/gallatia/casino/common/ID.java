/*
 * Resolves and persists the player's identity: a device id plus an optional Facebook id and name,
 * cached in static fields. The device id comes from a UID file on the SD card or from shared
 * preferences; otherwise it is generated and saved. The Facebook id and name live in shared
 * preferences. getID and getIDbyType combine these and pick which one identifies the player, and
 * setFacebookIDandName and clearFacebookID switch that choice. Each preference access casts
 * Gdx.app to Context, so Gdx.app must be an Android Context.
 */
package com.gallatia.casino.common;

import android.content.Context;
import android.provider.Settings;

import com.badlogic.gdx.Gdx;
import com.gallatia.util.SDCardUtils;

import java.util.UUID;

public class ID {
	private static final String SHARED_PREFERENCE_FILE_NAME = "SPFN";
	private static final String SHARED_PREFERENCE_ANDROID_ID_KEY = "id";
	private static final String SHARED_PREFERENCE_FACEBOOK_ID_KEY = "facebookid";
	private static final String SHARED_PREFERENCE_NAME_KEY = "name";
	private static final String ID_FILE_NAME = "UID";
	private static String USER_ANDROID_ID;
	private static String USER_FACEBOOK_ID;
	private static String name;
	/**
	 * Which id identifies the player; android until a stored Facebook id is found or one is set.
	 */
	private static ID_TYPE id_type = ID_TYPE.android;
	private static UnionID id;
	
	public enum ID_TYPE{
		android,
		facebook
	}
	
	public static class UnionID{
		public String ANDROID_ID;
		public String FACEBOOK_ID;
		public ID_TYPE type;
	}
	
	/**
	 * Returns one shared instance, refreshed on each call; the stored Facebook id is checked only
	 * when that instance is first created, to pick the type.
	 */
	public static UnionID getID() {
		if (id == null) {
			id = new UnionID();
			if (!(getFacebookID().equals(""))) {
				id_type = ID_TYPE.facebook;
			}
		}
		id.type = id_type;
		id.ANDROID_ID=getAndroidID();
		id.FACEBOOK_ID = getFacebookID();
		return id;
	}
	
	/**
	 * Does the same refresh as getID, then returns the device id or the Facebook id according to
	 * the type.
	 */
	public static String getIDbyType(){
		if (id == null) {
			id = new UnionID();
			if (!(getFacebookID().equals(""))) {
				id_type = ID_TYPE.facebook;
			}
		}
		id.type = id_type;
		id.ANDROID_ID = getAndroidID();
		id.FACEBOOK_ID = getFacebookID();
		
		if (id.type==ID_TYPE.android) {
			return id.ANDROID_ID;
		} else { 
			return id.FACEBOOK_ID;
		}
	}

	/**
	 * Lookup order: the cached value, then the SD card file if a card is present, otherwise shared
	 * preferences, and finally a newly generated id. With a card present but no file, preferences
	 * are not read. Synchronized so that concurrent first calls cannot generate two ids.
	 */
	public synchronized static String getAndroidID() {
		if (USER_ANDROID_ID != null && !USER_ANDROID_ID.equalsIgnoreCase("")) {
			return USER_ANDROID_ID;
		}
		else {
			if (SDCardUtils.hasSDCard()) {
				byte[] uid = SDCardUtils.getFile(ID_FILE_NAME);
				if (uid != null) {
					USER_ANDROID_ID =  new String(uid);
				}
				if (USER_ANDROID_ID != null && !USER_ANDROID_ID.equalsIgnoreCase("")) {
					return USER_ANDROID_ID;
				}
			}
			else {
				USER_ANDROID_ID = ((Context)Gdx.app).getSharedPreferences(SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).getString(SHARED_PREFERENCE_ANDROID_ID_KEY, "");
				if (USER_ANDROID_ID != null && !USER_ANDROID_ID.equalsIgnoreCase("")) {
					return USER_ANDROID_ID;
				}
			}
			
			USER_ANDROID_ID = generateID();
			// The new id goes to the SD card file first; shared preferences are written only when
			// that save reports failure.
			boolean has_done = SDCardUtils.saveFile(ID_FILE_NAME, USER_ANDROID_ID.getBytes());
			if (!has_done) {
				saveIDInSharedPreference(USER_ANDROID_ID);
			}
			return USER_ANDROID_ID;
		}
	}

	/**
	 * Prefers the OS ANDROID_ID and also stores the result in USER_ANDROID_ID.
	 */
	private static String generateID() {
		USER_ANDROID_ID = getAndroidIDFromOS();
		// a known shared id value is treated as missing
		if (USER_ANDROID_ID == null || USER_ANDROID_ID.equals("") || USER_ANDROID_ID.equals("9774d56d682e549c")) {
			USER_ANDROID_ID = generateUUID();
		}
		return USER_ANDROID_ID;
	}

	private static String generateUUID() {
		// The result is an underscore followed by the 36-character UUID text.
		return "_" + UUID.randomUUID();
	}
	
	private static String getAndroidIDFromOS(){
		String android_id=null;
		try{
			android_id=Settings.Secure.getString(((Context)Gdx.app).getContentResolver(), Settings.Secure.ANDROID_ID);
		}catch(Exception e){
			android_id=null;
		}
		return android_id;
	}

	private static void saveIDInSharedPreference(String id) {
		((Context)Gdx.app).getSharedPreferences(SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit().putString(SHARED_PREFERENCE_ANDROID_ID_KEY, id).commit();
	}

	public static String getFacebookID() {
		// Read from preferences only once; a missing key gives an empty string, which is cached as
		// well, so later changes arrive only through the setters.
		if (USER_FACEBOOK_ID == null) {
			USER_FACEBOOK_ID = ((Context)Gdx.app).getSharedPreferences(SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).getString(SHARED_PREFERENCE_FACEBOOK_ID_KEY, "");
		}
		return USER_FACEBOOK_ID;
	}
	
	public static String getName() {
		if (name == null) {
			name = ((Context)Gdx.app).getSharedPreferences(SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).getString(SHARED_PREFERENCE_NAME_KEY, "");
		}
		return name;
	}

	/**
	 * Switches identification to Facebook in memory and saves both values; the shared UnionID
	 * picks this up on its next refresh.
	 */
	public static void setFacebookIDandName(String facebookid, String _name) {
		id_type = ID_TYPE.facebook;
		USER_FACEBOOK_ID = facebookid;
		name = _name;
		saveFacebookIDAndNameInSharedPreference(facebookid, _name);
	}

	private static void saveFacebookIDAndNameInSharedPreference(String facebookid, String _name) {
		((Context)Gdx.app).getSharedPreferences(SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit().putString(SHARED_PREFERENCE_FACEBOOK_ID_KEY, facebookid).putString(SHARED_PREFERENCE_NAME_KEY, _name).commit();
	}

	/**
	 * Returns to the device id and stores empty strings instead of removing the keys, matching the
	 * empty default that getFacebookID reads.
	 */
	public static void clearFacebookID() {
		id_type = ID_TYPE.android;
		USER_FACEBOOK_ID = "";
		name = "";
		saveFacebookIDAndNameInSharedPreference("","");
	}
}
