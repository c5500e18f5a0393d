package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.overlay.HandEffectManager;
import com.garlevel.frontlinesoldier.overlay.MessageOverlay;
import com.garlevel.frontlinesoldier.overlay.Overlay;
import com.garlevel.frontlinesoldier.overlay.TargetOverlay;
import com.garlevel.menu.HudPanel;
import com.garlevel.menu.UnitSlot;
import com.garlevel.ui.gauge.ShotTypeOne;
import com.garlevel.widget.TouchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Vector;

/**
 * The first level teaches the controls: the briefing, the pointing hand on the pad, then the
 * chopper: a hint, "tap to set your target" on it, a hint, the hand on SHOOT, and the chopper
 * falls to the held SHOOT button. The second level's hint points at the ally button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {

	@Test
	public void firstLevelTeachesMovingAimingAndShooting() {
		GameHost host = new GameHost();
		host.toMainMenu();
		// A new player's PLAY starts the first level.
		host.tap(GameHost.mainMenu(), 2);
		assertTrue(host.waitFor(23, 300));
		assertEquals(0, GameSettings.pageIndex);
		host.frame();
		assertEquals(StageData.getMissionText(0), popupText());
		LevelPlay.closeBriefing(host);

		// The hand on the direction pad.
		assertEquals(16, GameHost.state());
		HudPanel hud = GameEngine.getInstance().getHudManager();
		MessageOverlay pad = (MessageOverlay) overlay(MessageOverlay.class);
		// What is drawn after the dimming shows inside its hole too.
		Canvas canvas = new Canvas(host.screen);
		HandEffectManager.getInstance().draw(canvas, new Paint());
		canvas.drawColor(Color.RED);
		assertEquals(Color.RED, host.screen.getPixel((Integer) GameHost.field(pad, "panelX") + 2,
				(Integer) GameHost.field(pad, "panelY") + 2));
		tapInside(host, pad, "panel");
		assertEquals(4, GameHost.state());

		// Walking on brings the chopper, and its hint.
		host.press(hud.getBaseX() + hud.getButtonWidth() * 5 / 6, hud.getBaseY() + hud.getButtonHeight() / 2);
		assertTrue(host.waitFor(23, 600));
		host.release(hud.getBaseX() + hud.getButtonWidth() * 5 / 6, hud.getBaseY() + hud.getButtonHeight() / 2);
		host.frame();
		assertEquals(StageData.getHintText(0, 0), popupText());
		LevelPlay.closeBriefing(host);

		// "Tap to set your target" on the chopper.
		assertEquals(16, GameHost.state());
		tapInside(host, (TargetOverlay) overlay(TargetOverlay.class), "pos");
		assertTrue(host.waitFor(23, 10));
		host.frame();
		assertEquals(StageData.getHintText(0, 1), popupText());
		LevelPlay.closeBriefing(host);

		// The hand on SHOOT; holding it brings the chopper down.
		assertEquals(16, GameHost.state());
		TouchButton shoot = LevelPlay.soldier().getBulletManager();
		host.tap(shoot.getX() + 5, shoot.getY() + 5);
		assertEquals(4, GameHost.state());
		host.press(shoot.getX() + 5, shoot.getY() + 5);
		for (int i = 0; i < 600 && MessageOverlay.stage == 4; i++) {
			host.frame();
		}
		host.release(shoot.getX() + 5, shoot.getY() + 5);
		assertEquals(5, MessageOverlay.stage);

		// The second level points at the ally button; a tap on its middle closes the hint.
		ShotTypeOne.setShotType((byte) 0);
		GameEngine.getInstance().getLevelProgress().startLevel(1);
		GameStateController.getInstance().setGameState((byte) 14);
		assertTrue(host.waitFor(23, 300));
		LevelPlay.closeBriefing(host);
		assertEquals(16, GameHost.state());
		UnitSlot ally = GameEngine.getInstance().getHudManager().getSlotGroup().slots[0];
		host.tap(ally.getPosX() + ally.getWidth() / 2, ally.getBottom() + ally.getTopY() / 2);
		assertEquals(4, GameHost.state());
	}

	static String popupText() {
		return (String) GameHost.field(GameHost.field(GameHost.game(), "tutorialPopup"), "messageText");
	}

	/** The newest overlay of a kind the hand effect manager shows. */
	static Overlay overlay(Class<?> kind) {
		Overlay found = null;
		for (Object o : (Vector<?>) GameHost.field(HandEffectManager.getInstance(), "effects")) {
			if (kind.isInstance(o)) {
				found = (Overlay) o;
			}
		}
		return found;
	}

	/** Taps the middle of the box an overlay points at (fields prefixX/Y, or panel/box sizes). */
	static void tapInside(GameHost host, Overlay o, String prefix) {
		int x = (Integer) GameHost.field(o, prefix + "X");
		int y = (Integer) GameHost.field(o, prefix + "Y");
		boolean panel = prefix.equals("panel");
		int w = (Integer) GameHost.field(o, panel ? "panelWidth" : "boxWidth");
		int h = (Integer) GameHost.field(o, panel ? "panelHeight" : "boxHeight");
		host.tap(x + w / 2, y + h / 2);
	}
}
