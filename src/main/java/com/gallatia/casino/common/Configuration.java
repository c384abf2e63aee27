/*
 * Game-wide constants: the 800 by 480 screen size, stretch scaling, and a cap on frame delta.
 */
package com.gallatia.casino.common;

public class Configuration {

	/** 游戏画面宽度 */
	public static final int width = 800;
	
	/** 游戏画面高度 */
	public static final int height = 480;
	
	public static final boolean isStretch = true;
	
	// about 1/30 second
	public static final float max_delta = 0.03333f;
	
}
