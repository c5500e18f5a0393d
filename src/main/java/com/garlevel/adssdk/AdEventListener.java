/*
 * Callbacks an ad source uses to report requests, loads, load failures and clicks, each by name.
 */
package com.garlevel.adssdk;

public interface AdEventListener {
    public void onAdLoadFailed(String name);

    public void onAdClicked(String name);

    public void onAdLoaded(String name);

    public void onAdRequested(String name);

}
