package com.garlevel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.ui.Control;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.util.GameView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Plays the host's part for the game under Robolectric: starts the Activity, runs the frames
 * RenderThread would run (draw, then update, under the holder's lock) on a Bitmap-backed Canvas,
 * and hands the view touches and the back key. Used by the tests and by GamePlayer.
 */
public class GameHost {

	/** The screen the tests and the start command run on (landscape). */
	public static final String SCREEN = "w480dp-h320dp-land-mdpi";

	public final ActivityController<FrontlineSoldierMidlet> controller;
	public final FrontlineSoldierMidlet activity;
	public final GameView view;
	public final Bitmap screen;
	private long downTime;
	/** True: a frame that throws is printed and play goes on, as in RenderThread. */
	public boolean lenient;

	public GameHost() {
		// Robolectric's MediaPlayer plays what it is told about: every sound is one second long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// As on a device, a call in the wrong state sends the player to its error state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(
				ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		controller = Robolectric.buildActivity(FrontlineSoldierMidlet.class).setup();
		activity = controller.get();
		view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		screen = Bitmap.createBitmap(activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
	}

	public static GameStateController game() {
		return GameStateController.getInstance();
	}

	public static int state() {
		return game().getGameState();
	}

	/**
	 * One frame, as RenderThread runs it. Each frame draws on a new Canvas, as each lockCanvas
	 * gives one, so a clip a screen leaves set lasts one frame only.
	 */
	public void frame() {
		try {
			synchronized (view.getHolder()) {
				view.drawGame(new Canvas(screen));
				view.getCanvas().update();
			}
		} catch (RuntimeException e) {
			if (!lenient) {
				throw e;
			}
			e.printStackTrace();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Runs frames until the game is in the state, at most max frames; true if it got there. */
	public boolean waitFor(int state, int max) {
		for (int i = 0; i < max && state() != state; i++) {
			frame();
		}
		return state() == state;
	}

	private void touch(int action, int x, int y) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A person's tap: the finger stays down three frames, then two frames run after it is lifted
	 * (a frame delivers queued menu events).
	 */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(3);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** Finger down at (x1,y1), moved to (x2,y2) in steps, one frame each, then up. */
	public void drag(int x1, int y1, int x2, int y2, int steps) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	public void press(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void move(int x, int y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void release(int x, int y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The back key, as the system delivers it, then a frame. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		frame();
	}

	/** Through the start-up and the language menu (English) to the main menu. */
	public void toMainMenu() {
		if (!waitFor(2, 100)) {
			throw new IllegalStateException("no language menu, state " + state());
		}
		frame();
		tap(menuOf(field(game(), "languageManager")), 2);
		if (!waitFor(3, 10)) {
			throw new IllegalStateException("no main menu, state " + state());
		}
		frame();
	}

	/** The main menu's controls. */
	public static ScrollContainer mainMenu() {
		return menuOf(field(game(), "mainMenu"));
	}

	/** Taps the middle of a control of a screen's menu. */
	public void tap(ScrollContainer menu, int id) {
		Control c = UiUtils.findControlById(menu, id);
		tap(UiUtils.getAbsoluteX(c) + c.getWidth() / 2, UiUtils.getAbsoluteY(c) + c.getHeight() / 2);
	}

	/** The ScrollContainer a screen object keeps its menu in. */
	public static ScrollContainer menuOf(Object screen) {
		for (Class<?> k = screen.getClass(); k != null; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				if (ScrollContainer.class.isAssignableFrom(f.getType())) {
					return (ScrollContainer) field(screen, f.getName());
				}
			}
		}
		return null;
	}

	/** A field of an object, whatever its access. */
	public static Object field(Object owner, String name) {
		try {
			for (Class<?> k = owner.getClass(); k != null; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					if (f.getName().equals(name)) {
						f.setAccessible(true);
						return f.get(owner);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		throw new IllegalArgumentException("no field " + name);
	}

	public void save(String file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
