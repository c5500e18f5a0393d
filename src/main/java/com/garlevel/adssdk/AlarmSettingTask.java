/*
 * Sets AdsConstants.adsEnabled from the stored ALARMON value when it reads true or false.
 */
package com.garlevel.adssdk;

import com.garlevel.util.GlobalStorage;

class AlarmSettingTask implements Runnable
{

    AlarmSettingTask(AppOnAdActivity instance)
    {
        super();
        activity = instance;
    }

    final AppOnAdActivity activity;

    public void run()
    {
        // The comparison ignores case. A missing key or any other text leaves the flag unchanged.
        if(GlobalStorage.getInstance().get("ALARMON") != null)
        {
            if(GlobalStorage.getInstance().get("ALARMON").toString().equalsIgnoreCase("false"))
            {
                AdsConstants.adsEnabled = false;
            }
            else if(GlobalStorage.getInstance().get("ALARMON").toString().equalsIgnoreCase("true"))
            {
                AdsConstants.adsEnabled = true;
            }
        }

    }

}
