/*
 * Shared steps for the menu tests: each method taps through one stretch of menus and asserts the
 * state it should land on, so a broken step fails where it breaks rather than later. They chain as
 * start, then pickLevel, then playFromLoadout, the way playLevel11 uses them.
 */
package com.garlevel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.animation.Rect2;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.util.MathUtil;

/**
 * The taps a person makes to reach the menus, for the menu tests (started from the Activity).
 */
class MenuWalk {

	/** Starts the game with the highest unlocked level saved, picks a language: main menu. */
	static GameHost start(String unlocked) {
		GameHost host = new GameHost();
		host.lenient = true;
		if (unlocked != null) {
			// Saved before toMainMenu, so the game finds the record when it starts.
			MathUtil.saveRecord("challange", unlocked.getBytes());
		}
		host.toMainMenu();
		host.frame();
		return host;
	}

	/** Main menu PLAY, then a card of the level map (the cards near the last unlocked level are in view). */
	static void pickLevel(GameHost host, int card) {
		host.tap(GameHost.mainMenu(), 2);
		host.frames(2);
		assertEquals(10, GameHost.state());
		host.tap(GameHost.menuOf(ChallengeMenu.getInstance()), card);
		host.frames(2);
	}

	/** From the loadout screen: one ally, PLAY, the level loads, OK on the mission briefing. */
	static void playFromLoadout(GameHost host) {
		ScrollContainer loadout = GameHost.menuOf(SelectionMenu.getInstance());
		host.tap(loadout, 21);
		host.frames(2);
		host.tap(loadout, 53);
		assertTrue(host.waitFor(23, 300));
		host.frames(3);
		Rect2 ok = (Rect2) GameHost.field(GameHost.field(GameHost.game(), "tutorialPopup"), "okButtonSprite");
		// The OK sprite's coordinates are measured from the screen centre; for example a width of
		// 800 and a getX() of -60 give x = 400 - 60 + 5 = 345.
		host.tap((GameSettings.screenWidth >> 1) + ok.getX() + 5, (GameSettings.screenHeight >> 1) + ok.getY());
		// The level runs: 4, or 16 while one of the first levels' hints is shown.
		for (int i = 0; i < 10 && GameHost.state() != 4 && GameHost.state() != 16; i++) {
			host.frame();
		}
		assertTrue("in the level: " + GameHost.state(), GameHost.state() == 4 || GameHost.state() == 16);
		host.frames(10);
	}

	/** Level 11 of 12 unlocked: map -> upgrades -> loadout -> the level is played. */
	static GameHost playLevel11() {
		GameHost host = start("12");
		// Card 63 is k = 10 under "12"; this level opens the upgrade screen (21) before the
		// loadout.
		pickLevel(host, 63);
		assertEquals(21, GameHost.state());
		host.tap(GameHost.menuOf(WeaponUpgradeScreen.getInstance()), 2);
		host.frames(2);
		assertEquals(22, GameHost.state());
		playFromLoadout(host);
		return host;
	}

	static Soldier soldier() {
		return GameEngine.getInstance().getPlayerController();
	}
}
