/*
 * Binds an AppCanvas to an Android surface. A RenderThread is started when the surface is created
 * and stopped and joined when it is destroyed. Touches, pause and resume are passed to the canvas
 * while holding the SurfaceHolder's monitor, the same lock GameHost takes around draw and update,
 * so input never lands in the middle of a frame.
 */
package com.garlevel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the game's canvas: a RenderThread draws and updates it while the surface exists, and
 * touches are handed to it by pointer id.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	private AppCanvas canvas;
	private RenderThread thread;

	public GameView(Context context, AppCanvas canvas) {
		super(context);
		this.canvas = canvas;
		// The canvas gets this view as its callback before any surface exists.
		canvas.setCallback(this);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	public AppCanvas getCanvas() {
		return canvas;
	}

	public void drawGame(Canvas c) {
		canvas.paint(c);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread for each surface, because a finished Java Thread cannot be started again.
		thread = new RenderThread(getHolder(), this);
		thread.setRunning(true);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (thread == null) {
			return;
		}
		thread.setRunning(false);
		boolean retry = true;
		// The join is retried until it completes, so the surface is not given up while the thread
		// may still draw; an interrupt is swallowed and the wait goes on.
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		// Cleared so that a second destroy without a create returns early.
		thread = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (getHolder()) {
			int index = event.getActionIndex();
			int id = event.getPointerId(index);
			int x = (int) event.getX(index);
			int y = (int) event.getY(index);
			// Down and up events name one pointer at the action index, while a MOVE batch carries
			// every pointer, so each one is reported under its own id.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				canvas.onPointerPressed(id, x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++) {
					canvas.onPointerDragged(event.getPointerId(i), (int) event.getX(i), (int) event.getY(i));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				canvas.onPointerReleased(id, x, y);
				break;
			}
		}
		// Always consumed, so the view keeps getting the rest of the gesture after the down.
		return true;
	}

	public void onPause() {
		synchronized (getHolder()) {
			canvas.onPause();
		}
	}

	public void onResume() {
		synchronized (getHolder()) {
			canvas.onResume();
		}
	}
}
