/*
 * Singleton that gives each of three looping SoundManager sounds, CHOPPER_BLADES, AIRPLANE and
 * BIKE, to one owner ref at a time, with -1 marking a free slot. An acquire starts the loop and
 * records ref only when the slot is free or already held by ref and the sound is not playing. A
 * release stops the loop and frees the slot only for the holder, and only while the sound plays.
 */
package com.garlevel.common;

import com.garlevel.frontlinesoldier.GameSettings;

public class SoundLock {

	private int chopperId = -1;
	private int airplaneId = -1;
	private int bikeId = -1;
	
	private static SoundLock instance = null;
	public static SoundLock getInstance() {
		if(instance == null) {
			instance = new SoundLock();
		}
		return instance;
	}
	
	public void reset() {
		// reset also zeroes GameSettings.unitIdCounter, not only the sound owners.
		GameSettings.unitIdCounter = 0;
		chopperId = -1;
		airplaneId = -1;
		bikeId = -1;
	}

	public void acquireChopper(int ref) {
		// Example: with chopperId 7, acquireChopper(9) does nothing; once releaseChopper(7) frees
		// the slot, acquireChopper(9) starts the loop.
		if(chopperId == -1 || chopperId == ref) {
			if(!SoundManager.getInstance().isPlaying(SoundManager.CHOPPER_BLADES)) {
			chopperId = ref;
			SoundManager.getInstance().playSound(SoundManager.CHOPPER_BLADES, true);
			}
		}
	}

	public void releaseChopper(int ref) {
		if(chopperId == ref) {
			// If the loop has already stopped, the slot stays held by ref.
			if(SoundManager.getInstance().isPlaying(SoundManager.CHOPPER_BLADES)) {
			chopperId = -1;
			SoundManager.getInstance().stopSound(SoundManager.CHOPPER_BLADES);
			}
		}
	}
	
	public void acquireAirplane(int ref) {
		if(airplaneId == -1 || airplaneId == ref) {
			if(!SoundManager.getInstance().isPlaying(SoundManager.AIRPLANE)) {
			airplaneId = ref;
			SoundManager.getInstance().playSound(SoundManager.AIRPLANE, true);
			}
		}
	}

	public void releaseAirplane(int ref) {
		if(airplaneId == ref) {
			if(SoundManager.getInstance().isPlaying(SoundManager.AIRPLANE)) {
			airplaneId = -1;
			SoundManager.getInstance().stopSound(SoundManager.AIRPLANE);
			}
		}
	}
	
	public void acquireBike(int ref) {
		if(bikeId == -1 || bikeId == ref) {
			if(!SoundManager.getInstance().isPlaying(SoundManager.BIKE)) {
			bikeId = ref;
			SoundManager.getInstance().playSound(SoundManager.BIKE, true);
			}
		}
	}

	public void releaseBike(int ref) {
		if(bikeId == ref) {
			if(SoundManager.getInstance().isPlaying(SoundManager.BIKE)) {
			bikeId = -1;
			SoundManager.getInstance().stopSound(SoundManager.BIKE);
			}
		}
	}
	


	

	
}
