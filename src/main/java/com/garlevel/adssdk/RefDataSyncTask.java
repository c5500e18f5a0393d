/*
 * Runs at most once: when online, it marks the sync done in GlobalStorage, joins the stored
 * referrer values and passes them to saveReferrerSource.
 */
package com.garlevel.adssdk;

import android.content.Context;

import com.garlevel.util.GlobalStorage;

import java.util.Iterator;
import java.util.Map;

class RefDataSyncTask implements Runnable
{

    final AppOnAnalytics outer;

    private final Context context;

    RefDataSyncTask(AppOnAnalytics appAnalytics, Context context)
    {
       
        super();
        outer = appAnalytics;
        this.context = context;
    }

    @Override
    public void run()
    {
        // Any exception ends the run without saving a source.
        try
        {
            if (GlobalStorage.getInstance().get("refdatasynced") != null)
            {
                return;
            }
            if (AppOnAdActivity.initBillingHelper().adManager.isNetworkAvailable())
            {
                // The marker is written before the referrer map is read, so a failure below is
                // never retried.
                GlobalStorage.getInstance().put("refdatasynced", "true");
                Map<String, String> referal = AppOnInstallReceiver
                        .loadReferrerMap(context);
                Iterator<String> iterator = referal.keySet().iterator();

                boolean isFirstEntry = true;
                String referalData = "";
                // Values are joined with & in the map's iteration order and keys are dropped. For
                // example, entries a=x and b=y can give "x&y".
                while (iterator.hasNext())
                {
                    if (!isFirstEntry)
                    {
                         referalData = referalData + "&";
                    }
                    String key = iterator.next();
                    String value = referal.get(key);
                    if (isFirstEntry)
                    {
                        isFirstEntry = false;
                    }
                    referalData = referalData + value.toString();
                }

                outer.saveReferrerSource(referalData);
            }
        }
        catch (Exception e)
        {

        }

    }

}
