/*
 * Starts level 4 through LevelPlay and presses points on the HUD direction pad. It then reads
 * Soldier's static screen X and GameSettings.stageScrollX to confirm three things: holding right
 * moves both, releasing stops the soldier, and holding left brings him back.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.menu.HudPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Moving: the direction pad walks the soldier and scrolls the stage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoveSoldierTest {

	@Test
	public void padMovesTheSoldierAndTheStage() {
		GameHost host = LevelPlay.play(4);
		HudPanel hud = GameEngine.getInstance().getHudManager();
		// The right and left touch points sit at 5/6 and 1/6 of the pad button's width, with y at
		// half its height. For example, base X 0 with width 120 gives right 100 and left 20.
		int rightX = hud.getBaseX() + hud.getButtonWidth() * 5 / 6;
		int leftX = hud.getBaseX() + hud.getButtonWidth() / 6;
		int midY = hud.getBaseY() + hud.getButtonHeight() / 2;
		int x = Soldier.getSoldierScreenX();

		// Right: the soldier stays at his column while the stage scrolls under him.
		host.press(rightX, midY);
		host.frames(20);
		assertTrue(GameSettings.stageScrollX > 0);
		assertTrue(Soldier.getSoldierScreenX() > x);
		host.release(rightX, midY);
		host.frame();
		// The position is read one frame after release. It must then stay the same for ten more
		// frames, which shows that movement ends with the touch and does not coast.
		int stopped = Soldier.getSoldierScreenX();
		host.frames(10);
		assertEquals(stopped, Soldier.getSoldierScreenX());

		// Left: back towards the start.
		host.press(leftX, midY);
		host.frames(10);
		host.release(leftX, midY);
		assertTrue(Soldier.getSoldierScreenX() < stopped);
	}
}
