/*
 * Mutable static settings shared by the ad and reminder code: an ads switch that gates reminder
 * scheduling, per-alert sound flags, reminder texts and millisecond timings.
 */
package com.garlevel.adssdk;

public class AdsConstants {
	
	public static int 	    delayMs = 20000;
	public static boolean adsEnabled = true;
	
	public static boolean playSoundOn1stAlert = true;
	public static boolean playSoundOnXstAlert = true;
	
	/**
	 * RemindersAlerts picks one entry at random for each notification, so repeated entries come up
	 * more often.
	 */
	public static final String[] alertMessages = { 
		"Hey, the bandits are taking over the village.",
		"Come back and fight the bandits.",
		"The princess is waiting for you to rescue her.",
		"Hey, the bandits are taking over the village.",
		"The princess is waiting for you to rescue her.",
	};
	
	public static int shortIntervalMs = 300000;
	public static int longIntervalMs = 600000;
	
}
