/*
 * play builds a new host, goes to the main menu, picks shot type 0 and calls enter; enter alone
 * can be called again on the same host to start another level. soldier and count read the
 * GameEngine and EffectManager singletons for the tests' checks.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.animation.Rect2;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.ui.gauge.ShotTypeOne;

/**
 * The way into a level for the gameplay tests: the Activity is started, the level is picked as the
 * level map picks it (ChallengeMenu.selectLevel) and the mission briefing is closed with its OK.
 */
class LevelPlay {

	static GameHost play(int page) {
		GameHost host = new GameHost();
		host.toMainMenu();
		// The knife soldier, the ally the player has from the second level on.
		ShotTypeOne.setShotType((byte) 0);
		enter(host, page);
		return host;
	}

	static void enter(GameHost host, int page) {
		// The level is chosen before state 14 is set; the briefing (state 23) must then appear
		// within the waitFor limit of 300, and after OK the game must be in state 4.
		GameEngine.getInstance().getLevelProgress().startLevel(page);
		GameStateController.getInstance().setGameState((byte) 14);
		assertTrue("briefing", host.waitFor(23, 300));
		closeBriefing(host);
		assertEquals(4, GameHost.state());
	}

	/** OK on the mission briefing or a hint popup (state 23). */
	static void closeBriefing(GameHost host) {
		// Runs one frame before the OK button's position is read.
		host.frame();
		Rect2 ok = (Rect2) GameHost.field(GameHost.field(GameHost.game(), "tutorialPopup"), "okButtonSprite");
		// The button's coordinates are treated as offsets from the screen centre: with a screen
		// 480 wide and ok.getX() of -20, the tap lands at x = 240 - 20 + 4 = 224.
		host.tap((GameSettings.screenWidth >> 1) + ok.getX() + 4, (GameSettings.screenHeight >> 1) + ok.getY());
	}

	static Soldier soldier() {
		return GameEngine.getInstance().getPlayerController();
	}

	/** Live effects of a kind. */
	static int count(Class<?> kind) {
		// isInstance also counts subclasses of the given kind.
		int n = 0;
		for (Object e : EffectManager.getEffects()) {
			if (kind.isInstance(e)) {
				n++;
			}
		}
		return n;
	}
}
