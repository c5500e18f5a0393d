/*
 * Builds binary input by hand with little-endian writers. First comes a one-frame FrameSet holding
 * a 2×2 green PNG, stored in ResourceCache slot 0; then comes a scene, which DrawUtils.parseScene
 * turns into an AnimationSet. The animation is then drawn three times at (10, 10) onto a 20×20
 * bitmap, and pixel checks show which sprite each draw produced. Both builders share out, so
 * greenSheet swaps in a fresh buffer before the scene is written.
 */
package com.garlevel.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.ResourceCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

/**
 * A .effect written as contracts/formats.md says: one animation whose sprite 0 is a red Rect2
 * (id 1314) and whose sprite 1 is frame 0 of a green FrameSet (GFrame, code 2017), frame 0 held
 * for two draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectSceneTest {

	/**
	 * The shared buffer that every writer below appends to; it is replaced after the sheet is
	 * loaded.
	 */
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	private void u8(int v) { out.write(v); }
	/**
	 * Low byte first: 0x1234 is written as 0x34 and then 0x12.
	 */
	private void u16(int v) { out.write(v & 0xFF); out.write((v >> 8) & 0xFF); }
	/**
	 * Negative values are written as sign bit plus magnitude, so -3 becomes 0x8003; the magnitude
	 * must stay within 0..0x7FFF.
	 */
	private void s16(int v) { u16(v < 0 ? 0x8000 | -v : v); }
	/**
	 * val1 carries the id that findItemById later looks up (1314 and 7 in the scene below); the
	 * third field is always 0 here.
	 */
	private void object(int type, int val1) { u16(type); s16(val1); s16(0); }

	/**
	 * Writes the sheet's header and one frame record, then the PNG length and bytes, and loads the
	 * result. It then resets out so that the scene bytes start at offset 0, not after the sheet.
	 */
	private FrameSet greenSheet() {
		Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.GREEN);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		u16(1); u16(0); u16(0); u16(2); u16(2);
		u16(1); s16(0); s16(0); u16(2); u16(2); u8(1); u16(0); s16(0); s16(0); u8(0);
		u16(0);
		// u16 keeps only the low 16 bits of the size, so the length written matches the PNG only
		// while the PNG is under 65536 bytes.
		u16(png.size()); u16(0);
		out.write(png.toByteArray(), 0, png.size());
		FrameSet frames = new FrameSet();
		frames.load("green.GT", out.toByteArray(), true);
		out = new ByteArrayOutputStream();
		return frames;
	}

	/**
	 * A fill of -1 writes a single 0; any other fill writes 1, 0 and then the colour as two u16
	 * halves, low half first: 0xFF0000 gives 0x0000 and then 0x00FF.
	 */
	private void elementBase(int x, int y, int fill) {
		s16(x); s16(y);
		u8(0);                                           // no border colour
		if (fill == -1) u8(0); else { u8(1); u8(0); u16(fill & 0xFFFF); u16(fill >>> 16); }
		u8(1); u8(1);                                    // stroke, visible
	}

	@Test
	public void parsesASceneAndDrawsItsFrames() throws Exception {
		ResourceCache.getInstance().putEntry(0, greenSheet());

		u8(2);                                           // file version
		object(2003, 0); u16(4); u16(1);                 // AnimationSet, Vector of 1
		object(2000, 0); u16(4); u16(1);                 // Animation, Vector of 1 frame layer
		object(2001, 0); u16(4); u16(2);                 // Frame, Vector of 2 sprites
		object(2002, 0); u16(0); u16(0); u16(4); u16(1); // sprite 0, layer 0
		// Drawn from origin (10, 10), the element position (2, 3) puts this rectangle's top-left
		// corner at pixel (12, 13); the pixel checks below show it reaches x = 15 but not x = 16.
		object(2016, 1314); elementBase(2, 3, 0xFF0000); u8(1); u16(4); u16(2);
		object(2002, 0); u16(1); u16(1); u16(4); u16(1); // sprite 1, layer 1
		// Position (5, 5) from origin (10, 10) puts the 2×2 green image on pixels 15..16, so (17,
		// 17) stays empty.
		object(2017, 7); elementBase(5, 5, -1); u8(0); u8(0); u8(0); u8(0);
		u16(2); u8(1);                                   // Frame visible
		u16(5); u16(1); u16(3); u16(1); out.write('0'); u16(1); u16(2); u16(0); // {"0": 2}

		// parseScene reads the whole buffer built above, starting with the version byte.
		AnimationSet scene = DrawUtils.parseScene(out.toByteArray());
		assertEquals(1, scene.getCount());
		assertTrue(DrawUtils.findItemById(scene, 1314) instanceof Rect2);
		assertTrue(DrawUtils.findItemById(scene, 7) instanceof GFrame);

		Animation animation = scene.copyAnimation(0);
		Bitmap target = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint();
		// The first two draws show only the red rectangle, and after the second one the current
		// frame is 1; the third draw shows the green sprite with no red.
		animation.drawAndAdvance(canvas, 10, 10, true, paint);
		assertEquals(Color.RED, target.getPixel(12, 13));
		assertEquals(Color.RED, target.getPixel(15, 14));
		assertEquals(0, target.getPixel(16, 13));

		// Clearing to 0 before each draw means every pixel check sees only that draw's output.
		target.eraseColor(0);
		animation.drawAndAdvance(canvas, 10, 10, true, paint);
		assertEquals(Color.RED, target.getPixel(12, 13));
		assertEquals(1, animation.getCurrentFrame());

		target.eraseColor(0);
		animation.drawAndAdvance(canvas, 10, 10, true, paint);
		assertEquals(0, target.getPixel(12, 13));
		assertEquals(Color.GREEN, target.getPixel(15, 15));
		assertEquals(Color.GREEN, target.getPixel(16, 16));
		assertEquals(0, target.getPixel(17, 17));
	}
}
