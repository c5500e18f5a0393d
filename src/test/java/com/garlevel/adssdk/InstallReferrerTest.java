/*
 * sendReferrer hands an install-referrer intent straight to AppOnInstallReceiver.onReceive, and
 * loadReferrerMap reads back what the receiver kept. A later GameHost start is expected to copy
 * that value into GlobalStorage. waitForStored polls for it, because the copy may land after the
 * GameHost constructor has returned.
 */
package com.garlevel.adssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.util.GlobalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The store's install referrer is kept by AppOnInstallReceiver and synced into the game's storage
 * when the game starts.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

	private static void sendReferrer(Context context, String referrer) {
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
		intent.setClassName(context, AppOnInstallReceiver.class.getName());
		intent.putExtra("referrer", referrer);
		new AppOnInstallReceiver().onReceive(context, intent);
	}

	/**
	 * Polls up to 100 times at 50 ms intervals, about 5 seconds in all; if the key never appears
	 * it returns null and the caller's assertEquals fails.
	 */
	private static Object waitForStored(String key) throws InterruptedException {
		for (int i = 0; i < 100 && GlobalStorage.getInstance().get(key) == null; i++) {
			Thread.sleep(50);
		}
		return GlobalStorage.getInstance().get(key);
	}

	@Test
	public void referrerIsStoredAndSyncedAtTheNextStart() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		sendReferrer(app, "utm_source%3Dgoogle%26utm_medium%3Dcpc");
		// The receiver keeps the referrer percent-decoded: %3D becomes = and %26 becomes &.
		assertEquals("utm_source=google&utm_medium=cpc", AppOnInstallReceiver.loadReferrerMap(app).get("referrer"));

		new GameHost();
		assertEquals("utm_source=google&utm_medium=cpc", waitForStored("Refferer_Appon"));
		// GlobalStorage holds the synced flag as the string "true", not as a boolean.
		assertEquals("true", GlobalStorage.getInstance().get("refdatasynced"));
	}

	@Test
	public void emptyReferrerIsNotStored() {
		Context app = RuntimeEnvironment.getApplication();
		// An empty referrer leaves no referrer key in the stored map at all.
		sendReferrer(app, "");
		assertNull(AppOnInstallReceiver.loadReferrerMap(app).get("referrer"));
	}
}
