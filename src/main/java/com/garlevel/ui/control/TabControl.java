/*
 * A container that shows a row of tab labels across the top and, below it, the scroll pane of the
 * selected tab. Each element of tabs is a TabPane holding a LabelWidget header and a
 * ScrollContainer body. measure() sizes the header row from the labels, gives every pane the
 * remaining area and positions each label by offset. selectedIndex picks the pane that is drawn
 * last, updated last and handed content input. focusedIndex and contentFocused track which header
 * is highlighted and whether the header row, rather than the pane, has focus. Tapping a different
 * header switches the selection through selectTab().
 */
package com.garlevel.ui.control;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.ui.Control;
import com.garlevel.ui.ContainerControl;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.ObjectFactory;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public class TabControl extends ContainerControl {

	/**
	 * Elements are TabPane objects; readFrom replaces the whole Vector.
	 */
	private Vector tabs = new Vector();
	// 0 left, 2 center, otherwise right
	private int alignment = 2;
	/**
	 * -1 means no tab; callers check both -1 and the size before using it as an index.
	 */
	private int selectedIndex = 0;
	private int tabSpacing;
	private boolean contentFocused = false;
	/**
	 * x of the first header, computed in measure() from alignment.
	 */
	private int startX;
	/**
	 * Height of the tallest label; panes start at this y.
	 */
	int headerHeight = 0;
	private int focusedIndex =0 ;
	
	public TabControl(int controlId) {
		super(controlId);
	}

	private ScrollContainer getPane(int i) {
		return ((TabPane)tabs.elementAt(i)).getPane();
	}

	private LabelWidget getTabLabel(int i) {
		return ((TabPane)tabs.elementAt(i)).getLabel();
	}

	/**
	 * Returns the sum of earlier label widths plus one spacing per gap: startX 10, widths 40 and
	 * 50 and spacing 5 put tab 2 at 10 + 90 + 10 = 110. Out-of-range indices return startX.
	 */
	private int getTabX(int i) {
		int tx = startX;
		if (i < 0 || i >= tabs.size()) {
			return tx;
		}
		for (int j = 0; j < i; j++) {
			tx += getTabLabel(j).getWidth();
		}
		if (i > 0) {
			tx += tabSpacing * i;
		}
		return tx;
	}

	@Override
	public void measure() {
		super.measure();

		int totalWidth = 0;

		// Labels are laid out first because their sizes feed headerHeight, startX and each pane's
		// height.
		for (int i = 0; i < tabs.size(); i++) {
			LabelWidget label = getTabLabel(i);
			label.layout();
			// headerHeight is compared here rather than reset, so it keeps the largest label
			// height from this and any earlier call.
			if (headerHeight < label.getHeight()) {
				headerHeight = label.getHeight();
			}
			totalWidth += label.getWidth();
		}


		if (tabs.size() > 0) {
			totalWidth += tabSpacing * (tabs.size() - 1);
		}
		// Centring with width 300 and total 200 gives startX 50; any value other than 0 or 2
		// right-aligns.
		if (alignment == 2) {
			startX = (getWidth() - totalWidth) >> 1;
		} else if (alignment == 0) {
			startX = 0;
		} else {
			startX = getWidth() - totalWidth;
		}

		// Each pane gets the full width and the height below the header, and is placed at y =
		// headerHeight.
		for (int i = 0; i < tabs.size(); i++) {
			ContainerControl pane = getPane(i);
			pane.setWidthMode(2);
			pane.setHeightMode(2);
			pane.setBaseWidth(getWidth());
			pane.setBaseHeight(getHeight() - headerHeight);
			pane.measure();
			pane.setPosition(0, headerHeight);
		}


		for (int i = 0; i < tabs.size(); i++) {
			LabelWidget label = getTabLabel(i);
			label.setOffsetX(getTabX(i));
			// Labels share a bottom edge at headerHeight, so shorter labels get a larger y offset.
			label.setOffsetY(headerHeight - label.getHeight());
		}
	}

	/**
	 * Selects a tab at the given index
	 * @param i Index of tab to select
	 */
	public void selectTab(int i) {
		// Only the chosen label is marked focused, so it draws in its focused style; the selected
		// pane loses focus and the header highlight follows the selection.
		selectedIndex = i;
		for (int j = 0; j < tabs.size(); j++) {
			LabelWidget label = getTabLabel(j);
			if (i == j) {
				label.setFocused(true);
			} else {
				label.setFocused(false);
			}
		}
		if (selectedIndex != -1 && selectedIndex < tabs.size()) {
			getPane(selectedIndex).setFocused(false);
		}
		focusedIndex = selectedIndex;
	}

	/**
	 * Sets the distance in pixels between adjacent tabs.
	 * This setting only applies to alignment between tabs,
	 * not to the overall alignment of the tab group
	 * @param spacing
	 */
	public void setTabSpacing(int spacing) {
		tabSpacing = spacing;
	}
	
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	// Number of child controls
	@Override
	public int getChildCount()
	{
		return tabs.size();
	}
	
	@Override
	public Control getChild(int i)
	{
		return (Control)tabs.elementAt(i);
	}
	
	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream istream) throws IOException {
		// Stream order: base fields, the tab Vector via ObjectFactory, a one-byte signed
		// selectedIndex, a one-byte alignment, then a two-byte signed spacing.
		super.readFrom(istream);
		this.tabs = (Vector) ObjectFactory.readObject(istream, ObjectFactory.getInstance());
		// Every tab gets this control as its parent.
		for (int j = 0; j < tabs.size(); j++) {
			((TabPane)tabs.elementAt(j)).setParent(this);
		}
		selectedIndex = UiUtils.readSignedValue(istream, 1);
		/**
		 * 0 LEFT, 1: RIGHT, 2 CENTER( default),
		 */
		setAlignment(UiUtils.readValue(istream, 1));
		setTabSpacing(UiUtils.readSignedValue(istream, 2));
		return istream;
	}

	@Override
	public void drawContent(Canvas g, Paint paint) {
		ColorFilter con = paint.getColorFilter();
		if (disabled) {
			paint.setColorFilter(GameStateController.grayscaleFilter);
		}
		// The pane draws first, then the other labels, and the selected label last so it lies on
		// top of its neighbours.
		if (selectedIndex != -1 && selectedIndex < tabs.size()) {
			getPane(selectedIndex).render(g, paint);
		}
		for (int i = 0; i < tabs.size(); i++) {
			LabelWidget label = getTabLabel(i);
			if (selectedIndex != i) {
				// A label draws as pressed only if it is the highlighted header, the header row
				// has focus and this control is active.
				label.draw(g, i == focusedIndex && contentFocused && isActive(), paint);
			}
		}
		if (selectedIndex != -1 && selectedIndex < tabs.size()) {
			LabelWidget selectedLabel =  getTabLabel(selectedIndex);
			selectedLabel.draw(g, selectedIndex == focusedIndex && contentFocused && isActive(), paint);
		}
		paint.setColorFilter(con);
	}

	@Override
	public void setEventListener(EventListener eventListener) {
		super.setEventListener(eventListener);
		for (int j = 0; j < tabs.size(); j++) {
			Control tc = (Control)tabs.elementAt(j);
			tc.setEventListener(eventListener);
		}
	}
	
	@Override
	public void setActive(boolean active, boolean own) {
		super.setActive(active, own);
		// The selected pane follows the active state only while the pane, not the header row, has
		// focus.
		if (!contentFocused && selectedIndex != -1 && selectedIndex < tabs.size()) {
			// The pane is only activated when selectedIndex is a valid index.
			getPane(selectedIndex).setActive(active, own);
		}
	}
	
	@Override
	public void onLayout() {
		super.onLayout();
		for (int j = 0; j < tabs.size(); j++) {
			ContainerControl tc = getPane(j);
			// Unselected panes are laid out before the selected one; selectTab then refreshes
			// label focus and pane focus, and the header row ends up focused.
			if (j != selectedIndex) {
				tc.onLayout();
			}
		}
		if (tabs.size() > 0 && selectedIndex != -1) {
			getPane(selectedIndex).onLayout();
			selectTab(selectedIndex);
		}
		contentFocused = true;
	}

	@Override
	public void update()
	{
		super.update();
		for (int j = 0; j < tabs.size(); j++) {
			ContainerControl tc = getPane(j);
			if (j != selectedIndex) {
				tc.update();
			}
		}
		if (selectedIndex != -1 && selectedIndex < tabs.size()) {
			getPane(selectedIndex).update();
		}
	}

	@Override
	public void scaleToScreen()
	{
		super.scaleToScreen();
		for (int j = 0; j < tabs.size(); j++) {
			((TabPane)tabs.elementAt(j)).scaleToScreen();
		}
	}

	public ScrollContainer getCurrentPane() {
		return (selectedIndex != -1 && selectedIndex < tabs.size() ? (getPane(selectedIndex)) : null);
	}
	
	@Override
	public int getLayoutMode() {
		return 0;
	}

	@Override
	public int getOrientation() {
		return 0;
	}

	@Override
	public boolean onPress(int x, int y) {
		// Converts to control-local coordinates before hit testing the header strip and the pane
		// area.
		x -= getPositionX();
		y -= getPositionY();
		// Presses in the header strip are ignored and return false; only presses in the pane area
		// reach the selected pane.
		if (UiUtils.isPointInRect(0, 0, getWidth(), headerHeight, x, y)) {
		} else if (UiUtils.isPointInRect(0, headerHeight, getWidth(), getHeight() - headerHeight, x, y)) {
			if (selectedIndex != -1 && selectedIndex < tabs.size()) {
				return getPane(selectedIndex).onPress(x, y);
			}
		}
		return false;
	}

	@Override
	public void layoutChildren() {
		for (int j = 0; j < tabs.size(); j++) {
			getPane(j).layoutChildren();
		}
	}
	
	@Override
	public boolean onRelease(int x, int y) {
		x -= getPositionX();
		y -= getPositionY();
		boolean result = false;
		if (UiUtils.isPointInRect(0, 0, getWidth(), headerHeight, x, y)) {
			for (int j = 0; j < tabs.size(); j++) {
				LabelWidget label = getTabLabel(j);
				// Releasing over a header moves the highlight to it and gives focus to the header
				// row, but leaves the selected tab unchanged; onTap switches tabs.
				if (UiUtils.isPointInRect(label.getOffsetX(), 0, label.getWidth(), headerHeight, x, y)) {
					focusedIndex = j;
					contentFocused = true;
					return true;
				}
			}
		} else if (UiUtils.isPointInRect(0, headerHeight, getWidth(), getHeight() - headerHeight, x, y)) {
			// A release in the pane area hands focus to the pane before forwarding the event.
			contentFocused = false;
			if (selectedIndex != -1 && selectedIndex < tabs.size()) {
				result = getPane(selectedIndex).onRelease(x, y);
			}
		}
		return result;
	}

	@Override
	public boolean onTap(int x, int y) {
		x -= getPositionX();
		y -= getPositionY();
		boolean result = false;
		if (UiUtils.isPointInRect(0, 0, getWidth(), headerHeight, x, y)) {
			for (int j = 0; j < tabs.size(); j++) {
				LabelWidget label = getTabLabel(j);
				// Tapping the tab that is already selected does nothing, and taps are ignored
				// while ScrollContainer reports a drag.
				if (j != selectedIndex && UiUtils.isPointInRect(label.getOffsetX(), 0, label.getWidth(), headerHeight, x, y) && !ScrollContainer.dragging) {
					selectTab(j);
					return true;
				}
			}
		} else if (UiUtils.isPointInRect(0, headerHeight, getWidth(), getHeight() - headerHeight, x, y)) {
			if (selectedIndex != -1 && selectedIndex < tabs.size()) {
				contentFocused = false;
				result = getPane(selectedIndex).onTap(x, y);
			}
		}
	
		return result;
	}
	
	@Override
	public void setFocused(boolean focused) {
		super.setFocused(focused);
		if (getCurrentPane() == null) {
			return;
		}
		if (focused) {
			// While the header row has focus the pane stays unfocused; otherwise the pane mirrors
			// this control's focus.
			if (contentFocused) {
				getCurrentPane().setFocused(false);
			} else {
				getCurrentPane().setFocused(true);
			}
		} else {
			getCurrentPane().setFocused(false);
		}
	}
	
	@Override
	public void onEnabledChanged(boolean enabled) {
		this.disabled = enabled;
	}
	
	@Override
	public void onSelectedChanged(boolean selected) {
		this.zoomOnFocus = selected;
	}
	
	@Override
	public String toString() {
		return "TabControl: " + getControlId();
	}
}
