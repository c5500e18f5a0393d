package com.garlevel.frontlinesoldier.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;

/**
 * Overlay that renders a pulsing arrow prompting the player to proceed.
 */
public class ArrowOverlay extends Overlay {

    // === Shared Animation Resource ===
    private static FrameSet arrowSpriteCache;

    // === Instance Animation ===
    private SpriteAnimator arrowSprite;

    // === Blinking Logic ===
    private int arrowY;
    private int blinkTimer;
    private final int onDuration = 50;
    private final int offDuration = 100;
    private boolean showing = false;

    public ArrowOverlay() {
        loadSprite();
        // Fixed vertical position at 40% of screen height
        arrowY = (int) (GameSettings.screenHeight * 0.4);
    }

    /**
     * Loads shared arrow frames if not already loaded.
     *
     * @return the cached FrameSet containing arrow animation
     */
    public static FrameSet getSharedSprite() {
        // Loaded once and shared by all arrow overlays.
        if (arrowSpriteCache == null) {
            arrowSpriteCache = new FrameSet();
            arrowSpriteCache.load(
                    "goarrow.GT",
                    FrameSet.readResource("/goarrow.GT",
                            FrontlineSoldierMidlet.getInstance()),
                    true
            );
        }
        return arrowSpriteCache;
    }

    @Override
    public void update() {
        blinkTimer++;

        // Handle arrow blinking logic
        if ((showing && blinkTimer > onDuration) || (showing && Soldier.getSoldierX() > Soldier.homeX)) {
            showing = false;
            blinkTimer = 0;
        } else if (!showing && blinkTimer > offDuration) {
            showing = true;
            blinkTimer = 0;
            if (Soldier.getSoldierX() > Soldier.homeX) {
                showing = false;
            }
        }
    }

    @Override
    public void onPointerPressed(int x, int y) {}

    @Override
    public void draw(Canvas g, Paint p) {
        if (arrowSprite != null && showing) {
            arrowSprite.drawFrameChecked(g,
                    GameSettings.screenWidth >> 1, arrowY,
                    0, true, p);
        }
    }

    @Override
    public void onPointerReleased(int x, int y) {}

    public void setShowing(boolean flag) {
        // Sets the phase directly; blinkTimer keeps counting from its current value.
        showing = flag;
    }

    /**
     * Loads the animator for the arrow sprite from shared resources.
     */
    public void loadSprite() {
        try {
            arrowSprite = new SpriteAnimator(getSharedSprite(), 0);
            arrowSprite.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
