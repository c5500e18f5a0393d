/*
 * Pairs a LabelWidget header with a ScrollContainer body, read together from one stream: the
 * label's bytes first, then the pane object. measure() lays out the label and fits the pane into
 * the area below it. Drawing renders the label unpressed, then the pane.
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
import com.garlevel.ui.error.LayoutException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class TabPane extends ContainerControl {

	LabelWidget label = new LabelWidget();
	ScrollContainer pane;

	public TabPane(int controlId) {
		super(controlId);
	}

	@Override
	public void measure() {
		super.measure();
		label.layout();
		pane.setWidthMode(2);
		pane.setHeightMode(2);
		pane.setBaseWidth(getWidth());
		// The pane sits directly below the label and gets the remaining height; the label must be
		// laid out first because its height is used here.
		pane.setBaseHeight(getHeight() - label.getHeight());
		pane.setPosition(0, label.getHeight());
		pane.measure();
	}
	
	@Override
	public int getChildCount() {
		return 1;
	}

	/**
	 * Gets a reference to the child control at a specified index. 
	 * @param index Index of child control
	 * @return
	 */
	@Override
	public Control getChild(int index) {
		// The pane is the only child; any other index throws LayoutException.
		if (index != 0) {
			throw new LayoutException();
		}
		return pane;
	}

    /**
     * Loads configuration pane.
     * @param istream
     * @throws IOException
     */
    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream istream) throws IOException {
        super.readFrom(istream);
        // The label consumes its bytes before the pane is read, so this order must match the
        // stream.
        label.load(istream);
        ObjectFactory objectFactory = ObjectFactory.getInstance();
        pane = (ScrollContainer) ObjectFactory.readObject(istream, ObjectFactory.getInstance());
        pane.setParent(this);
        return istream;
    }
    
	@Override
	public void drawContent(Canvas g, Paint paint) {
		ColorFilter con = paint.getColorFilter();
		if (disabled) {
			paint.setColorFilter(GameStateController.grayscaleFilter);
		}
		label.draw(g, false, paint);
		pane.render(g, paint);
		paint.setColorFilter(con);
	}

	@Override
	public void setEventListener(EventListener eventListener) {
		super.setEventListener(eventListener);
		pane.setEventListener(eventListener);
	}
	
	@Override
	public void scaleToScreen()
	{
		super.scaleToScreen();
		pane.scaleToScreen();
	}
	
	public ScrollContainer getPane() {
		return pane;
	}

	public LabelWidget getLabel() {
		return label;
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
	public void layoutChildren() {
		pane.layoutChildren();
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
		return "TabPane: " + getControlId();
	}
}
