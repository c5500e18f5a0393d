/*
 * Builds the dialog for the id through onCreateDialog2 and shows it. A null dialog is skipped, and
 * a failing show prints an empty line.
 */
package com.garlevel.adssdk;

import android.app.Dialog;

class ShowDialogTask implements Runnable {

	ShowDialogTask(AppOnAdActivity instance, int id) {
		super();
		activity = instance;
		dialogId = id;
	}

	final AppOnAdActivity activity;

	private final int dialogId;

	public void run() {
		String str = "";

		Dialog obj = activity.onCreateDialog2(dialogId);
		if (obj != null) {
			try {
				obj.show();
			} catch (Exception e) {
				System.out.println(str);
			}
		}
	}

}
