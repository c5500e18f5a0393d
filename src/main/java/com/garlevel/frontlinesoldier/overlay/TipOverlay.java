package com.garlevel.frontlinesoldier.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.menu.HelpScreen2;
import com.garlevel.util.MathUtil;

/**
 * Displays an overlay tutorial step with dual visual hints and timed input prompts.
 * Used to teach players multi-tapping or coordinating two inputs.
 */
public class TipOverlay extends Overlay {

    // === Interaction Regions ===
    private int boxX, boxY, boxWidth, boxHeight;
    private int secondBoxX, secondBoxY, secondBoxWidth, secondBoxHeight;

    // === Layout Offsets ===
    private int spriteOffsetX, spriteOffsetY;
    private int secondSpriteOffsetX, secondSpriteOffsetY;
    private byte randomIndex;

    // === Sprite and Interaction State
    private Animation firstSprite;
    private Animation secondSprite;
    private int spriteFrame;

    // === Tap Sequence Logic
    private boolean touchedFirst;
    private boolean touchedSecond;
    private int frameCount = 0;
    private final byte hintInterval = 10; // Tap window timeout
    private int tapTimer;

    public TipOverlay() {
        // Set to the 5% screen width value in pixels, cast to byte, so large screens wrap.
        randomIndex = (byte) GameSettings.scaleByXPercent(5);
    }

    @Override
    public void update() {
        // No per-frame logic
    }

    @Override
    public void onPointerPressed(int x, int y) {
        // Reset touch flags after interval
        if (frameCount > hintInterval) {
            touchedFirst = false;
            touchedSecond = false;
            frameCount = 0;
        }

        // Mark taps on defined rects
        if (MathUtil.pointInRect(boxX, boxY, boxWidth, boxHeight, x, y)) {
            touchedSecond = true;
        }
        if (MathUtil.pointInRect(secondBoxX, secondBoxY, secondBoxWidth, secondBoxHeight, x, y)) {
            touchedFirst = true;
        }

        // If both taps detected or enough frames drawn, close tip
        if ((touchedSecond && touchedFirst) || tapTimer > 50) {
            touchedFirst = false;
            touchedSecond = false;

            if (GameStateController.getInstance().getGameState() == 16) {
                GameStateController.getInstance().setGameState((byte) 4);
            }

            setVisible(true); // Mark as dismissed

            HelpScreen2.getInstance().close();
            HandEffectManager.getInstance().updateEffects();
        }
    }

    /**
     * Displays the tip with two interaction zones and optional hinting sprites.
     */
    public void show(
            int x1, int y1, int w1, int h1, int ox1, int oy1, // First box
            int x2, int y2, int w2, int h2, int ox2, int oy2, // Second box
            int frame) {

        touchedFirst = false;
        touchedSecond = false;
        // tapTimer is not reset here, so on a later show it may already be past 50.
        frameCount = 0;

        setVisible(false); // Clear the flag while showing

        this.boxX = x1;
        this.boxY = y1;
        this.boxWidth = w1;
        this.boxHeight = h1;
        this.spriteOffsetX = ox1;
        this.spriteOffsetY = oy1;

        this.secondBoxX = x2;
        this.secondBoxY = y2;
        this.secondBoxWidth = w2;
        this.secondBoxHeight = h2;
        this.secondSpriteOffsetX = ox2;
        this.secondSpriteOffsetY = oy2;

        this.spriteFrame = frame;

        GameStateController.getInstance().setGameState((byte) 16);
        loadSprite();
    }

    @Override
    public void draw(Canvas g, Paint p) {
        // Counts frames for the tap window; counting in draw ties the timeout to rendering.
        frameCount++;

        // Dark overlay with transparent "hole" for both taps
        CanvasUtil.fillRectWithCutouts(
                g,
                boxX, boxY, boxWidth, boxHeight,
                secondBoxX, secondBoxY, secondBoxWidth, secondBoxHeight,
                0xaa000000, 0, 0,
                GameSettings.screenWidth, GameSettings.screenHeight,
                p);

        HelpScreen2.getInstance().draw(g, p);

        if (firstSprite != null) {
            firstSprite.drawAdvance(g, boxX + spriteOffsetX, boxY + spriteOffsetY, true, spriteFrame, 0, 0, 1, p);
        }
        if (secondSprite != null) {
            secondSprite.drawAdvance(g, secondBoxX + secondSpriteOffsetX, secondBoxY + secondSpriteOffsetY, true, spriteFrame, 0, 0, 1, p);
        }

        tapTimer++;

        // Draw "TAP TO CONTINUE" label after a few frames
        if (tapTimer > 50 && tapTimer % 15 < 8) {
            GameSettings.drawer.setPaletteIndex(2);
            GameSettings.drawer.drawTextPainted(
                    g, "TAP TO CONTINUE",
                    (GameSettings.screenWidth >> 1) - (GameSettings.drawer.getTextWidth("TAP TO CONTINUE") >> 1),
                    GameSettings.screenHeight - (GameSettings.screenHeight >> 3),
                    0, p);
        }
    }

    @Override
    public void onPointerReleased(int x, int y) {}

    /**
     * Loads sprite animations and displays tip text.
     */
    public void loadSprite() {
        try {
            firstSprite = HandEffectManager.getInstance().getHandEffect().copyAnimation(0);
            firstSprite.reset();
            secondSprite = HandEffectManager.getInstance().getHandEffect().copyAnimation(0);
            secondSprite.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the hint text even if the sprites failed to load.
        HelpScreen2.getInstance().show("You can shoot and run at the same time.");
    }
}
