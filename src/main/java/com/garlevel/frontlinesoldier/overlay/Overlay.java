package com.garlevel.frontlinesoldier.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Abstract base class for overlay components shown above the main game screen.
 * Holds a shared state flag and defines common overlay interface.
 */
public abstract class Overlay {

    // === State Flag ===
    private boolean visible;

    /**
     * Updates the overlay logic per frame.
     */
    public abstract void update();

    /**
     * Called when a pointer is pressed on screen.
     *
     * @param x screen x-coordinate
     * @param y screen y-coordinate
     */
    public abstract void onPointerPressed(int x, int y);

    /**
     * Draws the overlay on the canvas.
     *
     * @param g canvas to draw on
     * @param p paint used for drawing
     */
    public abstract void draw(Canvas g, Paint p);

    /**
     * Sets the state flag. Overlays clear it when shown and set it once dismissed.
     *
     * @param flag new flag value
     */
    public void setVisible(boolean flag) {
        // Only stores the flag; nothing here shows or hides drawing.
        visible = flag;
    }

    /**
     * Called when a pointer is released from the screen.
     *
     * @param x screen x-coordinate
     * @param y screen y-coordinate
     */
    public abstract void onPointerReleased(int x, int y);

    /**
     * @return the current state flag
     */
    public boolean isVisible() {
        return visible;
    }
}
