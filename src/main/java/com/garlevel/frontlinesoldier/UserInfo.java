/*
 * Holds per-user data in one lazily created shared instance and makes random alphanumeric strings.
 * The first launch time is read from a saved record, or stored on first use, and then turned into
 * a yyyy-MM-dd date and a count of whole days elapsed.
 */
package com.garlevel.frontlinesoldier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import com.garlevel.util.MathUtil;

public class UserInfo {

	private static UserInfo instance;

	private static String userIdKey = "userID";
	private static String physicalDayInMillKey = "physicalDayInMill";
	private static String lastSeenInMillKey = "lastSeenInMill";
	private static String physicalDayKey = "physicalDay";
	private static String launchCountKey = "launchCount";
	private static String upgradeSequenceKey = "upgradeSequence";
	private static String launchingDateKey = "launchingDate";
    private static String totalPurchaseKey="totalPurchase";
    /**
     * 24*60*60*1000 = 86,400,000 milliseconds.
     */
    private static long oneDayMillis = 24 * 60 * 60 * 1000;
    private String userId;
    
    
    private int physicalDay;
    private int launchCount;
    private String upgradeSequence;
    private int totalPurchase;
    private double sessionHours = 0;

    static Random random = new Random();
    
	/**
	 * Each character is drawn from the 62-character alphabet using the shared static Random. A
	 * length of 0 returns an empty string.
	 */
	public static String randomAlphanumeric(int length) {
		StringBuilder result = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			result.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(random
					.nextInt("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".length())));
		}
		return result.toString();
	}
    
    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static UserInfo getInstance() {
        if(instance==null){
            instance = new UserInfo();
        }
        return instance;
    }
    
    private UserInfo(){
       
    }

    public String getUserId() {
    	return userId;
    }
    
    public  int getLaunchCount(){
    	return launchCount;
    }
    
    public String getUpgradeSequenceText(){
    	return getUpgradeSequence();
    }
    
    public int getTotalPurchase(){
    	return totalPurchase;
    }
    
    
	public String getUpgradeSequence() {
		return upgradeSequence;
	}

	public int getPhysicalDay() {
		return physicalDay;
	}

	/**
	 * Time of the first launch, kept under launchingDateKey; the first call stores the current time.
	 */
	private long getLaunchingTime() {
		byte[] record = MathUtil.loadRecord(launchingDateKey);
		if (record == null) {
			record = String.valueOf(System.currentTimeMillis()).getBytes();
			MathUtil.saveRecord(launchingDateKey, record);
		}
		return Long.parseLong(new String(record));
	}

	public String getGameStartedDate() {
		// SimpleDateFormat formats in the device's default time zone. The first call ever also
		// stores the current time as the launch time.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(getLaunchingTime()));
	}

	/**
	 * Whole days since the first launch.
	 */
	public int getSessionDays() {
		// The division truncates. A first launch 36 hours ago gives 129,600,000 / 86,400,000 = 1.
		return (int) ((System.currentTimeMillis() - getLaunchingTime()) / oneDayMillis);
	}
    
}
