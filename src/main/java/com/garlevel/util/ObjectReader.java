/*
 * Decodes one tagged value by recursion. readObject reads the type code and then the payload, and
 * it calls itself for each vector element and for each table key and value. Nested data comes back
 * as Vector, Hashtable, arrays and boxed values. Every read moves the one shared stream forward,
 * so a wrong length shifts everything read after it. Subclasses act only as factories for the
 * custom codes.
 */
package com.garlevel.util;

import com.garlevel.binarydata.DataFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the tagged object format of the .menuex and .effect files (see contracts/formats.md).
 * Every object starts with a u16 type code. Codes 0-8 are the built-in types below; any other
 * code is built by the factory from the code and two s16 values, then fills itself with readFrom.
 */
public abstract class ObjectReader {

	public static final int TYPE_NULL = 0;
	public static final int TYPE_INTEGER = 1;
	public static final int TYPE_BOOLEAN = 2;
	public static final int TYPE_STRING = 3;
	public static final int TYPE_VECTOR = 4;
	public static final int TYPE_HASHTABLE = 5;
	public static final int TYPE_INT_ARRAY = 6;
	public static final int TYPE_BOOLEAN_ARRAY = 7;
	public static final int TYPE_INT_MATRIX = 8;

	/**
	 * Returns null for a type code the factory does not know.
	 */
	public abstract StreamReadable createObject(int type, int val1, int val2);

	public static Object readObject(ByteArrayInputStream in, ObjectReader factory) throws IOException {
		int type = DataFile.readUnsigned(in, 2);
		int n;
		switch (type) {
		case TYPE_NULL:
			return null;
		case TYPE_INTEGER:
			return new Integer(DataFile.readUnsigned(in, 4));
		case TYPE_BOOLEAN:
			// Any byte other than 1 reads as false, including -1 at the end of the stream.
			return new Boolean(in.read() == 1);
		case TYPE_STRING:
			// The prefix counts bytes, not characters, so a prefix of 3 followed by three bytes
			// may decode to fewer than three characters.
			byte[] buf = new byte[DataFile.readUnsigned(in, 2)];
			in.read(buf);
			return new String(buf, "UTF-8");
		case TYPE_VECTOR:
			n = DataFile.readUnsigned(in, 2);
			Vector vector = new Vector(n);
			for (int i = 0; i < n; i++)
				vector.addElement(readObject(in, factory));
			return vector;
		case TYPE_HASHTABLE:
			n = DataFile.readUnsigned(in, 2);
			// Keys and values alternate in the stream. A repeated key keeps the last value, and
			// Hashtable.put throws NullPointerException on a null key or value.
			Hashtable table = new Hashtable();
			for (int i = 0; i < n; i++) {
				Object key = readObject(in, factory);
				table.put(key, readObject(in, factory));
			}
			return table;
		case TYPE_INT_ARRAY:
			return readInts(in);
		case TYPE_BOOLEAN_ARRAY:
			boolean[] flags = new boolean[DataFile.readUnsigned(in, 2)];
			for (int i = 0; i < flags.length; i++)
				flags[i] = in.read() == 1;
			return flags;
		case TYPE_INT_MATRIX:
			// Each row carries its own length, so rows can differ in length.
			int[][] rows = new int[DataFile.readUnsigned(in, 2)][];
			for (int i = 0; i < rows.length; i++)
				rows[i] = readInts(in);
			return rows;
		default:
			// The two signed values come before the object's own payload and only reach the
			// factory.
			int val1 = DataFile.readSignedValue(in, 2);
			int val2 = DataFile.readSignedValue(in, 2);
			// With no factory, every custom code fails as unknown.
			StreamReadable object = factory == null ? null : factory.createObject(type, val1, val2);
			if (object == null)
				throw new IOException("Unknown object type " + type);
			// The stream readFrom returns is ignored, so the object must consume its whole payload
			// from in for the next read to start in the right place.
			object.readFrom(in);
			return object;
		}
	}

	private static int[] readInts(ByteArrayInputStream in) throws IOException {
		int[] values = new int[DataFile.readUnsigned(in, 2)];
		for (int i = 0; i < values.length; i++)
			values[i] = DataFile.readUnsigned(in, 4);
		return values;
	}
}
