/*
 * Reads little-endian integers and optional length-prefixed strings from byte streams, and loads
 * one frame table from a sequence of length-prefixed blocks. readTable must run first: the row
 * accessors pass straight to table, which stays null until then. The pooled reads reuse static
 * buffers, so a returned value is final but the buffer is not.
 */
package com.garlevel.binarydata;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class DataFile {
	private static byte oneByte[] = new byte[1]; // to minimize memory re-allocation
	private static byte twoBytes[] = new byte[2];
	private static byte threeBytes[] = new byte[3];
	private static byte fourBytes[] = new byte[4];
	private FrameTable table;

	public DataFile() {
	}
	
	/**
	 * Sign-and-magnitude rather than two's complement: for size 2, raw 0x8005 has the top bit set
	 * and magnitude 5, giving -5.
	 */
	public static int readSignedValue(ByteArrayInputStream stream, int size) throws IOException {
		int value = readUnsigned(stream, size);
		int sign = 0;
		
		if (size == 1) {
			sign = value & 0x80;
			value = value & 0x7F;
		} else if (size == 2) {
			sign = value & 0x8000;
			value = value & 0x7FFF;
		} else if (size == 3) {
			sign = value & 0x800000;
			value = value & 0x7FFFFF;
		} else if (size == 4) {
			sign = value & 0x800000;
			value = value & 0x7FFFFF;
		}
		return (sign > 0)? -value : value;
	}
	
	/**
	 * Size 2 with bytes {0x34, 0x12} gives 0x1234 = 4660. For size 3, the third byte acts only as
	 * a flag: if it is 1, the 16-bit value is negated. Any other size returns 0.
	 */
	public static int bytesToInt(byte bb[], int size) {
		int ii = 0;
		switch (size) {
		case 1:
			ii = 0x00FF & bb[0];
			break;
		case 2:
			ii = (0x00FF & bb[0]) + ((0x00FF & bb[1]) << 8);
			break;
		case 3:
			ii = (0x00FF & bb[0]) + ((0x00FF & bb[1]) << 8);
			if (bb[2] == 1) {
				ii = ii * -1;
			}
			break;
		case 4:
			ii = (0x00FF & bb[0]) + ((0x00FF & bb[1]) << 8)
				+ ((0x00FF & bb[2]) << 16) + ((0x00FF & bb[3]) << 24); 
			break;
		}
		return ii;		
	}
	
	public static String readString(ByteArrayInputStream a_soStream) throws IOException {
		String s;
		// A first byte of zero means no string; otherwise the next byte is the length, 0 to 255,
		// and the bytes are decoded with the platform default charset.
		int xtent = a_soStream.read();
		if (xtent == 0) { // string not present in the stream
			s = null;
		} else {
			byte buf[] = new byte[a_soStream.read()];
			a_soStream.read(buf);
			s = new String(buf);
		}
		return s;
	}
	
	/**
	 * Reads a little-endian value of the given size from a stream.
	 */
	public static int readUnsigned(ByteArrayInputStream stream, int size)
			throws IOException {
		// uses local memory variable
		byte bb[] = new byte[size];
		stream.read(bb);
		return bytesToInt(bb, size);		
	}
	
	/**
	 * Same result as readUnsigned without allocating; bufferFor maps any size above 3 to the
	 * 4-byte buffer.
	 */
	public static int readUnsignedPooled(ByteArrayInputStream stream, int size)
			throws IOException {
		byte bb[] = bufferFor(size);		
		stream.read(bb);
		return bytesToInt(bb, size);		
	}

	// returns the shared buffer for the given size
	private static byte[] bufferFor(int size) {
		byte[] buf;
		switch (size) {
			case 1:
				buf = oneByte;
				break;
			case 2:
				buf = twoBytes;
				break;
			case 3:
				buf = threeBytes;
				break;
			default:
				buf = fourBytes;
				break;
		}
		return buf;
	}

	public int getRowCount() {
		return table.getRowCount();
	}
	
	public int getCellCount(int row) {
		return table.getCellCount(row);
	}
	
	/**
	 * The first 1-byte value is discarded, then the first block is skipped by its 4-byte length. A
	 * second 1-byte value is discarded, then itemSize more blocks are skipped; itemSize 2 skips
	 * two. One more 4-byte value is discarded before the rows are read.
	 */
	public void readTable(int itemSize, ByteArrayInputStream stream) throws IOException {
		readUnsignedPooled(stream, 1);
		int blockSize = readUnsignedPooled(stream, 4);
		stream.skip(blockSize); // skip leading block
				
		// skip the blocks before the wanted table
		readUnsignedPooled(stream, 1);
		for (int i = 0; i < itemSize; i++) {
			stream.skip(readUnsignedPooled(stream, 4));
		}		

		readUnsignedPooled(stream, 4);
		table = new FrameTable();
		table.readRows(stream);
	}

	public int[] getFrameIndices(int row) {
		return table.getFrameIndices(row);
	}

	public int[] getLeadValues(int row) {
		return table.getLeadValues(row);
	}

	public char[] getChars(int row) {
		return table.getChars(row);
	}
	
}
