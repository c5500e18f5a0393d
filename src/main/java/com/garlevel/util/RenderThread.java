/*
 * The game loop thread. While the running flag is set, each pass locks the surface canvas, draws
 * through GameView.drawGame, and calls update on the AppCanvas from renderer.getCanvas(). It then
 * sleeps for the rest of the frame time and unlocks and posts the canvas in finally. The loop
 * stops only after setRunning(false), which is checked once per frame.
 */
package com.garlevel.util;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class RenderThread extends Thread {

    public static int fps=25;
    /**
     * 40 ms at 25 fps; this is computed once when the class loads, so assigning fps later does not
     * change it.
     */
    public static int frameDelay = 1000 / fps;
    private long startTime;
    private GameView renderer;
    private SurfaceHolder holder;
    private boolean running=false;

    public RenderThread(SurfaceHolder holder, GameView renderer) {
        this.holder = holder;
        this.renderer = renderer;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        Canvas canvas;
        while (running) {
            canvas = null;
            try {
                // lockCanvas can return null, for example when the surface is not ready; update
                // still runs in that pass, so game state keeps moving.
                canvas = holder.lockCanvas(null);
                synchronized (holder) {
                    startTime = System.currentTimeMillis();
                    if (canvas != null)
                        renderer.drawGame(canvas);
                    renderer.getCanvas().update();
                    long d = (System.currentTimeMillis() - startTime);
                    // Sleeps only for what is left of the frame: a 15 ms frame sleeps 25 ms, and a
                    // frame longer than 40 ms does not sleep.
                    int delay = (int) (frameDelay - d);
                    if (delay > 0) {
                        try {
                            Thread.sleep(delay);
                        } catch (Exception e) {
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Done in finally, so the canvas is unlocked and posted even when drawing or
                // update throws.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
