/*
 * Abstract base for an on-screen pair of soft buttons, a left item reported as index 0 and a right
 * item as index 1, each a CachedImage icon or a String label. draw paints the subclass content,
 * then the items over it. A touch runs onPress, which records the hit side and sets pressed, then
 * onRelease, which sends 0 or 1 to the IndexListener for whichever item area the finger lifts in.
 * Touches that hit no item go to the subclass's outside hooks.
 */
package com.garlevel.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.listener.IndexListener;
import com.garlevel.graphics.BitmapFont;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.CachedImage;
import com.garlevel.util.MathUtil;

public abstract class TouchSlotWidget {
	
	protected IndexListener listener;
	protected BitmapFont font;
	
	protected boolean leftEnabled = true, rightEnabled = true;
	/**
	 * Base sizes, replaced in the constructor by GameSettings.scaleByYPercent of them, so later
	 * uses see the scaled values.
	 */
	protected int padding = 6, margin = 3;
	
	/**
	 * 1 for left, 2 for right; only the String highlight reads it, while image buttons show the
	 * selected background whenever pressed is set.
	 */
	protected int selectedSide = 1;
	protected boolean pressed = false;
	
	/**
	 * Items of any type other than CachedImage or String are neither drawn nor hit-tested.
	 */
	protected Object leftItem, rightItem;
	
	public TouchSlotWidget(Object leftItem, Object rightItem) {
		super();
		this.leftItem = leftItem;
		this.rightItem = rightItem;
		font = GameSettings.drawer;
		
		margin = GameSettings.scaleByYPercent(margin);
		padding = GameSettings.scaleByYPercent(padding);
	}	
	

	public void setListener(IndexListener listener) {
		this.listener = listener;
	}
	
	public void setRightEnabled(boolean enabled) {
		rightEnabled = enabled;
	}
	
	public final void draw(Canvas canvas, Paint paint) {
		drawContent(canvas, paint);
		drawItems(canvas, paint);
	}
	
	protected abstract void drawContent(Canvas canvas, Paint paint);
	
	/**
	 * Image items are drawn only in game state 4 with the mission menu inactive, yet onPress
	 * hit-tests them in any state.
	 */
	public void drawItems(Canvas canvas, Paint paint) {
		
		
		paint.setColor(Color.WHITE);
		font.setPaletteIndex(1);
		
		//side0
		if(leftEnabled && leftItem != null)
		{
			if(leftItem instanceof CachedImage)
			{
				if(GameStateController.getInstance().getGameState() == 4 && !GameStateController.missionMenu.isActive())
				{
					CachedImage image = (CachedImage)leftItem;

					// Left image anchors at x = margin, y = screenHeight - (height + margin); e.g.
					// screenHeight 480, height 64, margin 3 gives y 413, with the background under
					// it.
					if(pressed)
						CanvasUtil.drawBitmapAligned(canvas, GameSettings.buttonsSelectedImage.getBitmap(), margin, GameSettings.screenHeight - (image.getHeight() + margin), 0, paint );			
					else
						CanvasUtil.drawBitmapAligned(canvas, GameSettings.buttonsImage.getBitmap(), margin, GameSettings.screenHeight - (image.getHeight() + margin), 0, paint );			
				
					CanvasUtil.drawBitmapAligned(canvas, image.getBitmap(), margin, GameSettings.screenHeight - (image.getHeight() + margin), 0, paint );			
				}
			}
			else if(leftItem instanceof String)
			{
				String text = (String)leftItem;
				
				// The label's y is 1.5 line heights above the bottom edge; e.g. lineHeight 20 on a
				// 480-high screen gives 450.
				font.drawTextPainted( canvas, text, 2, GameSettings.screenHeight - (font.getLineHeight() + (font.getLineHeight()>>1 )), 5, paint );
				
				if(pressed && selectedSide == 1)
				{
					paint.setColor(0xffffd300);
					// Width is character count times the advance of 'A'; for padding from 0 to
					// 255, padding>>8 is 0, so the box starts at x 0.
					CanvasUtil.strokeRect(padding>>8, GameSettings.screenHeight - (font.getLineHeight() + (font.getLineHeight()>>1 ) + (padding>>1)), (text.length() * font.getCharAdvance('A')) + (padding>>4), font.getCharWidth('A') + padding, canvas, paint);
				}
			}			
		}
		
		
		//side1
		if(rightEnabled && rightItem != null)
		{
			if(rightItem instanceof CachedImage)
			{
				if(GameStateController.getInstance().getGameState() == 4 && !GameStateController.missionMenu.isActive())
				{
					CachedImage image = (CachedImage)rightItem;
					
					// Right image sits at the top-right corner: x = screenWidth - (width +
					// margin), y = margin, unlike a right label, which sits at the bottom.
					if(pressed)
						CanvasUtil.drawBitmapAligned(canvas, GameSettings.buttonsSelectedImage.getBitmap(), GameSettings.screenWidth - (image.getWidth() + margin), margin, 0, paint );			
					else
						CanvasUtil.drawBitmapAligned(canvas, GameSettings.buttonsImage.getBitmap(), GameSettings.screenWidth - (image.getWidth() + margin), margin, 0, paint );			
				
					CanvasUtil.drawBitmapAligned(canvas, image.getBitmap(), GameSettings.screenWidth - (image.getWidth() + margin), margin, 0, paint );			
				}
			}
			else if(rightItem instanceof String)
			{
				String text = (String)rightItem;
				
				font.drawTextPainted( canvas, text, GameSettings.screenWidth - (padding>>1), GameSettings.screenHeight - (font.getLineHeight() + (font.getLineHeight()>>1)), 6, paint );
				
				if(pressed && selectedSide == 2)
				{
					paint.setColor(0xffffd300);
					CanvasUtil.strokeRect(GameSettings.screenWidth - (font.getTextWidth(text) + (padding>>1) ), GameSettings.screenHeight - (font.getLineHeight() + (font.getLineHeight()>>1) + (padding>>1)), font.getTextWidth(text) + (padding>>4), font.getCharWidth('A') + padding, canvas, paint);
				}
			}
		}
	}
	
	public final void onMove(int x, int y, int pointerId) {
		if(!pressed)
			onHover(x, y, pointerId);
	}
	
	protected abstract void onHover(int x, int y, int pointerId);

	public final void onPress(int x, int y, int pointerId) {
		// Cleared first so a touch missing both items leaves it false. Left is tested before
		// right, and the first hit returns.
		pressed = false;
		
		if(leftEnabled && leftItem != null)
		{
			if(leftItem instanceof CachedImage)
			{
				CachedImage image = (CachedImage)leftItem;
				
				// The box starts at the image anchor and is margin larger each way; e.g. a 64 x 64
				// image, margin 3, 480-high screen spans 67 x 67 from (3, 413).
				if(MathUtil.pointInRect(margin, GameSettings.screenHeight - (image.getHeight() + margin), image.getWidth() + margin, image.getHeight()+margin, x, y))
				{
					selectedSide = 1;
					pressed = true;
					return;
				}
			}
			else if(leftItem instanceof String)
			{
				String text = (String)leftItem;
				
				
				// Box is padding/2 from the left, one text width wide and two line heights tall,
				// ending at the bottom edge.
				if(MathUtil.pointInRect(padding>>1, GameSettings.screenHeight - (font.getLineHeight()<<1), font.getTextWidth(text), (font.getLineHeight()<<1), x, y))
				{
					selectedSide = 1;
					pressed = true;
					return;
				}
			}
		}
		
		if(rightEnabled && rightItem != null)
		{
			if(rightItem instanceof CachedImage)
			{
				CachedImage image = (CachedImage)rightItem;
				
				if(MathUtil.pointInRect(GameSettings.screenWidth - (image.getWidth() + margin), margin, image.getWidth() + margin, image.getHeight()+margin, x, y))
				{
					selectedSide = 2;
					pressed = true;
					return;
				}
			}
			else if(rightItem instanceof String)
			{
				String text = (String)rightItem;
				
				// Box starts 1.25 text widths left of the right edge and is 2 text widths wide;
				// e.g. text width 80 gives x = screenWidth - 100, width 160.
				if(MathUtil.pointInRect(GameSettings.screenWidth - (font.getTextWidth(text) + (font.getTextWidth(text)>>2)), GameSettings.screenHeight - (font.getLineHeight() + (font.getLineHeight()>>1) + (padding>>1)), (font.getTextWidth(text)<<1), (font.getLineHeight()<<1), x, y))
				{
					selectedSide = 2;
					pressed = true;
					return;
				}
			}
		}		
		
		
		onPressOutside(x, y, pointerId);
	}
	
	protected abstract void onPressOutside(int x, int y, int pointerId);

	public final void onRelease(int x, int y, int pointerId) {
		
		
		// The hit tests of onPress run again without checking selectedSide, so a press on the
		// right released over the left reports index 0. A pressed release outside both items falls
		// through to onReleaseOutside.
		if(pressed) 
		{
			pressed = false;
			
			if(leftEnabled && leftItem != null)
			{
				if(leftItem instanceof CachedImage)
				{
					CachedImage image = (CachedImage)leftItem;
					
					if(MathUtil.pointInRect(margin, GameSettings.screenHeight - (image.getHeight() + margin), image.getWidth() + margin, image.getHeight()+margin, x, y))
					{
						listener.onIndexSelected(0);
						return;
					}
				}
				else if(leftItem instanceof String)
				{
					String text = (String)leftItem;		
					
					if(MathUtil.pointInRect(padding>>1, GameSettings.screenHeight - (font.getLineHeight()<<1), font.getTextWidth(text), (font.getLineHeight()<<1), x, y))
					{
						listener.onIndexSelected(0);
						return;
					}
				}
			}
			
			if(rightEnabled && rightItem != null)
			{
				if(rightItem instanceof CachedImage)
				{
					CachedImage image = (CachedImage)rightItem;
					
					if(MathUtil.pointInRect(GameSettings.screenWidth - (image.getWidth() + margin), margin, image.getWidth() + margin, image.getHeight()+margin, x, y))
					{
						listener.onIndexSelected(1);
						return;
					}
				}
				else if(rightItem instanceof String)
				{
					String text = (String)rightItem;					
					
					if(MathUtil.pointInRect(GameSettings.screenWidth - (font.getTextWidth(text) + (font.getTextWidth(text)>>2)), GameSettings.screenHeight - (font.getLineHeight() + (font.getLineHeight()>>1) + (padding>>1)), (font.getTextWidth(text)<<1), (font.getLineHeight()<<1), x, y))
					{
						listener.onIndexSelected(1);
						return;
					}
				}
			}
		}
		
		
		onReleaseOutside(x, y, pointerId);
	}
	
	protected abstract void onReleaseOutside(int x, int y, int pointerId);	
	
	public int getFontHeight() {
		return font.getLineHeight();
	}

	
	
}
