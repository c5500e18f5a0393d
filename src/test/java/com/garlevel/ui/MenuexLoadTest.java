/*
 * Builds a small .menuex in memory with byte-writing helpers: a 480 by 320 root holding a red
 * selectable control (id 5) and a blue plain one (id 6). It loads this with UiUtils.loadScreen,
 * renders it into a bitmap and checks the pixels. Taps then reach the listener, which collects
 * them in events, showing which codes each kind of control sends and when.
 */
package com.garlevel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A .menuex written as contracts/menuex.md says, loaded by UiUtils.loadScreen, drawn, and tapped
 * the way the screens pass touches (down to onRelease, up to onTap).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuexLoadTest {

	/**
	 * JUnit makes a new instance for each test, so the buffer is empty when menu() starts writing.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final List<GameEvent> events = new ArrayList<GameEvent>();

	private void u8(int v) { out.write(v); }
	/**
	 * Little-endian: 0x1234 is written as 34 then 12.
	 */
	private void u16(int v) { out.write(v & 0xFF); out.write((v >> 8) & 0xFF); }
	/**
	 * Sign and magnitude, not two's complement: -1 becomes 0x8001, written as bytes 01 80.
	 */
	private void s16(int v) { u16(v < 0 ? 0x8000 | -v : v); }

	private void color(int rgb) {
		// Low 16 bits first, then the rest: 0xFF0000 writes 00 00, then FF 00.
		u8(1); u8(0); u16(rgb & 0xFFFF); u16(rgb >>> 16);
	}

	private void object(int type, int id) { u16(type); s16(id); s16(0); }

	/** Control base at version 4: fixed size (modes 2), no images, no effects. */
	private void base(int x, int y, int w, int h, int fill, boolean selectable) {
		u8(0); u8(1); u8(1);                   // drawMode, enabled, visible
		u8(0); u8(0);                          // border colors absent
		s16(-1); u8(1);                        // marker bitmap, border width
		// A fill of -1 writes no color, which leaves the root unfilled, so the pixel at 400,200
		// stays 0.
		if (fill == -1) { u8(0); u8(0); } else { color(fill); color(fill); }
		s16(-1); u8(0); s16(-1); u8(0); u8(0); // image, tiled, overlay, tiledOverlay, wrap
		s16(0); s16(0); s16(0);                // rotation, extra width, extra height
		s16(x); s16(y);
		u8(2); u8(2); s16(w); s16(h);          // modes, base size
		u8(0); u8(0); u8(selectable ? 1 : 0); u8(0);
		s16(0); s16(0);                        // explicit sizes
		u8(0); u8(0); u8(0);                   // name, nextFocusId, highlighted
		s16(0); s16(0); s16(0);                // tab index, scroll
		s16(-1); s16(-1); s16(-1); s16(-1);    // colors
		u16(0); u16(0); u16(0); u16(0); u8(0); // padding, autoScaled
		u8(0); u8(0); u8(0); u8(0x81);         // keepAlive, anchors, background frame -1
		u8(0); u8(0); u8(0); u8(0); u8(0);     // no layout, decorator or effects
	}

	private byte[] menu() {
		u8(4);
		object(1005, 0);
		base(0, 0, 480, 320, -1, false);
		u8(0); u8(0); u8(1); u8(5); u8(1); s16(-1); u8(0);
		u16(4); u16(2);                        // Vector of two controls
		object(1003, 5);
		// Covers x 10..110 and y 20..60, so the pixel and the tap at 60,40 fall inside; the blue
		// control covers x 200..300 and holds 250,40.
		base(10, 20, 100, 40, 0xFF0000, true);
		object(1003, 6);
		base(200, 20, 100, 40, 0x0000FF, false);
		return out.toByteArray();
	}

	private void tap(ScrollContainer root, int x, int y) {
		root.onRelease(x, y);
		root.onTap(x, y);
	}

	private boolean received(int code, int id) {
		// Matches both the code and the target's control id; any match anywhere in the list
		// counts.
		for (GameEvent e : events) {
			if (e.getCode() == code && e.getTarget().getControlId() == id)
				return true;
		}
		return false;
	}

	@Test
	public void tapOnSelectableControlReachesListenerWithItsIdAfterDraw() throws Exception {
		ScrollContainer root = UiUtils.loadScreen(menu(), 480, 320, 480, 320, false);
		root.setEventListener(new EventListener() {
			@Override
			public void onEvent(GameEvent event) {
				events.add(event);
			}
		});
		Bitmap screen = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		Paint paint = new Paint();
		root.render(canvas, paint);

		assertEquals(Color.RED, screen.getPixel(60, 40));
		assertEquals(Color.BLUE, screen.getPixel(250, 40));
		assertEquals(0, screen.getPixel(400, 200));

		// nothing under the finger: no control of the menu hears of it
		tap(root, 400, 200);
		root.render(canvas, paint);
		// This check also passes when no event arrived at all.
		for (GameEvent e : events) {
			assertEquals(root, e.getTarget());
			assertEquals(4, e.getCode());
		}

		// a control that is not selectable sends code 4 at once
		tap(root, 250, 40);
		assertTrue(received(4, 6));

		// a selectable one queues code 0, sent from the next draw
		events.clear();
		tap(root, 60, 40);
		// Nothing yet: the code-0 event waits for the next render.
		assertTrue(!received(0, 5));
		root.render(canvas, paint);
		assertTrue(received(0, 5));
		int zeros = 0;
		for (GameEvent e : events) {
			if (e.getCode() == 0)
				zeros++;
		}
		// A single render sends the queued event exactly once.
		assertEquals(1, zeros);
	}
}
