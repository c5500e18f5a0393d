/*
 * One record of a frame table. read consumes, in order, a signed 2-byte frame index, unsigned
 * 2-byte first value, repeat and other value, then an optional string label. A repeat of 0 read
 * from the stream makes the cell add nothing to a row's expanded arrays.
 */
package com.garlevel.binarydata;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class FrameCell {

	private int frameIndex;
	private int repeat = 1;
	
	private int firstValue = 10;
	private int otherValue = 11;
	private String label;
	
	public FrameCell() {}
	
	public int getRepeat() {
		return repeat;
	}

	public void read(ByteArrayInputStream stream) throws IOException {
		frameIndex = DataFile.readSignedValue(stream, 2);		
		firstValue = DataFile.readUnsignedPooled(stream, 2);
		repeat = DataFile.readUnsignedPooled(stream, 2);
		otherValue = DataFile.readUnsignedPooled(stream, 2);
		label = DataFile.readString(stream);
	}

	public int getFrameIndex() {
		return frameIndex;
	}
	
	public int getFirstValue() {
		return firstValue;
	}
	
	public int getOtherValue() {
		return otherValue;
	}
	
	public String getLabel() {
		return label;
	}	
}
