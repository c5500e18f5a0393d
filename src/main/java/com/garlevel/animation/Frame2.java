/*
 * A key frame read from a byte stream: two 2-byte values for its sprite id and layer, then a
 * Vector of Element objects built by ClassFactory. Once read, the frame can be scaled in place,
 * copied element by element, and drawn by handing each element to Element.draw together with the
 * frame's position and transform.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.ui.UiUtils;
import com.garlevel.util.StreamReadable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One key frame (sprite) of a {@link Frame} layer: the elements drawn while the animation
 * shows frame number spriteId.
 */
public class Frame2 implements StreamReadable {

	private int spriteId;
	private int layer;
	private Vector elements = new Vector();

	@Override
	public ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
		spriteId = UiUtils.readValue(in, 2);
		layer = UiUtils.readValue(in, 2);
		elements = (Vector) ClassFactory.readObject(in, ClassFactory.getInstance());
		// The stream is closed once this frame is read, and null is returned in place of a stream,
		// so a caller gets no stream back to read further from.
		in.close();
		return null;
	}

	public int getSpriteId() {
		return spriteId;
	}

	public int getLayer() {
		return layer;
	}

	public Vector getElements() {
		return elements;
	}

	public void scale(int xPercent, int yPercent) {
		// Each element is scaled in place by the same percentages; spriteId and layer are left
		// unchanged.
		for (int i = 0; i < elements.size(); ++i)
			((Element) elements.elementAt(i)).scale(xPercent, yPercent);
	}

	public Frame2 copy() {
		Frame2 copy = new Frame2();
		copy.spriteId = spriteId;
		copy.layer = layer;
		// The copy gets its own new Vector, filled in the same order with the result of each
		// element's copy().
		for (int i = 0; i < elements.size(); ++i)
			copy.elements.addElement(((Element) elements.elementAt(i)).copy());
		return copy;
	}

	/**
	 * Like Frame.drawFrame, a false visible argument draws hidden elements too. The rotation,
	 * scale and centre go on to each element as Element.draw takes them.
	 */
	public void draw(Canvas canvas, int x, int y, boolean visible, int rotation, int scale,
			int centerX, int centerY, Animation animation, Paint paint, boolean nested) {
		for (int i = 0; i < elements.size(); ++i) {
			Element element = (Element) elements.elementAt(i);
			if (!visible || element.isVisible())
				element.draw(canvas, x, y, rotation, scale, centerX, centerY, animation, paint);
		}
	}

	public void draw(Canvas canvas, int x, int y, boolean visible, Animation animation, Paint paint,
			boolean nested) {
		// Passes 0 for rotation, scale and both centre coordinates.
		draw(canvas, x, y, visible, 0, 0, 0, 0, animation, paint, nested);
	}
}
