/*
 * Arranges a container's children on a grid of cols by rows equal cells, some of which can be
 * merged into larger rectangles. setGridSize builds one unit cell per grid slot in row-major
 * order. setGroups then merges each listed group of adjacent cells, which shrinks the parallel
 * cellX, cellY, cellW and cellH arrays. attach divides the outer container's inner area by the
 * grid size and places each undecorated child in the next cell, applying per-cell visibility,
 * alignment and anchor settings. Preferred size is the grid count times the largest child
 * dimension.
 */
package com.garlevel.layout;

import com.garlevel.ui.Control;
import com.garlevel.ui.ContainerControl;
import com.garlevel.ui.ItemHandler;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Cell Arranger. Sets preferred size of container. Also provides some way for
 * the container to methods to call back and arrange the child components.
 */
public class CellLayout implements ItemHandler {

	/**
	 * Grid size in cells. setGridSize stores these as non-negative values, and attach does nothing
	 * while either is 0.
	 */
	private int rows = 1;
	private int cols = 1;

	private int[][] groups;
	/**
	 * Per-cell settings indexed like the cell arrays. Anchors 1, 2 and 3 stretch a child to the
	 * cell width, height or both, and a false visible entry makes attach pass over that cell.
	 */
	private int[] anchors;
	private boolean[] visible;
	private int[][] alignments;
	/**
	 * Parallel arrays with one entry per current cell, giving position and span in grid units, so
	 * a cell merged across two columns has cellW 2. Only setGridSize creates them, so it must run
	 * with non-zero sizes before tryMerge or attach.
	 */
	private int[] cellW;
	private int[] cellH;
	private int[] cellX;
	private int[] cellY;

	/**
	 * Returns a new array one shorter without the entry at index, e.g. {5, 6, 7} at 1 gives {5,
	 * 7}. The index must lie inside the array or arraycopy throws IndexOutOfBoundsException.
	 */
	private int[] removeIntAt(int[] in, int index) {
		int out[] = new int[in.length - 1];
		System.arraycopy(in, 0, out, 0, index);
		System.arraycopy(in, index + 1, out, index, in.length - index - 1);
		return out;
	}

	private boolean[] removeBoolAt(boolean[] in, int index) {
		boolean out[] = new boolean[in.length - 1];
		System.arraycopy(in, 0, out, 0, index);
		System.arraycopy(in, index + 1, out, index, in.length - index - 1);
		return out;
	}

	private void rebuildCells() {
		int count = rows * cols;

		// Leaves the previous cell arrays in place when either count is 0.
		if (cols == 0 || rows == 0)
			return;

		cellX = new int[count];
		cellY = new int[count];
		cellW = new int[count];
		cellH = new int[count];

		// Row-major order: with cols 3, cell 4 sits at column 1, row 1, with a 1 by 1 span.
		for (int i = 0; i < count; i++) {
			cellX[i] = (i % cols) * 1;
			cellY[i] = (i / cols) * 1;
			cellW[i] = 1;
			cellH[i] = 1;
		}
	}

	/**
	 * @return max width of cell
	 */
	private int maxWidth(ContainerControl parentContainer) {
		// Widest child that is not keep-alive, or 0 when there are no children or all of them are
		// keep-alive.
		int w = 0;
		for (int i = 0; i < parentContainer.getChildCount(); i++) {
			if (parentContainer.getChild(i).getWidth() > w) {
				if(!parentContainer.getChild(i).isKeepAlive()){
					w = parentContainer.getChild(i).getWidth();
				}
			}
		}

		return w;
	}

	private int maxHeight(ContainerControl parentContainer) {
		int h = 0;
		for (int i = 0; i < parentContainer.getChildCount(); i++) {
			if (parentContainer.getChild(i).getHeight() > h) {
				if(!parentContainer.getChild(i).isKeepAlive()){
					h = parentContainer.getChild(i).getHeight();
				}
			}
		}
		return h;
	}

	/**
	 * @see com.garlevel.ui.ItemHandler#getPreferredWidth(ContainerControl)
	 */
	@Override
	public int getPreferredWidth(ContainerControl parentContainer) {
		// Every column gets the widest child's width, e.g. 3 columns and a widest child of 40 give
		// 120.
		return cols * maxWidth(parentContainer);
	}

	/**
	 * @see com.garlevel.ui.ItemHandler#readFrom(java.io.ByteArrayInputStream)
	 */
	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream byteStream)
			throws IOException {

		// Reads, in order, one byte each for columns and rows, then the optional groups, anchors,
		// visible flags and alignments. Groups are applied before the other three are set, so
		// those arrays from the stream are indexed by the merged cell list.
		setGridSize(UiUtils.readValue(byteStream, 1),
				UiUtils.readValue(byteStream, 1));
		setGroups(UiUtils.readOptionalIntMatrix(byteStream));
		setAnchors(UiUtils.readOptionalIntArray(byteStream));
		setVisible(UiUtils.readOptionalBooleanArray(byteStream));
		setAlignments(UiUtils.readOptionalIntMatrix(byteStream));
		byteStream.close();
		return null;
	}

	@Override
	public void reset() {

	}

	/**
	 * Negative sizes are taken as their absolute value.
	 */
	public void setGridSize(int cols, int rows) {
		this.cols = Math.abs(cols);
		this.rows = Math.abs(rows);
		if (cols == 0 || rows == 0)
			return;

		rebuildCells();
	}

	public void setAnchors(int[] anchors) {
		this.anchors = anchors;
	}

	public void setVisible(boolean[] visible) {
		this.visible = visible;
	}

	public void setAlignments(int[][] alignments) {
		this.alignments = alignments;
	}

	@Override
	public int getPreferredHeight(ContainerControl parentContainer) {
		return rows * maxHeight(parentContainer);
	}

	/**
	 * Groups are merged in order, and each merge renumbers later cells, so indices in a later
	 * group refer to the cells left after earlier groups.
	 */
	public void setGroups(int[][] groups) {
		this.groups = groups;
		if (groups == null)
			return;

		for (int i = 0; i < groups.length; i++) {
			tryMergeAll(groups[i]);
		}
	}

	/**
	 * Two cells merge when they share a full edge: the lower index meets the higher on its right
	 * with the same top and height, or sits directly above it with the same left and width. The
	 * lower index keeps the combined span. The higher index is removed from the cell arrays, and
	 * from anchors and visible when they reach it, so every later cell moves down one index. With
	 * 3 columns, cells 0 and 1 become cell 0 with cellW 2.
	 */
	public boolean tryMerge(int index1, int index2) {
		// see if we can pair these two
		boolean success = false;
		int i = Math.min(index1, index2);
		int j = Math.max(index1, index2);
		if (i == j)
			return false;
		if (i >= cellX.length || j >= cellX.length)
			return false;

		// see if the cellX of these two are right
		if ((cellX[i] + cellW[i] == cellX[j]) && (cellY[i] == cellY[j])
				&& (cellY[i] + cellH[i] == cellY[j] + cellH[j])) // are
																	// they on
																	// the same
																	// row
			success = true;
		else if ((cellY[i] + cellH[i] == cellY[j]) && (cellX[i] == cellX[j])
				&& (cellX[i] + cellW[i] == cellX[j] + cellW[j])) // are
																	// they on
																	// the same
																	// column
			success = true;

		if (success) {
			// success, merge
			// note, use the larger index as the base in updating groups,
			// otherwise the smaller index changes
			int base = Math.max(i, j);
			int del = Math.min(i, j);

			// Only the axis the cells are joined on grows; the other span is already equal.
			if ((cellX[i] + cellW[i] == cellX[j])
					|| (cellX[j] + cellW[j] == cellX[i])) {
				cellW[del] = cellW[i] + cellW[j];
			}
			if ((cellY[i] + cellH[i] == cellY[j])
					|| (cellY[j] + cellH[j] == cellY[i])) {
				cellH[del] = cellH[i] + cellH[j];
			}

			cellX = removeIntAt(cellX, base);
			cellY = removeIntAt(cellY, base);
			cellW = removeIntAt(cellW, base);
			cellH = removeIntAt(cellH, base);

			if (anchors != null && anchors.length > base) {
				anchors = removeIntAt(anchors, base);
			}

			if (visible != null && visible.length > base) {
				visible = removeBoolAt(visible, base);
			}

		}

		return success;
	}

	// merge all adjacent panels in the given list, if possible
	// returns whether merge was possible
	// if not, then all non-merged cellX are restored to their original state
	public boolean tryMergeAll(int[] m_pcellX) {
		boolean success = false;

		// Saves the cell arrays so that a group which cannot be merged completely leaves the cell
		// positions and spans unchanged.
		int[] cellXBackup = new int[cellX.length];
		int[] cellYBackup = new int[cellY.length];
		int[] cellWBackup = new int[cellW.length];
		int[] cellHBackup = new int[cellH.length];

		System.arraycopy(cellX, 0, cellXBackup, 0, cellX.length);
		System.arraycopy(cellY, 0, cellYBackup, 0, cellY.length);
		System.arraycopy(cellW, 0, cellWBackup, 0, cellW.length);
		System.arraycopy(cellH, 0, cellHBackup, 0, cellH.length);

		if (visible != null) {
			boolean[] backup = new boolean[visible.length];
			System.arraycopy(visible, 0, backup, 0, visible.length);
		}

		if (alignments != null) {
			int[] backup = new int[alignments.length];
			System.arraycopy(alignments, 0, backup, 0, alignments.length);
		}

		if (anchors != null) {
			int[] backup = new int[anchors.length];
			System.arraycopy(anchors, 0, backup, 0, anchors.length);
		}

		// Tries every ordered pair of remaining ids; tryMerge itself rejects equal ids and
		// non-adjacent cells.
		for (int prev = 0; prev < m_pcellX.length; prev++) {
			for (int next = 0; next < m_pcellX.length; next++) {
				if (tryMerge(m_pcellX[prev], m_pcellX[next])) {

					// tryMerge removed the larger of the two cell indices, so that same id is
					// dropped from the list here.
					int index = next;
					if (m_pcellX[next] > m_pcellX[prev]) {
						index = next;
					} else {
						index = prev;
						next = prev;
					}

					int id = m_pcellX[index];
					m_pcellX = removeIntAt(m_pcellX, index);

					// Cells above the removed index shifted down by one, so ids above it are
					// renumbered to match, e.g. {0, 1, 3} after merging 0 and 1 becomes {0, 2}.
					for (int j = 0; j < m_pcellX.length; j++) {
						if (id < m_pcellX[j])
							m_pcellX[j] -= 1;
					}
					// Counters are reset and the inner loop ends, so scanning continues over the
					// shortened, renumbered list.
					next = 0;
					prev = 0;
					break;
				}
			}
		}

		// Success means the whole group collapsed to one cell. An empty group, or one with a cell
		// left over, restores the saved positions and spans; e.g. {0, 2} with 3 columns never
		// merges and is rolled back.
		if (m_pcellX.length != 1) {
			// failure, restore to original
			int index = 0;
			int count = cellXBackup.length;
			cellX = new int[count];
			cellY = new int[count];
			cellW = new int[count];
			cellH = new int[count];

			System.arraycopy(cellXBackup, 0, cellX, index, count);
			System.arraycopy(cellYBackup, 0, cellY, index, count);
			System.arraycopy(cellWBackup, 0, cellW, index, count);
			System.arraycopy(cellHBackup, 0, cellH, index, count);
		} else {
			success = true;
		}

		return success;
	}

	/**
	 * @see com.garlevel.ui.ItemHandler#attach(com.garlevel.ui.ContainerControl, com.garlevel.ui.Control)
	 */
	@Override
	public void attach(ContainerControl parentContainer,
			Control outermostContainerControl) {

		if (cols == 0 || rows == 0)
			return;

		// The outer control must be a ContainerControl, or this cast throws ClassCastException.
		ContainerControl outermostContainer = (ContainerControl) outermostContainerControl;

		int innerTotalWidth = outermostContainer.getInnerWidth();
		int innerTotalHeight = outermostContainer.getInnerHeight();

		// Size of one grid unit by integer division, e.g. an inner width of 300 with 3 columns
		// gives 100.
		int w = innerTotalWidth / cols;
		int h = innerTotalHeight / rows;

		// index advances once per placed child but never past the last cell, so any extra children
		// share the last cell.
		int total = cellX.length;

		int index = 0;
		for (int i = 0; i < outermostContainer.getChildCount(); i++) {
			Control child = outermostContainer.getChild(i);

			// decorated children are skipped
			if (child.getDecorator() != null) {
				// A skipped child does not use up a cell.
				continue;
			}

			// Hidden cells are passed over, but the walk stops at the last cell even if that cell
			// is hidden.
			if (visible != null && visible.length > index) {
				while (visible.length > index && !visible[index]
						&& index < total - 1) {
					index += 1;
				}
			}

			// Center of the cell span, found as the right edge minus half the span, e.g. cellX 1,
			// cellW 2 and w 100 give 300 - 100 = 200.
			int x = (((cellX[index] + cellW[index]) * w)
					- (cellW[index] * w >> 1));
			int y = (((cellY[index] + cellH[index]) * h)
					- (cellH[index] * h >> 1));

			// alignment 2 pushes towards the right/bottom edge, 0 towards the left/top edge
			if (alignments != null && alignments.length > index) {
				// Shifting by half the cell minus half the child puts the child's edge on the cell
				// edge once it is centered on x below.
				if (alignments[index][0] == 2) {
					x += (cellW[index] * w >> 1)
							- (child.getWidth() >> 1);
				}
				if (alignments[index][0] == 0) {
					x -= (cellW[index] * w >> 1)
							- (child.getWidth() >> 1);
				}
				if (alignments[index][1] == 0) {
					y -= (cellH[index] * h >> 1)
							- (child.getHeight() >> 1);
				}
				if (alignments[index][1] == 2) {
					y += (cellH[index] * h >> 1)
							- (child.getHeight() >> 1);
				}
			}

			if (anchors != null && anchors.length > index) {

				// Anchored axes resize the child to the full cell span and recompute the center,
				// which drops any alignment shift on that axis.
				if (anchors[index] == 1) {
					child.setBaseWidth((cellW[index] * w) + 0);
					x = (((cellX[index] + cellW[index]) * w)
							- (cellW[index] * w >> 1));
				}
				if (anchors[index] == 2) {
					child.setBaseHeight((cellH[index] * h) + 0);
					y = (((cellY[index] + cellH[index]) * h)
							- (cellH[index] * h >> 1));
				}
				if (anchors[index] == 3) {
					child.setBaseWidth(cellW[index] * w + 0);
					child.setBaseHeight(cellH[index] * h + 0);
					x = (((cellX[index] + cellW[index]) * w)
							- (cellW[index] * w >> 1));
					y = (((cellY[index] + cellH[index]) * h)
							- (cellH[index] * h >> 1));
				}
			}

			// x and y are centers, so half the child's size is subtracted to get its top-left
			// corner.
			child.setPositionX(x + 0 - (child.getWidth() >> 1));
			child.setPositionY(y + 0 - (child.getHeight() >> 1));
			if (index < total - 1)
				index += 1;
		}
	}
}
