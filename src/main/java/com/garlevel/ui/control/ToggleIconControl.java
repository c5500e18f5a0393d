/*
 * A tappable icon control with three looks: normal, toggled and locked. Each look is an optional
 * centered bitmap plus an optional centered label drawn in a palette color. readFrom fills the
 * bitmaps, labels, fonts, colors and flags from a binary stream in a fixed order. onLayout may
 * then replace the labels with texts looked up by id, and drawContent picks the look from locked
 * and toggled. A tap passes through onTap to toggle, which either asks the attached RadioGroup to
 * select this control or flips toggled itself, then reports to the event listener.
 */
package com.garlevel.ui.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.graphics.BitmapFont;
import com.garlevel.ui.EventManager;
import com.garlevel.ui.GameEvent;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScreenConfig;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ToggleIconControl extends com.garlevel.ui.Control
{
  /**
   * Read from the stream as a signed byte; it is the resource id that readFrom loads as
   * lockedFont, and it is what isOverlappingParent returns.
   */
  private int        state;

  /**
   * Resource id that readFrom reads as a signed two-byte value and loads as normalBitmap.
   */
  private int        iconX;

  /**
   * While true, toggle returns at once. drawContent shows the locked look when a locked label or
   * bitmap exists.
   */
  private boolean    locked      = false;

  private boolean    toggled;

  /**
   * Resource id that readFrom reads as a signed two-byte value and loads as toggledBitmap.
   */
  private int        iconY;

  /**
   * Resource id that readFrom reads as a signed two-byte value and loads as lockedBitmap.
   */
  private int        iconId;

  /**
   * Resource id of offFont, read from the stream as a signed byte.
   */
  private int        fontId;

  /**
   * offFont draws both offLabel and onLabel; lockedFont draws only lockedLabel.
   */
  private BitmapFont offFont;

  private BitmapFont lockedFont;

  private String     offLabel;

  private String     onLabel;

  private String     lockedLabel;

  /**
   * Text ids that onLayout looks up for the off, on and locked labels; each starts at -1.
   */
  private int        offFontId   = -1;

  private int        onLabelId   = -1;

  private int        lockedLabelId=-1;

  private Bitmap     normalBitmap, toggledBitmap, lockedBitmap;

  /**
   * Palette indexes passed to BitmapFont.setPaletteIndex. readFrom reads them only when
   * ScreenConfig.scale is at least 2; otherwise they keep the int default 0 or whatever the
   * setters stored.
   */
  private int        offColor, onColor, lockedColor;

  /**
   * Optional group; when set, toggle hands selection to it and onLayout refreshes it.
   */
  RadioGroup         toggleHandler;

  public ToggleIconControl()
  {
    this(-1);
  }

  public ToggleIconControl( int controlId )
  {
    super(controlId);
  }
  /**
   * Without a group, toggled is flipped and event code 2 is sent with no payload. With a group, a
   * tap on an untoggled control calls select(this) and sends event code 3 carrying the group. A
   * tap on an already toggled control in a group does nothing here. Events go out only when a
   * listener is set.
   */
  private void toggle()
  {
      if (locked)
        return;
      
    if (toggleHandler != null && !toggled)
    {
      toggleHandler.select(this);

      if (getEventListener() != null)
      {
        getEventListener().onEvent(new GameEvent(3, this, toggleHandler));
      }
    }
    else if (toggleHandler == null)
    {
      toggled = !toggled;

      if (getEventListener() != null)
      {
        getEventListener().onEvent(new GameEvent(2, this, null));
      }
    }

  }

  /**
   * Starts at 10. Each non-null bitmap, in the order locked, normal, toggled, replaces the value,
   * so the last present one sets the base; label widths can then only raise it. Example: locked 40
   * and toggled 30 wide with a 36 wide offLabel gives max(30, 36) = 36, plus left and right
   * padding.
   */
  @Override
  public int getDefaultWidth()
  {
    int width = 10;

    if (lockedBitmap != null)
    {
      width = UiUtils.getBitmapWidth(lockedBitmap);
    }
    if (normalBitmap != null)
    {
      width = UiUtils.getBitmapWidth(normalBitmap);
    }
    if (toggledBitmap != null)
    {
      width = UiUtils.getBitmapWidth(toggledBitmap);
    }

    if (lockedFont != null && lockedLabel != null)
    {
      width = Math.max(width, lockedFont.getTextWidth(lockedLabel));
    }

    if (offFont != null && offLabel != null)
    {
      width = Math.max(width, offFont.getTextWidth(offLabel));
    }

    if (offFont != null && onLabel != null)
    {
      width = Math.max(width, offFont.getTextWidth(onLabel));
    }
    return width + getPaddingLeft() + getPaddingRight();
  }

  /**
   * Follows the pattern of getDefaultWidth: the last non-null bitmap sets the base (10 when there
   * is none), each font's line height can only raise it, and top and bottom padding are added.
   */
  @Override
  public int getDefaultHeight()
  {
    int height = 10;

    if (lockedBitmap != null)
    {
      height = UiUtils.getBitmapHeight(lockedBitmap);
    }
    if (normalBitmap != null)
    {
      height = UiUtils.getBitmapHeight(normalBitmap);
    }
    if (toggledBitmap != null)
    {
      height = UiUtils.getBitmapHeight(toggledBitmap);
    }

    if (offFont != null)
    {
      height = Math.max(height, offFont.getLineHeight());
    }

    if (lockedFont != null)
    {
      height = Math.max(height, lockedFont.getLineHeight());
    }

    return height + getPaddingTop() + getPaddingBottom();
  }

  public void setLockedColor( int lockedColor )
  {
    this.lockedColor = lockedColor;
  }

  public void setOffColor( int offColor )
  {
    this.offColor = offColor;
  }

  public void setOnColor( int onColor )
  {
    this.onColor = onColor;
  }

  public void setIconX( int iconX )
  {
    this.iconX = iconX;
  }

  public void setIconY( int iconY )
  {
    this.iconY = iconY;
  }

  public void setIconId( int iconId )
  {
    this.iconId = iconId;
  }

  public void setFontId( int fontId )
  {
    this.fontId = fontId;
  }

  /**
   * Returns state, the same value readFrom used as the lockedFont resource id.
   */
  public int isOverlappingParent()
  {
    return state;
  }

  /**
   * After the base control's fields it reads, in order: three signed two-byte bitmap ids (normal,
   * toggled, locked), three optional strings (off, on, locked labels), a signed byte font id for
   * offFont, a signed byte for state, which is also the lockedFont id, three one-byte colors only
   * when ScreenConfig.scale is at least 2, then the locked and toggled flags. A writer must match
   * this order and the scale condition or every later field shifts. The stream is closed here and
   * null is returned.
   */
  @Override
  public ByteArrayInputStream readFrom( ByteArrayInputStream bais ) throws IOException
  {
    super.readFrom(bais);

    setIconX(UiUtils.readSignedValue(bais, 2));
    setNormalBitmap(ResourceCache.getInstance().getBitmap(getIconX()));

    setIconY(UiUtils.readSignedValue(bais, 2));
    setToggledBitmap(ResourceCache.getInstance().getBitmap(getIconY()));

    setIconId(UiUtils.readSignedValue(bais, 2));
    setLockedBitmap(ResourceCache.getInstance().getBitmap(getIconId()));

    setOffLabel(UiUtils.readOptionalString(bais));
    setOnLabel(UiUtils.readOptionalString(bais));
    setLockedLabel(UiUtils.readOptionalString(bais));

    setFontId(UiUtils.readSignedValue(bais, 1));
    setState(UiUtils.readSignedValue(bais, 1));

    setOffFont(ResourceCache.getInstance().getObject(getFontId()));
    setLockedFont(ResourceCache.getInstance().getObject(isOverlappingParent()));

    if (ScreenConfig.scale >= 2)
    {
      setOffColor(UiUtils.readValue(bais, 1));
      setOnColor(UiUtils.readValue(bais, 1));
      setLockedColor(UiUtils.readValue(bais, 1));
    }

    setLocked(UiUtils.readBoolean(bais));
    
    setToggled(UiUtils.readBoolean(bais));

    bais.close();

    return null;
  }

  public void setState( int state )
  {
    this.state = state;
  }

  @Override
  public void drawContent( Canvas canvas, Paint paint )
  {

    // The paint's filter is saved so that the grayscale filter set for a disabled control is
    // undone at the end and does not carry into later draws.
    ColorFilter colorFilter = paint.getColorFilter();
    if (disabled)
    {
      paint.setColorFilter(GameStateController.grayscaleFilter);
    }

    // A locked control with neither label nor bitmap falls to the else branch. There it gets the
    // normal or toggled bitmap but no label, because of the !locked test below.
    if (locked && (lockedLabel != null || lockedBitmap != null))
    {
      if (lockedBitmap != null)
      {
        // Centers inside the inner area: with an inner width of 100 and a bitmap 60 wide, x = 40
        // >> 1 = 20.
        UiUtils.drawBitmap(canvas, lockedBitmap, (getInnerWidth() - UiUtils.getBitmapWidth(lockedBitmap)) >> 1,
            (getInnerHeight() - UiUtils.getBitmapHeight(lockedBitmap)) >> 1, paint);
      }

      if (lockedLabel != null && lockedFont != null)
      {
        // Labels are centered on the full control size from getWidth and getHeight, not on the
        // inner size used for bitmaps.
        lockedFont.setPaletteIndex(lockedColor);
        lockedFont.drawTextPainted(canvas, lockedLabel, getWidth() >> 1, getHeight() >> 1, 272, paint);
      }
    }
    else
    {
      Bitmap bitmap = normalBitmap;

      if (isToggled())
      {
        bitmap = toggledBitmap;
      }

      if (bitmap != null)
      {
        UiUtils.drawBitmap(canvas, bitmap, (getInnerWidth() - UiUtils.getBitmapWidth(bitmap)) >> 1,
            (getInnerHeight() - UiUtils.getBitmapHeight(bitmap)) >> 1, paint);
      }

      if (offFont != null && !locked)
      {
        if (isToggled() && onLabel != null)
        {
          offFont.setPaletteIndex(onColor);
          offFont.drawTextPainted(canvas, onLabel, getWidth() >> 1, getHeight() >> 1, 272, paint);
        }

        if (!isToggled() && offLabel != null)
        {
          offFont.setPaletteIndex(offColor);
          offFont.drawTextPainted(canvas, offLabel, getWidth() >> 1, getHeight() >> 1, 272, paint);
        }
      }
    }

    paint.setColorFilter(colorFilter);

  }

  public void setLockedFont( BitmapFont lockedFont )
  {
    this.lockedFont = lockedFont;
  }

  /**
   * Each label is replaced only when its id yields non-null text, so labels from readFrom survive
   * failed lookups. This happens before super.onLayout, and the group refresh comes after it.
   */
  @Override
  public void onLayout()
  {
    if(EventManager.getInstance().getText(offFontId)!=null)
    setOffLabel(EventManager.getInstance().getText(offFontId));
    if(EventManager.getInstance().getText(lockedLabelId)!=null)
    setLockedLabel(EventManager.getInstance().getText(lockedLabelId));
    if(EventManager.getInstance().getText(onLabelId)!=null)
    setOnLabel(EventManager.getInstance().getText(onLabelId));
    super.onLayout();
    if (toggleHandler != null)
    {
      toggleHandler.refresh();
    }
  }

  @Override
  public void release()
  {
    super.release();
    offFont = null;
    lockedFont = null;
    offLabel = null;
    toggledBitmap = null;
    lockedLabel = null;
    lockedBitmap = null;
    normalBitmap = null;
  }

  public int getIconId()
  {
    return iconId;
  }

  public int getFontId()
  {
    return fontId;
  }

  public int getIconX()
  {
    return iconX;
  }

  public void setOffFont( BitmapFont offFont )
  {
    this.offFont = offFont;
  }

  public void setOffLabel( String offLabel )
  {
    this.offLabel = offLabel;
  }

  public int getIconY()
  {
    return iconY;
  }

  public void setOnLabel( String onLabel )
  {
    this.onLabel = onLabel;
  }

  public boolean isToggled()
  {
    return toggled;
  }

  public void setLockedBitmap( Bitmap lockedBitmap )
  {
    this.lockedBitmap = lockedBitmap;
  }

  public void setLockedLabel( String lockedLabel )
  {
    this.lockedLabel = lockedLabel;
  }

  public void setNormalBitmap( Bitmap normalBitmap )
  {
    this.normalBitmap = normalBitmap;
  }

  /**
   * Runs the base handler first and toggles only while isActive is true. It returns true in every
   * case, so the tap always counts as handled.
   */
  @Override
  public boolean onTap( int x, int y )
  {
    super.onTap(x, y);
    if (isActive())
    {
      toggle();
    }
    return true;
  }

  public void setToggledBitmap( Bitmap toggledBitmap )
  {
    this.toggledBitmap = toggledBitmap;
  }

  @Override
  public void onEnabledChanged( boolean enabled )
  {
    disabled = enabled;
  }

  /**
   * Focus directly drives zoomOnFocus.
   */
  @Override
  public void onSelectedChanged( boolean selected )
  {
    zoomOnFocus = selected;
  }
  
  public void setLocked(boolean locked){
      this.locked=locked;
  }
  
  public void setToggled( boolean toggled )
  {
    this.toggled = toggled;
  }

  @Override
  public String toString()
  {
    return "ToggleIconControl-" + getControlId();
  }

}
