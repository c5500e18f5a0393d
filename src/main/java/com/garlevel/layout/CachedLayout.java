/*
 * Rescales the positions of a container's direct children by the global X and Y scale percents.
 * Scaling always starts from the position first seen for each child, so repeated attach calls do
 * not compound. Those first positions are kept in a cache keyed by the child's control id as a
 * string and are never cleared, since reset does nothing.
 */
package com.garlevel.layout;

import com.garlevel.ui.Control;
import com.garlevel.ui.ContainerControl;
import com.garlevel.ui.ItemHandler;
import com.garlevel.ui.Point;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public class CachedLayout implements ItemHandler {

	/**
	 * Maps the string form of a control id to the Point recorded the first time that id was met;
	 * children sharing an id share one entry, so later ones are placed from the first one's
	 * position.
	 */
	private Hashtable cache = new Hashtable();

	private boolean adjustWidth;

	private boolean adjustHeight;

	/**
	 * Both axes are scaled unless readFrom or a setter turns them off.
	 */
	public CachedLayout() {

		adjustWidth = true;

		adjustHeight = true;

	}

	@Override
	public int getPreferredWidth(ContainerControl control) {
		throw new RuntimeException("Not supported yet.");
	}

	/**
	 * Reads the width flag and then the height flag, one boolean each.
	 */
	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream stm) throws IOException {

		setAdjustWidth(UiUtils.readBoolean(stm));

		setAdjustHeight(UiUtils.readBoolean(stm));

		stm.close();

		return null;
	}

	@Override
	public void reset() {
	}

	@Override
	public void attach(ContainerControl container, Control targetControl) {

		if (targetControl instanceof ContainerControl) {

			ContainerControl target = (ContainerControl) targetControl;

			int xPercentValue = UiUtils.getXScalePercent();

			int yPercentValue = UiUtils.getYScalePercent();

			for (int i = 0; i < target.getChildCount(); i++) {

				Control child = target.getChild(i);

				// Original positions are cached per control id before scaling.
				Point point = (Point) this.cache.get(child.getControlId() + "");

				if (point == null) {

					point = new Point();

					point.setX(child.getPositionX());

					point.setY(child.getPositionY());

					this.cache.put(child.getControlId() + "", point);

				}

				if (getAdjustWidth())
					child.setPositionX(UiUtils.applyPercent(point.getX(), xPercentValue));

				if (getAdjustHeight())
					child.setPositionY(UiUtils.applyPercent(point.getY(), yPercentValue));

			}

		}
		else {
			throw new RuntimeException("Linear layout can be applied only on Container");
		}

	}

	@Override
	public int getPreferredHeight(ContainerControl control) {
		throw new RuntimeException("Not supported yet.");
	}

	public void setAdjustWidth(boolean adjustWidth) {
		this.adjustWidth = adjustWidth;
	}

	public boolean getAdjustWidth() {
		return adjustWidth;
	}

	public void setAdjustHeight(boolean adjustHeight) {
		this.adjustHeight = adjustHeight;
	}

	public boolean getAdjustHeight() {
		return adjustHeight;
	}

}
