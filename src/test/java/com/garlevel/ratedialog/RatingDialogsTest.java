/*
 * Opens the Activity's dialogs by id through showDialog, presses their buttons as a user would and
 * checks what follows. That covers the market intent, the "rate" entry in GlobalStorage, the
 * continue-level record and whether the Activity finishes. Each test takes the Activity of a new
 * GameHost, and RatingDialogs' static fields are set by hand where a test depends on them.
 */
package com.garlevel.ratedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.util.GlobalStorage;
import com.garlevel.util.MathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Midlet's rate (5) and exit (4) dialogs show their texts and answer; yes on exit saves the
 * level and ends the game.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogsTest {

	private static AlertDialog show(FrontlineSoldierMidlet activity, int id) {
		activity.showDialog(id);
		// showDialog and button clicks post work to the main looper; idling it runs that work
		// before the dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void rateNowOpensTheStorePageAndIsRemembered() {
		FrontlineSoldierMidlet activity = new GameHost().activity;
		AlertDialog dialog = show(activity, 5);
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// The neutral button is the one that rates; the negative one is Later.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getData().toString().startsWith("market://details?id="));
		assertEquals(Boolean.TRUE, GlobalStorage.getInstance().get("rate"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rateNowWithNoStoreOnTheDeviceStillCloses() {
		FrontlineSoldierMidlet activity = new GameHost().activity;
		// With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
		// for an intent that nothing resolves, as on a device with no market app.
		shadowOf(activity.getApplication()).checkActivities(true);
		AlertDialog dialog = show(activity, 5);
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Boolean.TRUE, GlobalStorage.getInstance().get("rate"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void laterBeforeTheEighthLaunchAsksAgainNextTime() {
		FrontlineSoldierMidlet activity = new GameHost().activity;
		// Set by hand so that the Later branch sees an unrated game on its first launch, whatever
		// earlier tests left.
		RatingDialogs.rated = false;
		RatingDialogs.launchCount = 0;
		AlertDialog dialog = show(activity, 5);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(RatingDialogs.rated);
		// Later records nothing, so the dialog can be shown again on a later launch.
		assertEquals(null, GlobalStorage.getInstance().get("rate"));
	}

	@Test
	public void exitYesSavesTheLevelAndEndsTheGame() {
		FrontlineSoldierMidlet activity = new GameHost().activity;
		// The value that yes on exit must save under continueLevelKey.
		GameSettings.pageIndex = 6;
		AlertDialog dialog = show(activity, 4);
		assertEquals("Do you want to exit the game?", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("6", new String(MathUtil.loadRecord(GameStateController.continueLevelKey)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitNoKeepsTheGameRunning() {
		FrontlineSoldierMidlet activity = new GameHost().activity;
		AlertDialog dialog = show(activity, 4);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
