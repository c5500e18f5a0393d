/*
 * Two static millisecond timestamps are taken when the class loads. tickFps turns the gap between
 * its calls into a rate for a fixed number of frames, and getElapsedTime counts whole seconds from
 * the start.
 */
package com.garlevel.util;

/**
 * Measures the frame rate and the time played since the game started.
 */
public class FrameTimer {

	private static long startTime = System.currentTimeMillis();
	private static long lastTick = startTime;

	/**
	 * Called once every RenderThread.fps frames; returns the frames per second since the last
	 * call.
	 */
	public static int tickFps() {
		long now = System.currentTimeMillis();
		long elapsed = now - lastTick;
		lastTick = now;
		// A gap of zero or less, such as two calls within one millisecond, would divide by zero,
		// so the nominal rate is returned.
		if (elapsed <= 0) {
			return RenderThread.fps;
		}
		// The multiply comes before the divide to keep precision: 25 frames over 1250 ms gives 25
		// * 1000 / 1250 = 20.
		return (int) (RenderThread.fps * 1000L / elapsed);
	}

	/** Seconds since the game started. */
	public static long getElapsedTime() {
		return (System.currentTimeMillis() - startTime) / 1000;
	}
}
