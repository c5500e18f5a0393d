/*
 * Runs the ad request cycle. requestAd throttles requests and resets state, then notifyAdResult(0)
 * posts RetryShowTask, which calls dispatchAd on the handler thread. dispatchAd walks a two-pass
 * fallback chain tracked in step: the first pass tries a rewarded ad and then the queued network
 * ads, and the second tries the house ad or records empty inventory. Result codes go to the
 * attached AppOnAdActivity, or wait in pendingResults while none is attached. The three report
 * methods send the same six analytics fields, built from the shared counters and timestamps.
 */
package com.garlevel.adssdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.garlevel.adssdk.house.HouseAdManager;
import com.garlevel.adssdk.rewarded.RewardedAdManager;
import com.garlevel.adssdk.loader.AdQueueManager;
import com.garlevel.graphics.FrameSet;
import com.garlevel.util.GameActivity;

import java.util.ArrayList;
import java.util.Timer;

public class AdController {

    public static boolean adsEnabled = false;

    private AppOnAdActivity activity;

    /**
     * Copied from requestAd. RetryShowTask re-dispatches with it, and a zero result reaches the
     * activity only when it is 0.
     */
    int requestType;

    public static AdController instance;
    /**
     * 0 before any try, 1 after the first pass, 2 after the house-ad pass. reportFailure
     * re-dispatches only below 2, so each request gets at most two passes.
     */
    private int step = 0;

    private boolean cancelled = false;

    /**
     * Codes that handleCallBack received while no activity was attached, kept in arrival order.
     */
    private ArrayList<Integer> pendingResults = new ArrayList<Integer>();

    private boolean pendingShow =false;

   private long lastRequestTime = 0;


    public long startTime= 0;

    /**
     * Stays -1 until an ad is shown.
     */
    private long lastShownTime = -1;

    HouseAdManager houseAdManager;

    /**
     * Static, so it is shared by every controller. The empty-inventory branch also increments it,
     * so it counts failed second passes too.
     */
    public static int shownCount = 0;

    private static int lastResult = 0;

    AdQueueManager mopubAdLoader;

    /**
     * Kind of the latest call. 2 picks the short rewarded interval and reports exit as true.
     */
    private int exitType = 0;

    private boolean initialized = false;
    private long sessionStart =0;

    public AdController(){
        instance = this;
        sessionStart = System.currentTimeMillis();
    }

    public void onSessionStart(){
    }

    private void reportFailure(String reason, int step){
        logDebug("Failed:: " + " " + this.step);
        // The guard reads this.step, not the parameter. A failure in the first pass leaves step at
        // 1 and re-dispatches into the house-ad pass; a failure there leaves step at 2 and stops.
        if(this.step <2){
            dispatchAd(requestType);
        }
    }

    void dispatchAd(int exitType) {
        this.exitType = exitType;
        if (cancelled)
            return;
        // A set adLoaded flag consumes a type 0 dispatch: the flag is cleared and nothing is
        // shown.
        if(adLoaded && exitType ==0){
            cancelPending();
            adLoaded =false;
            return;
        }

        if (activity != null && isNetworkAvailable()) {
            switch (step) {
                case 0:
                    // Advanced before any attempt, so the recursive dispatchAd below and the retry
                    // from reportFailure both enter case 1.
                    step++;
                        long time = System.currentTimeMillis() - startTime;

                        // Example: with time above shortIntervalMs but not above longIntervalMs, a
                        // ready rewarded ad is shown for exitType 2 but skipped for exitType 0.
                        if ((exitType ==2 && (time > AdsConstants.shortIntervalMs &&
                                RewardedAdManager.getInstance().isReady())) ||
                                (time > AdsConstants.longIntervalMs &&
                                        RewardedAdManager.getInstance().isReady())) {
                            // Restarting the clock makes the next rewarded ad wait a full interval
                            // from this show.
                            startTime = System.currentTimeMillis();
                            RewardedAdManager.getInstance().showAd();
                            shownCount++;
                            reportAdShown(RewardedAdManager.getInstance().getAdapterName());
                            lastShownTime = System.currentTimeMillis();
                            //Rewarded Ad played
                            if(exitType ==2)
                                AppOnAnalytics.getInstance()
                                        .trackExitVideoAdShown();
                            else
                                AppOnAnalytics.getInstance()
                                        .trackVideoAdShown();
                            break;
                        }

                        // Once enough ads have been shown and the house ad is loaded, enabled,
                        // unblocked and ready, the network ads are skipped and the recursive call
                        // runs case 1.
                        if(shownCount >= houseAdManager.getHouseAd().getMinAdsShown() &&
                                (houseAdManager != null) &&
                                houseAdManager.getHouseAd().isLoaded()  && houseAdManager.getHouseAd().isEnabled() && !houseAdManager.getHouseAd().isBlocked() && houseAdManager.getHouseAd().isReady()){

                            if(exitType ==0){
                                cancelPending();
                            }
                            dispatchAd(exitType);
                            return;
                        }
                        // For a type 0 request tryShowNext is checked a second time. If that check
                        // fails, only pendingShow is set; otherwise showNextAd shows an ad and its
                        // returned name is reported. Exceptions are dropped, leaving step at 1.
                        if (mopubAdLoader.tryShowNext()) {
                            try {
                                if (exitType == 0 && !mopubAdLoader.tryShowNext()) {
                                    pendingShow = true;
                                } else {
                                    if (exitType == 0) {
                                        cancelPending();
                                    }
                                    shownCount++;
                                    reportAdShown(mopubAdLoader.showNextAd());
                                    lastShownTime = System.currentTimeMillis();
                                }
                            } catch (Exception e) {

                            }
                        }
                        else {
                            reportFailure("mopub Ad not cached yet", 0);
                            return;
                        }
                    break;
                case 1:
                    step++;

                    // A forced house ad is shown even when it is unloaded or blocked.
                    if (houseAdManager != null &&
                            ((houseAdManager.getHouseAd().isLoaded() &&
                                    !houseAdManager.getHouseAd().isBlocked()) || houseAdManager.getHouseAd().isForced())) {
                        shownCount++;
                        reportAdShown("HouseAd");
                        lastShownTime = System.currentTimeMillis();
                        postDebugLog("Ad Shown just now");
                        cancelPending();
                        // A non-zero result goes to the activity without posting another dispatch.
                        notifyAdResult(2);
                        houseAdManager.getHouseAd().onShown();
                        AppOnAnalytics.getInstance().trackHouseAdShown();
                    } else {
                        // Counted even though nothing was shown. reportFailure stops here because
                        // step is now 2.
                        shownCount++;
                        postDebugLog("everything filed");
                        AppOnAnalytics.getInstance().trackEmptyInventory();
                        reportFailure("House Ad not cached yet", 1);
                        String mopubName = mopubAdLoader.getCurrentName();
                        reportEmptyInventory(mopubName == null ? "Unknown" : mopubName);
                    }
                    break;
            }

        }else{
            cancelPending();
        }
    }

    private void logDebug(String debug){
    }

    public static boolean adLoaded = false;

    private void initHouseAd(){
        try{
            // The flag makes later setActivity calls keep the first manager. The load runs 1 ms
            // later on a new Timer thread.
            if(!initialized && activity!= null) {
                houseAdManager = new HouseAdManager(activity);
                initialized = true;
                new Timer().schedule(new InitAdsTimerTask(this), 1);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public void requestAd(int type) {
        exitType = type;
        if(type !=0)
            pendingShow = false;
        // Requests within delayMs of the last accepted one, or any request once premium is
        // unlocked, are ignored. exitType has already been updated by then.
        if(System.currentTimeMillis() - lastRequestTime < AdsConstants.delayMs || GameActivity.premiumUnlocked)
            return;
        step = 0;
        requestType = type;
        cancelled = false;
        lastRequestTime = System.currentTimeMillis();
        startAdCycle();
    }

    public void initWithActivity(Activity context) {
        // Must run before dispatchAd or any report, since they use the loader and its sequence.
        mopubAdLoader = new AdQueueManager(context,this);
        try {
            // the "med" config ships with the app as adsconfig.xml
            mopubAdLoader.getSequence().parseConfig(XmlUtils.parseDocument(FrameSet.readResource("adsconfig.xml", context)));
        } catch (Exception e) {
            // A config that fails to read or parse is only printed, and the loader is kept.
            e.printStackTrace();
        }
        // Starts the rewarded interval at setup, so no rewarded ad is shown before an interval
        // passes.
        startTime = System.currentTimeMillis();
        postDebugLog("First time");
    }

    public void setActivity(AppOnAdActivity context) {
        activity = context;
        initHouseAd();
    }

    public void clearActivity() {
        activity = null;
    }


    public void handleCallBack(int resultCode) {
        if (resultCode == lastResult) {
            lastResult = 3;
        }
        if (activity != null) {
            // Only a zero result for a type 0 request dismisses the progress dialog.
            if(requestType == 0 && resultCode == 0) {
                AppOnAdActivity.instance.postDismissDialog();
            }
        } else {
            pendingResults.add(resultCode);
        }
    }

    public void flushPendingResults() {
        // Replays queued codes oldest first through handleCallBack, removing each after it runs.
        while (pendingResults.size() > 0) {
            handleCallBack(pendingResults.get(0));
            pendingResults.remove(0);
        }
    }

    public void reportEmptyInventory(String name) {
        // Times are truncated whole seconds. For example, 125400 ms since sessionStart gives
        // overalltime "125".
        long timeFromStart = (System.currentTimeMillis() - sessionStart) / 1000;
        String exit = (exitType == 2) ? "true" : "false";
        long timeElapsed = (System.currentTimeMillis() - lastShownTime) / 1000;
        // When shownCount is 1 the delay is forced to 0, since lastShownTime can still be -1 and
        // the raw difference would be the whole clock in seconds.
        timeElapsed = (shownCount == 1) ? 0 : timeElapsed;
        String names[] = {"Index", "Name", "geo", "delay", "exit", "overalltime"};
        // Values line up index by index with names; geo comes from the loader's sequence.
        String value[] = {"" + shownCount, name, mopubAdLoader.getSequence().getCountry(), "" + timeElapsed, exit, "" + timeFromStart};
        AppOnAnalytics.getInstance().trackEventWithParams("EmptryInventryNew", names, value);
        sendEvent("EmptryInventryNew", value);
    }

    public void reportAdShown(String name) {
        long timeFromStart = (System.currentTimeMillis() - sessionStart) / 1000;
        String exit = (exitType == 2) ? "true" : "false";
        long timeElapsed = (System.currentTimeMillis() - lastShownTime) / 1000;
        timeElapsed = (shownCount == 1) ? 0 : timeElapsed;
        String names[] = {"Index", "Name", "geo", "delay", "exit", "overalltime"};
        String value[] = {"" + shownCount, name, mopubAdLoader.getSequence().getCountry(), "" + timeElapsed, exit, "" + timeFromStart};
        AppOnAnalytics.getInstance().trackEventWithParams("AdShownNew", names, value);
        sendEvent("AdShownNew", value);
    }

    public void reportAdClicked(String name) {
        long timeFromStart = (System.currentTimeMillis() - sessionStart) / 1000;
        String exit = (exitType == 2) ? "true" : "false";
        long timeElapsed = (System.currentTimeMillis() - lastShownTime) / 1000;
        timeElapsed = (shownCount == 1) ? 0 : timeElapsed;
        String names[] = {"Index", "Name", "geo", "delay", "exit", "overalltime"};
        String value[] = {"" + shownCount, name, mopubAdLoader.getSequence().getCountry(), "" + timeElapsed, exit, "" + timeFromStart};
        AppOnAnalytics.getInstance().trackEventWithParams("AdClickedNew", names, value);
        sendEvent("AdClickedNew", value);
    }

    public void sendEvent(String event, String parms[]) {

    }

    public static boolean adAllowed = true;

    public AppOnAdActivity getActivity() {
        return activity;
    }

    public void notifyAdResult(int i) {
        lastResult = i;
        if(activity!= null) {
            // A zero result reaches the activity only for a type 0 request; any non-zero result
            // always does.
            if(((requestType == 0 && i ==0) || i!=0) && activity != null) {
                AppOnAdActivity.instance.handleAdMessage(i);
            }
            // a zero result starts the dispatch on the handler thread
            if(i == 0)
                try {
                    AppOnAdActivity.initBillingHelper().getHandler().post(new RetryShowTask(this));
                }catch(Exception e)
                {

                }
        }

    }

    public void startAdCycle() {
        if(cancelled)
            return;
        notifyAdResult(0);
    }

    public boolean isNetworkAvailable() {
        if (activity == null) {
            return false;
        }
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void postDebugLog(final String msg) {
         // Posts when the activity is null or the network is available.
         if(activity ==null || isNetworkAvailable()) {
            try {
                // The task runs mopubAdLoader.checkAndLoad on the handler thread and logs msg. If
                // getting the handler throws, nothing is posted.
                AppOnAdActivity.initBillingHelper().getHandler().post(new LoadMopubAdTask(this, msg));
            } catch (Exception e) {

            }
        }
    }

    public HouseAdManager getHouseAdManager() {
        return houseAdManager;
    }


    public void openMoreApps() {
        try {
            // Tries the Play Store through the market scheme and falls back to the web store page
            // when no app handles it. Both paths need an attached activity.
            Uri uri =  Uri.parse("market://search?q=pub:Sample+Games");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
            activity. startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Uri uri =    Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Games");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
            activity. startActivity(goToMarket);
        }
    }

    public void onPause() {
    }

    public void cancelPending(){
        if(cancelled)
            return;
    }

}
