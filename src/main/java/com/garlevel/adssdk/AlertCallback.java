/*
 * Turns a daily reward result into a notification: whichever callback fires, it hands the stored
 * context and intent to RemindersAlerts.showNotification along with the balance.
 */
package com.garlevel.adssdk;

import android.content.Context;
import android.content.Intent;

import com.garlevel.dailyreward.DailyRewardListener;

class AlertCallback implements DailyRewardListener {
    final RemindersAlerts alerts;
    private final Context context;
    private final Intent intent;

    AlertCallback(RemindersAlerts alerts, Context context, Intent intent) {
        this.alerts = alerts;
        this.context = context;
        this.intent = intent;
    }
    
    @Override
    public void onNoReward() {
        // -1 stands in for the balance when there is no reward, so showNotification gets the same
        // arguments on both paths.
        alerts.showNotification(context, intent, -1);
    }

    @Override
    public void onReward(int balance) {
        alerts.showNotification(context, intent, balance);
    }
}
