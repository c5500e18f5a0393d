/*
 * Receives install-referrer broadcasts and stores the decoded referrer in a per-package
 * SharedPreferences file. It also relays the same broadcast to the package's other enabled,
 * exported receivers that match it. loadReferrerMap reads that file back as a map of its String
 * values.
 */
package com.garlevel.adssdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AppOnInstallReceiver extends BroadcastReceiver {
	/**
	 * A null context gives an empty map; a stored non-String value makes getString throw, and the
	 * catch then returns null instead of a partial map.
	 */
	public static Map loadReferrerMap(Context context) {
		try {
			Map map = new HashMap();
			if (context == null) {
				return map;
			}
			SharedPreferences settings = context.getSharedPreferences("appon_insall_" + context.getPackageName(), 0);
			for (String key : settings.getAll().keySet()) {
				String value = settings.getString(key, null);
				if (value != null) {
					map.put(key, value);
				}
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveReferrer(Context context, String referrer) {
		if (context == null) {
			return;
		}
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences("appon_insall_" + context.getPackageName(), 0).edit();
			editor.putString("referrer", referrer);
			// commit writes synchronously, so the value is stored before the receiver returns.
			editor.commit();
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Clearing the component lets the query resolve every receiver that matches the
			// intent, not only this one.
			intent.setComponent(null);
			for (ResolveInfo resolveInfo : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
				ActivityInfo receiverInfo = resolveInfo.activityInfo;
				if (receiverInfo.enabled && receiverInfo.exported && receiverInfo.packageName.equals(context.getPackageName())) {
					String className = receiverInfo.name;
					if (receiverInfo.name.equals(getClass().getName())) {
						if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
							String referrer = intent.getStringExtra("referrer");
							// A null or empty referrer returns at once, so receivers later in the
							// list get nothing.
							if (referrer != null && referrer.length() != 0) {
								String referrer2;
								try {
									 referrer2 = URLDecoder.decode(referrer, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									return;
								}
								saveReferrer(context, referrer2);
								continue;
							} else {
								return;
							}
						} else {
							continue;
						}
					}
					// forward the broadcast to the other receivers of this package
					try {
						// Each other receiver is built through its no-argument constructor and
						// called directly, with the intent retargeted to it; a failure in one is
						// swallowed so the loop continues.
						Class receiverClass = Class.forName(className);
						BroadcastReceiver receiver = (BroadcastReceiver) receiverClass.newInstance();
						intent.setClassName(context, className);
						receiver.onReceive(context, intent);
					} catch (Throwable th) {
					}
				}
			}
		} catch (Exception e2) {
		}
	}
}
