/*
 * Treats the back key like the later button. At a launch count of 8 or more, it stores rated as
 * true along with the count. It then dismisses the dialog and calls closeListener. Returning false
 * leaves the key event unconsumed.
 */
package com.garlevel.ratedialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.garlevel.util.GlobalStorage;

class BackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (RatingDialogs.launchCount >= 8) {
				RatingDialogs.rated = true;
				GlobalStorage.getInstance().put("rate", RatingDialogs.rated);
				GlobalStorage.getInstance().put("counter", RatingDialogs.launchCount);
			}
			dialog.dismiss();
			RatingDialogs.closeListener.onDialogClosed();
		}
		return false;
	}
}
