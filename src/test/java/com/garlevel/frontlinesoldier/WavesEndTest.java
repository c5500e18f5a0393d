/*
 * Plays level 4 for up to 3000 frames, until the wave index reaches the wave count. The soldier is
 * healed every frame so he does not die. The test then runs 200 more frames and requires play to
 * still be in state 4.
 */
package com.garlevel.frontlinesoldier;

import static org.junit.Assert.assertEquals;

import com.garlevel.GameHost;
import com.garlevel.wave.WaveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * After the last group of the last wave has come, the level goes on (nothing more is spawned)
 * instead of reading a delay past the end of the wave table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WavesEndTest {

	@Test
	public void playGoesOnAfterTheLastWave() {
		GameHost host = LevelPlay.play(4);
		WaveManager waves = GameEngine.getInstance().getGameObjects();
		for (int i = 0; i < 3000 && waves.getWaveIndex() < waves.getWaveCount(); i++) {
			host.frame();
			// Kept alive by the health pickups.
			LevelPlay.soldier().takeDamage(-LevelPlay.soldier().getDamageTaken());
		}
		// The index must have reached the count exactly. The 200 frames after it run the wave
		// logic past the last group.
		assertEquals(waves.getWaveCount(), waves.getWaveIndex());
		host.frames(200);
		assertEquals(4, GameHost.state());
	}
}
