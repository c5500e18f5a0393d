/*
 * Shared lookup of loaded assets by integer index: bitmaps, bitmap fonts, frame sets and border
 * frames each live in their own Hashtable keyed by the index's decimal string, so one index can be
 * used in all four. Getters return null for absent indexes, and clear empties all four tables.
 */
package com.garlevel.ui;

import android.graphics.Bitmap;

import com.garlevel.graphics.BitmapFont;
import com.garlevel.graphics.FrameSet;

import java.util.Hashtable;

public class ResourceCache {
	private static ResourceCache instance;
	private Hashtable objects = new Hashtable();
	private Hashtable bitmaps = new Hashtable();
	private Hashtable frames = new Hashtable();
	private Hashtable entries = new Hashtable();

	private ResourceCache() {

	}

	public static ResourceCache getInstance() {
		if (instance == null) {
			instance = new ResourceCache();
		}
		return instance;

	}

	public FrameSet getEntry(int index) {
		return (FrameSet) entries.get(index + "");
	}

	/**
	 * A null bitmap is ignored and keeps any earlier entry, while a non-null one replaces it;
	 * putObject and putEntry follow the same rule.
	 */
	public void putBitmap(int index, Bitmap bm) {
		if (bm != null) {
			if (bitmaps.get(index + "") != null) {
				bitmaps.remove(index + "");

			}
			bitmaps.put("" + index, bm);
		}
	}

	public void putObject(int index, BitmapFont bm) {
		if (bm != null) {
			if (objects.get(index + "") != null) {
				objects.remove(index + "");
			}
			objects.put("" + index, bm);
		}
	}

	public void putEntry(int index, FrameSet bm) {
		if (bm != null) {
			if (entries.get(index + "") != null) {
				entries.remove(index + "");
			}
			entries.put("" + index, bm);
		}
	}

	/**
	 * Replaces any frame stored at the same index.
	 */
	public void putFrame(int index, BorderFrame frameTemplate) {
		if (frames.get(index + "") != null) {
			frames.remove(index + "");

		}
		frames.put(index + "", frameTemplate);
	}

	public BorderFrame getFrame(int index) {
		return (BorderFrame) frames.get(index + "");
	}

	public void clear() {
		objects.clear();
		bitmaps.clear();
		frames.clear();
		entries.clear();

	}

	public BitmapFont getObject(int index) {
		return (BitmapFont) objects.get(index + "");
	}

	public Bitmap getBitmap(int index) {
		return (Bitmap) bitmaps.get(index + "");

	}

}
