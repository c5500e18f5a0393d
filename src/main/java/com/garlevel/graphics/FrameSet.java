/*
 * Parses a binary sheet into module rectangles, frame layouts and animation lists, then composes
 * each frame's modules into a standalone bitmap, so drawing a frame takes a single drawBitmap
 * call. load must run before any getter or draw method, since every array is null until then. The
 * static scale percent must be set beforehand. It is applied once during load to module sizes,
 * frame sizes, offsets and frame rects, so later calls see only scaled values. The raw module
 * rectangles are kept for reading from the sheet. Draw calls place a frame relative to a draw
 * point using its offset, and wrap mirroring, scaling and rotation in a canvas save and restore.
 */
package com.garlevel.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garlevel.binarydata.DataFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A sprite sheet read from a .GT file (layout in contracts/formats.md): modules are rectangles of
 * the sheet image, frames are modules placed in a box around the draw point, animations are
 * frame ids with delays. Each frame is put together into its own bitmap when the sheet loads.
 * Flag bit 0 mirrors horizontally about the draw point.
 */
public class FrameSet {

	/**
	 * Percent set by BitmapManager for the scaled resolution folders; 0 loads sheets unscaled.
	 */
	private static float scalePercent = 0f;

	/**
	 * The decoded sheet image. It is kept after load because drawModule reads from it on every
	 * call.
	 */
	private Bitmap sheet;
	/**
	 * Module rectangles in sheet pixels, never scaled, because they address the source image;
	 * moduleWidths and moduleHeights hold the scaled sizes used on screen.
	 */
	private int[] moduleX, moduleY, moduleW, moduleH;
	public int[] moduleWidths;
	public int[] moduleHeights;

	/**
	 * Signed top left of each frame's box relative to the draw point. These are scaled at the end
	 * of load, after composition has used the raw values.
	 */
	private int[] frameOffsetX, frameOffsetY;
	public int[] frameWidths;
	public int[] frameHeights;
	/**
	 * Per frame, a list of entries of four scaled signed values each, copied out by getFrameRect.
	 */
	private int[][][] frameRects;
	/**
	 * Null for a frame whose width or height in the file is 0; drawFrame skips such frames.
	 */
	private Bitmap[] frameBitmaps;

	public int[] animationFrameCounts;
	public int[][] animationFrameIds;
	/**
	 * Delays are stored as Java bytes, so a file value from 128 to 255 reads back negative unless
	 * it is masked with 0xFF.
	 */
	public byte[][] frameDelays;

	public static void setScale(float percent) {
		scalePercent = percent;
	}

	private static int scaled(int value) {
		// Example: at 150 percent a value of 20 gives round(20 * 150 / 100) = 30; at 40 percent a
		// value of 1 gives round(0.4) = 0.
		return scalePercent == 0f ? value : Math.round(value * scalePercent / 100);
	}

	/**
	 * Reads a whole asset; a leading '/' is ignored. A missing asset throws a RuntimeException.
	 */
	public static byte[] readResource(String path, Context ctx) {
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		try {
			InputStream is = ctx.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until read returns -1 at the end of the asset.
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			is.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("Asset " + path + " not found", e);
		}
	}

	/**
	 * Reads the sheet from data; the sheet image is the PNG stored at the end of data. The name
	 * only labels errors, and the flag (always true at the call sites) changes nothing.
	 */
	public void load(String name, byte[] data, boolean flag) {
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(data);

			// Sections come in a fixed order: modules, frames, animations, then the PNG length and
			// bytes. Each of the first three starts with a two-byte count.
			int count = DataFile.readUnsigned(in, 2);
			moduleX = new int[count];
			moduleY = new int[count];
			moduleW = new int[count];
			moduleH = new int[count];
			moduleWidths = new int[count];
			moduleHeights = new int[count];
			for (int i = 0; i < count; i++) {
				moduleX[i] = DataFile.readUnsigned(in, 2);
				moduleY[i] = DataFile.readUnsigned(in, 2);
				moduleW[i] = DataFile.readUnsigned(in, 2);
				moduleH[i] = DataFile.readUnsigned(in, 2);
				// The scaled sizes are kept beside the raw ones because composition below needs
				// the raw size and drawModule needs the scaled one.
				moduleWidths[i] = scaled(moduleW[i]);
				moduleHeights[i] = scaled(moduleH[i]);
			}

			count = DataFile.readUnsigned(in, 2);
			frameOffsetX = new int[count];
			frameOffsetY = new int[count];
			frameWidths = new int[count];
			frameHeights = new int[count];
			frameRects = new int[count][][];
			// Parts live only in this local array; they are needed to compose the bitmaps and are
			// dropped when load returns.
			int[][][] parts = new int[count][][];
			for (int i = 0; i < count; i++) {
				frameOffsetX[i] = DataFile.readSignedValue(in, 2);
				frameOffsetY[i] = DataFile.readSignedValue(in, 2);
				frameWidths[i] = DataFile.readUnsigned(in, 2);
				frameHeights[i] = DataFile.readUnsigned(in, 2);
				// Each part is a module id followed by its signed x and y relative to the draw
				// point, and the part count is a single byte.
				parts[i] = new int[DataFile.readUnsigned(in, 1)][3];
				for (int j = 0; j < parts[i].length; j++) {
					parts[i][j][0] = DataFile.readUnsigned(in, 2);
					parts[i][j][1] = DataFile.readSignedValue(in, 2);
					parts[i][j][2] = DataFile.readSignedValue(in, 2);
				}
				frameRects[i] = new int[DataFile.readUnsigned(in, 1)][4];
				for (int j = 0; j < frameRects[i].length; j++) {
					for (int k = 0; k < 4; k++) {
						frameRects[i][j][k] = scaled(DataFile.readSignedValue(in, 2));
					}
				}
			}

			count = DataFile.readUnsigned(in, 2);
			animationFrameCounts = new int[count];
			animationFrameIds = new int[count][];
			frameDelays = new byte[count][];
			for (int i = 0; i < count; i++) {
				animationFrameCounts[i] = DataFile.readUnsigned(in, 1);
				animationFrameIds[i] = new int[animationFrameCounts[i]];
				frameDelays[i] = new byte[animationFrameCounts[i]];
				for (int j = 0; j < animationFrameCounts[i]; j++) {
					animationFrameIds[i][j] = DataFile.readUnsigned(in, 2);
					frameDelays[i][j] = (byte) DataFile.readUnsigned(in, 1);
				}
			}

			// A four-byte length comes before the PNG bytes.
			byte[] png = new byte[DataFile.readUnsigned(in, 4)];
			in.read(png);
			sheet = BitmapFactory.decodeByteArray(png, 0, png.length);

			// Frames are put together at the file's size, then scaled as a whole.
			frameBitmaps = new Bitmap[frameWidths.length];
			for (int i = 0; i < frameWidths.length; i++) {
				if (frameWidths[i] > 0 && frameHeights[i] > 0) {
					Bitmap frame = Bitmap.createBitmap(frameWidths[i], frameHeights[i],
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(frame);
					for (int j = 0; j < parts[i].length; j++) {
						int m = parts[i][j][0];
						// Moves a part from draw-point space into the frame box: with offset -16
						// and a part at x -16, the module lands at x 0.
						int x = parts[i][j][1] - frameOffsetX[i];
						int y = parts[i][j][2] - frameOffsetY[i];
						// Source and destination are both the raw module size, so modules are
						// copied pixel for pixel and the whole frame is scaled once below.
						canvas.drawBitmap(sheet, new Rect(moduleX[m], moduleY[m], moduleX[m]
								+ moduleW[m], moduleY[m] + moduleH[m]), new Rect(x, y, x
								+ moduleW[m], y + moduleH[m]), null);
					}
					frameWidths[i] = scaled(frameWidths[i]);
					frameHeights[i] = scaled(frameHeights[i]);
					if (scalePercent != 0f) {
						// createScaledBitmap rejects a size of 0, so a frame that rounds down to 0
						// is kept at 1 pixel.
						frame = Bitmap.createScaledBitmap(frame, Math.max(1, frameWidths[i]),
								Math.max(1, frameHeights[i]), true);
					}
					frameBitmaps[i] = frame;
				}
				// Runs for every frame, including those without a bitmap, and only after
				// composition has used the raw offsets.
				frameOffsetX[i] = scaled(frameOffsetX[i]);
				frameOffsetY[i] = scaled(frameOffsetY[i]);
			}
		} catch (IOException e) {
			throw new RuntimeException("Bad sheet " + name, e);
		}
	}

	/**
	 * A sheet holds a single image, so palette 0 is the only one there is to choose.
	 */
	public void setPalette(int palette) {
	}

	public int getFrameId(int animation, int index) {
		return animationFrameIds[animation][index];
	}

	public int getFrameWidth(int frame) {
		return frameWidths[frame];
	}

	public int getFrameHeight(int frame) {
		return frameHeights[frame];
	}

	public int getFrameOffsetY(int frame) {
		return frameOffsetY[frame];
	}

	public int getModuleWidth(int module) {
		return moduleWidths[module];
	}

	public int getModuleHeight(int module) {
		return moduleHeights[module];
	}

	/**
	 * Copies x, y, width and height of the frame's rect number index (relative to the draw
	 * point) into out[0..3].
	 */
	public void getFrameRect(int frame, int[] out, int index) {
		// out needs at least four elements, and frame and index must be in range, or the array
		// access or arraycopy throws.
		System.arraycopy(frameRects[frame][index], 0, out, 0, 4);
	}

	public Bitmap getFrameBitmap(int frame) {
		return frameBitmaps[frame];
	}

	public void drawFrame(Canvas canvas, int frame, int x, int y, int flags, Paint paint) {
		// An angle of 0 and scaled set to false skip the rotate and scale steps.
		drawFrame(canvas, frame, x, y, flags, 0, 0, 0, false, 100, paint);
	}

	/**
	 * With scaled set, the frame is drawn at percent of its size, scaled about the draw point.
	 */
	public void drawFrame(Canvas canvas, int frame, int x, int y, int flags, boolean scaled,
			int percent, Paint paint) {
		drawFrame(canvas, frame, x, y, flags, 0, 0, 0, scaled, percent, paint);
	}

	public void drawAnimationFrame(Canvas canvas, int animation, int index, int x, int y,
			int flags, Paint paint) {
		drawFrame(canvas, getFrameId(animation, index), x, y, flags, paint);
	}

	/**
	 * Turns the frame by angle degrees about (pivotX, pivotY), measured from the top left of the
	 * frame's box; a mirrored frame is turned in its mirrored form.
	 */
	public void drawTransformedFrame(Canvas canvas, int animation, int index, int x, int y,
			int angle, int pivotX, int pivotY, int flags, Paint paint) {
		int frame = getFrameId(animation, index);
		// The pivot is turned into canvas coordinates: x 100, offset -16 and pivotX 8 give 92.
		drawFrame(canvas, frame, x, y, flags, angle, x + frameOffsetX[frame] + pivotX, y
				+ frameOffsetY[frame] + pivotY, false, 100, paint);
	}

	private void drawFrame(Canvas canvas, int frame, int x, int y, int flags, int angle,
			int pivotX, int pivotY, boolean scaled, int percent, Paint paint) {
		Bitmap bitmap = frameBitmaps[frame];
		if (bitmap == null) {
			return;
		}
		// save and restore undo the mirror, scale and rotation, so they never carry into later
		// draws on the same canvas.
		canvas.save();
		if ((flags & 1) != 0) {
			// Mirrors about the vertical line through x: a frame with offset -10 and width 30
			// covers x-10 to x+20 and is drawn over x-20 to x+10.
			canvas.scale(-1, 1, x, y);
		}
		if (scaled) {
			canvas.scale(percent / 100f, percent / 100f, x, y);
		}
		if (angle != 0) {
			// Canvas transforms act on the drawn bitmap in reverse order, so the frame is rotated
			// first, then scaled, then mirrored.
			canvas.rotate(angle, pivotX, pivotY);
		}
		canvas.drawBitmap(bitmap, x + frameOffsetX[frame], y + frameOffsetY[frame], paint);
		canvas.restore();
	}

	/**
	 * Draws one module with its top left at (x, y); bit 0 of flags mirrors it within its width.
	 */
	public void drawModule(Canvas canvas, int module, int x, int y, int flags, Paint paint) {
		canvas.save();
		if ((flags & 1) != 0) {
			// The axis is the module's centre, so the module stays in place: x 50 and width 20
			// mirror about 60 and still cover 50 to 70.
			canvas.scale(-1, 1, x + (moduleWidths[module] >> 1), y);
		}
		// The source is the raw sheet rect and the destination is the scaled size, so Canvas
		// stretches the module by the scale percent.
		canvas.drawBitmap(sheet, new Rect(moduleX[module], moduleY[module], moduleX[module]
				+ moduleW[module], moduleY[module] + moduleH[module]), new Rect(x, y, x
				+ moduleWidths[module], y + moduleHeights[module]), paint);
		canvas.restore();
	}
}
