/*
 * Static helpers for a vector animation format that load a scene from bytes, resize it by a
 * percentage, rotate points with fixed-point math and draw strokes and polygons on an Android
 * Canvas. parseScene reads a version value into fileVersion and builds the AnimationSet through
 * ClassFactory. It then rescales the set if setGlobalScale was given a nonzero percentage. Scene
 * walks go animation by animation, through layers 0 up to the highest layer that getMaxLayer
 * finds, then frame by frame through each layer's sprite elements. The stroke helpers restore the
 * Paint's stroke width but leave its style changed.
 */
package com.garlevel.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;

import com.garlevel.ui.UiUtils;
import com.garlevel.util.MathUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public class DrawUtils {
	public static int fileVersion = 0;

	private static int[] triangleXs = new int[3];
	private static int[] triangleYs = new int[3];

	private static int globalScale = 0;

	/**
	 * Converts a color stored as AARRGGBB; a zero alpha is treated as fully
	 * opaque.
	 * 
	 * @returns java color is AARRGGBB ( int format)
	 */
	public static int toArgb(int flashColor) {
		// A zero alpha becomes 255, so 0x00FF8000 returns 0xFFFF8000 while 0x80FF8000 comes back
		// unchanged.
		flashColor &= 0XFFFFFFFF;
		int a = (int) ((flashColor >> 24) & 0xFF);
		int r = (int) ((flashColor >> 16) & 0xFF);
		int g = (int) ((flashColor >> 8) & 0xFF);
		int b = (int) (flashColor & 0xFF);
		if (a == 0) {
			a = 255;
		}
		return ((a << 24) + (r << 16) + (g << 8) + b);
	}

	/**
	 * @param value
	 *            value
	 * @param percent
	 *            percentage of value to add
	 * @return applied percentage on value
	 */
	public static int applyPercent(int value, int percent) {
		// Integer math truncates toward zero: 150 at 20 gives 180, 150 at -50 gives 75, and 7 at
		// 10 stays 7 because 70 / 100 is 0. A large value times percent can overflow int.
		if (percent != 0) {
			value = (value) + (value * percent / 100);
		}
		return value;
	}

	/**
	 * Compares getType(), not an id, and returns the first match in animation, layer, frame and
	 * element order, or null if nothing matches.
	 */
	public static Element findItemById(AnimationSet animationSet, int shaId) {
		
		for (int index = 0; index < animationSet.getCount(); index++) {
			Vector sids = animationSet.getAnimation(index).getFrames();
			int maxLayer = getMaxLayer(animationSet, index);
			for (int n=0; n<=maxLayer; n++) {
				for (int i = 0; i < sids.size(); i++) {
					Frame2 sprite = ((Frame) sids.elementAt(i)).findSprite(n);
					if(sprite == null) {
						continue;
					}
					Vector items = sprite.getElements();
					for (int j = 0; j < items.size(); j++) {
						Element items2 = (Element) items.elementAt(j);
						if (items2.getType() == shaId) {
							return items2;
						}
					}
				}
			}
		}
		return null;
	}

	public static AnimationSet parseScene(byte[] file2) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(file2);
		DrawUtils.fileVersion = UiUtils.readValue(bis, 1);
		AnimationSet animations = (AnimationSet) ClassFactory.readObject(bis,
				ClassFactory.getInstance());
		// Zero means no scaling; otherwise the percentage is added to every coordinate of the
		// scene.
		if (globalScale != 0) {
			applyScaleToScene(animations, globalScale);
		}
		return animations;
	}
	public static Point rotatePoint(Point point, int cencterX, int cencterY, int rotation, int scale, Element element) {
		
		// The passed point is changed in place and returned. Scaling happens before rotation, so
		// the rotation works on scaled coordinates.
		if (scale != 0) {
			point.x = applyPercent(point.x, scale);
			point.y = applyPercent(point.y, scale);
		}
		if (rotation != 0) {
			// Shifting by half the element's size rotates the element's center about the given
			// center; the shift is then undone.
			point.x += element.getWidth() >> 1;
			point.y += element.getHeight() >> 1;
			int x = point.x;
			int y = point.y;
			// fixed point rotation around the center, trig values scaled by 2^14
			int rx = (((x - cencterX) * MathUtil.cos(rotation)
					- (y - cencterY)
					* MathUtil.sin(rotation)) >> 14);
			int ry = (((x - cencterX) * MathUtil.sin(rotation)
					+ (y - cencterY)
					* MathUtil.cos(rotation)) >> 14);
			point.x = rx + cencterX;
			point.y = ry + cencterY;
			point.x -= element.getWidth() >> 1;
			point.y -= element.getHeight() >> 1;
		}
		return point;
	}

	public static void applyScaleToItem(int scale, Element items2) {
		
		// Line scales both endpoints, Rect2 and Arc scale position and size, and any other element
		// scales only its position. The array loops use xs.length for ys as well, so ys needs at
		// least as many entries.
		if (items2 == null) {
			return;
		} else if (items2 instanceof Line) {
			Line line = (Line) items2;

			line.setX(DrawUtils.applyPercent(line.getX(), scale));
			line.setY(DrawUtils.applyPercent(line.getY(), scale));
			line.setEndX(DrawUtils.applyPercent(line.getEndX(), scale));
			line.setEndY(DrawUtils.applyPercent(line.getEndY(), scale));

		} else if (items2 instanceof Poly) {
			Poly poly = (Poly) items2;
			int[] xs = poly.getXs();
			int[] ys = poly.getYs();
			for (int i = 0; i < xs.length; i++) {
				xs[i] = DrawUtils.applyPercent(xs[i], scale);
				ys[i] = DrawUtils.applyPercent(ys[i], scale);
			}

		} else if (items2 instanceof TriangleFrame) {
			TriangleFrame poly = (TriangleFrame) items2;
			int[] xs = poly.getXCoords();
			int[] ys = poly.getYCoords();
			for (int i = 0; i < xs.length; i++) {
				xs[i] = DrawUtils.applyPercent(xs[i], scale);
				ys[i] = DrawUtils.applyPercent(ys[i], scale);
			}
		} else {
			if (items2 instanceof Rect2) {
				Rect2 rect = (Rect2) items2;
				rect.setX(DrawUtils.applyPercent(rect.getX(), scale));
				rect.setY(DrawUtils.applyPercent(rect.getY(), scale));
				rect.setWidth(DrawUtils.applyPercent(rect.getWidth(), scale));
				rect.setHeight(DrawUtils.applyPercent(rect.getHeight(), scale));

			} else if (items2 instanceof Arc) {
				Arc rect = (Arc) items2;
				rect.setX(DrawUtils.applyPercent(rect.getX(), scale));
				rect.setY(DrawUtils.applyPercent(rect.getY(), scale));
				rect.setWidth(DrawUtils.applyPercent(rect.getWidth(), scale));
				rect.setHeight(DrawUtils.applyPercent(rect.getHeight(), scale));

			}else{
				items2.setX(DrawUtils.applyPercent(items2.getX(), scale));
				items2.setY(DrawUtils.applyPercent(items2.getY(), scale));
			}

		}
	}

	public static void drawLineStroke(Canvas canvas, int startx, int starty,
			int endx, int endy, int stroke, Paint paint) {
		float oldStroke = paint.getStrokeWidth();
		paint.setStrokeWidth(stroke);
		paint.setStyle(Style.STROKE);
		canvas.drawLine(startx, starty, endx, endy, paint);

		paint.setStrokeWidth(oldStroke);
	}

	public static void drawArcStroke(Canvas canvas, int x, int y, int width,
			int height, int start, int arcAngle, int stroke, Paint paint) {
		float oldStroke = paint.getStrokeWidth();
		paint.setStrokeWidth(stroke);
		paint.setStyle(Style.STROKE);
		// useCenter is true, so the arc is drawn as a wedge with lines back to the center of its
		// oval.
		canvas.drawArc(new RectF(x, y, x + width, y + height), start, arcAngle,
				true, paint);

		paint.setStrokeWidth(oldStroke);
	}

	public static void drawPolylineStroke(Canvas canvas, int[] xPoints,
			int[] yPoints, int stroke, Paint paint) {
		float oldStroke = paint.getStrokeWidth();
		paint.setStrokeWidth(stroke);
		paint.setStyle(Style.STROKE);

		// Closes the outline back to the first point and needs at least one point; the loop is
		// bounded by yPoints, so xPoints must be at least as long.
		Path path = new Path();
		path.moveTo(xPoints[0], yPoints[0]);
		for (int i = 1; i < yPoints.length; i++) {
			path.lineTo(xPoints[i], yPoints[i]);
		}
		path.lineTo(xPoints[0], yPoints[0]);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(oldStroke);

	}

	public static void fillPolygon(Canvas canvas, int[] xPoints, int[] yPoints,
			Paint paint) {
		// Leaves the Paint in FILL style; the path is closed the same way as in
		// drawPolylineStroke.
		paint.setStyle(Style.FILL);
		Path path = new Path();
		path.moveTo(xPoints[0], yPoints[0]);
		for (int i = 1; i < yPoints.length; i++) {
			path.lineTo(xPoints[i], yPoints[i]);
		}
		path.lineTo(xPoints[0], yPoints[0]);
		canvas.drawPath(path, paint);

	}

	public static int getMaxLayer(AnimationSet animations, int animationSetIndex) {
		Vector frames = animations.getAnimation(animationSetIndex).getFrames();
		// Starts at 0, so an animation with no sprites, or with only negative layers, reports 0.
		int maxLayer = 0;
		for (int i = 0; i < frames.size(); i++) {
			Vector sprites = ((Frame) frames.elementAt(i)).getSprites();
			for (int j = 0; j < sprites.size(); j++) {
				Frame2 sprite = (Frame2) sprites.elementAt(j);
				if(sprite.getLayer() > maxLayer) {
					maxLayer = sprite.getLayer();
				}
			}
		}
		return maxLayer;
	}

	private static int[] quadXs = new int[4];
	private static int[] quadYs = new int[4];

	/**
	 * Only scenes parsed after this call are scaled; scenes already loaded keep their size.
	 */
	public static void setGlobalScale(int scale) {
		globalScale = scale;
	}

	public static void drawRectStroke(Canvas canvas, int x, int y, int width,
			int height, int stroke, Paint paint) {
		float oldStroke = paint.getStrokeWidth();
		paint.setStrokeWidth(stroke);
		paint.setStyle(Style.STROKE);
		canvas.drawRect(new RectF(x, y, x + width, y + height), paint);

		paint.setStrokeWidth(oldStroke);
	}

	public static void applyScaleToScene(AnimationSet animations, int globalScale) {
		int maxLayer;
		for (int index = 0; index < animations.getCount(); index++) {
			Vector sids = animations.getAnimation(index).getFrames();
			maxLayer = getMaxLayer(animations, index);
			// Each element goes through applyScaleToItem with the given percentage; for example,
			// 50 turns an x of 100 into 150.
			for (int n=0; n<=maxLayer; n++) {
				for (int i = 0; i < sids.size(); i++) {
					Frame2 sprite = ((Frame) sids.elementAt(i)).findSprite(n);
					if(sprite == null) {
						continue;
					}
					Vector items = sprite.getElements();
					for (int j = 0; j < items.size(); j++) {
						Element items2 = (Element) items.elementAt(j);
						applyScaleToItem(globalScale, items2);

					}
				}
			}
		}
	}

	public static Point tempPoint = new Point();
}
