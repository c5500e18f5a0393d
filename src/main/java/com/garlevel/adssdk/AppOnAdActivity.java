/*
 * Base activity that ties ads, analytics, storage, rewarded ads and reminder alarms to the
 * activity lifecycle. onCreate publishes the activity as the static instance and creates the
 * Handler. It then sets up a static AdController that outlives any one activity. onPause detaches
 * that controller; onResume reattaches it and flushes results that arrived meanwhile. Dialog show
 * and dismiss requests are posted to the Handler as task objects, and requests made before
 * onCreate are dropped because the Handler is still null.
 */
package com.garlevel.adssdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.garlevel.adssdk.rewarded.RewardedAdManager;
import com.garlevel.billing.AppOnBillingActivity;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;

public abstract class AppOnAdActivity extends AppOnBillingActivity {

	Dialog progressDialog;

	public static AdController adManager = null;

	public static AppOnAdActivity instance;

	/**
	 * Returns the most recently created activity, or null before any onCreate; other classes reach
	 * the Handler through it.
	 */
	public static AppOnAdActivity initBillingHelper() {
		return instance;
	}

	/**
	 * Only message 2 is handled, by posting the show task to the Handler; any other value, or a
	 * Handler not yet created, is ignored.
	 */
	public void handleAdMessage(int what) {
		if (handler != null && what == 2) {

			handler.post(new ShowDialogTask(this, what));

		}
	}

	/**
	 * True if a package with this name is installed.
	 */
	public boolean isPackageInstalled(String packageName) {
		PackageManager manager = getPackageManager();

		try {
			manager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return false;
	}

	protected Dialog onCreateDialog2(int id) {

		Dialog dialog = null;
		// Id 0 builds a non-cancelable progress dialog and keeps it in the field so onResume can
		// dismiss it; id 2 takes its dialog from the AdController; other ids yield null.
		switch (id) {
		case 0:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			this.progressDialog = progressDialog;
			dialog = progressDialog;
			break;

		case 2:
			dialog = adManager.getHouseAdManager();
			break;

		default:
			break;
		}
		return dialog;
	}

	private Handler handler;

	public Handler getHandler() {
		return handler;
	}

	public void postDismissDialog() {
		if (handler != null) {
			handler.post(new DismissDialogTask(this));
		}
	}

	@Override
	public String getPackageName() {
		String pkgname = null;
		try {
			pkgname = getApplicationContext().getPackageName();
		} catch (Exception ex) {
		}
		return pkgname;
	}

	public AppOnAdActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance must be set before initBillingHelper is called below, or GlobalStorage would
		// receive null.
		instance = this;
		handler = new Handler();
		AppOnAnalytics.getInstance().initFlurry(this);

		if (adManager == null) {
			adManager = new AdController();
		}
		adManager.setActivity(this);
		adManager.initWithActivity((Activity) this);

		GlobalStorage.getInstance().init(initBillingHelper(), true);
		RewardedAdManager.getInstance().init(this);

		GameActivity.handler2.postDelayed(new AlarmSettingTask(this), 50);

		// Resets the first reminder on every creation, because scheduling replaces any alarm
		// already pending for that receiver.
		if (AdsConstants.adsEnabled) {
			RemindersAlerts.scheduleAlarm(true, this,
					RemindersAlerts.ALERT_1ST_MSG);
		}
	}

	@Override
	public void onDestroy() {
		if (adManager != null) {
			adManager.onPause();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adManager.clearActivity();
		RewardedAdManager.getInstance().onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

	}

	@Override
	protected void onResume() {
		super.onResume();
			// The static controller survives the activity, so on resume it is either rebuilt or
			// reattached and asked to deliver results held while detached.
			if (adManager == null) {
				adManager = new AdController();
				adManager.setActivity(this);
			} else {
				adManager.setActivity(this);
				adManager.flushPendingResults();
			}

			if (progressDialog != null && progressDialog.isShowing()) {
				postDismissDialog();
			}
		RewardedAdManager.getInstance().onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppOnAnalytics.getInstance().startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppOnAnalytics.getInstance().initFlurryInBackground(this);
	}

}
