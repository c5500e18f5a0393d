package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.units.Knife;
import com.garlevel.menu.UnitSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Calling an ally from the unit buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallAllyTest {

	/** A unit button the player can afford calls that ally onto the field and takes its price. */
	@Test
	public void unitButtonCallsAnAlly() {
		// Plays level page 4 and takes the first unit slot. After 60 frames it records the unit
		// count and the coins, then taps five pixels inside the slot's top-left corner. One more
		// unit must appear, the newest being a Knife, and the coins must drop by
		// StageData.getScoreValue(0).
		GameHost host = LevelPlay.play(4);
		UnitSlot knife = GameEngine.getInstance().getHudManager().getSlotGroup().slots[0];
		host.frames(60);
		int allies = GameEngine.getInstance().getUnitManager().getUnits().size();
		int coins = GameSettings.getCoins();
		host.tap(knife.getPosX() + 5, knife.getTopY() + 5);
		assertEquals(allies + 1, GameEngine.getInstance().getUnitManager().getUnits().size());
		assertEquals(coins - StageData.getScoreValue(0), GameSettings.getCoins());
		assertTrue(GameEngine.getInstance().getUnitManager().getUnits().lastElement() instanceof Knife);
	}
}
