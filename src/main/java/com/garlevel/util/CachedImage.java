/*
 * Wraps one named bitmap held in BitmapManager's cache, with the cache entry as the only state.
 * load decodes the bitmap once, sized by its type code. getBitmap reads the entry. unload releases
 * and recycles the bitmap and sets the entry to null, and isUnloaded tests for that null entry.
 */
package com.garlevel.util;

import android.graphics.Bitmap;

public class CachedImage {
	
	private byte type;
	String name;
	private boolean unloadAfterUse;

	public CachedImage(String name, byte type) {
		this.name = name;
		this.type = type;
	}

	public void unload() {
		try {
			
			Bitmap cached = getBitmap();
			
			if(cached != null) {
				ResourceCache.getInstance().releaseBitmap(cached);
				cached.recycle();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Runs even when the release or recycle above threw, so the entry is set to null either
		// way.
		BitmapManager.getInstance().putCache(name, null);
	}

	public boolean isUnloaded() {
		return (BitmapManager.getInstance().getCached(name) == null);
	}

	public Bitmap getBitmap() {
		Bitmap bitmap;
		if (unloadAfterUse) {
			bitmap = BitmapManager.getInstance().getCached(name);
			unload();
		} else {
			bitmap = BitmapManager.getInstance().getCached(name);
		}

		return bitmap;
	}

	public int getWidth() {
		return getBitmap().getWidth();
	}

	public int getHeight() {
		return getBitmap().getHeight();
	}
	
	public void load() {
		// A bitmap already in the cache is kept, so calling load again does not decode again.
		if(!isUnloaded()) {
			return;
		}
		
		// A type outside 0 to 4 matches no case, so nothing is loaded and isUnloaded stays true.
		switch(type) {
			case 0: {
				// original size
				BitmapManager.getInstance().putCache(name, BitmapManager.loadBitmap(name, -1, -1));
				break;
			}
			case 1: {
				// fit to screen width
				BitmapManager.getInstance().putCache(name, BitmapManager.loadBitmap(name, BitmapManager.screenWidth, -1));
				break;
			}
			case 2: {
				// fit to screen height
				BitmapManager.getInstance().putCache(name, BitmapManager.loadBitmap(name, -1, BitmapManager.screenHeight));
				break;
			}
			case 3: {
				// fit to screen width and height
				BitmapManager.getInstance().putCache(name, BitmapManager.loadBitmap(name, BitmapManager.screenWidth, BitmapManager.screenHeight));
				break;
			}
			case 4: {
				// Type 4 differs from type 3 by calling loadScaledBitmap instead of loadBitmap,
				// with the same two screen dimensions.
				BitmapManager.getInstance().putCache(name, BitmapManager.loadScaledBitmap(name, BitmapManager.screenWidth, BitmapManager.screenHeight));
				break;
			}
		}
		
	}
}
