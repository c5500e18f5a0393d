/*
 * Shows word-wrapped text in one of two bitmap fonts, chosen by whether the control is active.
 * updateLines splits the text and caches the lines and layout size, and it reruns whenever the
 * text, the primary font or the base size changes. drawContent draws the cached lines with the
 * active font and palette index, and onLayout can replace the text from EventManager.
 */
package com.garlevel.ui.control;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.graphics.BitmapFont;
import com.garlevel.ui.Control;
import com.garlevel.ui.EventManager;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class MultilineTextControl extends Control {
	private int textId = -1;
	private int fontId = -1;
	private int layoutId = -1;
	private int alignX = 0;
	private int alignY = 0;
	private String text = "";
	/**
	 * Font used while inactive; it is also the font that measures and splits the text.
	 */
	private BitmapFont primaryLayout;
	/**
	 * Font used while active; it falls back to the primary font when none is set.
	 */
	private BitmapFont secondaryLayout;
	private int secondaryIndex = 0;
	private int primaryIndex;
	private String[] lines;
	private int layoutWidth;
	private int layoutHeight;

	public MultilineTextControl() {
		super(-1);
	}

	public MultilineTextControl(int controlId) {
		super(controlId);
	}

	/**
	 * When not active, returns primaryLayout with primaryIndex applied as its palette, otherwise
	 * secondaryLayout with secondaryIndex; an index of -1 is stored back as 0 before use.
	 */
	private BitmapFont getActiveLayout() {
		BitmapFont layout = null;
		if (!isActive()) {
			layout = primaryLayout;
			if (primaryIndex == -1) {
				primaryIndex = 0;
			}
			if (layout != null) {
				layout.setPaletteIndex(primaryIndex);
			}
		} else {
			layout = secondaryLayout;
			if (secondaryIndex == -1) {
				secondaryIndex = 0;
			}
			if (layout != null) {
				layout.setPaletteIndex(secondaryIndex);
			}
		}
		return layout;
	}

	@Override
	public int getDefaultWidth() {
		// Before any font exists the defaults are 50 by 20; afterwards the size cached by
		// updateLines is used.
		return getActiveLayout() == null ? 50 : layoutWidth;
	}

	@Override
	public int getDefaultHeight() {
		return getActiveLayout() == null ? 20 : layoutHeight;
	}

	@Override
	public void setBaseHeight(int baseHeight) {
		// Lines depend on the inner size, so any size change splits the text again.
		super.setBaseHeight(baseHeight);
		updateLines();
	}

	@Override
	public void setBaseWidth(int baseWidth) {
		super.setBaseWidth(baseWidth);
		updateLines();
	}

	public void setTextId(int textId) {
		this.textId = textId;
	}

	public void setSecondaryIndex(int secondaryIndex) {
		this.secondaryIndex = secondaryIndex;
	}

	public void setPrimaryIndex(int primaryIndex) {
		this.primaryIndex = primaryIndex;
		// A secondary index still at -1 follows the primary one.
		if (getSecondaryIndex() == -1) {
			setSecondaryIndex(primaryIndex);
		}
	}

	public void setAlignX(int alignX) {
		this.alignX = alignX;
	}

	public void setAlignY(int alignY) {
		this.alignY = alignY;
	}

	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream stream)
			throws IOException {
		// Stream order: optional text, primary and secondary font ids, primary and secondary
		// palette indexes, X and Y alignment. The text is set before the fonts so that
		// setPrimaryLayout splits it, and the primary index comes first so an explicit secondary
		// value overrides the copy made by setPrimaryIndex.
		super.readFrom(stream);
		setText(UiUtils.readOptionalString(stream));
		setTextId(UiUtils.readValue(stream, 1));
		setPrimaryLayout(ResourceCache.getInstance().getObject(getTextId()));

		setFontId(UiUtils.readValue(stream, 1));
		setSecondaryLayout(ResourceCache.getInstance().getObject(getFontId()));

		setPrimaryIndex(UiUtils.readValue(stream, 1));
		setSecondaryIndex(UiUtils.readValue(stream, 1));

		setAlignX(UiUtils.readValue(stream, 1));
		setAlignY(UiUtils.readValue(stream, 1));


		stream.close();
		return null;

	}

	public void updateLines() {
		// Splitting needs a positive size, a primary font and non-null text; otherwise the earlier
		// lines and layout size stay as they were.
		if (getWidth() <= 0 || getHeight() <= 0 || getPrimaryLayout() == null
				|| getText() == null) {
			return;
		}

		this.lines = getPrimaryLayout().splitText(text, getInnerWidth(),
				getInnerHeight());
		layoutWidth = getInnerWidth();
		// An inner width of zero is reported as 100.
		if (layoutWidth == 0) {
			layoutWidth = 100;
		}
		// Height is line height times line count; for example, 12 pixels times 3 lines gives 36.
		layoutHeight = getPrimaryLayout().getLineHeight() * lines.length;
	}

	public void setFontId(int fontId) {
		this.fontId = fontId;
	}

	@Override
	public void drawContent(Canvas g, Paint paint) {
		ColorFilter colorFilter =paint.getColorFilter() ;
		if(disabled){
			paint.setColorFilter(GameStateController.grayscaleFilter);
		}
		BitmapFont layout = getActiveLayout();
		if (layout == null || lines == null) {
			return;
		}

		// map the stored alignment codes to the font's anchor flags
		int align = 1;
		// alignX 2 maps to 2, 1 to 16 and anything else keeps 1; alignY then ORs in 8, 0x100 or 4,
		// so alignX 1 with alignY 0 gives 16 | 4 = 20.
		if (alignX == 2) {
			align = 2;
		} else if (alignX == 1) {
			align = 16;
		}
		if (alignY == 2) {
			align = align | 8;
		} else if (alignY == 1) {
			align = align | 0x100;
		} else if (alignY == 0) {
			align = align | 4;
		}
		layout.drawLines(g, this.lines, 0, 0, getInnerWidth(), getInnerHeight(), align, paint);
		
		paint.setColorFilter(colorFilter);
	}

	

	public void setSecondaryLayout(BitmapFont secondaryLayout) {
		// Null is ignored, so a missing secondary font keeps the current one, which may be the
		// primary font copied in by setPrimaryLayout.
		if(secondaryLayout != null){
			this.secondaryLayout = secondaryLayout;
		}
	}

	@Override
	public void onLayout() {
		// Text registered in EventManager under layoutId replaces the current text before the base
		// layout runs, and setText splits it again.
		if(EventManager.getInstance().getText(layoutId) !=null){
			setText(EventManager.getInstance().getText(layoutId));
		}
		super.onLayout();
	}

	@Override
	public void release() {
		super.release();
		this.secondaryLayout = null;
		this.primaryLayout = null;
		this.text = null;
		this.lines = null;
	}

	public int getSecondaryIndex() {
		return secondaryIndex;
	}

	public BitmapFont getPrimaryLayout() {
		return primaryLayout;
	}

	public String getText() {
		return text;
	}

	public int getTextId() {
		return textId;
	}

	public void setPrimaryLayout(BitmapFont primaryLayout) {
		this.primaryLayout = primaryLayout;
		if (getSecondaryLayout() == null) {
			setSecondaryLayout(primaryLayout);
		}
		this.updateLines();
	}

	public void setText(String text) {
		this.text = text;
		updateLines();
	}

	public int getFontId() {
		return fontId;
	}

	public BitmapFont getSecondaryLayout() {
		return secondaryLayout;
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
		disabled =enabled;
	}

	@Override
	public void onSelectedChanged(boolean selected) {
		zoomOnFocus =selected;
	}

	@Override
	public String toString() {
		return "MultilineTextControl-" + getControlId();
	}
}
