/*
 * Builds a .GT sheet in memory with little-endian writers and loads it into FrameSet. The sheet is
 * a 4x2 PNG, red in its left half and blue in its right, which is drawn onto 20x20 bitmaps. Frame
 * 0 draws its 4x2 box from x 8 to 11 and y 8 to 9 around the point (10, 10). The mirrored draw
 * swaps the two colours. A scale of 200 set before loading doubles the sizes.
 */
package com.garlevel.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

/**
 * A .GT written as contracts/formats.md says: a 4x2 sheet, red module left and blue module
 * right, put together as frame 0 and played by animation 0.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameSetTest {

	/**
	 * JUnit makes a new test object for each test method, so each test's sheet() call starts from
	 * an empty buffer.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private void u8(int v) { out.write(v); }
	/**
	 * Writes the low byte and then the high byte; for example, 0x0102 becomes 02 01.
	 */
	private void u16(int v) { out.write(v & 0xFF); out.write((v >> 8) & 0xFF); }
	/**
	 * Negative values are stored as their size with the top bit set, not in two's complement; for
	 * example, -2 becomes 0x8002, written as 02 80.
	 */
	private void s16(int v) { u16(v < 0 ? 0x8000 | -v : v); }

	private FrameSet sheet() {
		Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		for (int x = 2; x < 4; x++) {
			image.setPixel(x, 0, Color.BLUE);
			image.setPixel(x, 1, Color.BLUE);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The PNG bytes are built first because their length has to be written before them.
		image.compress(Bitmap.CompressFormat.PNG, 100, png);

		u16(2);                                            // modules
		u16(0); u16(0); u16(2); u16(2);
		u16(2); u16(0); u16(2); u16(2);
		u16(1);                                            // frames
		s16(-2); s16(-2); u16(4); u16(2);                  // box left of and above the point
		u8(2); u16(0); s16(-2); s16(-2); u16(1); s16(0); s16(-2);
		u8(2); s16(1); s16(-2); s16(3); s16(4); s16(-5); s16(6); s16(7); s16(8);
		u16(1); u8(1); u16(0); u8(3);                      // animation 0: frame 0, delay 3
		int n = png.size();
		// The 32-bit length is split into its low and high 16-bit halves. For example, 70000 is
		// written as 4464 and then 1.
		u16(n & 0xFFFF); u16(n >>> 16);
		out.write(png.toByteArray(), 0, n);

		FrameSet frames = new FrameSet();
		frames.load("test.GT", out.toByteArray(), true);
		return frames;
	}

	@After
	public void unscale() {
		// setScale is static and applies to every sheet loaded after it, so resetting it after
		// each test keeps the 200 set by the scaling test out of other tests.
		FrameSet.setScale(0f);
	}

	@Test
	public void loadsAndDrawsAFrameAndItsMirror() {
		FrameSet frames = sheet();
		assertEquals(4, frames.getFrameWidth(0));
		assertEquals(2, frames.getFrameHeight(0));
		assertEquals(-2, frames.getFrameOffsetY(0));
		assertEquals(3, frames.frameDelays[0][0]);
		assertEquals(1, frames.animationFrameCounts[0]);
		int[] rect = new int[4];
		frames.getFrameRect(0, rect, 1);
		assertEquals(-5, rect[0]);
		assertEquals(8, rect[3]);

		Bitmap target = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		// With the point at (10, 10) and a 4x2 box 2 pixels to the left and above, the frame
		// covers x 8 to 11 and y 8 to 9. Pixel (8, 8) is red, (11, 9) is blue, and (12, 9) and (8,
		// 10) lie just outside the box.
		frames.drawAnimationFrame(canvas, 0, 0, 10, 10, 0, null);
		assertEquals(Color.RED, target.getPixel(8, 8));
		assertEquals(Color.BLUE, target.getPixel(11, 9));
		assertEquals(0, target.getPixel(12, 9));
		assertEquals(0, target.getPixel(8, 10));

		target.eraseColor(0);
		// Flag 1 mirrors the frame across the point, so red moves to (11, 8), blue to (8, 9), and
		// (7, 9), left of the box, stays empty.
		frames.drawFrame(canvas, 0, 10, 10, 1, null);
		assertEquals(Color.RED, target.getPixel(11, 8));
		assertEquals(Color.BLUE, target.getPixel(8, 9));
		assertEquals(0, target.getPixel(7, 9));
	}

	@Test
	public void scalesSheetsLoadedAfterSetScale() {
		// At 200 the box doubles to 8x4, with offsets of -4. Drawn at (10, 10), it covers x 6 to
		// 13 and y 6 to 9, with red at (6, 6) and blue at (13, 9).
		FrameSet.setScale(200f);
		FrameSet frames = sheet();
		assertEquals(8, frames.getFrameWidth(0));
		assertEquals(4, frames.moduleHeights[1]);

		Bitmap target = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		frames.drawFrame(new Canvas(target), 0, 10, 10, 0, null);
		assertEquals(Color.RED, target.getPixel(6, 6));
		assertEquals(Color.BLUE, target.getPixel(13, 9));
	}
}
