package com.gallatia.util;

public class FacebookUtils {
	public static final String GRAPH_URL = "https://graph.facebook.com/";

	// The id is the first path segment, so the image cache keeps one file per user.
	public static String getAvatarURL(String facebookId, int width, int height) {
		return GRAPH_URL + facebookId + "/picture?width=" + width + "&height=" + height;
	}

	public static String getAvatarURL(String facebookId) {
		return GRAPH_URL + facebookId + "/picture?type=square";
	}
}
