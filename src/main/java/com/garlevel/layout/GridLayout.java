package com.garlevel.layout;

import com.garlevel.ui.Control;
import com.garlevel.ui.ContainerControl;
import com.garlevel.ui.ItemHandler;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Grid Arranger. Sets preferred size of container. Also provides some way for
 * the container to methods to call back and arrange the child components.
 */
public class GridLayout implements ItemHandler {
	/** arrange it in fixed manner with specified gaps */
	private int gapX, gapY;
	/** scale the horizontal gap with the screen width on reset */
	private boolean stretch;
	/** scale the vertical gap with the screen height on reset */
	private boolean wrap;

	/** fixed number of columns */
	private int fixedColumns = -1;
	// 0 = left, 1 = right, 2 = center, 3 = justify
	private int alignment = 0;

	/* utility fields */
	private int maxCellWidth;
	private int maxCellHeight;
	private int spacing;
	private int columnCount;

	/**
	 * Keep-alive children are measured but never widen or heighten the cell.
	 */
	private void measureCells(ContainerControl parentContainer) {
		maxCellWidth = 0;
		maxCellHeight = 0;
		for (int i = 0; i < parentContainer.getChildCount(); i++) {
			int width = UiUtils.getEffectiveHeight(parentContainer.getChild(i));
			int height = UiUtils.getEffectiveWidth(parentContainer.getChild(i));
			if(!parentContainer.getChild(i).isKeepAlive()){
    			if (width > maxCellWidth) {
    				maxCellWidth = width;
    			}
    			if (height > maxCellHeight) {
    				maxCellHeight = height;
    			}
			}
		}
	}

	private void prepareLayout(ContainerControl parentContainer) {
		measureCells(parentContainer);

		if (fixedColumns == -1) {
			int cellWidth = maxCellWidth + gapX;
			// Guards against division by zero when both the cells and the gap are zero.
			if (cellWidth == 0) {
				cellWidth = 1;
			}
			// Example: content 300, gapX 10, cell 50 gives (300 - 10) / 60 = 4 columns.
			columnCount = (UiUtils.computeContentHeight(parentContainer) - gapX)
					/ cellWidth;
			spacing = gapX;
		} else {
			columnCount = fixedColumns;
			spacing = gapX;
		}

		// At least one column is kept, so the division and modulo in getPreferredHeight never divide by
		// zero.
		if (columnCount == 0) {
			columnCount = 1;
		}
	}

	/**
	 * @see com.garlevel.ui.ItemHandler#getPreferredWidth(ContainerControl)
	 */
	@Override
	public int getPreferredWidth(ContainerControl parentContainer) {
		return parentContainer.getInnerWidth();
	}

	/**
	 * @see com.garlevel.ui.ItemHandler#readFrom(java.io.ByteArrayInputStream)
	 */
	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream byteStream)
			throws IOException {
		// fixed columns/rows
		setFixedColumns(UiUtils.readSignedValue(byteStream, 2));
		// alignment, then gaps
		setAlignment(UiUtils.readValue(byteStream, 1));
		// Field order in the stream: 2-byte signed columns, 1-byte alignment, 2-byte signed gaps X
		// then Y, then the stretch and wrap flags.
		setGapX(UiUtils.readSignedValue(byteStream, 2));
		setGapY(UiUtils.readSignedValue(byteStream, 2));
		setStretch(UiUtils.readBoolean(byteStream));
		setWrap(UiUtils.readBoolean(byteStream));
		// The stream is consumed and closed here, and null is returned.
		byteStream.close();
		return null;
	}

	/**
	 * Scales the gaps in place, so each further call scales the already scaled values again.
	 */
	@Override
	public void reset() {
		int scaleByWidth = UiUtils.getXScalePercent();
		int scaleByHeight = UiUtils.getYScalePercent();

		if (isStretch()) {
			setGapX(UiUtils.applyPercent(getGapX(), scaleByWidth));
		}

		if (isWrap()) {
			setGapY(UiUtils.applyPercent(getGapY(), scaleByHeight));
		}

	}

	/**
	 * @param alignment
	 *            The alignment to set.
	 */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/**
	 * @param fixedColumns
	 *            The fixedColumns to set.
	 */
	public void setFixedColumns(int fixedColumns) {
		this.fixedColumns = fixedColumns;
	}

	/**
	 * @param stretch
	 *            The stretch to set.
	 */
	public void setStretch(boolean stretch) {
		this.stretch = stretch;
	}

	/**
	 * @param gapX
	 *            The gapX to set.
	 */
	public void setGapX(int gapX) {
		this.gapX = gapX;
	}

	/**
	 * @param gapY
	 *            The gapY to set.
	 */
	public void setGapY(int gapY) {
		this.gapY = gapY;
	}

	/**
	 * @param wrap
	 *            The wrap to set.
	 */
	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	/**
	 * @return Returns the stretch.
	 */
	public boolean isStretch() {
		return stretch;
	}

	/**
	 * @return Returns the wrap.
	 */
	public boolean isWrap() {
		return wrap;
	}

	/**
	 * @return Returns the gapX.
	 */
	public int getGapX() {
		return gapX;
	}

	/**
	 * @return Returns the gapY.
	 */
	public int getGapY() {
		return gapY;
	}

	/**
	 * @see com.garlevel.ui.ItemHandler#attach(com.garlevel.ui.ContainerControl, com.garlevel.ui.Control)
	 */
	@Override
	public void attach(ContainerControl parentContainer,
			Control outermostContainerControl) {

		if (outermostContainerControl instanceof ContainerControl) {
			// ok
		} else {
			throw new RuntimeException(
					"GridArrangerLayout can be applied only on Container");
		}

		// A stored column count of 0 is treated as 1.
		if (fixedColumns == 0) {
			fixedColumns = 1;
		}

		ContainerControl outermostContainer = (ContainerControl) outermostContainerControl;

		prepareLayout(outermostContainer);

		int startY = gapY;
		int startX = 0;
		int count = 0;
		// With fewer children than columns, the column count is clamped so that justify and center
		// use the real row width.
		if (columnCount > outermostContainer.getChildCount()) {
			columnCount = outermostContainer.getChildCount();
		}

		if (alignment == 3) {
			// Justify example: inner width 300, cell 60, 3 columns gives spacing (300 - 180) / 4 =
			// 30 and startX (120 - 60) >> 1 = 30.
			spacing = (outermostContainer.getInnerWidth() - (maxCellWidth * columnCount))
					/ (columnCount + 1);
			startX = ((outermostContainer.getInnerWidth() - (maxCellWidth * columnCount)) - (spacing * (columnCount - 1))) >> 1;
		} else if (alignment == 0) {
			startX = spacing;
		} else if (alignment == 1) {
			startX = outermostContainer.getInnerWidth() - spacing;
		} else if (alignment == 2) {
			startX = ((outermostContainer.getInnerWidth() - (maxCellWidth * columnCount)) - (spacing * (columnCount - 1))) >> 1;
		}

		int cellX = startX;
		int cellY = startY;

		// Decorated children are skipped and use up no cell.
		for (int i = 0; i < outermostContainer.getChildCount(); i++) {
			Control child = outermostContainer.getChild(i);

			// decorated children are skipped
			if (child.getDecorator() != null) {
				continue;
			}

			// Right alignment fills leftward, stepping back one cell width before placing each
			// child.
			if (alignment == 1) {
				cellX -= maxCellWidth;
			}

			child.setPosition(cellX, cellY);

			if (alignment == 1) {
				cellX -= spacing;
			} else {
				cellX += maxCellWidth + spacing;
			}

			// After columnCount children the row wraps: X returns to startX and Y moves down one
			// cell plus gapY.
			if (count == columnCount - 1) {
				count = 0;
				cellY += (gapY + maxCellHeight);
				cellX = startX;
			} else {
				count++;
			}
		}
	}

	/**
	 * @see com.garlevel.ui.ItemHandler#getPreferredHeight(com.garlevel.ui.ContainerControl)
	 */
	@Override
	public int getPreferredHeight(ContainerControl parentContainer) {
		// Rows are the child count divided by columns, rounded up. Example: 7 children in 3
		// columns gives 3 rows, with height 3*h + 4*gapY. Decorated children are counted here too.
		prepareLayout(parentContainer);
		int rows = parentContainer.getChildCount() / columnCount;
		if (parentContainer.getChildCount() % columnCount != 0) {
			rows++;
		}
		int totalHeight = rows * maxCellHeight
				+ gapY * (rows + 1);
		return totalHeight;
	}

}
