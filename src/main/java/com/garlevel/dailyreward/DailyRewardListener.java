/*
 * Receives a daily check's result: no reward, or the day count.
 */
package com.garlevel.dailyreward;

public interface DailyRewardListener {
	public void onNoReward();
	public void onReward(int rewardCount);
}
