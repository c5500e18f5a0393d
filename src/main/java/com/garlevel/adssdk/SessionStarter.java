/*
 * Runnable that holds an analytics tracker and a Context and, when run, passes the Context to
 * FlurryAgent.b.
 */
package com.garlevel.adssdk;

import android.content.Context;

class SessionStarter implements Runnable{
	final AppOnAnalytics tracker;
	private final Context context;
	 SessionStarter(AppOnAnalytics appOnAnalytics, Context context) {
		tracker=appOnAnalytics;
		this.context=context;
	}
	@Override
	public void run() {
			com.flurry.android.FlurryAgent.b(context);
	}
}
