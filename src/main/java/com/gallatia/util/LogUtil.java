/*
 * Sends log messages through the libGDX application logger under one shared tag; debug output
 * appears only if setLogLevel allows it.
 */
package com.gallatia.util;

import com.badlogic.gdx.Gdx;

public class LogUtil {
	public static String Tag = "Casino";
	
	public static void setLogLevel(int lv) {
		Gdx.app.setLogLevel( lv );
	}
	
	public static void error(String message) {
		Gdx.app.error(Tag, message);
	}
	
	public static void info(String message) {
		Gdx.app.log(Tag, message);
	}
	
	public static void debug(String message) {
		Gdx.app.debug(Tag, message);
	}
	
	/**
	 * Logs the message, then one line per stack frame giving class, file, method and line number.
	 */
	public static void error(Exception e) {
		error(e.getMessage());
		for (StackTraceElement s : e.getStackTrace()) {
			String message = s.getClassName() + " " +
						   s.getFileName() + " " +
						   s.getMethodName() + " " +
						   s.getLineNumber();
			error(message);
		}
	}
}
