/*
 * Runnable that stopAllSoundsAndMusic starts on its own thread. It first calls stopSound for every
 * key in streamIds, then walks every entry in sounds and, for each MediaPlayer entry, stops it
 * when playing and not marked paused.
 */
package com.garlevel.common;

import java.util.Enumeration;

class StopSoundsAndMusicTask implements Runnable {
	
	StopSoundsAndMusicTask(SoundManager soundManager) {
		this.soundManager = soundManager;
	}

	final SoundManager soundManager;

	public void run() {
		try{
			
			Enumeration<Integer> keys = soundManager.streamIds.keys();
			while(keys.hasMoreElements()) {
				int key = keys.nextElement();
				soundManager.stopSound(key);
			}	
			int index = 0;
			SoundEntry entry = null;
			
				for(index=0;index<soundManager.sounds.size();index++) {
					entry = soundManager.sounds.get(index);
					
					if(entry.getPlayerType() == 1) {
						try {
							if(entry.getPlayer().isPlaying() && !entry.paused) {
								entry.getPlayer().stop();
								entry.setPaused(true);
							}
						}
						catch(Exception e){
							System.out.println("======= sound stop error  =  "+index);
							e.printStackTrace();
						}
						// reset runs even when stop was skipped or threw, leaving each MediaPlayer
						// idle until playSound sets a new data source.
						entry.getPlayer().reset();
					}
				}
				
		}
		catch (ArrayIndexOutOfBoundsException e) {
			System.out.println("======= SoundManager in  stopSoundAndMusic() = ArrayIndexOutOfBoundsException");
			e.printStackTrace();
		}
		catch (Exception e) {
			System.out.println("======= SoundManager in  stopSoundAndMusic() = Exception");			
			e.printStackTrace();
		}
	}
}
