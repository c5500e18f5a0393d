package com.garlevel.ratedialog;

import android.app.AlertDialog;
import android.app.Dialog;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.util.GlobalStorage;

/**
 * Holds the texts, icon and listener for a rate dialog and an exit dialog, plus the rated and
 * launch-count state the button listeners read and persist. init must run before either create
 * method, since the builders read these statics.
 */
public class RatingDialogs {
	private static String rateTitle;
	private static String rateMessage;
	private static String exitTitle;
	private static String exitMessage;
	private static String yesText;
	private static String noText;
	private static String laterText;
	private static int iconRes;

	public static boolean rated = false;
	/**
	 * Not incremented here; it is loaded from storage and compared with 8 by the listeners.
	 */
	public static int launchCount = 0;
	public static boolean exitShowing = false;
	/**
	 * Package-private so the listeners in this package can call it after dismissing.
	 */
	static DialogCloseListener closeListener;

	/**
	 * Sets what the dialogs show and the listener told when the rating dialog is closed without
	 * rating.
	 */
	public static void init(String rateTitle, String rateMessage, String exitTitle, String exitMessage, String yesText,
			String noText, String laterText, int iconRes, DialogCloseListener closeListener) {
		RatingDialogs.rateTitle = rateTitle;
		RatingDialogs.rateMessage = rateMessage;
		RatingDialogs.exitTitle = exitTitle;
		RatingDialogs.exitMessage = exitMessage;
		RatingDialogs.yesText = yesText;
		RatingDialogs.noText = noText;
		RatingDialogs.laterText = laterText;
		RatingDialogs.iconRes = iconRes;
		RatingDialogs.closeListener = closeListener;
	}

	public static Dialog createRateDialog() {

		if (GlobalStorage.getInstance().get("counter") != null) {
			// The casts require the stored values to be an Integer and a Boolean, which is how the
			// listeners store them after autoboxing; any other stored type throws
			// ClassCastException.
			launchCount = Integer.valueOf((Integer) GlobalStorage.getInstance().get("counter"));
		}
		if (GlobalStorage.getInstance().get("rate") != null) {
			rated = Boolean.valueOf((Boolean) GlobalStorage.getInstance().get("rate"));
		}

		// Yes is the neutral button and later the negative one; the back key goes through
		// BackKeyListener.
		return new AlertDialog.Builder(FrontlineSoldierMidlet.getInstance()).setIcon(iconRes).setTitle(rateTitle).setMessage(rateMessage)
				.setNeutralButton(yesText, new RateNowListener()).setNegativeButton(laterText, new LaterListener())
				.setOnKeyListener(new BackKeyListener()).create();
	}

	public static Dialog createExitDialog() {
		return new AlertDialog.Builder(FrontlineSoldierMidlet.getInstance()).setTitle(exitTitle).setMessage(exitMessage)
				.setPositiveButton(yesText, new ExitYesListener()).setNegativeButton(noText, new ExitNoListener()).create();
	}
}
