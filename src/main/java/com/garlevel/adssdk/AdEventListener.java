package com.garlevel.adssdk;

/**
 * Each callback receives the name of the ad source involved.
 */
public interface AdEventListener {
    public void onAdShown(String name);

    public void onAdClicked(String name);

    public void onEmptyInventory(String name);

    public void onAdRequested(String name);

}
