/*
 * Reads one language's strings from a binary string table and appends them to a caller's Vector.
 * All integers are little-endian, and each character is two bytes, low byte first. The file has a
 * 1-byte language count and a 2-byte string count, then one name-length byte and one name per
 * language. Next come an 8-byte offset per language and a table of 2-byte string lengths for each
 * language, followed by string data. Failures are caught and printed, so the Vector may receive no
 * strings or only some.
 */
package com.garlevel.language;

import com.garlevel.graphics.FrameSet;
import com.garlevel.util.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class StringTableReader {
	private static boolean unicodeMode = false;
	private StringBuffer builder;
	/**
	 * buffer and builder exist only during loadStrings, which creates them at the start and clears
	 * them at the end. The read helpers depend on them.
	 */
	byte[] buffer;

	/**
	 * Example: the bytes 0x34 then 0x12 give 0x1234. At end of stream, read returns -1, which the
	 * mask turns into 255.
	 */
	private int readInt(InputStream r, int len) throws IOException {
		int value = 0;
		for (int i = 0; i < len; i++) {
			int out = r.read() & 0xFF;
			value += (out << (i * 8));
		}
		return value;
	}

	/**
	 * Assembles eight bytes, low byte first, in the same way as readInt.
	 */
	private long readLong(InputStream r) throws IOException {
		long value = 0;
		for (int i = 0; i < 8; i++) {

			int out = r.read() & 0xFF;

			value += (long) (out << (i * 8));
		}
		return value;
	}

	/**
	 * len is a byte count, and each loop turn consumes two bytes for one char. Example: len 6
	 * gives three characters; an odd len rounds up to one more pair.
	 */
	private String readString(DataInputStream reader, int len) throws IOException {

		if (builder.length() > 0) {
			builder.delete(0, builder.length());
		}
		for (int i = 0; i < len; i += 2) {
			reader.read(buffer);

			builder.append((char) ((((buffer[1] & 0xFF) << 8) + ((buffer[0] & 0xFF)))));
		}
		return builder.toString();

	}

	public void loadStrings(Vector texts, String filename, int langIndex) {
		try {
			if (langIndex == 0) {
				unicodeMode = false;
			} else {
				unicodeMode = true;
			}

			byte[] data = FrameSet.readResource(filename, GameActivity.getInstance());
			InputStream input = new ByteArrayInputStream(data);
			DataInputStream reader = new DataInputStream(input);
			buffer = new byte[2];
			builder = new StringBuffer();

			byte langCount = (byte) readInt(reader, 1);

			short stringCount = (short) readInt(reader, 2);

			// The thrown exception is caught below, so an empty table appends nothing.
			if (langCount == 0 || stringCount == 0) {
				throw new Exception("no languages or text id's are present in the file");
			}

			byte[] langNameLengths = new byte[langCount];

			for (int i = 0; i < langCount; i++) {
				langNameLengths[i] = (byte) readInt(reader, 1);
			}

			String[] languages = new String[langCount];
			for (int i = 0; i < langCount; i++) {
				// The mask turns lengths of 128 to 255 back into positive counts.
				languages[i] = readString(reader, langNameLengths[i] & 0xFF);
			}
			byte LANGUAGE_TO_LOAD = (byte) langIndex;

			long[] languageOffsets = new long[langCount];

			for (int i = 0; i < langCount; i++) {
				languageOffsets[i] = (long) readLong(reader);

			}

			// Skips the length tables of earlier languages. Example: index 2 with 100 strings
			// skips 2*100*2 = 400 bytes.
			if (LANGUAGE_TO_LOAD != 0) {
				reader.skip(LANGUAGE_TO_LOAD * stringCount * 2);
			}

			short[] stringLengths = new short[stringCount];

			for (int i = 0; i < stringCount; i++) {
				stringLengths[i] = (short) readInt(reader, 2);

			}
			// Bytes of length tables after the chosen one. Example: 4 languages, index 2 and 100
			// strings give 800 - 400 - 200 = 200, the table of language 3.
			int restOfLangsLen = (langCount * stringCount * 2) - (LANGUAGE_TO_LOAD * stringCount * 2);
			restOfLangsLen -= stringCount * 2;

			if (restOfLangsLen > 0) {
				reader.skip(restOfLangsLen);
			}

			// The offset counts from the end of the last length table to the start of this
			// language's string data.
			if (languageOffsets[LANGUAGE_TO_LOAD] > 0) {
				reader.skip(languageOffsets[LANGUAGE_TO_LOAD]);
			}

			for (int i = 0; i < stringCount; i++) {
				// The mask lets lengths up to 65535 bytes read as positive.
				String str = readString(reader, stringLengths[i] & 0xFFFF);

				texts.addElement(str);

			}

			input.close();
			reader.close();
			// Both are released so the read helpers cannot run outside loadStrings.
			builder = null;
			buffer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
