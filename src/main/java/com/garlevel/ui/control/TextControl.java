/*
 * Draws one string with a bitmap font inside the control, aligned left, centre or right and top,
 * centre or bottom. It holds a normal font and a focused font, each with a palette index.
 * getCurrentFont() picks one by isActive() and applies that index to the font object before it is
 * measured or drawn. readFrom() loads the text, font ids and indices from a stream, and onLayout()
 * can replace the text with one looked up by secondaryId.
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
import com.garlevel.ui.ScreenConfig;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Static text control
 *
 */
public class TextControl extends Control {

    private String text = "";
    private BitmapFont font;
    private BitmapFont focusedFont;
    private int horizontalAlign = 0;
    private int verticalAlign = 0;
    private int fontIndex = 0;
    private int focusedFontIndex = 0;
    private int normalColorIndex = -1;
    private int focusedColorIndex = -1;
    private int resourceId=-1;
    private int secondaryId = -1;
    
 
    public TextControl() {
        super(-1);
    }
   
    public TextControl(int controlId) {
        super(controlId);
    }
    
    /**
     * A -1 palette index is turned into 0 and stored back, so later calls see 0.
     */
    private BitmapFont getCurrentFont()
    {
        BitmapFont currentFont;
        if (!isActive()) {
            currentFont = this.font;
            if (fontIndex == -1) {
            	fontIndex = 0;
            }
            if(currentFont!=null){
            	currentFont.setPaletteIndex(fontIndex);
            }
        } else {
            currentFont = this.focusedFont;
            if (focusedFontIndex == -1) {
            	focusedFontIndex = 0;
            }
            if(currentFont!=null){
            	currentFont.setPaletteIndex(focusedFontIndex);
            }
        }
        return currentFont;
    }
  
    @Override
    public int getDefaultWidth()
    {
        // Returns text width plus left and right padding, or 50 with no font; measurement goes
        // through getCurrentFont, so the font for the current active state is used.
        return (getCurrentFont() == null ? 50 : getCurrentFont().getTextWidth(text) + getPaddingLeft() + getPaddingRight());
    }
    
    @Override
    public int getDefaultHeight()
    {
        // Returns text height plus top and bottom padding, or 20 with no font.
        return (getCurrentFont() == null ? 20 : getCurrentFont().measureString(text) + getPaddingTop() + getPaddingBottom());
    }
    
    /**
     * Sets the resource id of the normal font.
     * @param index
     */
    public void setNormalColorIndex(int index) {
        normalColorIndex = index;
    }
    
    public void setSecondaryId(int id)
	{
		this.secondaryId = id;
	}
	
    /**
      * Sets the index of the focused palette.
      * @param index
      */
     public void setFocusedFontIndex(int index)
     {
         focusedFontIndex = index;
     }

     /**
      * Sets the index of the palette.
      * @param index
      */
     public void setFontIndex(int index) {
         // Applies the index to the normal font at once; the focused index copies it only while
         // the focused index is still -1.
         this.fontIndex = index;
         if (font != null) {
             font.setPaletteIndex(index);
         }
         if(this.getFocusedFontIndex() == -1){
        	 this.setFocusedFontIndex(index);
         }
     }
     /**
      * Default = LEFT
      */
     public void setHorizontalAlign(int alignType) {
         horizontalAlign = alignType;
     }
     
     /**
      * Default = TOP
      */
     public void setVerticalAlign(int alignType) {
         verticalAlign = alignType;
     }

     public int getNormalColorIndex(){
         return normalColorIndex;
     }
     
     /**
      * Loads all attributes from input stream of image into given container and object
      */
     @Override
     public ByteArrayInputStream readFrom(ByteArrayInputStream istream) throws IOException {
         super.readFrom(istream);
         setText(UiUtils.readOptionalString(istream));
         setNormalColorIndex(UiUtils.readValue(istream, 1));
         // The byte stored as normalColorIndex is the ResourceCache id of the normal font;
         // focusedColorIndex below plays the same role for the focused font.
         setFont(ResourceCache.getInstance().getObject(getNormalColorIndex()));
         setFocusedColorIndex(UiUtils.readValue(istream, 1));
         // setFont has already made the normal font the focused one if none was set; a null lookup
         // here leaves that in place.
         setFocusedFont(ResourceCache.getInstance().getObject(getFocusedColorIndex()));
         setFontIndex(UiUtils.readValue(istream, 1));
         setFocusedFontIndex(UiUtils.readValue(istream, 1));
         setHorizontalAlign(UiUtils.readValue(istream, 1));
         setVerticalAlign(UiUtils.readValue(istream, 1));
         // secondaryId is present in the stream only when ScreenConfig.scale is at least 4, so the
         // byte layout depends on that setting.
         if(ScreenConfig.scale>=4){
			setSecondaryId(UiUtils.readOptionalSignedInt(istream));
         }
         istream.close();
         return null;
     }
     
     public void setFocusedColorIndex(int index)
     {
         focusedColorIndex = index;
     }
     
     @Override
     public void drawContent(Canvas g, Paint paint) {
         ColorFilter con = paint.getColorFilter();
         if (disabled) {
             paint.setColorFilter(GameStateController.grayscaleFilter);
         }
         BitmapFont currentFont = getCurrentFont();
         if (currentFont == null) {
             return;
         }
         int x = 0;
         int y = 0;
         // 2 right/bottom, 1 center
         if (horizontalAlign == 2) {
             // Inner width 100 and a 60-wide text block give x = 40 for right and 20 for centre; 0
             // or any other value keeps x = 0. The vertical case below works the same way with
             // heights.
             x = getInnerWidth() - getDefaultWidth();
         } else if (horizontalAlign == 1) {
        	 x = (getInnerWidth() - getDefaultWidth()) >> 1;
         }
         if (verticalAlign == 2) {
             y = getInnerHeight() - getDefaultHeight();
         } else if (verticalAlign == 1) {
        	 y = (getInnerHeight() - getDefaultHeight()) >> 1;
         }
         currentFont.drawTextPainted(g, text, x, y, 5, paint);
         paint.setColorFilter(con);
     }

     public void setFocusedFont(BitmapFont font) {
         // Null is ignored, so the focused font can be replaced here but never cleared.
         if (font != null) {
        	 focusedFont = font;
         }
     }
     
     @Override
     public void onLayout() {
    	 // A non-null text from EventManager for secondaryId replaces the loaded text before the
    	 // base class lays out.
    	 if(EventManager.getInstance().getText(secondaryId)!=null){
    		 setText(EventManager.getInstance().getText(secondaryId));
    	 }
    	 super.onLayout();
     }

     /**
      * Explicitly free object.
      * Should set all references to NULL
      */
     @Override
     public void release() {
    	 super.release();
         this.focusedFont = null;
         this.font = null;
         this.text = null;
     }

     public int getFocusedColorIndex()
     {
         return focusedColorIndex;
     }

     public void setText(String value) {
         text = value;
     }
     
     public void setFont(BitmapFont font) {
         this.font = font;
         // The first font set also becomes the focused font until a non-null focused font is set.
         if(getFocusedFont()==null){
        	 setFocusedFont(font);
         }
     }

     public BitmapFont getFocusedFont() {
         return focusedFont;
     }

     public int getFocusedFontIndex()
     {
         return focusedFontIndex;
     }
     
     @Override
     public void onEnabledChanged(boolean enabled)
     {
         this.disabled = enabled;
     }
     
     @Override
     public void onSelectedChanged(boolean selected)
     {
         this.zoomOnFocus = selected;
     }
     
     @Override
     public String toString()
     {
         return "TextControl- " + getControlId();
     }
}
