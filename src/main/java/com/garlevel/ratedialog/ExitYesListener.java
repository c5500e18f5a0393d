/*
 * The exit Yes button saves the game with flag true, then clears exitShowing.
 */
package com.garlevel.ratedialog;

import android.content.DialogInterface;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;

class ExitYesListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		FrontlineSoldierMidlet.getInstance().saveGame(true);
		RatingDialogs.exitShowing = false;

	}
}
