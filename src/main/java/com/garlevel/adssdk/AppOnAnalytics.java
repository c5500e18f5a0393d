/*
 * Sends analytics events to Flurry through static helpers and a lazily created singleton. Event
 * methods build a String map of parameters and pass it with the event name to
 * FlurryAgent.logEvent. startSession works on the calling thread and then launches a
 * RefDataSyncTask on a new thread. The background variant posts a SessionStarter to the activity's
 * Handler. Referrer text is split into key and value pairs and classified by utm_source, then
 * logged, and the source is saved to GlobalStorage.
 */
package com.garlevel.adssdk;

import android.content.Context;
import android.util.Log;

import com.garlevel.util.GlobalStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppOnAnalytics extends AnalyticsEvents{
	
	private AppOnAnalytics(){
		
	}
	
	private static AppOnAnalytics instance=null;
	public static AppOnAnalytics getInstance(){
		
		if(instance==null){
			instance=new AppOnAnalytics();
		}
		return instance;
	}
	
	public static void trackEvent(String event){

		com.flurry.android.FlurryAgent.logEvent(event);
	}
	
	public static void trackEventWithParam(String key, String inName,String inValue){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put(inName, inValue);
		com.flurry.android.FlurryAgent.logEvent(key, map);
		
	}
	
	/**
	 * paramName must have at least as many entries as paramValue, and pairs are matched by index;
	 * a null paramValue logs the event with an empty map.
	 */
	public static void trackEventWithParams(String eventName,String[] paramName,String[] paramValue){
		
		Map<String, String> map = new HashMap<String, String>();
		Log.v("Event", "--------"+eventName);
		
		if(paramValue!=null){
			for(int index=0;index<paramValue.length;index++){
				map.put(paramName[index], paramValue[index]);
			}
		}
		com.flurry.android.FlurryAgent.logEvent(eventName, map);
		
		
	}
	
	/**
	 * True when any pair has the key utm_source and the given value, both trimmed and compared
	 * ignoring case.
	 */
	private boolean hasReferrerSource(
			ArrayList<String> arrayList, ArrayList<String> arrayList2, String string) {
		
		boolean isFound=false;
		for(int index=0;index<arrayList.size();index++){
			
			if(arrayList.get(index).trim().equalsIgnoreCase("utm_source")){
				if(arrayList2.get(index).trim().equalsIgnoreCase(string)){
					isFound=true;
					break;
				}
			}
		}
		
		return isFound;
	}
	
	
	private void trackReferrer(String referrerURL){

		ArrayList<String> listParam=new ArrayList< String >();
		ArrayList<String> listValue=new ArrayList< String >();
		
		if(referrerURL!=null&&referrerURL.trim().length()!=0){
			
			// Escapes are undone before splitting so that encoded separators act as real ones; for
			// example utm_source%3Dgoogle%26utm_medium%3Dcpc becomes two pairs and logs
			// Referrer:Google.
			referrerURL=referrerURL.replaceAll("%20", " ");
			referrerURL=referrerURL.replaceAll("%2520", " ");
			referrerURL=referrerURL.replaceAll("%3D", "=");
			referrerURL=referrerURL.replaceAll("%26", "&");
			
			String [] params=referrerURL.split("&");
			
			if(params!=null){
				
				if(params.length>0){
					
					
					for(int index=0;index<params.length;index++){
						String [] innervalues=params[index].split("=");
						
						// split drops trailing empty strings, so "a=" yields one piece and is
						// skipped, while "a=b=c" keeps only a and b.
						if(innervalues!=null&&innervalues.length>1){
							
							listParam.add(innervalues[0]);
							listValue.add(innervalues[1]);
							
						}
						
					}
					
				}
				
			}
	        
		}
		String param="";
		if(listParam.size()>0){
			// HouseAd is checked first, so it wins when several utm_source entries would match
			// different sources.
			if(hasReferrerSource(listParam,listValue, "HouseAd")){
    			param="Referrer:HouseAd";
    		} else if(hasReferrerSource(listParam,listValue, "google")){
    			param="Referrer:Google";
    		} else{
    			param="Referrer:Others";
    		}
			Map<String, String> map = new HashMap<String, String>();
			for(int index=0;index<listParam.size();index++){
				map.put(listParam.get(index), listValue.get(index));
				try{
					if(listParam.get(index).equals("utm_source")){
						saveReferrerSource(listValue.get(index));
					}
				}catch (Exception e) {
				}
				
			}
			
			com.flurry.android.FlurryAgent.logEvent(param, map);
		}
		
		
	}

	void saveReferrerSource(String string) {
		GlobalStorage.getInstance().put("Refferer_Appon", string);
	}

	public void trackResolution(int width,int height){
			String screenResolution=width+"x"+height;
			trackEventWithParam("Resolution", "Res", screenResolution);
		}
	


	public void initFlurryInBackground(final Context context) {
			// Needs an AppOnAdActivity that has already run onCreate, because both the instance
			// and its Handler are set there.
			AppOnAdActivity.initBillingHelper().getHandler().post(new SessionStarter(this,context));
	}
	
	
	public void trackHouseAdShown(){
		trackEvent("HouseAdShow");
	}
	public void initFlurry(Context context){
		com.flurry.android.FlurryAgent.a(context, "YOUR_FLURRY_API_KEY");
	}
	public void trackHouseAdClicked(){
		trackEvent("HouseAdClicked");
	}
	public void startSession(Context context){
		com.flurry.android.FlurryAgent.a(context);
		com.flurry.android.FlurryAgent.a(true);
		com.flurry.android.FlurryAgent.b(true);
		com.flurry.android.FlurryAgent.a(2);
		Thread thread=new Thread(new RefDataSyncTask(this, context));
		thread.start();
		 trackEvent("sessionstarted");
	}
	public void trackExitVideoAdShown() {
		trackEvent("ExitVideoAdsShown");
	}
	public void trackVideoAdShown() {
		trackEvent("VideoAdsShown");
	}
	public void trackEmptyInventory() {
		trackEvent("EmptyInventry");
	}
	
	
	public void trackRewardedVideoShown(){
		trackEvent("RewardedVideoAdShown");
	}
	public void trackRewardedVideoEmptyInventory() {
		trackEvent("RewardedVideoEmptyInventry");
	}
}
