/*
 * A single instance, made on the first getInstance call and returned unchanged afterwards; its
 * closeShare does nothing.
 */
package com.garlevel.facebook;

/**
 * Stand-in for the game's Facebook sharing (Facebook SDK), which is not in this build: sharing
 * does nothing.
 */
public class FacebookShareManager {

	private static FacebookShareManager instance;

	public static FacebookShareManager getInstance() {
		if (instance == null) {
			instance = new FacebookShareManager();
		}
		return instance;
	}

	public void closeShare() {
	}
}
