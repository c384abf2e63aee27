package com.gallatia.gcm;

import android.content.Context;
import android.util.Log;

import com.gallatia.casino.common.ID;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class ServerUtilities {
	public static class GcmParams {
		Map<String, String> params;
	}

	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();

	public static boolean register(final Context context, final GcmParams gp) {

		Log.i(CommonUtilities.TAG,
				"registering device (regId = " + gp.params.get("regId") + ")");
		String serverUrl = CommonUtilities.SERVER_URL + "/register";
		
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		gp.params.put("timezone", String.valueOf(now.get(Calendar.HOUR_OF_DAY)));

		// Once GCM returns a registration id, we need to register it in the
		// server. As the server might be down, we will retry it a couple
		// times.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			Log.d(CommonUtilities.TAG, "Attempt #" + i + " to register");
			try {
				post(serverUrl, gp.params);
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			} catch (IOException e) {
				// Retry on any error.
				Log.e(CommonUtilities.TAG, "Failed to register on attempt " + i,
						e);
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Log.d(CommonUtilities.TAG, "Sleeping for " + backoff
							+ " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Interrupted before we complete - exit.
					Log.d(CommonUtilities.TAG,
							"Thread interrupted: abort remaining retries!");
					Thread.currentThread().interrupt();
					return false;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}
		return false;
	}

	/**
	 * Unregister this account/device pair within the server.
	 */
	public static void unregister(final Context context, final GcmParams gp) {

		Log.i(CommonUtilities.TAG,
				"unregistering device (regId = " + gp.params.get("regId") + ")");
		String serverUrl = CommonUtilities.SERVER_URL + "/unregister";

		try {
			GCMRegistrar.setRegisteredOnServer(context, false);
			post(serverUrl, gp.params);
		} catch (IOException e) {
			// If this fails, the device stays registered on the server.
		}
	}

	public static GcmParams getGcmParams(Context ctx, String deviceId) {
		GcmParams gp = new GcmParams();
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", deviceId);
		params.put("androidId", ID.getAndroidID());
		params.put("packagename", ctx.getPackageName());
		gp.params = params;
		return gp;
	}
	
	public static boolean isRegistered(final GcmParams gp) {

		Log.i(CommonUtilities.TAG,
				"isRegistered devices (regId = " + gp.params.get("regId") + ")");
		
		String serverUrl = CommonUtilities.SERVER_URL + "/isregistered";

		// As the server might be down, we will retry it a couple times.
		long backoff = BACKOFF_MILLI_SECONDS;
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			Log.d(CommonUtilities.TAG,
					"Attempt #" + i + " to see isregistered");
			try {
				String postReturn = post(serverUrl, gp.params);
				if (postReturn.equalsIgnoreCase("")) {
					throw new IOException("Post failed");
				} else {
					return postReturn.equalsIgnoreCase("registered");
				}
			} catch (IOException e) {
				// Retry on any error.
				e.printStackTrace();
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Log.d(CommonUtilities.TAG, "Sleeping for " + backoff
							+ " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Interrupted before we complete - exit.
					Thread.currentThread().interrupt();
					return true;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}
		// Without an answer from the server, assume the device is registered.
		return true;
	}

	/**
	 * Issue a POST request to the server.
	 * 
	 * @param endpoint
	 *            POST address.
	 * @param params
	 *            request parameters.
	 * 
	 * @return the response body, or an empty string on failure.
	 */
	private static String post(String endpoint, Map<String, String> params)
			throws IOException {
		URL url;
		try {
			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()),
							"UTF-8"));
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.v(CommonUtilities.TAG, "Posting '" + body + "' to " + url);
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		String returnString = "";
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			if (status != 200) {
				Log.v(CommonUtilities.TAG, "post return error code = " + status);
				return "";
			}
			
	        InputStream in = new BufferedInputStream(conn.getInputStream());
	        byte[] buf = new byte[1024];
	        int count = 0;
	        while ((count = in.read(buf)) != -1) {
	        	returnString += new String(buf,0, count);
	        }
			Log.v(CommonUtilities.TAG, "post return message = " + returnString);
		} catch (Exception e) {
			e.printStackTrace();
			returnString = "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return returnString;
	}
}
