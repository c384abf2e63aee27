/*
 * Formats seconds as hours:minutes:seconds, so 3725 gives 1:02:05; zero or negative gives 0:00:00.
 */
package com.gallatia.util;

public class TimeFormat {
	public static String from_long_to_dot_dot(long time) {
		String result = "";
		if ( time <= 0 ) return "0:00:00";
		long hour = time / 3600;
		time = time - hour*3600;
		long minute = time / 60;
		time = time % 60;
		long second = time;
		result += hour + ":";
		result += minute < 10 ? "0" + minute : minute;
		result += ":";
		result += second < 10 ? "0" + second : second;
		return result;
	}
}
