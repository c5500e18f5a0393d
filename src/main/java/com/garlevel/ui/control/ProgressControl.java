/*
 * Draws a progress bar in one of two modes: mode 1 sweeps a narrow block across the bar, and any
 * other mode fills a width proportional to value / maxValue. The fill can be a solid colour, a
 * tiled bitmap or both. offset holds the block position in mode 1 and the filled width otherwise,
 * and onLayout resets it.
 */
package com.garlevel.ui.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.ui.Control;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScreenConfig;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ProgressControl extends Control {
	private int fillColorId = -1;
	private int imageId = -1;
	private int maxValue = 100;
	private int value = 50;
	private int secondaryValue = -1;
	private int secondaryColorId = -1;
	/**
	 * Width of the sweeping block in mode 1, as a percentage of the inner width.
	 */
	private int tileWidthPercent = 4;
	private Bitmap tileImage;
	private int mode;
	/**
	 * Pixels the block moves on each draw in mode 1.
	 */
	private int speed = 1;
	private int offset;
	private boolean useSecondary =false;

	public ProgressControl(int controlId) {
		super(controlId);

	}

	private void tileBitmap(Canvas g, int x, int y, int width, int height,
							Bitmap image, Paint paint) {
		// The bounds reach one image size past the area, so the grid covers it even when it is not
		// a multiple of the image size; x 0, width 30 and image width 10 draw columns at 0, 10,
		// 20, 30 and 40, and the active clip hides the overflow.
		int ex = x + width + UiUtils.getBitmapWidth(image);
		int ey = y + height + UiUtils.getBitmapHeight(image);
		int xIncr = UiUtils.getBitmapWidth(image);
		int yIncr = UiUtils.getBitmapHeight(image);
		
		for (int ix = x; ix <= ex; ix += xIncr) {
			for (int iy = y; iy <= ey; iy += yIncr) {
				UiUtils.drawBitmap(g, image, ix, iy, paint);
			}
		}
	}

	public void setFillColorId(int fillColorId) {
		this.fillColorId = fillColorId;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setTileWidthPercent(int tileWidthPercent) {
		this.tileWidthPercent = tileWidthPercent;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getFillColorId() {
		return fillColorId;
	}

	public int getImageId() {
		return imageId;
	}

	public int getSecondaryColorId() {
		return secondaryColorId;
	}

	public void setTileImage(Bitmap tileImage) {
		this.tileImage = tileImage;
	}

	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream stream)
			throws IOException {
		super.readFrom(stream);
		// Stream order: mode, optional signed fill colour, signed two-byte tile image id, two-byte
		// max value, tile percent and speed; a one-byte initial value is read only when
		// ScreenConfig.scale is at least 3.
		setMode(UiUtils.readValue(stream, 1));
		setFillColorId(UiUtils.readOptionalSignedInt(stream));
		setImageId(UiUtils.readSignedValue(stream, 2));
		setTileImage(ResourceCache.getInstance().getBitmap(getImageId()));
		setMaxValue(UiUtils.readValue(stream, 2));
		setTileWidthPercent(UiUtils.readValue(stream, 1));
		setSpeed(UiUtils.readValue(stream, 1));
		
		if(ScreenConfig.scale >= 3){
			setValue(UiUtils.readValue(stream, 1));
		}
		stream.close();
		return null;
	}

	@Override
	public void drawContent(Canvas g, Paint paint) {
		ColorFilter colorFilter =paint.getColorFilter() ;
		if(disabled){
			paint.setColorFilter(GameStateController.grayscaleFilter);
		}
		g.save();
		if (mode == 1) {
			g.clipRect(0, 0, getInnerWidth(), getInnerHeight());
			// Inner width 200 at 4 percent gives an 8-pixel block; results under 3 are raised to
			// 3.
			int tileWidth = (getInnerWidth() * tileWidthPercent) / 100;
			if (tileWidth < 3) {
				tileWidth = 3;
			}
			
			// The clip is placed at the current offset before the offset advances; the offset
			// wraps to 0 once it passes the inner width, so the block sweeps again from the start.
			g.clipRect(offset, 0, offset + tileWidth,getInnerHeight());
			offset += getSpeed();
			if (offset > getInnerWidth()) {
				offset = 0;
			}
			if (fillColorId != -1) {
				paint.setColor(UiUtils.ensureAlpha(getFillColorId()));
				CanvasUtil.fillRect(offset, 0, tileWidth, getInnerHeight(), g, paint);
				
			}
			if (tileImage != null) {
				tileBitmap(g, offset , 0, tileWidth,getInnerHeight(), tileImage, paint);
			}
			g.restore();
		} else {
			// Integer steps: value 50, maxValue 100 and inner width 150 give 50 * 150 / 100 = 75;
			// value 1 of 3 gives 33 * 150 / 100 = 49 because the percentage is truncated first.
			this.offset = ((this.value * 100) / this.maxValue) * getInnerWidth()/ 100;
			if(useSecondary){
				g.clipRect(0, 0, ((this.secondaryValue * 100) / this.maxValue) * getInnerWidth()/ 100 ,getInnerHeight());
				
			}else{
				g.clipRect(0, 0, offset ,getInnerHeight());
			}
			
			if (fillColorId != -1) {
				if(useSecondary){
					int secondaryOffset = ((this.secondaryValue * 100) / this.maxValue) * getInnerWidth()/ 100 ;
					paint.setColor(UiUtils.ensureAlpha(getSecondaryColorId()));
					CanvasUtil.fillRect(0, 0, secondaryOffset, getInnerHeight(), g, paint);
				}
				paint.setColor(UiUtils.ensureAlpha(getFillColorId()));
				CanvasUtil.fillRect(0, 0, offset, getInnerHeight(), g, paint);
			}
			if (tileImage != null) {
				tileBitmap(g, 0, 0, offset,getInnerHeight(), tileImage, paint);
			}
			// restore undoes the clip set in this branch, matching the save above.
			g.restore();
		}
		
		paint.setColorFilter(colorFilter);
	}
	
	@Override
	public void onLayout() {
		super.onLayout();
		// Restarting at 0 after layout keeps the sweep inside the new inner width.
		offset = 0;
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
		disabled =enabled;
		
	}

	@Override
	public void onSelectedChanged(boolean selected) {
		zoomOnFocus =selected;		
	}

	
}
