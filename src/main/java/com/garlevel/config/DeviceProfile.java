/*
 * Compares the folder name with two known names in turn, ignoring case. Any other name, including
 * one neither check recognises, falls through to the top tier '3'.
 */
package com.garlevel.config;

import com.garlevel.util.BitmapManager;
import com.garlevel.util.MathUtil;

/**
 * Tier of the device the game runs on, taken from the resolution folder BitmapManager picked for
 * the screen: '1' for "lres", '2' for "mres", '3' for anything larger.
 */
public class DeviceProfile {

	public static char getProfile() {
		if (MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder())) {
			return '1';
		}
		if (MathUtil.equalsIgnoreCase("mres", BitmapManager.getResFolder())) {
			return '2';
		}
		return '3';
	}
}
