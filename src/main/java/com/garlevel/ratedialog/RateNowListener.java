/*
 * Opens the game's store page through a market link, records the dialog as rated together with the
 * current count, dismisses it, and sets the game state to its current value again.
 */
package com.garlevel.ratedialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.util.GlobalStorage;

class RateNowListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			FrontlineSoldierMidlet.getInstance().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.game")));
		} catch (ActivityNotFoundException e) {
			// No app on the device can open the store page.
		}
		// Reached even when no store app opened the link, so the prompt counts as answered either
		// way.
		RatingDialogs.rated = true;
		GlobalStorage.getInstance().put("rate", RatingDialogs.rated);
		GlobalStorage.getInstance().put("counter", RatingDialogs.launchCount);
		dialog.dismiss();
		GameStateController.getInstance().setGameState(GameStateController.getInstance().getGameState());
	}
}
