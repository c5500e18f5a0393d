/*
 * Per-sound record kept by SoundManager: asset path, registration key, player type (1 uses the
 * MediaPlayer stored here, 0 a SoundPool sample), and a paused flag the stop routines set.
 */
package com.garlevel.common;

import android.media.MediaPlayer;

class SoundEntry {
	int playerType;
	String path;
	MediaPlayer player;
	boolean paused;
	int id;
	final SoundManager owner;
	
	public SoundEntry(final SoundManager owner, int id, int playerType, String path) {
		this.owner = owner;
		this.paused = false;
		this.playerType = playerType;
		this.path = path;
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	/**
	 * @param player the player to set
	 */
	public void setPlayer(MediaPlayer player) {
		this.player = player;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	public int getPlayerType() {
		return playerType;
	}

	public MediaPlayer getPlayer() {
		return player;
	}
}
