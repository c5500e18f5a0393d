/*
 * Draws a string onto an Android Canvas with a configurable look: a fill color or vertical
 * two-color gradient, an outline stroke, a drop shadow, round joins and bold or italic variants.
 * Setters store each option in a field, and the color, size, join and shadow setters also push it
 * straight into fillPaint and strokePaint. Font style, the stroke flags and the gradient settings
 * are only read while drawing. drawText and drawTextWithAlpha swap in a styled typeface, call
 * drawFill and drawStroke in an order set by strokeOverFill, and then restore the typeface.
 * rescale adapts sizes to the screen height, and measureTextHeight and getLineHeight report line
 * height from the active paint.
 */
package com.garlevel.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;

public class TextStyle {

    /**
     * Scratch rectangle shared by every instance; drawFill and measureTextHeight overwrite it with
     * the bounds of the string they measure.
     */
    static Rect bounds = new Rect();

    private int textSize = 250;
    private int color = Color.BLUE;

    private boolean roundJoin = false;

    private int fontStyle = Typeface.NORMAL;
    /**
     * Styled faces built lazily from the fill paint's current typeface inside the draw methods;
     * setTypeface resets all three to null.
     */
    Typeface boldTypeface, italicTypeface, boldItalicTypeface;

    private boolean strokeEnabled = false;
    private boolean strokeOnly = false;
    /**
     * Stroke line width in pixels; only rescale writes it to strokePaint, and it is clamped to at
     * least 1 there.
     */
    private int strokeWidth = 1;
    private int strokeColor = Color.GREEN;
    private boolean strokeShadow = false;

    /**
     * When false, the fill is drawn first and the stroke lands on top; when true, the stroke is
     * drawn first and the fill covers it.
     */
    private boolean strokeOverFill = false;

    private boolean shadow = false;
    /**
     * Shadow parameters shared by the fill shadow layer and the stroke shadow layer.
     */
    private float shadowRadius = 1, shadowDx = 1, shadowDy = 1;
    private int shadowColor = Color.BLACK;

    private boolean gradientEnabled = false;
    private int gradientEndColor = Color.YELLOW;

    /**
     * fillPaint draws the text body and strokePaint the outline; plainPaint only receives typeface
     * and alpha here and is handed out through getPlainPaint.
     */
    Paint fillPaint = new Paint();
    Paint strokePaint = new Paint();
    Paint plainPaint = new Paint();

    public TextStyle() {

        fillPaint.setStyle(Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint.setStyle(Style.STROKE);
        strokePaint.setAntiAlias(true);

        // Pushes the field defaults (size 250, blue fill, green stroke, no shadow) into the paints
        // so they match the fields from the start.
        applyAll();
    }

    // Grows (positive percent) or shrinks (negative percent) number by the given percentage.
    public static float scaleByPercent(float number, float percent) {

        // A negative percent subtracts that share of the absolute value, e.g. 250 at -25 gives
        // 187.5; a positive one adds it, so 250 at 10 gives 275.
        if (percent < 0) {
            return number - Math.abs(percent) * Math.abs(number) / 100;
        }
        return (percent * number / 100) + number;

    }

    private void drawStroke(Canvas canvas, String str, int novalue, int originLine) {
        // The outline is drawn when it is enabled or when strokeOnly is set, so strokeOnly alone
        // still gives outlined text; novalue is the x position handed on to drawGlyphs.
        if (strokeEnabled || strokeOnly) {
            drawGlyphs(canvas, str, novalue, originLine, strokePaint);
        }
    }

    public int getLineHeight(String str) {

        Paint paint = fillPaint;
        if (strokeOnly) {
            paint = strokePaint;
        }

        // With no string, the active paint's text size stands in for the height; otherwise the
        // ascent-to-descent height from measureTextHeight is used.
        if (str == null) {
            return (int) paint.getTextSize();
        }

        return measureTextHeight(str);
    }

    public void applyAll() {

        setTextSize(textSize);
        setColor(color);
        setRoundJoin(roundJoin);
        setFontStyle(fontStyle);

        setStrokeOnly(strokeOnly);

        setStrokeColor(strokeColor);
        setStrokeShadow(strokeShadow);
        setStrokeOverFill(strokeOverFill);

        // Each shadow setter re-applies both shadow layers, so after these calls the paints
        // reflect the current radius, offsets and color.
        setShadow(shadow);
        setShadowColor(shadowColor);
        setShadowDx(shadowDx);
        setShadowDy(shadowDy);

        setGradientEnabled(gradientEnabled);
        setGradientEndColor(gradientEndColor);
    }

    public void setShadowRadius(float radius) {
        shadowRadius = radius;
        // Re-applies both layers so the new radius takes effect on whichever paint has its shadow
        // turned on.
        setShadow(shadow);
        setStrokeShadow(strokeShadow);
    }

    public void setTextSize(int size) {

        textSize = size;
        fillPaint.setTextSize(size);
        strokePaint.setTextSize(size);
    }

    // Scales sizes by the percentage difference between the reference and the current screen height.
    public void rescale(int srcHeight, int currentScreenHeight) {
        int p;

        // Integer percent, truncated toward zero: a reference of 800 with a screen of 480 gives
        // -40, and with 1200 gives 50. A srcHeight of 0 throws ArithmeticException.
        p = ((currentScreenHeight - srcHeight) * 100) / srcHeight;

        // With p at -40, a size of 36 becomes 21.6, which the cast cuts to 21.
        textSize = (int) scaleByPercent(textSize, p);
        fillPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);

        strokeWidth = (int) scaleByPercent(strokeWidth, p);
        // Small widths can round down to 0, e.g. 1 at -40 becomes 0.6 and then 0, so the width is
        // held at 1.
        if (strokeWidth <= 0) {
            strokeWidth = 1;

        }
        strokePaint.setStrokeWidth(strokeWidth);

        // Only the fields change here; the paints' shadow layers keep their old offsets until a
        // shadow setter or applyAll runs.
        shadowDx = scaleByPercent(shadowDx, p);
        shadowDy = scaleByPercent(shadowDy, p);
    }

    public void drawText(Canvas g, String str, int xpos, int y) {

        // Kept so the original face can be restored on all paints after drawing.
        Typeface old = fillPaint.getTypeface();

        // A styled face is created from the current face when its cache slot is empty; setTypeface
        // clears every slot, so each styled draw creates the face again.
        if (fontStyle != Typeface.NORMAL) {

            if (fontStyle == Typeface.BOLD && boldTypeface == null) {
                boldTypeface = Typeface.create(old, Typeface.BOLD);
            }

            if (fontStyle == Typeface.ITALIC && italicTypeface == null) {
                italicTypeface = Typeface.create(old, Typeface.ITALIC);
            }

            if (fontStyle == Typeface.BOLD_ITALIC && boldItalicTypeface == null) {
                boldItalicTypeface = Typeface.create(old, Typeface.BOLD_ITALIC);
            }

            if (fontStyle == Typeface.BOLD) {
                setTypeface(boldTypeface);
            }

            if (fontStyle == Typeface.ITALIC) {
                setTypeface(italicTypeface);
            }

            if (fontStyle == Typeface.BOLD_ITALIC) {
                setTypeface(boldItalicTypeface);
            }
        }

        if (!strokeOverFill) {
            drawFill(g, str, xpos, y);
            drawStroke(g, str, xpos, y);

        } else {
            drawStroke(g, str, xpos, y);
            drawFill(g, str, xpos, y);
        }

        // Puts the original face back on all three paints, which also clears the styled caches.
        setTypeface(old);

    }

     
     public void drawTextWithAlpha(Canvas g, String str, int xpos, int y, Paint paint) {

            Typeface old = fillPaint.getTypeface();

           // Only the alpha of the caller's paint is used; all three paints take it for this one
           // draw.
           fillPaint.setAlpha(paint.getAlpha());
           strokePaint.setAlpha(paint.getAlpha());
           plainPaint.setAlpha(paint.getAlpha());

            if (fontStyle != Typeface.NORMAL) {

                if (fontStyle == Typeface.BOLD && boldTypeface == null) {
                    boldTypeface = Typeface.create(old, Typeface.BOLD);
                }

                if (fontStyle == Typeface.ITALIC && italicTypeface == null) {
                    italicTypeface = Typeface.create(old, Typeface.ITALIC);
                }

                if (fontStyle == Typeface.BOLD_ITALIC && boldItalicTypeface == null) {
                    boldItalicTypeface = Typeface.create(old, Typeface.BOLD_ITALIC);
                }

                if (fontStyle == Typeface.BOLD) {
                    setTypeface(boldTypeface);
                }

                if (fontStyle == Typeface.ITALIC) {
                    setTypeface(italicTypeface);
                }

                if (fontStyle == Typeface.BOLD_ITALIC) {
                    setTypeface(boldItalicTypeface);
                }
            }

            if (!strokeOverFill) {
                drawFill(g, str, xpos, y);
                drawStroke(g, str, xpos, y);

            } else {
                drawStroke(g, str, xpos, y);
                drawFill(g, str, xpos, y);
            }

            setTypeface(old);

           // All three paints are left fully opaque afterwards, whatever alpha their colors held
           // before the call.
           fillPaint.setAlpha(255);
           strokePaint.setAlpha(255);
           plainPaint.setAlpha(255);

        }

    public void setTypeface(Typeface tf) {

        fillPaint.setTypeface(tf);
        strokePaint.setTypeface(tf);
        plainPaint.setTypeface(tf);

        // The cached styled faces came from the previous face, so they are dropped and the next
        // styled draw rebuilds them from the new one.
        boldTypeface = null;
        italicTypeface = null;
        boldItalicTypeface = null;
    }

    public void setRoundJoin(boolean flag) {
        roundJoin = flag;

        if (flag) {
            fillPaint.setStrokeJoin(Join.ROUND);
            // The miter limit is set together with the round join; the MITER branch leaves the
            // limit as it was.
            fillPaint.setStrokeMiter(10.0f);

            strokePaint.setStrokeJoin(Join.ROUND);
            strokePaint.setStrokeMiter(10.0f);

        } else {
            fillPaint.setStrokeJoin(Join.MITER);
            strokePaint.setStrokeJoin(Join.MITER);

        }
    }

    public int measureTextHeight(String str) {

       int paddingy, height;
        Paint paint = fillPaint;

        if (strokeOnly) {
            paint = strokePaint;
        }

        // Fills the shared bounds rect for this string, although the height below does not use it.
        if (str != null) {
            paint.getTextBounds(str, 0, str.length(), bounds);
        }

        paddingy = 1;

        float descent = paint.descent();
        float ascent = paint.ascent();

        // Uses ascent and descent, not the measured bounds; ascent is negative, so this is their
        // difference with a 1 pixel pad, e.g. ascent -30, descent 8 gives 39.
        height = (int) (Math.abs(descent - ascent) + paddingy);

        if (height <= 0) {
            height = 0;
        }
        return height;
    }

    public Paint getPlainPaint() {
        return plainPaint;
    }

    public void setShadowDx(float dx) {
        shadowDx = dx;
        setShadow(shadow);
        setStrokeShadow(strokeShadow);
    }

    public void setColor(int color) {
        this.color = color;
        fillPaint.setColor(color);
    }

    public void drawFill(Canvas g, String str, int xpos, int y) {

        if (strokeOnly) {
            return;
        }

        // With both shadow and gradient on, the text is drawn twice: first with the shadow and the
        // paint's existing shader, then with the shadow cleared and the gradient on top, so the
        // shadow comes only from the first pass.
        if (shadow && gradientEnabled) {

            Shader oldShader = fillPaint.getShader();
            drawGlyphs(g, str, xpos, y, fillPaint);
            fillPaint.clearShadowLayer();

            fillPaint.getTextBounds(str, 0, str.length(), bounds);
            // Vertical gradient that spans the glyph bounds at baseline y, running from color at
            // the top to gradientEndColor at the bottom; e.g. bounds top -28 and bottom 6 at y 100
            // run from 72 to 106, and colors are clamped beyond that.
            Shader shader = new LinearGradient(0, bounds.top + y, 0, bounds.bottom + y, color, gradientEndColor, TileMode.CLAMP);
            fillPaint.setShader(shader);

            drawGlyphs(g, str, xpos, y, fillPaint);

            fillPaint.setShader(oldShader);

            // Turns the fill shadow back on with the stored radius, offsets and color after the
            // clear above.
            setShadow(true);
        } else {

            Shader old = fillPaint.getShader();

            if (gradientEnabled) {

                fillPaint.getTextBounds(str, 0, str.length(), bounds);
                Shader shader = new LinearGradient(0, bounds.top + y, 0, bounds.bottom + y, color, gradientEndColor, TileMode.CLAMP);
                fillPaint.setShader(shader);
            }

            drawGlyphs(g, str, xpos, y, fillPaint);
            // Restores the previous shader so the gradient applies only to this draw.
            fillPaint.setShader(old);

        }
    }

    public void drawGlyphs(Canvas g, String string, int xpos, int y, Paint paint) {
        // Dither and antialias are set on the given paint at every call, which changes that paint
        // for later use too; y is the text baseline.
        paint.setDither(true);
        paint.setAntiAlias(true);
        g.drawText(string, xpos, y, paint);
    }

    public void setStrokeEnabled(boolean enabled) {
        strokeEnabled = enabled;
    }

    public Paint getActivePaint() {
        Paint paint = fillPaint;

        // Makes the same choice as measureTextHeight and getLineHeight: strokePaint when only the
        // outline is drawn.
        if (strokeOnly) {
            paint = strokePaint;
        }
        return paint;
    }

    public void setShadowDy(float dy) {
        shadowDy = dy;
        setShadow(shadow);
        setStrokeShadow(strokeShadow);
    }

    public void setFontStyle(int style) {
        // Stored only; the draw methods turn it into a typeface.
        fontStyle = style;
    }

    public void setStrokeOnly(boolean flag) {
        // Makes drawFill return early, forces the outline on in drawStroke and switches measuring
        // to strokePaint.
        strokeOnly = flag;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        strokePaint.setColor(color);
    }

    public void setStrokeShadow(boolean flag) {
        strokeShadow = flag;

        if (flag) {
            // Uses the shared shadow parameters; a zero radius removes the layer.
            strokePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        } else {
            strokePaint.setShadowLayer(0, 0, 0, 0);
        }
    }

    public void setStrokeOverFill(boolean flag) {
        strokeOverFill = flag;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        setShadow(shadow);
        setStrokeShadow(strokeShadow);
    }

    public void setShadow(boolean flag) {
        shadow = flag;

        if (flag) {
            fillPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        } else {
            fillPaint.setShadowLayer(0, 0, 0, 0);
        }
    }

    public void setGradientEndColor(int color) {
        // Read by drawFill at draw time only, like the gradient flag.
        gradientEndColor = color;
    }

    public void setGradientEnabled(boolean flag) {
        gradientEnabled = flag;
    }
}
