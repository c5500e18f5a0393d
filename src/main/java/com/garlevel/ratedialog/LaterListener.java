/*
 * The rating dialog's later button. From a launch count of 8 it stores rated as true with the
 * count; below that nothing is saved. Either way it dismisses and calls closeListener.
 */
package com.garlevel.ratedialog;

import android.content.DialogInterface;

import com.garlevel.util.GlobalStorage;

class LaterListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (RatingDialogs.launchCount >= 8) {
			RatingDialogs.rated = true;
			GlobalStorage.getInstance().put("rate", RatingDialogs.rated);
			GlobalStorage.getInstance().put("counter", RatingDialogs.launchCount);
		}
		dialog.dismiss();
		RatingDialogs.closeListener.onDialogClosed();
	}
}
