/*
 * getInstance creates one shared instance lazily on first use. The instance holds two string-keyed
 * Hashtables, one named for objects and one for sprites, and the constructor creates both empty.
 */
package com.garlevel.util;

import android.graphics.Bitmap;

import com.garlevel.graphics.FrameSet;

import java.util.Hashtable;

public class ResourceCache {

	private static ResourceCache instance;
	private Hashtable<String, Object> objectCache;
	private Hashtable<String, Object> spriteCache;
	
	public static ResourceCache getInstance() {
		
		if(instance == null) {
			instance = new ResourceCache();
		}
		return instance;
	}
	
	public ResourceCache() {
		objectCache = new Hashtable<String, Object>();
		spriteCache = new Hashtable<String, Object>();
	}
	
	public void putObject(String key, FrameSet frameSet) {
		
	}

	public void releaseObject(String key) {
		
	}

	public void releaseBitmap(Bitmap bitmap) {
		
	}

}
