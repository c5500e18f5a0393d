package com.garlevel.frontlinesoldier.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.util.LinearInterpolator;

/**
 * Overlay responsible for showing coin-related UI animations and text,
 * appearing when players earn currency during gameplay.
 */
public class CoinOverlay extends Overlay {

    // === Cached Animation Data ===
    public static FrameSet coinSpriteCache;

    // === Sprite State
    private SpriteAnimator frontSprite;
    private SpriteAnimator backSprite;

    // === Display Info
    private int posX;
    private int posY;
    private String text;
    private int textWidth;
    private int boxWidth;
    private int boxHeight;

    // === Motion Logic
    private LinearInterpolator mover = null;
    private int travelDistance = GameSettings.scaleByYPercent(40);

    /**
     * Lazily loads the coin animation frameset.
     */
    public static FrameSet getCoinSprite() {
        // Built once and shared by all coin overlays; loadFrames is not guarded, so the cache is
        // set even if loading fails.
        if (coinSpriteCache == null) {
            coinSpriteCache = new FrameSet();
            coinSpriteCache.load(
                    "coin.GT",
                    FrameSet.readResource("/coin.GT",
                            FrontlineSoldierMidlet.getInstance()),
                    true);
        }
        return coinSpriteCache;
    }

    /**
     * Updates overlay logic over time - animates the coin toward a HUD position.
     */
    @Override
    public void update() {
        // Finishes only after the interpolator exists and reports done; until the back animation
        // ends nothing moves.
        if (mover != null && mover.isDone()) {
            setVisible(true); // Done once movement is complete
        } else if (backSprite.isFinished()) {
            // The interpolator is created once, on the first tick after the back animation
            // finishes, from the position at that moment to the HUD target.
            if (mover == null) {
                mover = new LinearInterpolator();
                mover.setRange(
                        posX - GameSettings.stageScrollX,
                        posY,
                        boxWidth,
                        boxHeight);
            }
            // Advances by the fixed travelDistance step each update and copies the new point back
            // to posX and posY.
            mover.advance(travelDistance);
            posX = mover.getCurrentX();
            posY = mover.getCurrentY();
        }
    }

    /**
     * Draws the overlay, including sprite animation and amount text.
     */
    @Override
    public void draw(Canvas g, Paint p) {
        // Nothing is drawn before loadSprite succeeds or while the mission menu is shown.
        if (frontSprite == null || GameStateController.missionMenu.isActive()) return;

        // Once moving, coordinates are already screen space, so stageScrollX is subtracted only in
        // the earlier phase.
        if (backSprite.isFinished()) {
            GameSettings.drawer.drawTextPainted(g, text, posX - textWidth, posY - (getCoinSprite().getFrameHeight(0) >> 1), 0, p);
            frontSprite.drawFrameChecked(g, posX, posY, 0, true, p);
        } else {
            GameSettings.drawer.drawTextPainted(g, text, posX - textWidth - GameSettings.stageScrollX, posY - (getCoinSprite().getFrameHeight(0) >> 1), 0, p);
            backSprite.drawFrameChecked(g, posX - GameSettings.stageScrollX, posY, 0, false, p);
        }
    }

    @Override
    public void onPointerPressed(int x, int y) {} // Unused

    /**
     * Shows the coin overlay at a position with the given text.
     */
    public void show(int x, int y, String newText) {
        setVisible(false); // Clear the flag while showing
        // Target point is just right of the HUD's x and at the HUD's bottom edge, read once per
        // show.
        boxWidth = GameEngine.getInstance().getHudManager().getOriginX() + GameSettings.scaleByXPercent(10);
        boxHeight = GameEngine.getInstance().getHudManager().getOriginY() + GameEngine.getInstance().getHudManager().getBarHeight();

        this.posX = x;
        this.posY = y;
        this.text = newText;

        loadSprite();
        // Text width is measured on the text with a 0 appended, so it is one character wider than
        // the text itself.
        textWidth = GameSettings.drawer.getTextWidth(newText + 0);
    }

    @Override
    public void onPointerReleased(int x, int y) {} // Unused

    /**
     * Loads coin sprite animations (front and back views).
     */
    public void loadSprite() {
        try {
            frontSprite = new SpriteAnimator(getCoinSprite(), 0);
            frontSprite.reset();
            backSprite = new SpriteAnimator(getCoinSprite(), 1);
            backSprite.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
