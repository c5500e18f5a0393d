/*
 * Implements a UI element that draws itself straight onto an Android Canvas and loads its whole
 * configuration from a byte stream. readFrom fills the style, size-mode, padding and behavior
 * fields in a fixed order. measure turns the width and height modes into base sizes, and onLayout
 * then shifts the position by the anchor percentages. render translates, clips, scales and rotates
 * the canvas, then draws drawBackground, drawContent and drawBorder in that order, undoing each
 * change afterwards. Every reported size is the base size plus the extra size, and render keeps a
 * running origin in the static ScreenConfig offsets while controls nest.
 */
package com.garlevel.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.ui.control.TabPane;
import com.garlevel.effect.HoldEffect;
import com.garlevel.effect.MovableEffect;
import com.garlevel.effect.TimedEffect;
import com.garlevel.layout.AnchorLayout;
import com.garlevel.util.StreamReadable;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A lightweight UI element for game/framework-based applications.
 *
 * <p>{@code Control} is the base class for all interactive or visual UI components.
 * It provides the rendering pipeline, focus/active drawing, layout sizing modes,
 * padding, colors, and event dispatching.</p>
 *
 * <p>It does not use Android Views; it draws directly on a {@link Canvas}.</p>
 *
 * <p><b>Responsibilities:</b></p>
 * <ul>
 *     <li>Manages position, dimensions, padding, and layout resolution.</li>
 *     <li>Draws fills, borders, images, and frames depending on the active/disabled state.</li>
 *     <li>Hosts optional behaviors and dispatches tap events.</li>
 * </ul>
 */
public abstract class Control implements StreamReadable {

    // ------------------------------------------------------------------------------------------------
    // VISUAL STYLE PROPERTIES
    // ------------------------------------------------------------------------------------------------

    /** Paint used for the image while the control is active. */
    protected Paint fillPaint;

    /** Paint used for the image when {@link #useSecondaryPaint} is set. */
    protected Paint borderPaint;

    /** Image drawn centered over the control while it is active. */
    private Bitmap cachedBitmap;

    /** Unique control identifier. */
    private int controlId;

    /** Parent container reference. */
    private ContainerControl parent;

    /** Event callbacks for user interaction. */
    private EventListener eventListener;

    /** Sizing mode for width. */
    private int widthMode;

    /** Sizing mode for height. */
    private int heightMode;

    /** Additional width (used in layout calculations). */
    private int extraWidth;

    /** Additional height. */
    private int extraHeight;

    /** Whether the base width is scaled to the screen. */
    private boolean fitWidth;

    /** Whether the base height is scaled to the screen. */
    private boolean fitHeight;

    /** Whether the extra width has already been scaled. */
    private boolean widthScaled;

    /** Whether the extra height has already been scaled. */
    private boolean heightScaled;

    /** Whether the image is stretched to the control's bounds. */
    private boolean tiled;

    /** Whether the overlay image is stretched to the control's bounds. */
    private boolean tiledOverlay;

    /** Layout logic handler. */
    private ItemHandler layoutHandler;

    /** Base width before layout adjustments. */
    protected int baseWidth;

    /** Initialization flag. */
    private boolean initialized;

    /** Stored value restored as the X position by {@link #resetPosition()}. */
    private int offsetY;

    /** Stored value restored as the Y position by {@link #resetPosition()}. */
    private int offsetX;

    /** Preferred width; a non-positive value lets width mode 0 use the default width. */
    private int explicitWidth;

    /** Preferred height; a non-positive value lets height mode 0 use the default height. */
    private int explicitHeight;

    /** X offset applied while this control is the running event manager's root. */
    private int scrollX;

    /** Y offset applied while this control is the running event manager's root. */
    private int scrollY;

    /** Tab order index. */
    private int tabIndex;

    /** Next control ID for focus navigation. */
    private int nextFocusId;

    /** Optional descriptive name. */
    private String name;

    /** Control or image ID whose width is used by width modes 4 and 5. */
    private int rightId;

    /** Control or image ID whose height is used by height modes 4 and 5. */
    private int centerId;

    /** Percentage of the width added to the X position on layout. */
    private int anchorX;

    /** Percentage of the height added to the Y position on layout. */
    private int anchorY;

    /** -------------------------------- INTERNAL STATE -------------------------------- */

    /** Base height before layout adjustments. */
    protected int baseHeight;

    /** Control X position. */
    protected int positionX;

    /** Control Y position. */
    protected int positionY;

    /** Whether the control is currently active (focused). */
    boolean active;

    /** Rotation angle. */
    int rotation;

    /** Tertiary behavior. */
    TimedEffect tertiaryBehavior;

    /** Primary behavior. */
    MovableEffect primaryBehavior;

    /** Secondary behavior. */
    HoldEffect secondaryBehavior;

    /** Layout decorator applied on layout. */
    AnchorLayout decorator;

    /** Frame drawn after the background frame. */
    NineSliceFrame drawer;

    /** Background frame. */
    BorderFrame background;

    /** Control image. */
    protected Bitmap image;

    /** Image drawn instead of the control image while active. */
    protected Bitmap overlayImage;

    /** --------------------------- INTERNAL VISUAL FLAGS --------------------------- */

    /** Visibility state. */
    boolean visible = true;

    /** Enabled state. */
    boolean enabled = true;

    /** Shape mode: 1 draws rounded rectangles, otherwise plain rectangles. */
    private int drawMode = 0;

    /** Border thickness in pixels. */
    private int borderWidth = 1;

    /** Whether a tap is passed to the event manager instead of the listener. */
    private boolean selectable = false;

    /** Whether drawing is clipped to the control's bounds. */
    private boolean clipping = false;

    /** Whether the size wraps the image plus padding. */
    private boolean wrapContent = false;

    /** Highlight flag. */
    private boolean highlighted = false;

    /** Resource ID of the control image. */
    private int leftId = -1;

    /** Resource ID of the overlay image. */
    private int     topId = -1;

    /** Left color value. */
    protected int   colorLeft   = -1;

    /** Top color value. */
    protected int   colorTop    = -1;

    /** Right color value. */
    protected int   colorRight  = -1;

    /** Bottom color value. */
    protected int   colorBottom = -1;

    /** Resource ID of the cached bitmap. */
    private int bottomId = -1;

    /** Left padding. */
    private int paddingLeft = 0;

    /** Right padding. */
    private int paddingRight = 0;

    /** Top padding. */
    private int paddingTop = 0;

    /** Bottom padding. */
    private int paddingBottom       = 0;

    /** Whether padding is scaled to the screen. */
    private boolean autoScaled      = false;

    /** Resource ID of the background frame. */
    private int backgroundId       = -1;

    /** Border color while active. */
    protected int   focusColor             = -1;

    /** Border color. */
    protected int   defaultColor           = -1;

    /**  Normal fill color.*/
    protected int   fillColor              = -1;

    /** Fill color while active. */
    protected int   focusFillColor         = -1;

    /** Keep-alive flag. */
    private boolean keepAlive;

    /** Maximum size. */
    private int maxSize = Integer.MAX_VALUE;

    /** Scale applied around the center when non-zero. */
    float scale = 0.0f;

    /** Disabled state flag; disabled controls are drawn with a grayscale filter. */
    protected boolean disabled = false;

    /** Whether zoom applies while active. */
    protected boolean zoomOnFocus = false;

    /** Zoom scaling factor. */
    protected float zoomScale = 1.0f;

    /** Whether the gradient palette is used for the fill. */
    protected boolean usePalette = false;

    /** Gradient palette. */
    protected int[] palette = null;

    // ------------------------------------------------------------------------------------------------

    /** Whether the image is drawn with {@link #borderPaint}. */
    protected boolean useSecondaryPaint;

    // ------------------------------------------------------------------------------------------------
    // CONSTRUCTOR
    // ------------------------------------------------------------------------------------------------

    public Control(int controlId) {
        // Width mode 0 makes measure pick the 100-pixel default unless an explicit width is
        // positive. Because the default color is set to 0 rather than the -1 sentinel,
        // setFillColor will not copy the fill color into it, and drawBorder takes its
        // default-color branch until some later call sets -1.
        setControlId(controlId);
        setWidthMode(0);
        setDefaultColor(0x00000000); // transparent
    }

    // ------------------------------------------------------------------------------------------------
    // PRIVATE DRAWING HELPERS
    // ------------------------------------------------------------------------------------------------

    private void drawScaledBitmap(Canvas canvas, Bitmap bitmap, Paint paint) {

        // A control with a non-positive width or height draws nothing here. Otherwise the matrix
        // stretches the bitmap's full size onto the control's size on each axis separately, so a
        // 50x20 bitmap in a 100x60 control gets a scale of 2.0 by 3.0.
        if (getWidth() <= 0 || getHeight() <= 0)
            return;

        Matrix m = new Matrix();

        float scaleX = getWidth() / (float) bitmap.getWidth();
        float scaleY = getHeight() / (float) bitmap.getHeight();

        m.setScale(scaleX, scaleY);

        // The bitmap lands at the local origin because render has already translated the canvas to
        // the control's top-left corner.
        canvas.drawBitmap(bitmap, m, paint);
    }

    /**
     * Determines whether the control intersects with its parent's area.
     */
    private boolean isOverlappingParent() {

        // A root control, a child of a container whose ID is 0 and a child of a TabPane are all
        // treated as overlapping, so render draws them without any bounds test.
        if (getParent() == null ||
            getParent().getControlId() == 0 ||
            getParent() instanceof TabPane)
            return true;

        // The test is an inclusive rectangle intersection in absolute coordinates, so touching
        // edges count as overlap. For example, a child at absolute x 250 with width 40, inside a
        // parent at x 0 with width 200, passes 290 >= 0 but fails 250 <= 200, so render skips it.
        int aw = UiUtils.getAbsoluteX(this) + getWidth();
        int ax = UiUtils.getAbsoluteX((Control) getParent());
        int ay = UiUtils.getAbsoluteY(this) + getHeight();
        int by = UiUtils.getAbsoluteY((Control) getParent());
        int bh = getParent().getHeight();
        int bw = getParent().getWidth();

        return (aw >= ax &&
                UiUtils.getAbsoluteX(this) <= ax + bw &&
                ay >= by &&
                UiUtils.getAbsoluteY(this) <= by + bh);
    }

    // ------------------------------------------------------------------------------------------------
    // PUBLIC ACCESSORS
    // ------------------------------------------------------------------------------------------------

    public void setHeightMode(int heightMode) { this.heightMode = heightMode; }
    public boolean isWrapContent() { return wrapContent; }
    public int getExplicitWidth() { return explicitWidth; }
    public void setExtraWidth(int extraWidth) { this.extraWidth = extraWidth; }
    public int getOffsetX() { return offsetX; }
    public void setExtraHeight(int extraHeight) { this.extraHeight = extraHeight; }
    public int getOffsetY() { return offsetY; }

    public void setRotation(int rotation) { this.rotation = rotation; }

    /**
     * This 100-pixel default, and the matching height below, is used by measure only in mode 0
     * when no positive explicit size is set. Subclasses can override it to change the fallback.
     */
    public int getDefaultWidth() { return 100; }

    public void setDrawMode(int drawMode) { this.drawMode = drawMode; }

    public int getDefaultHeight() { return 100; }

    public void setBaseHeight(int baseHeight) { this.baseHeight = baseHeight; }

    public void setBaseWidth(int baseWidth) { this.baseWidth = baseWidth; }

    public boolean isSelectable() { return selectable; }

    public MovableEffect getPrimaryBehavior() { return primaryBehavior; }

    public void setPositionX(int x) { this.positionX = x; }

    public HoldEffect getSecondaryBehavior() { return secondaryBehavior; }

    public void setPositionY(int y) { this.positionY = y; }

    public ItemHandler getLayoutHandler() { return layoutHandler; }

    /**
     * The border color follows the fill color only while it is still -1. readFrom reads the border
     * color before the fill color, so this fallback sees the value that came from the stream.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        if (getDefaultColor() == -1)
            this.defaultColor = fillColor;
    }

    /**
     * Effects given by readFrom or the setters have no owner until this runs. Each non-null effect
     * is bound to this control and reset, in the order secondary, tertiary, primary.
     */
    public void attachBehaviors() {

        if (secondaryBehavior != null) {
            secondaryBehavior.setOwner(this);
            secondaryBehavior.reset();
        }

        if (tertiaryBehavior != null) {
            tertiaryBehavior.setOwner(this);
            tertiaryBehavior.reset();
        }

        if (primaryBehavior != null) {
            primaryBehavior.setOwner(this);
            primaryBehavior.reset();
        }
    }

    public void setDefaultColor(int defaultColor) { this.defaultColor = defaultColor; }

    // ------------------------------------------------------------------------------------------------
    // LAYOUT MEASURING
    // ------------------------------------------------------------------------------------------------

    public void measure() {

        // Width is settled before height, and wrap-content then overrides both. Mode values other
        // than the ones handled here leave the base size as it was, as does mode 3 on a control
        // with no parent.
        ContainerControl rootContainer;

        /* -------------------- WIDTH MEASUREMENT -------------------- */

        if (widthMode == 1) {
            // fill the parent's inner width

            if (getParent() == null) {
                // A control with no parent fills the design width from ScreenConfig instead of a
                // parent's inner width.
                setBaseWidth(ScreenConfig.designWidth);
            } else {
                setBaseWidth(getParent().getInnerWidth());
            }

        } else if (widthMode == 0) {
            // default width unless a preferred width is set

            if (getExplicitWidth() <= 0) {
                // A positive explicit width leaves baseWidth unchanged, because measure never
                // copies explicitWidth into the base width.
                setBaseWidth(getDefaultWidth());
            }

        } else if (widthMode == 4) {
            // width of another control

            rootContainer = UiUtils.getRootContainer(this);
            // The search starts at the root container and uses rightId. The copied value is the
            // other control's full width, extra width included, and the base width stays as it was
            // when no control matches.
            Control other = UiUtils.findControlById(rootContainer, getRightId());

            if (other != null) {
                setBaseWidth(other.getWidth());
            }

        } else if (widthMode == 5) {
            // width of an image

            Bitmap bmp = ResourceCache.getInstance().getBitmap(getRightId());
            if (bmp != null) {
                // A missing bitmap leaves the width untouched, so the size comes from whatever
                // readFrom or an earlier setter stored.
                setBaseWidth(UiUtils.getBitmapWidth(bmp));
            }

        } else if (widthMode == 3 && parent != null) {
            // widest child of the parent

            int total = 0;
            // Takes the largest width among the parent's children. Because the running maximum
            // starts at 0, negative widths are ignored and a parent with no children yields 0. For
            // example, widths 30, 80 and 50 give 80.
            int count = parent.getChildCount();

            for (int i = 0; i < count; i++) {
                int w = parent.getChild(i).getWidth();
                total = (w > total ? w : total);
            }

            setBaseWidth(total);
        }

        /* -------------------- HEIGHT MEASUREMENT -------------------- */

        if (heightMode == 1) {
            // fill the parent's inner height

            if (getParent() == null) {
                // Same rule as the width branch: a root control takes the design height.
                setBaseHeight(ScreenConfig.designHeight);
            } else {
                setBaseHeight(getParent().getInnerHeight());
            }

        } else if (heightMode == 0) {
            // default height unless a preferred height is set

            if (getExplicitHeight() <= 0) {
                setBaseHeight(getDefaultHeight());
            }

        } else if (heightMode == 4) {
            // height of another control

            rootContainer = UiUtils.getRootContainer(this);
            // Height mode 4 looks up centerId rather than rightId, so width and height can follow
            // different controls.
            Control other = UiUtils.findControlById(rootContainer, getCenterId());

            if (other != null) {
                setBaseHeight(other.getHeight());
            }

        } else if (heightMode == 5) {
            // height of an image

            Bitmap bmp = ResourceCache.getInstance().getBitmap(getCenterId());
            if (bmp != null) {
                setBaseHeight(UiUtils.getBitmapHeight(bmp));
            }

        } else if (heightMode == 3 && parent != null) {
            // tallest child of the parent

            int total = 0;
            // Same running maximum as the width branch, so for example heights 10, 45 and 20 give
            // 45.
            int count = parent.getChildCount();

            for (int i = 0; i < count; i++) {
                int h = parent.getChild(i).getHeight();
                total = (h > total ? h : total);
            }

            setBaseHeight(total);
        }

        /* -------------------- WRAP CONTENT LOGIC -------------------- */

        Bitmap img = getImage();
        // Wrap-content sizes to the normal image and falls back to the overlay image only when
        // there is no normal image.
        if (img == null) img = getOverlayImage();

        // This replaces whatever the modes produced. A 64x32 image with 4 pixels of padding on
        // every side gives a base size of 72x40, and getWidth and getHeight still add the extra
        // size on top.
        if (wrapContent && img != null) {

            int w = UiUtils.getBitmapWidth(img);
            int h = UiUtils.getBitmapHeight(img);

            setBaseWidth(w + getPaddingLeft() + getPaddingRight());
            setBaseHeight(h + getPaddingTop() + getPaddingBottom());
        }
    }

    /**
     * Mirrors setFillColor: the active border color takes the active fill color only while it is
     * still -1.
     */
    public void setFocusFillColor(int focusFillColor) {
        this.focusFillColor = focusFillColor;
        if (getFocusColor() == -1)
            setFocusColor(focusFillColor);
    }

    public void setBorderWidth(int borderWidth) { this.borderWidth = borderWidth; }
    public boolean isTiledOverlay() { return tiledOverlay; }
    public int getWidthMode() { return widthMode; }
    public void setFocusColor(int focusColor) { this.focusColor = focusColor; }
    public int getHeightMode() { return heightMode; }
    public void setBackgroundId(int backgroundId) { this.backgroundId = backgroundId; }
    public boolean isTiled() { return tiled; }
    public boolean isFitHeight() { return fitHeight; }
    public boolean isFitWidth() { return fitWidth; }
    public int getRotation() { return rotation; }
    public int getControlId() { return controlId; }
    public EventListener getEventListener() { return eventListener; }
    public ContainerControl getParent() { return parent; }
    public boolean isVisible() { return visible; }
    public boolean isActive() { return active; }
    public boolean isEnabled() { return enabled; }
    public float getScale() { return scale; }

    // ------------------------------------------------------------------------------------------------
    // STREAM READING
    // ------------------------------------------------------------------------------------------------

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {

        // Fields are consumed strictly in order, and each read advances the shared stream. Moving,
        // adding or dropping a read shifts every field after it, including the objects read
        // through ObjectFactory at the end.
        setDrawMode(UiUtils.readValue(in, 1));
        setEnabled(UiUtils.readBoolean(in));
        setVisible(UiUtils.readBoolean(in));

        setDefaultColor(UiUtils.readOptionalSignedInt(in));
        setFocusColor(UiUtils.readOptionalSignedInt(in));

        setBottomId(UiUtils.readSignedValue(in, 2));
        // Resolves the marker bitmap at once through ResourceCache, so the resource must already
        // be loaded when the stream is read.
        setCachedBitmap(ResourceCache.getInstance().getBitmap(getBottomId()));

        setBorderWidth(UiUtils.readValue(in, 1));

        setFillColor(UiUtils.readOptionalSignedInt(in));
        setFocusFillColor(UiUtils.readOptionalSignedInt(in));

        setLeftId(UiUtils.readSignedValue(in, 2));
        // setImage may grow the base size to fit the bitmap, but the size read further down
        // overwrites baseWidth and baseHeight, so that growth does not last past readFrom.
        setImage(ResourceCache.getInstance().getBitmap(getLeftId()));

        setTiled(UiUtils.readBoolean(in));

        setTopId(UiUtils.readSignedValue(in, 2));

        // The overlay is assigned only when the lookup finds a bitmap, so a failed lookup keeps
        // any overlay set before.
        if (ResourceCache.getInstance().getBitmap(getTopId()) != null) {
            setOverlayImage(ResourceCache.getInstance().getBitmap(getTopId()));
        }

        setTiledOverlay(UiUtils.readBoolean(in));
        setWrapContent(UiUtils.readBoolean(in));

        setRotation(UiUtils.readSignedValue(in, 2));

        setExtraWidth(UiUtils.readSignedValue(in, 2));
        setExtraHeight(UiUtils.readSignedValue(in, 2));

        setOffsetY(UiUtils.readSignedValue(in, 2));
        setOffsetX(UiUtils.readSignedValue(in, 2));

        // At a ScreenConfig.scale of 2 or more the stream holds separate width and height modes,
        // plus a reference ID for each mode of 4 or higher. Below that, a single mode byte serves
        // both axes and no reference IDs are read, so modes 4 and 5 use whatever rightId and
        // centerId already hold.
        if (ScreenConfig.scale >= 2) {

            setWidthMode(UiUtils.readValue(in, 1));
            setHeightMode(UiUtils.readValue(in, 1));

            if (getWidthMode() >= 4)
                setRightId(UiUtils.readSignedValue(in, 2));

            if (getHeightMode() >= 4)
                setCenterId(UiUtils.readSignedValue(in, 2));

        } else {
            setWidthMode(UiUtils.readValue(in, 1));
            setHeightMode(getWidthMode());
        }

        // Assigned straight to the fields, skipping the setters, so the stored size replaces any
        // size that setImage or setOverlayImage computed above.
        baseWidth = UiUtils.readSignedValue(in, 2);
        baseHeight = UiUtils.readSignedValue(in, 2);

        setFitWidth(UiUtils.readBoolean(in));
        setFitHeight(UiUtils.readBoolean(in));

        setSelectable(UiUtils.readBoolean(in));
        setClipping(UiUtils.readBoolean(in));

        setExplicitWidth(UiUtils.readSignedValue(in, 2));
        setExplicitHeight(UiUtils.readSignedValue(in, 2));

        setName(UiUtils.readOptionalString(in));
        setNextFocusId(UiUtils.readValue(in, 1));

        setHighlighted(UiUtils.readBoolean(in));

        setTabIndex(UiUtils.readSignedValue(in, 2));
        setScrollX(UiUtils.readSignedValue(in, 2));
        setScrollY(UiUtils.readSignedValue(in, 2));

        setColorLeft(UiUtils.readSignedValue(in, 2));
        setColorTop(UiUtils.readSignedValue(in, 2));
        setColorRight(UiUtils.readSignedValue(in, 2));
        setColorBottom(UiUtils.readSignedValue(in, 2));

        // Padding is read unsigned, unlike the signed positions and sizes around it, so stored
        // padding cannot come out negative.
        setPaddingLeft(UiUtils.readValue(in, 2));
        setPaddingRight(UiUtils.readValue(in, 2));
        setPaddingTop(UiUtils.readValue(in, 2));
        setPaddingBottom(UiUtils.readValue(in, 2));

        setAutoScaled(UiUtils.readBoolean(in));

        // Keep-alive and the anchor percentages are only present in streams read at a scale of 2
        // or more. Otherwise they keep their current values, which for a new control are false and
        // 0, so onLayout applies no anchor shift.
        if (ScreenConfig.scale >= 2) {
            setKeepAlive(UiUtils.readBoolean(in));
            setAnchorX(UiUtils.readSignedValue(in, 1));
            setAnchorY(UiUtils.readSignedValue(in, 1));
        }

        // A background ID of -1 means no frame, so the cache is only asked for an ID other than
        // -1.
        setBackgroundId(UiUtils.readSignedValue(in, 1));

        if (getBackgroundId() != -1) {
            setBackground(ResourceCache.getInstance().getFrame(getBackgroundId()));
        }

        // Each optional object follows a one-byte flag. Only the value 1 makes ObjectFactory read
        // the object from this same stream, and any other value reads nothing more for that slot.
        // The cast type for each slot must match what the stream holds.
        if (UiUtils.readValue(in, 1) == 1) {
            setLayoutHandler((ItemHandler) ObjectFactory.readObject(in, ObjectFactory.getInstance()));
        }

        if (UiUtils.readValue(in, 1) == 1) {
            setDecorator((AnchorLayout) ObjectFactory.readObject(in, ObjectFactory.getInstance()));
        }

        if (UiUtils.readValue(in, 1) == 1) {
            setPrimaryBehavior((MovableEffect) ObjectFactory.readObject(in, ObjectFactory.getInstance()));
        }

        if (UiUtils.readValue(in, 1) == 1) {
            setSecondaryBehavior((HoldEffect) ObjectFactory.readObject(in, ObjectFactory.getInstance()));
        }

        if (UiUtils.readValue(in, 1) == 1) {
            setTertiaryBehavior((TimedEffect) ObjectFactory.readObject(in, ObjectFactory.getInstance()));
        }

        // Returns the same stream, now positioned just after the last field read here.
        return in;
    }

    public void setScale(float scale) { this.scale = scale; }

    public void setPosition(int x, int y) {
        setPositionX(x);
        setPositionY(y);
    }

    public void setCachedBitmap(Bitmap cachedBitmap) {
        this.cachedBitmap = cachedBitmap;
    }

    // ------------------------------------------------------------------------------------------------
    // RENDERING
    // ------------------------------------------------------------------------------------------------

    public abstract void drawContent(Canvas g, Paint paint);

    public void setFillPaint(Paint fillPaint) { this.fillPaint = fillPaint; }

    public void setSecondaryBehavior(HoldEffect secondaryBehavior) {
        this.secondaryBehavior = secondaryBehavior;
    }

    public void setPrimaryBehavior(MovableEffect primaryBehavior) {
        this.primaryBehavior = primaryBehavior;
    }

    public void setDecorator(AnchorLayout decorator) {
        this.decorator = decorator;
    }

    public void setTertiaryBehavior(TimedEffect tertiaryBehavior) {
        this.tertiaryBehavior = tertiaryBehavior;
    }

    public void setParent(ContainerControl parent) {
        this.parent = parent;
    }

    public void setBackground(BorderFrame background) {
        this.background = background;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setLayoutHandler(ItemHandler layoutHandler) {
        this.layoutHandler = layoutHandler;
    }

    public void setName(String name) { this.name = name; }

    public void setAutoScaled(boolean autoScaled) {
        this.autoScaled = autoScaled;
    }

    /**
     * Only records the flag. drawBackground, drawBorder and the zoom in render all read active
     * when they draw.
     */
    public void setActive(boolean active, boolean isTempHack) {
        this.active = active;
    }

    public void setPalette(int[] palette) { this.palette = palette; }

    // ------------------------------------------------------------------------------------------------
    // LAYOUT / SIZE
    // ------------------------------------------------------------------------------------------------

    public int getHeight() { return baseHeight + getExtraHeight(); }

    /**
     * Extra size is read signed, so it can shrink the control: a base of 100 with extra -10
     * reports 90.
     */
    public int getWidth() { return baseWidth + getExtraWidth(); }

    /**
     * For example, a width of 90 with left and right padding of 5 gives 80. Nothing clamps the
     * result, so heavy padding can make it negative.
     */
    public int getInnerWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getInnerHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Clears focus, then lets the layout handler and then the decorator place the control relative
     * to its parent. Last, it shifts the position by the anchor percentages of its own size, with
     * integer division truncating toward zero. For example, x 10, width 90 and anchorX 50 give 10
     * + 45 = 55. The shift is added to the current position, so each further call moves the
     * control again.
     */
    public void onLayout() {
        active = false;

        if (layoutHandler != null)
            layoutHandler.attach(getParent(), this);

        if (decorator != null)
            decorator.layoutChildren(getParent(), this);

        setLocation(
                getPositionX() + getWidth() * getAnchorX() / 100,
                getPositionY() + getHeight() * getAnchorY() / 100
        );
    }

    /**
     * Clears focus, then asks the effects to restore the position in the order primary, secondary,
     * tertiary. Short-circuiting stops at the first one that returns true, and the combined result
     * is not returned.
     */
    public void update() {

        active = false;

        boolean moved = (primaryBehavior != null) && primaryBehavior.restorePosition();
        moved = moved || (secondaryBehavior != null && !moved && secondaryBehavior.restorePosition());
        moved = moved || (tertiaryBehavior != null && !moved && tertiaryBehavior.restorePosition());
    }

    public int getPositionX() { return positionX; }
    public int getPositionY() { return positionY; }
    public int getDefaultColor() { return defaultColor; }
    public int getFocusColor() { return focusColor; }
    public int getExtraHeight() { return extraHeight; }
    public int getExtraWidth() { return extraWidth; }

    public void resetPosition() {
        setPositionX(getOffsetY());
        setPositionY(getOffsetX());
    }

    public int getBackgroundId() { return backgroundId; }

    /**
     * Base width and height are scaled by the screen percentages only when the matching fit flag
     * is set, and padding only when autoScaled is set. Extra sizes are left to setWidthScaled and
     * setHeightScaled. Nothing records that scaling happened, so each further call scales again.
     */
    public void scaleToScreen() {

        int wp = UiUtils.getXScalePercent();
        int hp = UiUtils.getYScalePercent();

        if (isFitWidth())
            baseWidth = UiUtils.applyPercent(baseWidth, wp);

        if (isFitHeight())
            baseHeight = UiUtils.applyPercent(baseHeight, hp);

        if (isAutoScaled()) {
            setPaddingLeft(UiUtils.applyPercent(getPaddingLeft(), wp));
            setPaddingRight(UiUtils.applyPercent(getPaddingRight(), wp));
            setPaddingTop(UiUtils.applyPercent(getPaddingTop(), hp));
            setPaddingBottom(UiUtils.applyPercent(getPaddingBottom(), hp));
        }
    }

    /**
     * Drops the marker bitmap, the layout handler, the decorator and the three effects. The image,
     * the overlay image and the frames stay assigned.
     */
    public void release() {
        cachedBitmap = null;
        layoutHandler = null;
        tertiaryBehavior = null;
        primaryBehavior = null;
        secondaryBehavior = null;
        decorator = null;
    }

    public boolean isKeepAlive() { return keepAlive; }
    public void setZoomScale(float zoomScale) { this.zoomScale = zoomScale; }
    public void setAnchorX(int anchorX) { this.anchorX = anchorX; }

    /**
     * Writes the fields directly, with the same effect as setPosition.
     */
    public void setLocation(int x, int y) {
        this.positionX = x;
        this.positionY = y;
    }

    /**
     * When either dimension of the bitmap exceeds the current full size, both base dimensions are
     * replaced by the bitmap's. For example, a 200x50 control given a 100x80 image becomes 100x80,
     * so the width shrinks while the height grows.
     */
    public void setImage(Bitmap image) {

        this.image = image;

        if (this.image != null &&
                (getWidth() < UiUtils.getBitmapWidth(this.image)
                        || getHeight() < UiUtils.getBitmapHeight(getImage()))) {

            setBaseWidth(UiUtils.getBitmapWidth(this.image));
            setBaseHeight(UiUtils.getBitmapHeight(this.image));
        }
    }

    /**
     * The zoom, translation, scale, clip and rotation are each undone before the method returns,
     * so the caller's canvas state is preserved. The paint's color filter is also reset at each
     * exit from the drawing block. Nothing is drawn unless the control is visible and overlaps its
     * parent.
     */
    public final void render(Canvas canvas, Paint paint) {

        // Saved so the grayscale filter and the color changes made by drawBackground can be undone
        // before drawContent runs and again after the border.
        ColorFilter initialColorFilter = paint.getColorFilter();
        int initialColor = paint.getColor();
        int initialAlpha = paint.getAlpha();

        boolean scaled = false;

        // Zoom applies only to an active, enabled control. The pivot sits at the horizontal center
        // and at y plus height times the zoom. For example, position (10, 20), size 100x40 and
        // zoom 1.2 give a pivot of (60, 68). The scaled flag pairs this save with the final
        // restore.
        if (zoomOnFocus && active && !disabled) {
            scaled = true;
            canvas.save();
            canvas.scale(
                    zoomScale, zoomScale,
                    getPositionX() + (getWidth() >> 1),
                    getPositionY() + getHeight() * zoomScale
            );
        }

        if (isVisible()) {

            // Debug effect drawing happens before the translation below, so effects draw in the
            // parent's coordinates.
            if (ScreenConfig.debugMode) {

                if (primaryBehavior != null)
                    primaryBehavior.draw(canvas, paint);

                // The secondary effect draws only while the event manager is busy. In the
                // manager's debug mode it draws only for the control that is the manager's root.
                if (secondaryBehavior != null &&
                        EventManager.getInstance().isBusy()) {

                    if (EventManager.getInstance().isDebugMode()) {
                        if (this.getControlId() ==
                                EventManager.getInstance().getRoot().getControlId()) {
                            secondaryBehavior.draw(canvas, paint);
                        }
                    } else {
                        secondaryBehavior.draw(canvas, paint);
                    }
                }

                // The tertiary effect draws only while the event manager is idle, and only when
                // there is no primary effect or the primary effect is active.
                if (tertiaryBehavior != null &&
                        !EventManager.getInstance().isBusy() &&
                        (primaryBehavior == null ||
                                primaryBehavior.isActive())) {

                    tertiaryBehavior.draw(canvas, paint);
                }
            }

            if (isOverlappingParent()) {

                // A root control resets the global offsets before adding its own position. Each
                // nested control adds its position on the way in and subtracts the same amounts on
                // the way out, so the offsets hold a running total while children draw.
                if (getParent() == null) {
                    ScreenConfig.offsetX = 0;
                    ScreenConfig.offsetY = 0;
                }

                int x = positionX;
                int y = positionY;

                // The scroll offset shifts only the canvas translation, and only for the running
                // event manager's root. The global offsets are updated with the unscrolled
                // position.
                if (EventManager.getInstance().isRunning() &&
                        EventManager.getInstance().getRoot().getControlId() == this.getControlId()) {

                    x += getScrollX();
                    y += getScrollY();
                }

                canvas.translate(x, y);
                ScreenConfig.offsetX += positionY;
                ScreenConfig.offsetY += positionX;

                // A scale of 0 means no scaling. Any other value scales about the control's center
                // in local coordinates.
                if (scale != 0) {
                    canvas.scale(
                            getScale(), getScale(),
                            getWidth() >> 1,
                            getHeight() >> 1
                    );
                }

                // Pairs with the restore after the drawing block; the inner clip's own save and
                // restore keep the count balanced.
                if (clipping)
                    canvas.save(Canvas.CLIP_SAVE_FLAG);

                // The outer clip covers the control's full bounds, so the border can reach the
                // outer edge.
                if (clipping)
                    canvas.clipRect(0, 0, getWidth(), getHeight());

                // actual rendering
                if (getWidth() > 0 && getHeight() > 0) {

                    // Rotates about the local center inside its own save, which the restore after
                    // drawBorder undoes.
                    if (getRotation() != 0) {
                        canvas.save();
                        canvas.rotate(
                                getRotation(),
                                getWidth() >> 1,
                                getHeight() >> 1
                        );
                    }

                    // The grayscale filter covers only the background and the border. drawContent
                    // always gets the original filter.
                    if (disabled)
                        paint.setColorFilter(GameStateController.grayscaleFilter);

                    drawBackground(canvas, paint);

                    if (disabled)
                        paint.setColorFilter(initialColorFilter);

                    if (clipping)
                        canvas.save(Canvas.CLIP_SAVE_FLAG);

                    // Moves the origin to the inner top-left corner, so drawContent draws in
                    // content coordinates and the inner clip matches the inner size.
                    canvas.translate(getPaddingLeft(), getPaddingTop());

                    if (clipping)
                        canvas.clipRect(0, 0, getInnerWidth(), getInnerHeight());

                    // drawBackground leaves the fill color in the paint, so the caller's color and
                    // alpha are put back before the content draws. This happens only for disabled
                    // controls, so an enabled control's content receives whatever color
                    // drawBackground last set.
                    if (disabled) {
                        paint.setAlpha(initialAlpha);
                        paint.setColor(initialColor);
                    }

                    paint.setColorFilter(initialColorFilter);
                    drawContent(canvas, paint);

                    // Undoes the padding translation so the border is measured from the control's
                    // outer edge.
                    canvas.translate(-getPaddingLeft(), -getPaddingTop());

                    // The inner clip is dropped, returning to the full-bounds clip so the border
                    // can reach the outer edge.
                    if (clipping) {
                        canvas.restore();
                    }

                    if (disabled)
                        paint.setColorFilter(GameStateController.grayscaleFilter);

                    drawBorder(canvas, paint);
                    paint.setColorFilter(initialColorFilter);

                    if (getRotation() != 0)
                        canvas.restore();
                }

                // Pairs with the outer clip save made before the size check, which keeps the save
                // count balanced.
                if (clipping)
                    canvas.restore();

                // Uses the same scrolled x and y as the translation, so the canvas returns exactly
                // to the parent's origin.
                canvas.translate(-x, -y);
                ScreenConfig.offsetX -= positionY;
                ScreenConfig.offsetY -= positionX;

                // afterDraw runs under the same conditions as the draw calls above, but after the
                // canvas is back in the parent's coordinates.
                if (ScreenConfig.debugMode) {

                    if (primaryBehavior != null)
                        primaryBehavior.afterDraw(canvas, paint);

                    if (secondaryBehavior != null &&
                            EventManager.getInstance().isBusy()) {

                        if (EventManager.getInstance().isDebugMode()) {
                            if (this.getControlId() ==
                                    EventManager.getInstance().getRoot().getControlId()) {
                                secondaryBehavior.afterDraw(canvas, paint);
                            }
                        } else {
                            secondaryBehavior.afterDraw(canvas, paint);
                        }
                    }

                    if (tertiaryBehavior != null &&
                            !EventManager.getInstance().isBusy() &&
                            (primaryBehavior == null ||
                                    primaryBehavior.isActive())) {

                        tertiaryBehavior.afterDraw(canvas, paint);
                    }
                }
            }
        }

        if (scaled)
            canvas.restore();
    }

    public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }
    public void setAnchorY(int anchorY) { this.anchorY = anchorY; }
    public void setWrapContent(boolean wrapContent) { this.wrapContent = wrapContent; }

    public boolean onPress(int x, int y) {
        return false;
    }

    /**
     * Draws borderWidth concentric outlines, each inset by one more pixel on every side. Width 100
     * with borderWidth 3 strokes rectangles at 0, 1 and 2 with widths 99, 97 and 95. A width of 0
     * or less draws none. An active control uses the focus color when it is set, otherwise the
     * default color. With both at -1 no border is drawn.
     */
    protected void drawBorder(Canvas canvas, Paint paint) {

        int i = 0;

        // draws border
        if (active && focusColor != -1) {

            paint.setColor(UiUtils.ensureAlpha(focusColor));

            while (i < borderWidth) {
                if (drawMode == 1) {
                    CanvasUtil.strokeRoundRect(i, i,
                            (getWidth() - 1) - (i << 1),
                            (getHeight() - 1) - (i << 1),
                            canvas, paint
                    );
                } else {
                    CanvasUtil.strokeRect(i, i,
                            (getWidth() - 1) - (i << 1),
                            (getHeight() - 1) - (i << 1),
                            canvas, paint
                    );
                }
                i++;
            }

        } else if (defaultColor != -1) {

            paint.setColor(UiUtils.ensureAlpha(defaultColor));

            while (i < borderWidth) {
                if (drawMode == 1) {
                    CanvasUtil.strokeRoundRect(i, i,
                            (getWidth() - 1) - (i << 1),
                            (getHeight() - 1) - (i << 1),
                            canvas, paint
                    );
                } else {
                    CanvasUtil.strokeRect(i, i,
                            (getWidth() - 1) - (i << 1),
                            (getHeight() - 1) - (i << 1),
                            canvas, paint
                    );
                }
                i++;
            }
        }

        // centered marker image while active
        if (active && cachedBitmap != null) {
            // Centering uses an arithmetic shift, which rounds down, so a bitmap larger than the
            // control gets a negative offset. For example, (10 - 15) >> 1 gives -3. The marker is
            // drawn only while the control is active.
            UiUtils.drawBitmap(canvas, getCachedBitmap(),
                    (getWidth() - UiUtils.getBitmapWidth(getCachedBitmap())) >> 1,
                    (getHeight() - UiUtils.getBitmapHeight(getCachedBitmap())) >> 1,
                    paint
            );
        }
    }

    public void setClipping(boolean clipping) { this.clipping = clipping; }
    public void setPaddingLeft(int left) { this.paddingLeft = left; }

    public boolean onRelease(int x, int y) {
        return false;
    }

    /**
     * Draws, in order, the fill, then one image, then the background frame and the drawer frame on
     * top. The fill uses the active fill color when the control is active and that color is set.
     * Otherwise it uses the normal fill color, with the gradient palette only in that case. A
     * color of -1 skips the fill.
     */
    protected final void drawBackground(Canvas canvas, Paint paint) {

        // draws fill
        if (active && focusFillColor != -1) {

            paint.setColor(UiUtils.ensureAlpha(focusFillColor));

            if (drawMode == 1) {
                CanvasUtil.fillRoundRect(0, 0,
                        getWidth() - 1, getHeight() - 1,
                        canvas, paint
                );
            } else {
                CanvasUtil.fillRect(0, 0,
                        getWidth() - 1, getHeight() - 1,
                        canvas, paint
                );
            }

        } else if (fillColor != -1) {

            paint.setColor(UiUtils.ensureAlpha(fillColor));

            if (drawMode == 1) {
                if (usePalette) {
                    CanvasUtil.fillGradientRoundRect(0, 0,
                            getWidth() - 1, getHeight() - 1,
                            canvas, paint, palette
                    );
                } else {
                    CanvasUtil.fillRoundRect(0, 0,
                            getWidth() - 1, getHeight() - 1,
                            canvas, paint
                    );
                }
            } else {
                if (usePalette) {
                    CanvasUtil.fillGradientRect(0, 0,
                            getWidth() - 1, getHeight() - 1,
                            canvas, paint, palette
                    );
                } else {
                    CanvasUtil.fillRect(0, 0,
                            getWidth() - 1, getHeight() - 1,
                            canvas, paint
                    );
                }
            }
        }

        // draws image
        if (overlayImage != null && isActive()) {

            // While active, the overlay image replaces the normal image entirely, either stretched
            // to the bounds or centered.
            if (isTiledOverlay()) {

                drawScaledBitmap(canvas, overlayImage, paint);

            } else {

                UiUtils.drawBitmap(canvas, overlayImage,
                        (getWidth() - UiUtils.getBitmapWidth(overlayImage)) >> 1,
                        (getHeight() - UiUtils.getBitmapHeight(overlayImage)) >> 1,
                        paint
                );
            }

        } else if (image != null) {

            // A stretched image always uses the given paint. Otherwise an active, enabled control
            // with fillPaint set uses fillPaint. Failing that, useSecondaryPaint selects
            // borderPaint, and the given paint is the last choice.
            if (isTiled()) {

                drawScaledBitmap(canvas, image, paint);

            } else if (active && fillPaint != null && !disabled) {

                UiUtils.drawBitmap(canvas, image,
                        (getWidth() - UiUtils.getBitmapWidth(image)) >> 1,
                        (getHeight() - UiUtils.getBitmapHeight(image)) >> 1,
                        fillPaint
                );

            } else if (useSecondaryPaint) {

                UiUtils.drawBitmap(canvas, image,
                        (getWidth() - UiUtils.getBitmapWidth(image)) >> 1,
                        (getHeight() - UiUtils.getBitmapHeight(image)) >> 1,
                        borderPaint
                );

            } else {

                UiUtils.drawBitmap(canvas, image,
                        (getWidth() - UiUtils.getBitmapWidth(image)) >> 1,
                        (getHeight() - UiUtils.getBitmapHeight(image)) >> 1,
                        paint
                );
            }
        }

        // Both frames are drawn over the full bounds after the image, so they sit on top of it.
        if (background != null) {
            background.drawFrame(canvas, 0, 0, getWidth(), getHeight(), paint);
        }

        if (drawer != null) {
            drawer.drawFrame(canvas, 0, 0, getWidth(), getHeight(), paint);
        }
    }

    public void setSelectable(boolean selectable) { this.selectable = selectable; }

    public void setPaddingRight(int paddingRight) { this.paddingRight = paddingRight; }

    public boolean isInitialized() { return initialized; }

    /**
     * Does nothing while a ScrollContainer drag is under way or when no listener is set. A
     * selectable control sends event code 0 to the EventManager instead of its own listener. Any
     * other control sends event code 4 to its listener. The result is always false.
     */
    public boolean onTap(int x, int y) {

        if (getEventListener() != null && !ScrollContainer.dragging) {

            if (isSelectable()) {
                EventManager.getInstance().handleEvent(
                        new GameEvent(0, this, null)
                );
            } else {
                getEventListener().onEvent(
                        new GameEvent(4, this, null)
                );
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null)
            return false;

        // Two controls are equal when both IDs differ from -1 and match. If either ID is -1,
        // equality falls back to object identity. The argument is treated as a Control.
        if (getControlId() != -1 &&
                ((Control) obj).getControlId() != -1) {

            return ((Control) obj).getControlId() == getControlId();
        }

        return super.equals(obj);
    }

    public int getAnchorX() { return anchorX; }
    public void setTiledOverlay(boolean tiledOverlay) { this.tiledOverlay = tiledOverlay; }
    public void setPaddingTop(int paddingTop) { this.paddingTop = paddingTop; }
    public int getAnchorY() { return anchorY; }
    public void setTiled(boolean tiled) { this.tiled = tiled; }
    public void setPaddingBottom(int paddingBottom) { this.paddingBottom = paddingBottom; }
    public int getPaddingLeft() { return paddingLeft; }
    public void setFitHeight(boolean fitHeight) { this.fitHeight = fitHeight; }
    public void setBottomId(int bottomId) { this.bottomId = bottomId; }
    public boolean isAutoScaled() { return autoScaled; }
    public void setFitWidth(boolean fitWidth) { this.fitWidth = fitWidth; }
    public void setRightId(int rightId) { this.rightId = rightId; }
    public int getPaddingRight() { return paddingRight; }

    /**
     * Scales the extra height once: only the change from false to true applies the Y screen
     * percentage and sets the flag. Passing false does nothing, so later calls never scale it
     * again.
     */
    public void setHeightScaled(boolean heightScaled) {
        if (heightScaled && !this.heightScaled) {
            extraHeight = UiUtils.applyPercent(
                    extraHeight,
                    UiUtils.getYScalePercent()
            );
            this.heightScaled = heightScaled;
        }
    }

    public void setCenterId(int centerId) { this.centerId = centerId; }
    public int getPaddingTop() { return paddingTop; }

    /**
     * Same one-time rule as setHeightScaled, applied to the extra width with the X screen
     * percentage.
     */
    public void setWidthScaled(boolean widthScaled) {
        if (widthScaled && !this.widthScaled) {
            extraWidth = UiUtils.applyPercent(
                    extraWidth,
                    UiUtils.getXScalePercent()
            );
            this.widthScaled = widthScaled;
        }
    }

    public void setColorRight(int colorRight) { this.colorRight = colorRight; }
    public int getPaddingBottom() { return paddingBottom; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setColorBottom(int colorBottom) { this.colorBottom = colorBottom; }
    public int getBottomId() { return bottomId; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setColorTop(int colorTop) { this.colorTop = colorTop; }
    public AnchorLayout getDecorator() { return decorator; }
    /**
     * Delegates to setActive with false as the second argument.
     */
    public void setFocused(boolean focused) { setActive(focused, false); }
    public void setColorLeft(int colorLeft) { this.colorLeft = colorLeft; }
    public int getCenterId() { return centerId; }
    public void setKeepAlive(boolean keepAlive) { this.keepAlive = keepAlive; }
    public void setTopId(int topId) { this.topId = topId; }
    public int getRightId() { return rightId; }
    public abstract void onEnabledChanged(boolean enabled);
    public void setLeftId(int leftId) { this.leftId = leftId; }

    public Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    public abstract void onSelectedChanged(boolean selected);

    public void setNextFocusId(int nextFocusId) { this.nextFocusId = nextFocusId; }
    public Bitmap getImage() { return image; }
    public void setUsePalette(boolean usePalette) { this.usePalette = usePalette; }
    public void setTabIndex(int tabIndex) { this.tabIndex = tabIndex; }
    public Bitmap getOverlayImage() { return overlayImage; }

    /**
     * Same fit rule as setImage: when the overlay is larger than the current size in either
     * direction, both base dimensions take the overlay's size.
     */
    public void setOverlayImage(Bitmap overlayImage) {

        this.overlayImage = overlayImage;

        if (this.overlayImage != null &&
                (getWidth() < UiUtils.getBitmapWidth(this.overlayImage)
                        || getHeight() < UiUtils.getBitmapHeight(this.overlayImage))) {

            setBaseWidth(UiUtils.getBitmapWidth(this.overlayImage));
            setBaseHeight(UiUtils.getBitmapHeight(this.overlayImage));
        }
    }

    public void setScrollY(int scrollY) { this.scrollY = scrollY; }
    public int getTopId() { return topId; }
    public void setScrollX(int scrollX) { this.scrollX = scrollX; }
    public int getLeftId() { return leftId; }
    public void setExplicitHeight(int explicitHeight) { this.explicitHeight = explicitHeight; }
    public int getExplicitHeight() { return explicitHeight; }
    public void setExplicitWidth(int explicitWidth) { this.explicitWidth = explicitWidth; }
    public int getNextFocusId() { return nextFocusId; }
    public void setOffsetX(int offsetX) { this.offsetX = offsetX; }
    public int getScrollY() { return scrollY; }
    public void setOffsetY(int offsetY) { this.offsetY = offsetY; }
    public int getScrollX() { return scrollX; }
    public void setControlId(int controlId) { this.controlId = controlId; }
    public boolean isHighlighted() { return highlighted; }
    public void setWidthMode(int widthMode) { this.widthMode = widthMode; }

    /**
     * Shows only the control ID, which is also what equals compares when it differs from -1.
     */
    @Override
    public String toString() { return "Control- ID: " + getControlId(); }
}
