/*
 * Abstract base for a game screen. Subclasses supply per-frame update, paint, pointer and
 * pause/resume handling. The constructor stores the Android context in a static field and sets up
 * the BitmapManager screen, so the static display-size helpers work only after one instance
 * exists. create returns the instance kept by GameStateController. A GameView is attached through
 * setCallback, and requestExit raises a shared static flag.
 */
package com.garlevel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Display;
import android.view.WindowManager;

import com.garlevel.frontlinesoldier.GameStateController;

public abstract class AppCanvas {
    /**
     * Static, so one requestExit call on any instance is seen by every reader of this flag;
     * nothing here resets it.
     */
    public static boolean exitRequested = false;
    protected static Context appContext;
    protected GameView callback;
    protected AppCanvas(Context context) {
        // Kept statically because the static dimension helpers read it; calling them before any
        // constructor has run leaves appContext null.
        appContext = context;
        BitmapManager.getInstance().initScreen(context);
    }

    public static AppCanvas create(Context context) {
        return GameStateController.getOrCreateInstance(context);
    }

    public static int getMaxDimension() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The result does not depend on orientation: on a 480x800 display this returns 800 whether
        // the device is upright or sideways, and getMinDimension returns 480.
        return Math.max(display.getWidth(),display.getHeight());
    }

    public static int getMinDimension() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return Math.min(display.getWidth(),display.getHeight());
    }

    public void setCallback(GameView callback) {
        this.callback = callback;
    }

    public abstract void update();
    public abstract void paint(Canvas canvas);
    public abstract void onPointerPressed(int id, final int x, final int y);
    public abstract void onPointerDragged(int pointerId, final int x, final int y);
    public abstract void onPointerReleased(int pointerId, final int x, final int y);
    public abstract void onPause();
    public abstract void onResume();


    public void requestExit() {
        exitRequested = true;
    }
}
