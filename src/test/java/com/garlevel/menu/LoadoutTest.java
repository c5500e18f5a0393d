/*
 * Walks from the map to the loadout twice and changes the ally and weapon slots with taps,
 * checking that each change is written to a record at once. It then tears the Activity down and
 * starts again, to see the same loadout and unlocked level come back from the records alone.
 */
package com.garlevel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.language.LanguageManager;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.gauge.ShotIcon;
import com.garlevel.ui.gauge.ShotTypeOne;
import com.garlevel.ui.gauge.ShotTypeTwo;
import com.garlevel.util.MathUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Allies and weapon: the back key leaves the screen; equipped, taken out and put back, saved, and read back by a new start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadoutTest {

	@Test
	public void alliesAndWeaponAreEquippedSavedAndKeptAfterRestart() throws Exception {
		GameHost host = MenuWalk.start("3");
		MenuWalk.pickLevel(host, 9);
		assertEquals(22, GameHost.state());
		host.back();
		assertTrue("the back key goes where BACK goes", host.waitFor(3, 100));
		MenuWalk.pickLevel(host, 9);
		assertEquals(22, GameHost.state());
		ScrollContainer loadout = GameHost.menuOf(SelectionMenu.getInstance());
		assertEquals("level 2 starts with the knife", 0, ShotTypeOne.getShotType());
		host.tap(loadout, 22);
		host.frames(2);
		assertEquals("the pistol ally fills the next slot", 1, ShotTypeTwo.getShotType());
		host.tap(loadout, 9);
		host.frames(2);
		assertEquals(-1, ShotTypeTwo.getShotType());
		// Removing the ally writes the "ally2" record at once, without waiting for PLAY.
		assertEquals("-1", new String(MathUtil.loadRecord("ally2")));
		host.tap(loadout, 22);
		host.frames(2);
		assertEquals("an ally taken out can be put back", 1, ShotTypeTwo.getShotType());
		host.tap(loadout, 30);
		host.frames(2);
		assertEquals(1, ShotIcon.shotType);
		assertEquals("1", new String(MathUtil.loadRecord("weapon")));
		host.tap(loadout, 53);
		host.frames(2);
		// Two frames after PLAY the state is 14; MenuWalk.playFromLoadout instead waits for 23
		// after the same tap.
		assertEquals(14, GameHost.state());

		host.controller.pause().stop().destroy();
		// A new process: nothing of the old one's memory is left but the saved records.
		Field game = GameStateController.class.getDeclaredField("instance");
		game.setAccessible(true);
		game.set(null, null);
		LanguageManager.initialized = false;
		ShotTypeOne.setShotType((byte) -1);
		ShotTypeTwo.setShotType((byte) -1);
		ShotIcon.shotType = -1;
		StageData.startingLevel = 1;
		// start(null) writes no "challange" record, so startingLevel 3 can only come from the one
		// that start("3") saved.
		MenuWalk.start(null);
		assertEquals(0, ShotTypeOne.getShotType());
		assertEquals(1, ShotTypeTwo.getShotType());
		assertEquals(1, ShotIcon.shotType);
		assertEquals(3, StageData.startingLevel);
	}
}
