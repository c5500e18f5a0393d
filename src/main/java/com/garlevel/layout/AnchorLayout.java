/*
 * Positions one child control on each axis, either against its container's inner edges or against
 * another control found by id, shifted by a per-axis offset. readFrom fills the settings and
 * adjustOffsets may rescale them. layoutChildren then applies them, setting the child's X and then
 * its Y through placeX and placeY. The two axes are handled independently: each first tries the
 * container-relative codes and otherwise resolves against its target control.
 */
package com.garlevel.layout;

import com.garlevel.ui.Control;
import com.garlevel.ui.ContainerControl;
import com.garlevel.ui.UiUtils;
import com.garlevel.util.StreamReadable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class AnchorLayout implements StreamReadable {

	private int horizontalAnchor;
	private int verticalAnchor;
	private int horizontalTarget;
	private int verticalTarget;
	private int offsetX;
	private int offsetY;
	private boolean adjustOffsetX;
	private boolean adjustOffsetY;

	{
		horizontalTarget = -1;
		verticalTarget = -1;
		
	}
	
	public AnchorLayout() {
		// Deafult constructor
	}

	/**
	 * Reads a fixed record in this order: two 2-byte signed target ids (horizontal, then
	 * vertical), two 1-byte anchor codes, two 2-byte signed offsets, then the two adjust flags,
	 * and closes the stream afterwards.
	 */
	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream stm) throws IOException {

		setHorizontalTarget(UiUtils.readSignedValue(stm, 2));

		setVerticalTarget(UiUtils.readSignedValue(stm, 2));

		setHorizontalAnchor(UiUtils.readValue(stm, 1));

		setVerticalAnchor(UiUtils.readValue(stm, 1));

		setOffsetX(UiUtils.readSignedValue(stm, 2));

		setOffsetY(UiUtils.readSignedValue(stm, 2));

		setAdjustOffsetX(UiUtils.readBoolean(stm));

		setAdjustOffsetY(UiUtils.readBoolean(stm));

		stm.close();

		return null;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public boolean alsoSetPosition = true;

	private void placeX(Control control, int xPos) {
		control.setPositionX(xPos);
		if (alsoSetPosition) { 
			control.setOffsetY(xPos);
		}
	}

	private void placeY(Control control, int yPos) {
		control.setPositionY(yPos);
		if (alsoSetPosition) { 
			control.setOffsetX(yPos);
		}
	}

	public void layoutChildren(ContainerControl container, Control child) {

		// Anchor -1 skips both switches and leaves X untouched; 5, 6 and 7 place the child against
		// the container; every other value clears the flag and is resolved against the target
		// control.
		boolean positionSet = true;

		if (horizontalAnchor != -1) {

			// Direct value is given so ignore target.
			switch (horizontalAnchor) {
			case 5:
				placeX(child, 0 + offsetX);
				break;
			case 6:
				placeX(child, container.getInnerWidth() - child.getWidth() + offsetX);
				break;
			case 7:
				// Centers in the inner width: inner width 300, child width 100 and offset 0 give
				// 200 >> 1 = 100; the shift rounds down, so a difference of -5 gives -3.
				placeX(child, ((container.getInnerWidth() - child.getWidth()) >> 1) + offsetX);
				break;
			default:
				positionSet = false;
				break;
			}

		}
		if (positionSet == false) {

			// Position relative to the target control.
			Control anchorTarget = UiUtils.findControlById(UiUtils.getRootContainer(child), horizontalTarget);
			int srcX;
			switch (horizontalAnchor) {
			// Codes 0 to 4 read the target's current X, so the result depends on the target having
			// been placed first: 0 puts the child's right edge on the target's left edge, 1 its
			// left edge on the target's right edge, 2 centers it over the target, 3 aligns the
			// left edges and 4 the right edges.
			case 0:
				srcX = anchorTarget.getPositionX();
				placeX(child, srcX - child.getWidth() + offsetX);
				break;
			case 1:
				srcX = anchorTarget.getPositionX();
				placeX(child, srcX + anchorTarget.getWidth() + offsetX);
				break;
			case 2:
				srcX = anchorTarget.getPositionX();
				// A target at X 100 with width 80 and a child of width 40 give 100 + (40 >> 1) =
				// 120 before the offset.
				placeX(child, srcX + ((anchorTarget.getWidth() - child.getWidth()) >> 1) + offsetX);
				break;
			case 3:
				srcX = anchorTarget.getPositionX();
				placeX(child, srcX + offsetX);
				break;
			case 4:
				srcX = anchorTarget.getPositionX();
				placeX(child, srcX + anchorTarget.getWidth() - child.getWidth() + offsetX);
				break;
			default:
				break;
			}

		}

		// The vertical pass repeats the same rules on Y with inner height, heights, verticalTarget
		// and offsetY; the flag is reset here so the horizontal outcome does not carry over.
		positionSet = true;

		if (verticalAnchor != -1) {

			// Direct value is given so ignore target.
			switch (verticalAnchor) {
			case 5:
				placeY(child, 0 + offsetY);
				break;
			case 6:
				placeY(child, container.getInnerHeight() - child.getHeight() + offsetY);
				break;
			case 7:
				placeY(child, ((container.getInnerHeight() - child.getHeight()) >> 1) + offsetY);
				break;
			default:
				positionSet = false;
				break;
			}

		}
		if (positionSet == false) {

			// Position relative to the target control.
			Control anchorTarget = UiUtils.findControlById(UiUtils.getRootContainer(child), verticalTarget);
			int srcY;
			switch (verticalAnchor) {
			case 0:
				srcY = anchorTarget.getPositionY();
				placeY(child, srcY + offsetY - child.getHeight());
				break;
			case 1:
				// Adding offsetY into srcY here gives the same sum as adding it at the end, as the
				// other cases do.
				srcY = offsetY + anchorTarget.getPositionY();
				placeY(child, srcY + anchorTarget.getHeight());
				break;
			case 2:
				srcY = offsetY + anchorTarget.getPositionY();
				placeY(child, srcY + ((anchorTarget.getHeight() - child.getHeight()) >> 1));
				break;
			case 3:
				srcY = anchorTarget.getPositionY();
				placeY(child, srcY + offsetY);
				break;
			case 4:
				srcY = anchorTarget.getPositionY();
				placeY(child, srcY + anchorTarget.getHeight() - child.getHeight() + offsetY);
				break;
			default:
				break;
			}

		}

	}

	public void setAdjustOffsetX(boolean adjustOffsetX) {
		this.adjustOffsetX = adjustOffsetX;
	}

	public void setAdjustOffsetY(boolean adjustOffsetY) {
		this.adjustOffsetY = adjustOffsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getHorizontalAnchor() {
		return horizontalAnchor;
	}

	public void setHorizontalTarget(int horizontalTarget) {
		this.horizontalTarget = horizontalTarget;
	}

	public int getVerticalAnchor() {
		return verticalAnchor;
	}

	public void setVerticalTarget(int verticalTarget) {
		this.verticalTarget = verticalTarget;
	}

	public void setHorizontalAnchor(int horizontalAnchor) {
		this.horizontalAnchor = horizontalAnchor;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public boolean getAdjustOffsetX() {
		return adjustOffsetX;
	}

	public void setVerticalAnchor(int verticalAnchor) {
		this.verticalAnchor = verticalAnchor;
	}

	public boolean getAdjustOffsetY() {
		return adjustOffsetY;
	}
	
	/**
	 * Scales the current offsets in place by the X and Y scale percents for each axis whose adjust
	 * flag is set; a second call scales the already scaled values again.
	 */
	public void adjustOffsets(){

		int xPercentValue = UiUtils.getXScalePercent();

		int yPercentValue = UiUtils.getYScalePercent();
		

		if (this.getAdjustOffsetX())
			this.setOffsetX(UiUtils.applyPercent(this.getOffsetX(), xPercentValue));

		if (this.getAdjustOffsetY())
			this.setOffsetY(UiUtils.applyPercent(this.getOffsetY(), yPercentValue));
		
		
	}
	
	
}
