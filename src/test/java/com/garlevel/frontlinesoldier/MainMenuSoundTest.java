/*
 * Finds the main menu's ToggleIconControl by id 7 and taps it twice. After each tap it checks
 * SoundManager's disabled flag, whether track 1 is playing, and the icon's toggled state. The
 * first tap must switch off both the flag and the track. The second must restore both, and the
 * icon must return to its starting state.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.GameHost;
import com.garlevel.common.SoundManager;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.ToggleIconControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main menu's sound button turns sound and music off and on again, and its icon follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuSoundTest {

	@Test
	public void soundButtonTurnsSoundOffAndOn() {
		GameHost host = new GameHost();
		host.toMainMenu();
		ToggleIconControl toggle = (ToggleIconControl) UiUtils.findControlById(GameHost.mainMenu(), 7);
		// The icon's starting state is recorded rather than assumed, so the test only requires
		// that the icon flips and then flips back.
		boolean iconOn = toggle.isToggled();
		assertFalse(SoundManager.getInstance().isSoundDisabled());
		// Track 1 is already playing once the main menu is up. This gives the tap something to
		// stop, so the check below proves the music was really halted and not just marked off.
		assertTrue(SoundManager.getInstance().isPlaying(1));

		host.tap(GameHost.mainMenu(), 7);
		assertTrue(SoundManager.getInstance().isSoundDisabled());
		assertFalse(SoundManager.getInstance().isPlaying(1));
		assertNotEquals(iconOn, toggle.isToggled());

		host.tap(GameHost.mainMenu(), 7);
		assertFalse(SoundManager.getInstance().isSoundDisabled());
		assertTrue(SoundManager.getInstance().isPlaying(1));
		assertEquals(iconOn, toggle.isToggled());
		assertEquals(3, GameHost.state());
	}
}
