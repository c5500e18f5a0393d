/*
 * Runnable run on its own thread by stopAllSounds: calls stopSound for each key in streamIds,
 * which holds only SoundPool samples, leaving MediaPlayer tracks playing.
 */
package com.garlevel.common;

import java.util.Enumeration;

class StopSoundsTask implements Runnable {
	
	StopSoundsTask(SoundManager soundManager) {
		this.soundManager = soundManager;
	}

	final SoundManager soundManager;

	public void run() {
		Enumeration<Integer> keys = soundManager.streamIds.keys();
		while(keys.hasMoreElements()) {
			int key = keys.nextElement();
			soundManager.stopSound(key);
		}	
	}
}
