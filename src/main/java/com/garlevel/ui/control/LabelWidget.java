/*
 * Draws a single labelled box, used as a tab header, built from layers: a background fill, a
 * centred background bitmap, an optional icon, bitmap-font text, a border and a centred overlay
 * bitmap. Its settings come from a binary stream through load(), which also resolves the font and
 * bitmaps from ResourceCache, or from the setters. layout() must run after the settings and before
 * draw(), because it fills contentWidth/contentHeight and the icon and text positions that draw()
 * reads. draw() picks each layer's colour, bitmap or palette index from its isPressed argument and
 * the focused field, and translates the canvas by offsetX/offsetY for the duration of the call.
 */
package com.garlevel.ui.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.graphics.BitmapFont;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class LabelWidget {
	
	/**
	 * Chooses how layout() sizes the widget: mode 0 derives the content size from the bitmaps and
	 * text, while any other value keeps contentWidth/contentHeight as loaded or set.
	 */
	public void setSizeMode(int sizeMode) {
		this.sizeMode = sizeMode;
	}

	public void setContentWidth(int contentWidth) {
		this.contentWidth = contentWidth;
	}

	/**
	 * Colour fields use -1 to mean unset; draw() skips any fill or border layer whose chosen
	 * colour is -1.
	 */
	private int focusBorderColor = -1;
	
	private int backgroundColor = -1;
	private int focusColor = -1;
	/**
	 * Number of nested one-pixel rings draw() strokes for the border; no setter exists, so it
	 * stays 1.
	 */
	private int borderWidth = 1;  
	private int borderColorPressed = -1;
	private int pressedColor = -1;
	private int verticalPadding; 
	
	/**
	 * draw() checks centerBitmap, selectedIconBitmap, frameBitmap, topBitmap, bottomBitmap and
	 * iconBitmap for null before using them.
	 */
	private Bitmap centerBitmap;
	private Bitmap selectedIconBitmap; 
	private Bitmap frameBitmap;
	private Bitmap bottomBitmap;
	private Bitmap  iconBitmap, iconPressedBitmap, iconFocusedBitmap;
	private Bitmap topBitmap; 

	private BitmapFont font;
	/**
	 * Palette indices applied to the font at draw time: normal when idle, selected when focused,
	 * focused when pressed.
	 */
	private int normalFontIndex;
	private int selectedFontIndex;
	private int focusedFontIndex;
	private int topMargin = -1;
	private int gap = -1;
    private int layoutGravity = -1;
    private int sizeMode = 0;
    private int shapeType = 0;
    
	/**
	 * Position of the icon relative to the text:
	 * 0 left, 1 right, 2 top, 3 bottom
	 */
	private int alignment;
    /**
     * Space around the icon when both icon and text are shown; layout() adds it twice to the
     * content size along the alignment axis.
     */
    private int padding;
	/**
	 * Added once to contentWidth by getWidth(); verticalPadding plays the same role in
	 * getHeight().
	 */
	private int horizontalPadding; 
	
	private int imageId = -1;
	private int leftImageId = -1; 
	private int rightImageId = -1; 
	private int bottomImageId = -1;
	private int centerImageId = -1; 
	private int minWidth = -1; 
	
	
	private boolean selected = false; 
	private boolean pressed = false;
	/**
	 * Inner size before padding; written by layout() in size mode 0, otherwise taken from load()
	 * or the setters.
	 */
	int contentWidth;
	int contentHeight;
	/**
	 * Icon top-left corner relative to the widget origin, computed by layout().
	 */
	int contentX, contentY;
	/**
	 * Text origin passed to drawTextPainted, computed by layout().
	 */
	int textX, textY;
	private boolean focused;
	private String text;

	private int borderColor;

	

	public LabelWidget() {
	}
	
	public void setContentHeight(int height){
		this.contentHeight = height;
	}

	/**
	 * Fields are read in a fixed order that must match the stream layout; each read consumes
	 * bytes, so moving a line shifts every later value. Returns the same stream positioned after
	 * this widget's data.
	 */
	public ByteArrayInputStream load(ByteArrayInputStream istream) throws IOException {

		setText(UiUtils.readOptionalString(istream));
		setTopMargin(UiUtils.readValue(istream, 1));
		// The one-byte value stored as topMargin is also the ResourceCache id of the font, so
		// setTopMargin must run before this lookup.
		setFont(ResourceCache.getInstance().getObject(topMargin)); 
		setNormalFontIndex(UiUtils.readValue(istream, 1));
		setSelectedFontIndex(UiUtils.readValue(istream, 1));
		setFocusedFontIndex(UiUtils.readValue(istream, 1));

		setBorderColor(UiUtils.readOptionalSignedInt(istream));
		setFocusBorderColor(UiUtils.readOptionalSignedInt(istream));
		setBackgroundColor(UiUtils.readOptionalSignedInt(istream));
		setFocusColor(UiUtils.readOptionalSignedInt(istream));
		setBorderColorPressed(UiUtils.readOptionalSignedInt(istream));
		setPressedColor(UiUtils.readOptionalSignedInt(istream));	
		
		
		// Image ids, each followed by its bitmap
		setImageId(UiUtils.readSignedValue(istream, 2));
		// Each two-byte signed id is stored in a field and then looked up as a bitmap, so every
		// setter must run before the lookup that reads its field.
		setCenterBitmap(ResourceCache.getInstance().getBitmap(imageId));
		
		setLeftImageId(UiUtils.readSignedValue(istream, 2));
		// leftImageId names the bitmap drawn behind the content while focused, and rightImageId
		// below names the one drawn while pressed.
		setSelectedIconBitmap(ResourceCache.getInstance().getBitmap(leftImageId));
		
		setRightImageId(UiUtils.readSignedValue(istream, 2));
		setFrameBitmap(ResourceCache.getInstance().getBitmap(rightImageId));
		
		setMinWidth(UiUtils.readSignedValue(istream, 2));
		// The id kept in minWidth also names the bottom overlay bitmap; likewise gap names the top
		// overlay and layoutGravity the icon drawn while pressed.
		setBottomBitmap(ResourceCache.getInstance().getBitmap(minWidth));
		
		setGap(UiUtils.readSignedValue(istream, 2));
		setTopBitmap(ResourceCache.getInstance().getBitmap(gap));
		
		setBottomImageId(UiUtils.readSignedValue(istream, 2));
		// bottomImageId names the idle icon and centerImageId the icon drawn while focused.
		setIconBitmap(ResourceCache.getInstance().getBitmap(bottomImageId));
		
		setCenterImageId(UiUtils.readSignedValue(istream, 2));
		setPressedIconBitmap(ResourceCache.getInstance().getBitmap(centerImageId));
		
		setLayoutGravity(UiUtils.readSignedValue(istream, 2));
		setFocusedIconBitmap(ResourceCache.getInstance().getBitmap(layoutGravity));

		// Layout settings follow the images: one-byte alignment, shape type and size mode,
		// two-byte signed paddings, then the two-byte content size.
		setAlignment(UiUtils.readValue(istream, 1));
		setPadding(UiUtils.readSignedValue(istream, 2));
		setShapeType(UiUtils.readValue(istream, 1));
		setSizeMode(UiUtils.readValue(istream, 1));
		setHorizontalPadding(UiUtils.readSignedValue(istream, 2));
		setVerticalPadding(UiUtils.readSignedValue(istream, 2));
		setContentWidth(UiUtils.readValue(istream, 2));
		setContentHeight(UiUtils.readValue(istream, 2));
		// Both flags are stored, but draw() takes its pressed state from its argument instead.
		setSelected(UiUtils.readBoolean(istream));
		setPressed(UiUtils.readBoolean(istream));
		
		return istream;
	}
	
	  

	/**
	 * In every layer, pressed takes precedence over focused, and focused takes precedence over
	 * idle.
	 */
	public void draw(Canvas g, boolean isPressed, Paint paint) {
		// Everything below draws in widget-local coordinates; the matching translate at the end
		// restores the canvas, so an early return would leave it shifted.
		g.translate(offsetX, offsetY);
		
		// Backgroud color
		if (isPressed && pressedColor != -1) {
			paint.setColor(UiUtils.ensureAlpha(pressedColor));
			// shapeType 1 selects rounded shapes; any other value gives plain rectangles.
			if (shapeType == 1) {
				CanvasUtil.fillRoundRect(0.0F, 0.0F, getWidth() - 1, getHeight() - 1, g, paint);
			} else {
				CanvasUtil.fillRect(0.0F, 0.0F, getWidth() - 1, getHeight() - 1, g, paint);
			}
		} else if (focused && focusColor != -1) {
			paint.setColor(UiUtils.ensureAlpha(focusColor));
			if (shapeType == 1) {
				CanvasUtil.fillRoundRect(0.0F, 0.0F, getWidth() - 1, getHeight() - 1, g, paint);
			} else {
				CanvasUtil.fillRect(0.0F, 0.0F, getWidth() - 1, getHeight() - 1, g, paint);
			}
		} else if (backgroundColor != -1) {
			paint.setColor(UiUtils.ensureAlpha(backgroundColor));
			if (shapeType == 1) {
				CanvasUtil.fillRoundRect(0.0F, 0.0F, getWidth() - 1, getHeight() - 1, g, paint);
			} else {
				CanvasUtil.fillRect(0.0F, 0.0F, getWidth() - 1, getHeight() - 1, g, paint);
			}
		}

		// Background image
		if (isPressed && frameBitmap != null) {
			// The minus binds tighter than the shift, so this centres the bitmap: a 100-wide
			// widget and a 40-wide bitmap give x = 30.
			UiUtils.drawBitmap (g, frameBitmap,getWidth() - UiUtils.getBitmapWidth(frameBitmap)>>1, getHeight()  -UiUtils.getBitmapHeight(frameBitmap) >> 1, paint);
		}
		else if (selectedIconBitmap != null && this.isFocused()) {
			UiUtils.drawBitmap (g, selectedIconBitmap,getWidth() - UiUtils.getBitmapWidth(selectedIconBitmap)>>1, getHeight() - UiUtils.getBitmapHeight(selectedIconBitmap) >> 1, paint);
		}
		else if(centerBitmap != null){
			UiUtils.drawBitmap(g, centerBitmap, getWidth() - UiUtils.getBitmapWidth(centerBitmap) >> 1, getHeight() - UiUtils.getBitmapHeight(centerBitmap) >> 1, paint);
		}

		// Local copies of the positions from layout(); they are only meaningful once layout() has
		// run with the current sizes.
		int cx = contentX;
		int cy = contentY;
		int tx = textX;
		int ty = textY;
		
		// 3 Draw Icon 		
		if (iconBitmap != null) {
			// The icon layer is gated on iconBitmap alone. When pressed it draws
			// iconFocusedBitmap, and when focused it draws iconPressedBitmap, loaded from the
			// layoutGravity and centerImageId ids respectively.
			if (isPressed ) {
				UiUtils.drawBitmap (g, iconFocusedBitmap, cx, cy, paint);
			}else if (this.isFocused() ) {
				UiUtils.drawBitmap (g, iconPressedBitmap, cx, cy, paint);
			}
			else {
				UiUtils.drawBitmap (g, iconBitmap, cx, cy, paint);
			}
		}
		// 4 Draw Text
		if (font != null && text != null) {
			// The palette index is set immediately before each draw because it is state held on
			// the font object, not on this widget.
			if (isPressed) {
				font.setPaletteIndex(focusedFontIndex);
				font.drawTextPainted(g, text, tx, ty, 0, paint);
			} else if (this.isFocused()) {
				font.setPaletteIndex(selectedFontIndex);
				font.drawTextPainted(g, text, tx, ty, 0, paint);
			} 
			else {
				font.setPaletteIndex(normalFontIndex);
				font.drawTextPainted(g, text, tx, ty, 0, paint);
			}
		}
		
		// Border color
		if (isPressed && borderColorPressed != -1) {
			paint.setColor(UiUtils.ensureAlpha(borderColorPressed));
			// Each pass strokes one ring inset by ii on every side; with borderWidth 2 and width
			// 30, the rings get x, y and third argument (0, 0, 29), then (1, 1, 27).
			for (int ii = 0; ii < borderWidth; ii++) {
				if (shapeType == 1) {
					CanvasUtil.strokeRoundRect(ii, ii, getWidth() - 1 - (ii << 1), getHeight() - 1 - (ii << 1), g, paint);
				} else {
					CanvasUtil.strokeRect(ii, ii, getWidth() - 1 - (ii << 1), getHeight() - 1 - (ii << 1), g, paint);
				}
			}
		}else if (this.isFocused() && focusBorderColor != -1) {
			paint.setColor(UiUtils.ensureAlpha(focusBorderColor));
			for (int ii = 0; ii < borderWidth; ii++) {
				if (shapeType == 1) {
					CanvasUtil.strokeRoundRect(ii, ii, getWidth() - 1 - (ii << 1), getHeight() - 1 - (ii << 1), g, paint);
				} else {
					CanvasUtil.strokeRect(ii, ii, getWidth() - 1 - (ii << 1), getHeight() - 1 - (ii << 1), g, paint);
				}
			}
		} else if (borderColor  != -1) {
			paint.setColor(UiUtils.ensureAlpha(borderColor));
			for (int ii = 0; ii < borderWidth; ii++) {
				if (shapeType == 1) {
					CanvasUtil.strokeRoundRect(ii, ii, getWidth() - 1 - (ii << 1), getHeight() - 1 - (ii << 1), g, paint);
				} else {
					CanvasUtil.strokeRect(ii, ii, getWidth() - 1 - (ii << 1), getHeight() - 1 - (ii << 1), g, paint);
				}
			}
		}
		// pressed top touch 
		if (isPressed && topBitmap != null) {
			// Overlays are drawn last, on top of text and border: topBitmap while pressed,
			// otherwise bottomBitmap while focused, both centred.
			UiUtils.drawBitmap (g, topBitmap, getWidth() - UiUtils.getBitmapWidth(topBitmap)>>1, getHeight() - UiUtils.getBitmapHeight(topBitmap) >> 1, paint); 
		}
		//when control is focussed
		else if (this.isFocused() && bottomBitmap != null) {
			UiUtils.drawBitmap (g, bottomBitmap,getWidth() - UiUtils.getBitmapWidth(bottomBitmap)>>1, getHeight() - UiUtils.getBitmapHeight(bottomBitmap) >> 1, paint);
		}
		// Undoes the initial translate so the caller's canvas origin is unchanged for the next
		// widget.
		g.translate(-offsetX, -offsetY);
	}

	public void setFont(BitmapFont bitmapFont) {
		this.font = bitmapFont;
	}

	public void setText(String string) {
		this.text = string;
	}

	/**
	 * Must run again after bitmaps, font, text, paddings or sizes change, since
	 * getWidth()/getHeight() and all positions depend on them.
	 */
	public void layout() {
		contentX = 0;
		contentY = 0;
		textX = 0;
		textY = 0;
		// Size mode 0 sizes from centerBitmap alone when present; otherwise from the icon plus
		// text, or from the text alone.
		if (sizeMode == 0) {
			contentWidth = 0;
			contentHeight = 0;
			if (centerBitmap != null) {
				contentWidth = UiUtils.getBitmapWidth(centerBitmap);
				contentHeight = UiUtils.getBitmapHeight(centerBitmap);
			} else if (iconBitmap != null) {
				contentWidth = UiUtils.getBitmapWidth(iconBitmap);
				contentHeight = UiUtils.getBitmapHeight(iconBitmap);
				if (font != null && text != null) {
					switch (alignment) {
					// Left/right: widths add up, with padding on both sides, and height is the
					// taller of text and icon; a 16x16 icon with text 40 wide and 12 tall and
					// padding 4 gives 64 by 16.
					case 0: //left
					case 1: // right
						contentWidth += font.getTextWidth(text)
								+ (padding << 1);
						contentHeight = Math.max(
								font.measureString(text), contentHeight);
						break;
					// Top/bottom: width is the wider of the two and heights add up with padding
					// twice; the same example gives 40 by 36.
					case 2: // top
					case 3: // bottom
						contentWidth = Math.max(
								font.getTextWidth(text), contentWidth);
						contentHeight += font.measureString(text)
								+ (padding << 1);
						break;

					}
				}
			} else if (font != null && text != null) {
				contentWidth =  font.getTextWidth(text);
				contentHeight = font.measureString(text);
			}

			// With nothing to measure, for example no bitmaps and no font, the content falls back
			// to a 50 by 20 box.
			if (contentWidth == 0) {
				contentWidth = 50;
			}

			if (contentHeight == 0) {
				contentHeight = 20;;  
			}
		}
		// Positioning runs in every size mode and uses getWidth()/getHeight(), so it includes the
		// horizontal and vertical padding; with only an icon, the icon is centred.
		if (font == null || text == null) {
			if (iconBitmap != null) {
				contentX += (getWidth() - UiUtils.getBitmapWidth(iconBitmap) >> 1);
				contentY += (getHeight() - UiUtils.getBitmapHeight(iconBitmap) >> 1);
			}
		} else {
			// Text without an icon is centred on both axes.
			if (text != null && font != null && iconBitmap == null) {
				textX += (getWidth() - font.getTextWidth(text) >> 1);
				textY += (getHeight() - font.measureString(text) >> 1);
			} else if (text != null && font != null && iconBitmap != null) {
				// Alignment values other than 0 to 3 leave all positions at 0.
				switch (alignment) {
				case 0:
					// Icon on the left at x = padding, and text after it at 2 * padding + icon
					// width: with padding 4 and a 16-wide icon the text starts at 24; both are
					// centred vertically.
					contentX = padding;
					contentY = (getHeight() - UiUtils.getBitmapHeight(iconBitmap) >> 1);
					textX = (padding << 1) + UiUtils.getBitmapWidth(iconBitmap);
					textY = (getHeight() - font.measureString(text) >> 1);
					break;
				case 1:
					// Icon on the right: the text starts at 0 and the icon follows at text width
					// plus padding.
					contentX = font.getTextWidth(text) +padding;
					contentY = (getHeight() - UiUtils.getBitmapHeight(iconBitmap) >> 1);
					textX = 0;
					textY = (getHeight() - font.measureString(text) >> 1);
					break;
				case 2:
					// Icon on top: both are centred horizontally, with the icon at y = padding and
					// the text at 2 * padding + icon height.
					contentX = (getWidth() - UiUtils.getBitmapWidth(iconBitmap) >> 1);
					contentY = padding;

					textX = (getWidth() - font.getTextWidth(text) >> 1);
					textY =  (padding << 1) + UiUtils.getBitmapHeight(iconBitmap);
					break;
				case 3:
					// Icon below: the text sits at y = 0 and the icon at padding + text height.
					contentX = (getWidth() - UiUtils.getBitmapWidth(iconBitmap) >> 1);
					contentY = padding + font.measureString(text);

					textX = (getWidth() - font.getTextWidth(text) >> 1);
					textY = 0;
					break;
				}

			}
		}
	}

	public int getWidth() {
		// horizontalPadding is added once here, not once per side.
		return contentWidth + getHorizontalPadding();
	}

	public int getTopMargin() {
		return topMargin;
	}
	
	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * Where draw() places the widget on the caller's canvas; TabControl sets these for each tab
	 * header.
	 */
	private int offsetX, offsetY;

	

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}
	public int getGap() {
		return gap;
	}
	
	public int getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public void setFocused(boolean isFocused) {
		// draw() reads this flag to pick focused colours, bitmaps and palette index.
		this.focused = isFocused;
	}

	public boolean isFocused() {
		return focused;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int normalImageId) {
		this.imageId = normalImageId;
	}

	public int getRightImageId() {
		return rightImageId;
	}

	public void setRightImageId(int rightImageId) {
		this.rightImageId = rightImageId;
	}

	public int getLeftImageId() {
		return leftImageId;
	}

	public void setLeftImageId(int leftImageId) {
		this.leftImageId = leftImageId;
	}

	public int getBottomImageId() {
		return bottomImageId;
	} 

	public void setBottomImageId(int bottomImageId) {
		this.bottomImageId = bottomImageId;
	}
	

	public int getCenterImageId() {
		return centerImageId;
	}
	
	public void setCenterImageId(int centerImageId) {
		this.centerImageId = centerImageId; 
	}

	public int getLayoutGravity() {
		return layoutGravity;
	}

	public void setLayoutGravity(int layoutGravity) {
		this.layoutGravity = layoutGravity;
	}

	public void setNormalFontIndex(int normalFontIndex) {
		this.normalFontIndex = normalFontIndex;
	}

	public void setSelectedFontIndex(int selectedFontIndex) {
		this.selectedFontIndex = selectedFontIndex;
	}

	public void setFocusedFontIndex(int focusedFontIndex) {
		this.focusedFontIndex = focusedFontIndex;
	}
	
	public int getHeight() {
		return contentHeight + getVerticalPadding();
	}

	public void setPressedIconBitmap(Bitmap iconPressedBitmap) {
		this.iconPressedBitmap = iconPressedBitmap;
	}
	
	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}
	
	public void setTopBitmap(Bitmap topBitmap) {
		this.topBitmap = topBitmap;
	}
	
	public void setSelectedIconBitmap(Bitmap selectedIconBitmap) {
		this.selectedIconBitmap = selectedIconBitmap;
	}
	
	public void setFocusedIconBitmap(Bitmap selectedFocusedBitmap) {
		this.iconFocusedBitmap = selectedFocusedBitmap;
	}
	
	public void setCenterBitmap(Bitmap selectedIconBitmap) {
		this.centerBitmap = selectedIconBitmap;
	}
	
	public void setFrameBitmap(Bitmap selectedIconBitmap) {
		this.frameBitmap = selectedIconBitmap;
	}
	
	public void setBottomBitmap(Bitmap selectedIconBitmap) {
		this.bottomBitmap = selectedIconBitmap;
	}

	
	public int getHorizontalPadding() {
		return horizontalPadding;
	}
	
	public int getVerticalPadding() {
		return verticalPadding;
	}

	public void setHorizontalPadding(int padding) {
		this.horizontalPadding = padding;
	}
	
	public void setVerticalPadding(int verticalPadding) {
		this.verticalPadding = verticalPadding;
	}
	
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setFocusBorderColor(int focusBorderColor) {
		this.focusBorderColor = focusBorderColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setFocusColor(int focusColor) {
		this.focusColor = focusColor;
	}

	public void setBorderColorPressed(int borderColorPressed) {
		this.borderColorPressed = borderColorPressed;
	}
	
	public void setPressedColor(int pressedColor) {
		this.pressedColor = pressedColor;
	}
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}
	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
	}
}
