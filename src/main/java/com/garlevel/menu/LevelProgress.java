/*
 * Holds one flag, false until the first startLevel call and never cleared afterwards; startLevel
 * also writes the chosen level into the shared GameSettings.pageIndex.
 */
package com.garlevel.menu;

import com.garlevel.frontlinesoldier.GameSettings;

/**
 * The level picked on the mission map. startLevel makes it the page every StageData table reads;
 * once a level was started this way the pause goes to state 12 instead of 11.
 */
public class LevelProgress {

	private boolean active = false;

	public void startLevel(int level) {
		GameSettings.pageIndex = level;
		active = true;
	}

	public boolean isActive() {
		return active;
	}
}
