/*
 * Global mutable display settings: a 360×640 design size, the real screen size and offsets, a
 * scale factor of 4, and smoothing and debug flags.
 */
package com.garlevel.ui;

public class ScreenConfig {
	static public int scale = 4;
	static public int designWidth = 360;
	static public int designHeight = 640;
	static public int screenWidth = 360;
	static public int screenHeight = 640;
	public static int offsetX = 0;
	public static int offsetY = 0;
	static public boolean smoothing = true;
	public static boolean debugMode = false;

}
