/*
 * Drives the real menus in Robolectric through MenuWalk and GameHost and checks the game's state
 * number after each tap: 10 is the level map and 22 the loadout screen.
 */
package com.garlevel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The level map: an unlocked card starts its level, a locked one does nothing; the cards past the
 * last mission are hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelMapTest {

	@Test
	public void mapStartsAnUnlockedLevelAndIgnoresLockedOnes() {
		GameHost host = MenuWalk.start("3");
		assertEquals(3, StageData.startingLevel);
		host.tap(GameHost.mainMenu(), 2);
		host.frames(2);
		assertEquals(10, GameHost.state());
		ScrollContainer map = GameHost.menuOf(ChallengeMenu.getInstance());
		// Card ids here are 3 + 6·k, so this card is k = 49, card 21 is k = 3 and card 9 is k = 1,
		// the index later read back from GameSettings.pageIndex.
		assertFalse("cards past the last mission are hidden", UiUtils.findControlById(map, 3 + 49 * 6).isVisible());
		host.tap(map, 21);
		host.frames(2);
		// With "3" saved, k = 3 is locked, so the tap leaves the state at 10 on the map.
		assertEquals("level 3 is locked", 10, GameHost.state());
		host.tap(map, 9);
		host.frames(2);
		assertEquals(1, GameSettings.pageIndex);
		assertEquals("unlocked up to 3: the loadout comes next", 22, GameHost.state());
	}
}
