/*
 * Plays level 4 and opens the pause menu with the icon's tap point, which must give state 12. It
 * then works the menu controls through the reflected menuScreen container. Control 1 resumes play
 * in state 4. Control 4 toggles sound, and its icon must match SoundManager. Control 3 restarts
 * into state 23, with health and coins reset. Control 5 goes home to state 3. The soldier is hurt
 * before the first pause so the restart check has a change to undo.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.common.SoundManager;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.ToggleIconControl;
import com.garlevel.util.CachedImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The pause button and the pause menu: resume, sound (its icon shows the sound's state), restart
 * and home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PauseTest {

	@Test
	public void pauseMenuResumesRestartsAndGoesHome() {
		GameHost host = LevelPlay.play(4);
		host.frames(30);
		// Health below the maximum here is what lets the restart check below prove that health was
		// refilled.
		LevelPlay.soldier().takeDamage(50);

		pause(host);
		// Unit count and level index are summed into one number. If the pause let waves spawn or
		// the level change during the thirty frames, the sum would differ.
		int frozen = GameEngine.getInstance().getGameObjects().getUnits().size() + GameSettings.levelIndex;
		host.frames(30);
		assertEquals(frozen, GameEngine.getInstance().getGameObjects().getUnits().size() + GameSettings.levelIndex);
		host.tap(menu(), 1);
		assertEquals(4, GameHost.state());

		pause(host);
		boolean muted = SoundManager.getInstance().isSoundDisabled();
		assertSoundIconShowsTheSound();
		host.tap(menu(), 4);
		assertNotEquals(muted, SoundManager.getInstance().isSoundDisabled());
		assertSoundIconShowsTheSound();

		// After a restart, state 23 must arrive within 100 frames, with the soldier at full health
		// and coins back at StageData's starting money.
		host.tap(menu(), 3);
		assertTrue(host.waitFor(23, 100));
		assertEquals(LevelPlay.soldier().getMaxHealth(), LevelPlay.soldier().getHealth());
		assertEquals(StageData.getStartingMoney(), GameSettings.getCoins());

		LevelPlay.closeBriefing(host);
		assertEquals(4, GameHost.state());
		pause(host);
		host.tap(menu(), 5);
		assertTrue(host.waitFor(3, 100));
	}

	/** The pause button, top right. */
	static void pause(GameHost host) {
		// The tap point is the icon's centre, with the icon 4 pixels in from the top and right
		// edges. For example, a 32-pixel icon on the 480-wide screen is tapped at (460, 20). The
		// frame after the state check runs before the caller taps the menu.
		int w = GameSettings.pauseIcon.getWidth();
		host.tap(GameSettings.screenWidth - w / 2 - 4, 4 + GameSettings.pauseIcon.getHeight() / 2);
		assertEquals(12, GameHost.state());
		host.frame();
	}

	/** The sound button shows the off icon while the sound is off, the on icon while it is on. */
	static void assertSoundIconShowsTheSound() {
		ToggleIconControl toggle = (ToggleIconControl) UiUtils.findControlById(menu(), 4);
		CachedImage shown = SoundManager.getInstance().isSoundDisabled() ? GameSettings.soundOffIcon : GameSettings.soundIcon;
		// The toggle's two bitmaps are private, so they are read by field name. The bitmap its
		// toggled flag selects must be the very object held by the icon for the current sound
		// state.
		assertSame(shown.getBitmap(), GameHost.field(toggle, toggle.isToggled() ? "toggledBitmap" : "normalBitmap"));
	}

	static ScrollContainer menu() {
		// menuScreen is found by reflection on the game object, so renaming that field breaks
		// these tests when they run, not when they compile.
		return (ScrollContainer) GameHost.field(GameHost.game(), "menuScreen");
	}
}
