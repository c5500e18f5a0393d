/*
 * Draws and measures text with a registry text style built on one asset typeface, splicing
 * per-character bitmaps in for a configurable set of special characters. The constructor and
 * loadFont fetch a style, give it the typeface, switch on font-library mode, and derive lineHeight
 * and spaceWidth from it. setGlyphs supplies the parallel character and bitmap arrays that
 * containsSpecialChar, measureWidth and the mixed-drawing loops consult. In library mode, draw
 * methods switch the active style to paletteIndex for the call and restore the previous id
 * afterwards. Otherwise they hand off to TextRenderer, either through a fallback font when
 * paletteIndex is 1 or after setting a palette on frameSet.
 */
package com.garlevel.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import com.garlevel.text.TextStyle;
import com.garlevel.text.TextStyleRegistry;

public class BitmapFont{	

	/**
	 * Created once from the asset path and reapplied to every style that loadFont fetches, so
	 * switching styles keeps the same typeface.
	 */
	Typeface typeface;

	/**
	 * Parallel to chars: glyphBitmaps[i] is drawn in place of chars[i]. Both stay null until
	 * setGlyphs, and a null chars means no special characters.
	 */
	private Bitmap[] glyphBitmaps;
	private char[] chars;
	private int[] widths;
	public String charSet;
	FrameSet frameSet;
	public int spaceWidth;
	public int lineHeight;
	public static int baseline = 0;
	/**
	 * Drawn with instead of this font on the non-library paths, but only when paletteIndex is 1.
	 */
	BitmapFont fallback;
	/**
	 * -1 means no palette: library paths then skip the style switch, and frameSet paths use
	 * palette 0.
	 */
	int paletteIndex;
	boolean useFontLibrary;
	private TextStyle font;
	/**
	 * Id of the style last loaded through setCurrentFontId; -1 until the constructor stores
	 * styleHash.
	 */
	private int currentFontId;

	static int defaultSize = 140;
	public static int instanceCount = 0;

	int fontIndex;

	public BitmapFont(int styleHash,String fontPath, Context context) {
		charSet = "";
		spaceWidth = 0;
		lineHeight = 0;
		paletteIndex = -1;
		currentFontId = -1;
		useFontLibrary = false;
		buffer = new StringBuffer();
		
	
		font = TextStyleRegistry.getInstance().getStyle(styleHash);
		typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
		font.setTypeface(typeface);
		
		useFontLibrary = true;
		lineHeight = font.getLineHeight(null);
		// The style must already hold its typeface here because measuring reads its paint.
		// spaceWidth is the width a space adds between two characters: if "1 0" measures 30 and
		// "10" measures 22, it is 8.
		spaceWidth = getTextWidth("1 0") - getTextWidth("10");
		currentFontId = styleHash;
	}

	private int countChar(String s, char c) {
		// Counts occurrences by removing them and comparing lengths: "a@b@" with '@' gives 4 - 2 =
		// 2.
		return s.length() - s.replace(c + "", "").length();
	}

	private void drawChar(Canvas g, char c, Bitmap bitmap, int x, int y,
			Paint paint) {
		// '{' draws nothing; every other character, listed or not, is drawn with anchor 0 and the
		// given paint.
		switch (c) {
		case '@':
			CanvasUtil.drawBitmapAligned(g, bitmap, x, y, 0,
					paint);
			break;
		case '#':
			CanvasUtil.drawBitmapAligned(g,bitmap, x, y, 0,
					paint);
			break;

		case '*':
			CanvasUtil.drawBitmapAligned(g,
					bitmap, x, y, 0, paint);
			break;

		case '-':
			CanvasUtil.drawBitmapAligned(g,
					bitmap, x, y, 0, paint);
			break;

		case '=':
			CanvasUtil.drawBitmapAligned(g,
					bitmap, x, y, 0, paint);
			break;

		case '{':
			// '{' is never drawn
			break;

		case '|':
			CanvasUtil.drawBitmapAligned(g,
					bitmap, x, y, 0, paint);
			break;

		case '(':
			CanvasUtil.drawBitmapAligned(g,
					bitmap, x, y, 0, paint);
			break;

		case ')':
			CanvasUtil.drawBitmapAligned(g,
					bitmap, x, y, 0, paint);
			break;

		default:
			CanvasUtil.drawBitmapAligned(g,
					bitmap, x, y, 0, paint);
			break;
		}
	}

	/**
	 * Finds the glyph character that occurs earliest in s by taking the smallest indexOf over all
	 * chars. s must contain one of them, as callers check with containsSpecialChar; otherwise
	 * index stays Integer.MAX_VALUE and charAt throws.
	 */
	private char firstSpecialChar(String s) {
		int index = 0x7fffffff;
		for (int i = 0; i < chars.length; i++) {
			int newIndex = s.indexOf(chars[i]);
			if (newIndex != -1) {
				index = Math.min(newIndex, index);
			}
		}

		return chars[indexOfChar(s.charAt(index))];
	}

	public Bitmap getGlyphBitmap(char c) {
		if (chars != null) {
			for (int i = 0; i < chars.length; i++) {
				if (c == chars[i]) {
					return glyphBitmaps[i];
				}
			}

		}
		return null;
	}

	/**
	 * Returns the position of c in chars, or 0 when c is absent.
	 */
	private int indexOfChar(char c) {
		int i = 0;
		do {
			if (i >= chars.length) {
				return 0;
			}
			if (chars[i] == c) {
				return i;
			}
			i++;
		} while (true);
	}

	/**
	 * The library path draws between two setCurrentFontId calls, where a -1 leaves the style
	 * unchanged. The other path picks the fallback font when paletteIndex is 1, or else sets the
	 * frameSet palette with -1 mapped to 0. The return value is whatever TextRenderer returns.
	 */
	public int drawTextWidth(Canvas g, String s, int x, int y, int anchor,
			int lineWidth, int align, Paint paint) {
		int textEnd = 0;
		if (useFontLibrary) {
			int fontId = currentFontId;
			setCurrentFontId(paletteIndex);
			textEnd = TextRenderer.drawMultiline(this, g, s, x, y, anchor,
					lineWidth, align);
			setCurrentFontId(fontId);
		} else {
			if (fallback != null && paletteIndex == 1) {
				textEnd = TextRenderer.drawMultilinePaint(fallback, g, s, x, y,
						anchor, lineWidth, align, paint);
			} else {
				int paletteIndex2 = paletteIndex == -1 ? 0 : paletteIndex;
				frameSet.setPalette(paletteIndex2);
				textEnd = TextRenderer.drawMultilinePaint(this, g, s, x, y,
						anchor, lineWidth, align, paint);
			}
		}
		return textEnd;
	}

	public int measureString(String s) {
		if (useFontLibrary) {
			return font.measureTextHeight(s);
		} else {
			return TextRenderer.maxCharWidth(this, s);
		}
	}

	/**
	 * Makes the same three-way choice as drawTextWidth, passing false and -1 through to
	 * TextRenderer.
	 */
	public void drawLines(Canvas g, String args[], int x, int y, int anchor,
			int lineHeight, int align, Paint paint) {
		if (useFontLibrary) {
			int fontId = currentFontId;
			setCurrentFontId(paletteIndex);
			TextRenderer.drawLines(this, g, args, x, y, anchor, lineHeight,
					align, false, -1);
			setCurrentFontId(fontId);
		} else {
			if (fallback != null && paletteIndex == 1) {
				TextRenderer.drawLinesPaint(fallback, g, args, x, y, anchor,
						lineHeight, align, false, -1, paint);
			} else {
				int paletteIndex2 = paletteIndex == -1 ? 0 : paletteIndex;
				frameSet.setPalette(paletteIndex2);
				TextRenderer.drawLinesPaint(this, g, args, x, y, anchor,
						lineHeight, align, false, -1, paint);
			}
		}
	}

	StringBuffer buffer;

	/**
	 * Splits the text at each special character: the plain run before it is drawn with the style
	 * and x advances by its measured width, then the glyph bitmap is drawn and x advances by the
	 * bitmap's width. Each glyph character needs a non-null bitmap in glyphBitmaps, or getHeight
	 * throws.
	 */
	public void drawMixedText(Canvas g, String _text, int x, int y, int height) {

		int fontId = currentFontId;
		setCurrentFontId(paletteIndex);
		String text = _text;
		while (containsSpecialChar(text)) {
			char c = firstSpecialChar(text);
			int offset = text.indexOf(c);
			String sub = text.substring(0, offset);
			if (sub.length() > 0) {
				font.drawText(g, sub, x, y);
				x += measureWidth(sub);
			}
			Bitmap bmp = getGlyphBitmap(c);
			// Centres the bitmap on the band of the given height above y: with y 100, height 40
			// and a 20-pixel bitmap, the bitmap is drawn at y 70.
			drawChar(g, c, bmp, x, y - height / 2 - bmp.getHeight() / 2,font.getPlainPaint());
			// offset + 1 skips exactly the one glyph just drawn, so the loop ends once no special
			// characters remain.
			text = text.substring(offset + 1, text.length());
			x += bmp.getWidth();
		}
		if (text.length() > 0) {
			font.drawText(g, text, x, y);
		}

		setCurrentFontId(fontId);
	}

	/**
	 * The library path calls drawStringEnd without the paint. The other paths choose the fallback
	 * or palette as drawTextWidth does.
	 */
	public void drawTextPainted(Canvas g, String s, int u, int v, int height,
			Paint paint) {
		if (useFontLibrary) {
			int fontId = currentFontId;
			setCurrentFontId(paletteIndex);
			TextRenderer.drawStringEnd(this, g, s, u, v, height);
			setCurrentFontId(fontId);
		} else {
			if (fallback != null && paletteIndex == 1) {
				TextRenderer.drawStringPaint(fallback, g, s, u, v, height,
						paint);
			} else {
				int paletteIndex2 = paletteIndex == -1 ? 0 : paletteIndex;
				frameSet.setPalette(paletteIndex2);
				TextRenderer.drawStringPaint(this, g, s, u, v, height, paint);
			}
		}
	}

	public void drawTextAligned(Canvas g, String s, int u, int v, int height,
			Paint paint) {

		if (useFontLibrary) {
			int fontId = currentFontId;
			setCurrentFontId(paletteIndex);
			TextRenderer.drawStringAlignedPaint(this, g, s, u, v, height, paint);
			setCurrentFontId(fontId);
		} else {
			if (fallback != null && paletteIndex == 1) {
				TextRenderer.drawStringPaint(fallback, g, s, u, v, height,
						paint);
			} else {
				int paletteIndex2 = paletteIndex == -1 ? 0 : paletteIndex;
				frameSet.setPalette(paletteIndex2);
				TextRenderer.drawStringPaint(this, g, s, u, v, height, paint);
			}
		}
	}

	/**
	 * Uses the same splitting loop as drawMixedText, but text runs use drawTextWithAlpha with the
	 * caller's paint, while bitmaps still use the style's plain paint.
	 */
	public void drawTextCentered(Canvas g, String _text, int x, int y,
			int height, Paint paint) {

		int fontId = currentFontId;
		setCurrentFontId(paletteIndex);
		String text = _text;
		while (containsSpecialChar(text)) {
			char c = firstSpecialChar(text);
			int offset = text.indexOf(c);
			String sub = text.substring(0, offset);
			if (sub.length() > 0) {
				font.drawTextWithAlpha(g, sub, x, y, paint);
				x += measureWidth(sub);
			}
			Bitmap bmp = getGlyphBitmap(c);
			drawChar(g, c, bmp, x, y - height / 2 - bmp.getHeight() / 2,font.getPlainPaint());
			text = text.substring(offset + 1, text.length());
			x += bmp.getWidth();
		}
		if (text.length() > 0) {
			font.drawTextWithAlpha(g, text, x, y, paint);
		}

		setCurrentFontId(fontId);

	}

	/**
	 * In library mode a special character advances by its bitmap width and any other character by
	 * its measured width.
	 */
	public int getCharAdvance(char c) {
		int size = 0;
		if (useFontLibrary) {
			Bitmap bmp = getGlyphBitmap(c);
			size = bmp == null ? measureWidth(c + "") : bmp.getWidth();
		} else {
			return TextRenderer.charWidth(this, c);
		}
		return size;
	}

	public int getCharWidth(char c) {
		if (useFontLibrary) {
			return font.measureTextHeight(c + "");
		} else {
			return TextRenderer.glyphIndex(this, c);
		}
	}

	public String[] splitText(String keyText, int maxWidth, int flags) {
		return TextRenderer.wrapText(this, keyText, maxWidth, flags);
	}

	/**
	 * Library mode asks the current style each time; otherwise it returns the stored value.
	 */
	public int getLineHeight() {
		if (useFontLibrary) {
			return font.getLineHeight(null);
		} else {
			return lineHeight;
		}
	}
	public TextStyle getFont(){
		return this.font;
	}

	/**
	 * Loads only when fontId is not -1 and differs from the current id, so repeated calls with the
	 * same id cost nothing.
	 */
	public void setCurrentFontId(int fontId) {
		if (fontId != -1 && (currentFontId == -1 || fontId != currentFontId)) {
			loadFont(fontId);
			currentFontId = fontId;
		}
	}

	/**
	 * Loads the style without updating currentFontId, so the next draw's
	 * setCurrentFontId(paletteIndex) reloads it unless the ids already match.
	 */
	public void setPaletteIndex(int paletteIndex2) {
		if (useFontLibrary) {
			loadFont(paletteIndex2);
		}
		paletteIndex = paletteIndex2;
	}

 /**
  * Switches into library mode and replaces the style, then recomputes lineHeight and spaceWidth
  * from it, in the same order as the constructor.
  */
 public void loadFont(int fontId) {
	 useFontLibrary = true;
    	font = TextStyleRegistry.getInstance().getStyle(fontId);
     font.setTypeface(typeface);
    	lineHeight = font.getLineHeight(null);
    	spaceWidth = getTextWidth("1 0") - getTextWidth("10");
	}

	/**
	 * Outside library mode the width is the sum of each character's advance.
	 */
	public int getTextWidth(String s) {
		if (useFontLibrary) {
			return measureWidth(s);
		} else {
			int length = 0;
			for (int i = 0; i < s.length(); i++) {
				length += getCharAdvance(s.charAt(i));
			}
			return length;
		}
	}

	public boolean containsSpecialChar(String text) {
		if (chars != null) {
			for (int i = 0; i < chars.length; i++) {
				if (text.indexOf(chars[i]) != -1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Shared by every instance and overwritten by each measurement, so its values are read right
	 * after getTextBounds.
	 */
	static Rect textBounds = new Rect();

	/**
	 * Removes each glyph character and adds count times its bitmap width. Then it adds the ink
	 * bounds of the rest, plus spaceWidth for each leading or trailing whitespace. With "ab@ ", a
	 * 16-pixel '@' and spaceWidth 8, the result is 16 + 8 + the bounds of "ab ".
	 */
	public int measureWidth(String _text) {
		int extraSpace = 0;
		String text = _text;
		if (containsSpecialChar(text) && text != null) {
			for (int i = 0; i < chars.length; i++) {
				int length = text.indexOf(chars[i]);
				if (length != -1) {
					int numChars = countChar(text, chars[i]);
					text = text.replace(chars[i] + "", "");
					length = numChars * (getGlyphBitmap(chars[i]).getWidth());
					extraSpace += length;
				}
			}
		}

		font.getActivePaint().getTextBounds(text, 0, text.length(), textBounds);
		// Only whitespace at the ends is counted, since trim leaves inner spaces in place.
		int space = (text.length() - text.trim().length()) * spaceWidth;
		int width = textBounds.width();
		// Negative bounds widths are clamped to 0.
		return (width >= 0 ? width : 0) + extraSpace + space;
	}

	/**
	 * With glyphs present it returns the taller of the highest bitmap and the ink height of the
	 * remaining text plus one: bounds from -20 to 5 give 26, and a 30-pixel bitmap gives 30.
	 */
	public int measureHeight(String text) {
		if(!useFontLibrary){
			return lineHeight;
		}
		if (containsSpecialChar(text)) {
			int height = 0;
			for (int i = 0; i < chars.length; i++) {
				int length = text.indexOf(chars[i]);
				if (length != -1) {
					text = text.replace(chars[i] + "", "");
					height = Math.max(getGlyphBitmap(chars[i]).getHeight(),
							height);
				}
			}

			font.getActivePaint().getTextBounds(text, 0, text.length(),
					textBounds);
			return Math.max(textBounds.bottom - textBounds.top + 1, height);
		} else {
			return getLineHeight() + 1;
		}
	}

	public void setSpaceWidth(int spaceWidth) {
		this.spaceWidth = spaceWidth;
	}

	/**
	 * Indexes must match: ch[i] is drawn as bitmap[i]. The arrays are kept as passed, not copied.
	 */
	public void setGlyphs(char ch[], Bitmap bitmap[]) {
		chars = ch;
		glyphBitmaps = bitmap;
	}

	public int[] getWidths() {
		return widths;
	}
}
