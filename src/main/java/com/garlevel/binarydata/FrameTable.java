package com.garlevel.binarydata;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Rows of frame cells; each row expands to one entry per repeat.
 */
public class FrameTable {

	private ArrayList<ArrayList<FrameCell>> rows;
	
	public FrameTable() {
		rows = new ArrayList<ArrayList<FrameCell>>();
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * Counts the expanded length: cells with repeat 2 and 3 give 5.
	 */
	public int getCellCount(int row) {
		ArrayList<FrameCell> repeats = rows.get(row);
		int count = 0;
		for (int i = 0; i < repeats.size(); i++) {
			count += repeats.get(i).getRepeat();
		}
		return count;
	}
	
	/**
	 * Clears old rows first. Both counts are one byte, so at most 255 rows and cells per row.
	 */
	public void readRows(ByteArrayInputStream stream) throws IOException {
		rows.removeAll(rows);
		
		int rowCount = DataFile.readUnsignedPooled(stream, 1);
		for (int i = 0; i < rowCount; i++) {
			int repeatTimes = DataFile.readUnsignedPooled(stream, 1); 
			// number of consequential repeats are read from stream
			ArrayList<FrameCell> repeat = new ArrayList<FrameCell>();
			for (int j = 0; j < repeatTimes; j++) {
				FrameCell cell = new FrameCell();
				cell.read(stream);
				repeat.add(cell);
			}			
			rows.add(repeat);
		}
	}
	
	/**
	 * Converts cell repeats to frame indices. Preserves the order. 
	 * @return array of frame indices
	 */
	public int[] getFrameIndices(int row) {
		int indices[] = new int[getCellCount(row)];
		ArrayList<FrameCell> repeats = rows.get(row);
		int offset = 0;
		for (int i = 0; i < repeats.size(); i++) {
			FrameCell cell = repeats.get(i);
			for (int j = 0; j < cell.getRepeat(); j++) {
				indices[offset] = cell.getFrameIndex();
				offset++;
			}
		}
		return indices;		
	}
	
	/**
	 * Sets the first repeat of each cell to its first value,
	 * the rest to its other value.
	 * @return array of integer values
	 */
	public int[] getLeadValues(int row) {
		int values[] = new int[getCellCount(row)];
		ArrayList<FrameCell> repeats = rows.get(row);
		int offset = 0;
		for (int i = 0; i < repeats.size(); i++) {
			FrameCell cell = repeats.get(i);
			for (int j = 0; j < cell.getRepeat(); j++) {
				if (j == 0) {
					values[offset] = cell.getFirstValue();
				} else {
					values[offset] = cell.getOtherValue();
				}
				offset++;
			}
		}
		return values;
	}

	/**
	 * Sets every repeat of a cell to the first char of its label;
	 * cells without a label are left as zero.
	 * @return array chars
	 */
	public char[] getChars(int row) {
		char values[] = new char[getCellCount(row)];
		ArrayList<FrameCell> repeats = rows.get(row);
		int offset = 0;
		for (int i = 0; i < repeats.size(); i++) {
			FrameCell cell = repeats.get(i);
			for (int j = 0; j < cell.getRepeat(); j++) {
				if (cell.getLabel() != null) {
					values[offset] = cell.getLabel().charAt(0);
				}
				offset++;
			}
		}
		return values;
	}	
	
}
