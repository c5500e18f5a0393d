/*
 * Dismisses the activity's progress dialog, but only when one exists and is showing.
 */
package com.garlevel.adssdk;

class DismissDialogTask implements Runnable {

	DismissDialogTask(AppOnAdActivity instance) {
		super();
		activity = instance;
	}

	final AppOnAdActivity activity;

	public void run() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

}
