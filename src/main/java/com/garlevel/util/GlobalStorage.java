/*
 * A single shared key-value store that turns any Serializable object into a Base64 string and
 * keeps it in the private SharedPreferences file "GlobalStorage". When init enables sync, each
 * value is mirrored to GameDataStore. init must supply a context first, and ensurePrefs opens the
 * preferences lazily from it. get tries GameDataStore first, falls back to the preferences, and
 * copies anything it finds there back into GameDataStore. put and remove write to both stores.
 * Every failure is printed and then swallowed, so callers see null or no effect rather than an
 * exception.
 */
package com.garlevel.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GlobalStorage {

	private static GlobalStorage instance = null;
	private SharedPreferences prefs;
	private boolean syncEnabled = false;
	/**
	 * Scratch space for the four 6-bit values of one Base64 quad, reused by both encodeBase64 and
	 * decodeBase64.
	 */
	private static int[] mBuff = new int[4];
	private Context context;

	private GlobalStorage() {
	}

	/**
	 * Synchronized, so callers that arrive together on the first call still share one instance.
	 */
	public synchronized static GlobalStorage getInstance() {
		if (instance == null) {
			instance = new GlobalStorage();
		}
		return instance;
	}

	private String serialize(Object obj) {

		byte data[] = null;
		String encodedData = null;
		ByteArrayOutputStream bStream = null;
		ObjectOutputStream oStream = null;
		try {

			bStream = new ByteArrayOutputStream();
			oStream = new ObjectOutputStream(bStream);
			oStream.writeObject(obj);
			oStream.flush();

			data = bStream.toByteArray();
			oStream.close();
			bStream.close();

			// Base64 turns the binary serialization into text that SharedPreferences can store as
			// a String.
			encodedData = new String(encodeBase64(data));

		} catch (Exception e) {
			// On failure encodedData stays null, and that null is what gets returned.
			System.out.print("GlobalStorage:error while seralizing the object");
		}

		return encodedData;
	}

	/**
	 * Converts bytes into a Base64 String
	 * 
	 * @param data
	 *            bytes to convert to Base64 String
	 * @return A String encoded in Base64
	 */
	public static String encodeBase64(byte[] data) {

		String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		String result = "";
		byte[] triple = new byte[3];

		int bloks = (int) (data.length / 3);
		int rest = (int) (data.length % 3);

		int h = 0;
		for (h = 0; h < bloks; h++) {

			triple[0] = data[h * 3];
			triple[1] = data[h * 3 + 1];
			triple[2] = data[h * 3 + 2];

			// Bytes are sign-extended to int before >>>, so the masks remove the extended bits.
			// For example, 'M','a','n' (77, 97, 110) give 19, 22, 5, 46, which is "TWFu".
			mBuff[0] = (int) ((triple[0] >>> 2) & 0x3F);
			mBuff[1] = (int) (((triple[0] & 0x03) << 4) + ((triple[1] >>> 4) & 0x0F));
			mBuff[2] = (int) (((triple[1] & 0x0F) << 2) + ((triple[2] >>> 6) & 0x03));
			mBuff[3] = (int) (triple[2] & 0x3F);

			result += "" + (base.charAt(mBuff[0])) + (base.charAt(mBuff[1]))
					+ (base.charAt(mBuff[2])) + (base.charAt(mBuff[3]));
		}

		// One leftover byte gives two characters plus "==", and two leftover bytes give three plus
		// "=", so the output length stays a multiple of four.
		if ((h == bloks) && (rest != 0)) {
			if (rest == 1) {
				mBuff[0] = (int) ((data[bloks * 3] >>> 2) & 0x3F);
				mBuff[1] = (int) ((data[bloks * 3] & 0x03) << 4);

				result += "" + (base.charAt(mBuff[0])) + (base.charAt(mBuff[1]))
						+ "==";
			} else if (rest == 2) {
				mBuff[0] = (int) ((data[bloks * 3] >>> 2) & 0x3F);
				mBuff[1] = (int) (((data[bloks * 3] & 0x03) << 4) + ((data[bloks * 3 + 1] >>> 4) & 0x0F));
				mBuff[2] = (int) ((data[bloks * 3 + 1] & 0x0F) << 2);

				result += "" + (base.charAt(mBuff[0])) + (base.charAt(mBuff[1]))
						+ (base.charAt(mBuff[2])) + "=";
			}
		}
		return result;
	}

	private boolean ensurePrefs() {
		// The preferences open only after init has supplied a context; init resets prefs to null,
		// so the next call opens them again from the new context.
		if (context != null && prefs == null) {
			prefs = context.getSharedPreferences("GlobalStorage",
					Context.MODE_PRIVATE);
		}
		if (prefs == null) {
			System.out.print("GloabalStorage: initilize the GloabalStorage");
			// A false result makes saves and removals do nothing and makes readPrefs return null.
			return false;
		}
		return true;
	}

	/**
	 * Converts a Base64 String into a ByteArray
	 * 
	 * @param data
	 *            the Base64 String to convert
	 * @return Decoded bytes from a Base64 String
	 */
	public static byte[] decodeBase64(String data) {

		String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

		// Everything from the first '=' onward is dropped, so only data characters are counted
		// below.
		int index = data.indexOf("=");

		if (index != -1)
			data = data.substring(0, index);

		int d[] = new int[3];

		int bloks = data.length() / 4;
		int rest = data.length() % 4;

		// A leftover group of 2 or 3 characters yields rest - 1 bytes: "TWE=" becomes "TWE", with
		// bloks 0 and rest 3, which gives 2 bytes.
		byte[] result = new byte[(bloks * 3)
				+ (rest == 0 ? 0 : (1 * (rest - 1)))];

		int h = 0;
		for (h = 0; h < bloks; h++) {
			mBuff[0] = base.indexOf(data.charAt(h * 4));
			mBuff[1] = base.indexOf(data.charAt(h * 4 + 1));
			mBuff[2] = base.indexOf(data.charAt(h * 4 + 2));
			mBuff[3] = base.indexOf(data.charAt(h * 4 + 3));

			d[0] = (int) ((mBuff[0] << 2) + (mBuff[1] >>> 4));
			// % 16 and % 4 keep the low 4 and 2 bits of the middle values; the byte casts below
			// drop the higher bits of d[0].
			d[1] = (int) (((mBuff[1] % 16) << 4) + (mBuff[2] >>> 2));
			d[2] = (int) (((mBuff[2] % 4) << 6) + mBuff[3]);

			result[h * 3] = (byte) d[0];
			result[h * 3 + 1] = (byte) d[1];
			result[h * 3 + 2] = (byte) d[2];
		}
		if (h == bloks) {
			if (rest == 2) {
				mBuff[0] = base.indexOf(data.charAt(h * 4));
				mBuff[1] = base.indexOf(data.charAt(h * 4 + 1));

				d[0] = (int) ((mBuff[0] << 2) + (mBuff[1] >>> 4));

				result[h * 3] = (byte) d[0];
			}
			if (rest == 3) {
				mBuff[0] = base.indexOf(data.charAt(h * 4));
				mBuff[1] = base.indexOf(data.charAt(h * 4 + 1));
				mBuff[2] = base.indexOf(data.charAt(h * 4 + 2));

				d[0] = (int) ((mBuff[0] << 2) + (mBuff[1] >>> 4));
				d[1] = (int) (((mBuff[1] % 16) << 4) + (mBuff[2] >>> 2));

				result[h * 3] = (byte) d[0];
				result[h * 3 + 1] = (byte) d[1];
			}
		}
		return result;
	}

	private Object deserialize(String encodedData) {

		Object result = null;
		try {

			byte[] data = GlobalStorage.decodeBase64(encodedData);

			ByteArrayInputStream bStream = new ByteArrayInputStream(data);
			ObjectInputStream oStream = new ObjectInputStream(bStream);
			result = oStream.readObject();

			bStream.close();
			oStream.close();

		} catch (Exception e) {
			System.out
					.print("GlobalStorage:error while deseralizing the object");
		}

		return result;
	}

	/**
	 * Must run before any storage call. With sync on, a failure to set up GameDataStore is only
	 * printed, and later sync calls are each wrapped in their own try.
	 */
	public void init(Context context, boolean syncEnabled) {
		this.syncEnabled = syncEnabled;
		this.context = context;
		prefs = null;
		if (this.syncEnabled)
			try {
				GameDataStore.init(context);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	}

	public void remove(String name) {
		// Each store is tried on its own, so an exception from one still lets the other be
		// updated.
		try {
			removeFromPrefs(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (syncEnabled) {
				GameDataStore.getInstance().remove(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String name, Object data) {
		try {
			saveToPrefs(name, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (syncEnabled) {
				GameDataStore.getInstance().put(name, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object get(String name) {
		Object data = null;

		try {
			if (syncEnabled) {
				data = GameDataStore.getInstance().get(name);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (data == null) {

			try {
				data = readPrefs(name);
				// A value found only in the preferences is copied into GameDataStore, so the next
				// get finds it there first.
				if (data != null) {
					try {
						if (syncEnabled) {
							GameDataStore.getInstance().put(name, data);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public void saveToPrefs(String name, Object data) {
		if (!ensurePrefs()) {
			return;
		}
		// remove clears the key from the preferences and, with sync on, from GameDataStore too;
		// put then writes GameDataStore again after this method returns.
		if (prefs.contains(name)) {
			remove(name);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(name, serialize(data));
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}

	public void removeFromPrefs(String name) {
		if (!ensurePrefs()) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(name);
		editor.commit();
	}

	public Object readPrefs(String name) {
		if (!ensurePrefs()) {
			return null;
		}
		if (!prefs.contains(name)) {
			return null;
		} else {
			// A failed deserialization is printed and returns null, which looks the same to
			// callers as a missing key.
			return deserialize(prefs.getString(name, "NULL"));
		}
	}
}
