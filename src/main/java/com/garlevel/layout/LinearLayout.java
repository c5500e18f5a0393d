/*
 * Places the direct children of a container one after another along one axis. Orientation 0 runs
 * top to bottom, using inner height and child heights; any other value runs left to right, using
 * inner width and child widths. readFrom fills the settings and reset rescales padding, inset and
 * spacing by the global scale percents. attach then sets each child's position, first widening the
 * gap when justify is 1. The preferred-size methods either sum the children's effective sizes with
 * padding and spacing, or take the largest effective size plus inset.
 */
package com.garlevel.layout;

import com.garlevel.ui.Control;
import com.garlevel.ui.ContainerControl;
import com.garlevel.ui.ItemHandler;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class LinearLayout implements ItemHandler {

	private int crossAlign;

	private int mainAlign;

	private int justify;

	/**
	 * Gap between consecutive children; attach overwrites it when justify is 1 and reset may scale
	 * it, and both changes stay in the field.
	 */
	private int spacing;

	private int orientation;

	private int padding;

	private boolean adjustPadding;

	private boolean adjustSpacing;

	private int inset;

	private boolean adjustInset;

	public LinearLayout() {
		// Deafult constructor
	}

	/**
	 * In orientation 1 this is twice padding, plus spacing times one less than the child count,
	 * plus every child's effective height; otherwise it is the largest inset plus effective
	 * height, never below inset.
	 */
	@Override
	public int getPreferredWidth(ContainerControl control) {

		int size = 0;

		if (orientation == 1) {

			size = (getPadding() << 1) + getSpacing() * (control.getChildCount() - 1);

			for (int i = 0; i < control.getChildCount(); i++) {

				size += UiUtils.getEffectiveHeight(control.getChild(i));

			}

		}
		else {

			size = getInset();

			for (int i = 0; i < control.getChildCount(); i++) {

				int tempSize = getInset() + UiUtils.getEffectiveHeight(control.getChild(i));

				if (tempSize > size) {

					size = tempSize;

				}

			}

		}

		return size;
	}

	/**
	 * Reads orientation, cross alignment and main alignment as 1-byte values, then a 2-byte signed
	 * padding, a 1-byte justify, 2-byte signed spacing and inset, and finally the inset, padding
	 * and spacing adjust flags.
	 */
	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream stm) throws IOException {

		setOrientation(UiUtils.readValue(stm, 1));

		setCrossAlign(UiUtils.readValue(stm, 1));

		setMainAlign(UiUtils.readValue(stm, 1));

		setPadding(UiUtils.readSignedValue(stm, 2));

		setJustify(UiUtils.readValue(stm, 1));

		setSpacing(UiUtils.readSignedValue(stm, 2));

		setInset(UiUtils.readSignedValue(stm, 2));

		setAdjustInset(UiUtils.readBoolean(stm));

		setAdjustPadding(UiUtils.readBoolean(stm));

		setAdjustSpacing(UiUtils.readBoolean(stm));

		stm.close();

		return null;
	}

	/**
	 * Scales padding and spacing by the Y percent for orientation 0 and by X otherwise, and inset
	 * by the other axis; each call scales the current values again.
	 */
	@Override
	public void reset() {

		int xPercentValue = UiUtils.getXScalePercent();

		int yPercentValue = UiUtils.getYScalePercent();

		if (getAdjustPadding()) {
			if (getOrientation() == 0) {
				setPadding(UiUtils.applyPercent(getPadding(), yPercentValue));

			}
			else {
				setPadding(UiUtils.applyPercent(getPadding(), xPercentValue));

			}
		}

		if (getAdjustInset()) {
			if (getOrientation() == 0) {
				setInset(UiUtils.applyPercent(getInset(), xPercentValue));
				
			}
			else {
				setInset(UiUtils.applyPercent(getInset(), yPercentValue));

			}
		}

		if (getAdjustSpacing()) {
			if (getOrientation() == 0) {
				setSpacing(UiUtils.applyPercent(getSpacing(), yPercentValue));

			}
			else {
				setSpacing(UiUtils.applyPercent(getSpacing(), xPercentValue));

			}
		}
	}

	public void setCrossAlign(int crossAlign) {
		this.crossAlign = crossAlign;
	}

	/**
	 * Adds the heights of visible children only; attach uses it as the content length of the
	 * vertical run.
	 */
	public int sumVisibleWidths(ContainerControl c) {

		int contentLength = 0;

		for (int i = 0; i < c.getChildCount(); i++) {

			Control child = c.getChild(i);

			if (child.isVisible())
				contentLength += child.getHeight();

		}

		return contentLength;
	}

	public int sumVisibleHeights(ContainerControl c) {

		int contentHeight = 0;

		for (int i = 0; i < c.getChildCount(); i++) {
			Control child = c.getChild(i);

			if (child.isVisible())
				contentHeight += child.getWidth();

		}

		return contentHeight;
	}

	@Override
	public void attach(ContainerControl container, Control targetControl) {

		if (targetControl instanceof ContainerControl) {

			ContainerControl target = (ContainerControl) targetControl;
			if (orientation == 0) {
				// Justify overwrites the spacing field, so the computed gap persists after this
				// call. Inner height 300, content 200 and padding 10 over 3 children give 80 / 2 =
				// 40. With fewer than two children there is no gap, so spacing is left as it is.
				if (justify == 1 && target.getChildCount() > 1) {
					spacing = (target.getInnerHeight() - sumVisibleWidths(target) - padding * 2)
							/ (target.getChildCount() - 1);
					if (spacing < 0) {
						spacing = 0;
					}
				}
				// mainAlign 2 centers the run and ignores padding: inner height 300, content 200,
				// spacing 10 and three children give a total of 220 and a start of 80 >> 1 = 40.
				// mainAlign 1 starts from the bottom and walks upward; any other value starts at
				// padding.
				int start = padding;
				if (mainAlign == 2) {
					int totalLength = sumVisibleWidths(target) + spacing * (target.getChildCount() - 1);
					start = (target.getInnerHeight() - totalLength) >> 1;
				}
				else if (mainAlign == 1) {
					start = target.getInnerHeight() - padding;
				}

				for (int i = 0; i < target.getChildCount(); i++) {
					Control child = target.getChild(i);
					// Children with a decorator are neither placed nor counted in the advance, so
					// the next child takes their slot.
					if (child.getDecorator() != null) {
						continue;
					}
					if (mainAlign == 1) {
						start -= child.getHeight();
					}

					// crossAlign 0 sets left to inset, 1 right-aligns with inset from the right
					// edge, and any other value centers and then shifts right by inset.
					int left = crossAlign == 0 ? inset : (crossAlign == 1 ? (target.getInnerWidth() - child.getWidth()
							- inset) : ((target.getInnerWidth() - child.getWidth()) >> 1) + inset);
					// The clamped value carries into later steps, so bottom-aligned children that
					// overflow pile up at 0.
					if (start < 0) {
						start = 0;
					}
					child.setPosition(left, start);

					if (mainAlign == 1) {
						start -= spacing;
					}
					else {
						start += spacing + child.getHeight();
					}
				}
			}
			else {
				// Same justify rule as the vertical branch, measured over inner width and child
				// widths.
				if (justify == 1 && target.getChildCount() > 1) {
					spacing = (target.getInnerWidth() - sumVisibleHeights(target) - padding * 2)
							/ (target.getChildCount() - 1);
					if (spacing < 0) {
						spacing = 0;
					}
				}
				// Here crossAlign picks where the horizontal run starts (2 centers it, 1 starts
				// from the right and walks left), while mainAlign below picks each child's top;
				// the centered top adds no inset.
				int start = padding;
				if (crossAlign == 2) {
					int totalLength = sumVisibleHeights(target) + spacing * (target.getChildCount() - 1);
					start = (target.getInnerWidth() - totalLength) >> 1;
				}
				else if (crossAlign == 1) {
					start = target.getInnerWidth() - padding;
				}

				for (int i = 0; i < target.getChildCount(); i++) {
					Control child = target.getChild(i);

					if (crossAlign == 1) {
						start -= child.getWidth();
					}

					int top = mainAlign == 0 ? inset : (mainAlign == 1 ? target.getInnerHeight() - child.getHeight()
							- inset : (target.getInnerHeight() - child.getHeight()) >> 1);
					if (start < 0) {
						start = 0;
					}

					// Anchored children position themselves but still take up space.
					if (!(child.getLayoutHandler() instanceof AnchorLayout)) {
						child.setPosition(start, top);
					}

					if (crossAlign == 1) {
						start -= spacing;
					}
					else {
						start += spacing + child.getWidth();
					}
				}
			}
		}
		else {
			throw new RuntimeException("Linear layout can be applied only on Container");
		}
	}

	public void setAdjustInset(boolean adjustInset) {
		this.adjustInset = adjustInset;
	}

	public int getInset() {
		return inset;
	}

	public void setInset(int inset) {
		this.inset = inset;
	}

	public void setAdjustPadding(boolean adjustPadding) {
		this.adjustPadding = adjustPadding;
	}

	public void setAdjustSpacing(boolean adjustSpacing) {
		this.adjustSpacing = adjustSpacing;
	}

	public void setMainAlign(int mainAlign) {
		this.mainAlign = mainAlign;
	}

	public boolean getAdjustInset() {
		return adjustInset;
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public boolean getAdjustPadding() {
		return adjustPadding;
	}

	public void setJustify(int justify) {
		this.justify = justify;
	}

	public boolean getAdjustSpacing() {
		return adjustSpacing;
	}

	/**
	 * In orientation 0 this is twice padding, plus spacing per gap, plus every child's effective
	 * width: padding 10, spacing 5 and three children of effective width 20 give 20 + 10 + 60 =
	 * 90. Otherwise it is the largest inset plus effective width, or 0 with no children.
	 */
	@Override
	public int getPreferredHeight(ContainerControl control) {

		int size = 0;

		if (orientation == 0) {

			size = (getPadding() << 1) + getSpacing() * (control.getChildCount() - 1);

			for (int i = 0; i < control.getChildCount(); i++) {

				size += UiUtils.getEffectiveWidth(control.getChild(i));

			}

		}
		else {

			size = 0;

			for (int i = 0; i < control.getChildCount(); i++) {

				int tempSize = getInset() + UiUtils.getEffectiveWidth(control.getChild(i));

				if (tempSize > size) {

					size = tempSize;

				}

			}

		}

		return size;
	}

}
