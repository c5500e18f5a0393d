/*
 * Tutorial overlay that highlights a rectangle, draws a hand sprite beside it with a blinking
 * target-point ring, and waits for the player to tap inside it. show resets the timers, sets game
 * state 16 and loads the hand animation, the rotated bitmap and the help text. draw renders these
 * and advances both timers, so input counts only after a few drawn frames. A release inside the
 * box may spawn a unit in early stages, returns state 16 to 4, may advance MessageOverlay.stage on
 * page 0, and sets the dismissed flag. blinkOn is static and shared by all instances.
 */
package com.garlevel.frontlinesoldier.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.menu.HelpScreen2;
import com.garlevel.util.MathUtil;

/**
 * Tutorial overlay used to guide players to tap on a specific part of the screen.
 * Includes a pulse animation and directional hint sprite.
 */
public class TargetOverlay extends Overlay {

    // === Timing
    private byte appearTimer;
    private final byte warmupFrames = 3;
    private final byte blinkInterval = 5;
    private byte blinkTimer;
    /**
     * Static, so every instance reads the same blink phase; show and a successful release reset it
     * to false.
     */
    public static boolean blinkOn = false;

    // === Position and Size
    private int posX, posY;
    private int boxWidth, boxHeight;

    // === Animation
    private Animation sprite;
    private int animationId;
    private int frameCounter;

    // === State Flags
    private boolean shown = true;
    private boolean alignRight = false;

    // === Bitmaps and Effects
    Bitmap targetBitmap;
    private int pulseOffset = GameSettings.scaleByXPercent(16);
    public final int randomOffset = GameSettings.scaleByXPercent(5);

    /**
     * Draws a blinking pulse ring around the target region.
     */
    private void drawPulse(Canvas g, Paint p) {
        frameCounter++;
        p.setAntiAlias(true);
        // Alpha 100 of 255 draws the ring partly transparent; the reset at the end restores the
        // shared paint for later draws.
        p.setAlpha(100);

        if (blinkOn) {
            // blinkTimer runs 0 to 5 while blinkOn holds, so values 0-1 and 4-5 draw the smaller
            // ring and 2-3 the full one.
            if (blinkTimer % 4 < 2) {
                // The smaller ring is 90% of double size. Example: a 40 px wide image gives 80 - 8
                // = 72 px against 80 px, both passed the box center.
                MathUtil.drawScaledBitmap(
                        g,
                        p,
                        GameSettings.targetPointImage.getBitmap(),
                        (GameSettings.targetPointImage.getWidth() << 1) - (GameSettings.targetPointImage.getWidth() << 1) / 10,
                        (GameSettings.targetPointImage.getHeight() << 1) - (GameSettings.targetPointImage.getHeight() << 1) / 10,
                        posX + (boxWidth >> 1),
                        posY + (boxHeight >> 1));
            } else {
                MathUtil.drawScaledBitmap(
                        g,
                        p,
                        GameSettings.targetPointImage.getBitmap(),
                        GameSettings.targetPointImage.getWidth() << 1,
                        GameSettings.targetPointImage.getHeight() << 1,
                        posX + (boxWidth >> 1),
                        posY + (boxHeight >> 1));
            }
        }
        p.reset();
    }

    @Override
    public void update() {
        // No logic required per frame
    }

    @Override
    public void onPointerPressed(int x, int y) {
        // Hide the hint while pressed, once warmed up
        if (appearTimer > 3) {
            // Pressing hides the hand and ring only after warmup; a release after warmup shows
            // them again.
            shown = false;
        }
    }

    /**
     * Initializes and shows the overlay with specific hint, position, and orientation.
     */
    public void show(
            int boxX, int boxY, int w, int h,
            int spriteX, int spriteY,
            int unusedStageId1, int unusedStageId2, int unusedStageId3,
            boolean alignRight) {

        this.alignRight = alignRight;
        blinkTimer = 0;
        blinkOn = false;
        appearTimer = 0;
        shown = true;

        setVisible(false); // Clear the flag while showing

        this.posX = boxX;
        this.posY = boxY;
        this.boxWidth = w;
        this.boxHeight = h;
        // The same value goes to rotateBitmap in loadSprite and serves as the drawAdvance id in
        // draw.
        animationId = 135;

        // A release inside the box switches state 16 back to 4.
        GameStateController.getInstance().setGameState((byte) 16);
        loadSprite();
    }

    @Override
    public void draw(Canvas g, Paint p) {
        GameSettings.drawer.setPaletteIndex(0);
        // The help box draws every frame, even while the hand is hidden.
        HelpScreen2.getInstance().draw(g, p);

        if (targetBitmap != null && shown) {
            drawPulse(g, p);

            // Draw the tutorial hand or sprite pointing to target
            if (alignRight) {
                // Both branches place the hand 5/8 of the bitmap height below posY; left alignment
                // also moves it half the bitmap width left. Example: a 64 px tall bitmap gives 32
                // + 8 = 40.
                sprite.drawAdvance(g, posX, posY + (targetBitmap.getHeight() >> 1) + (targetBitmap.getHeight() >> 3),
                        true, animationId, 0, 0, 0, p);
            } else {
                sprite.drawAdvance(g, posX - (targetBitmap.getWidth() >> 1), posY + (targetBitmap.getHeight() >> 1) + (targetBitmap.getHeight() >> 3),
                        true, animationId, 0, 0, 0, p);
            }

            // Blink timing logic
            blinkTimer++;
            // blinkTimer reaches 6 before toggling, so the ring is shown for 6 draws and hidden
            // for 6.
            if (blinkOn && blinkTimer > 5) {
                blinkTimer = 0;
                blinkOn = false;
            } else if (!blinkOn && blinkTimer > 5) {
                blinkTimer = 0;
                blinkOn = true;
            }
        }

        // Warmup or enable pointer input after a few frames
        if (appearTimer > 3) {
            // Four draws take appearTimer from 0 to 4; pinning it at 5 keeps the byte from
            // wrapping and input enabled.
            appearTimer = 5; // Latch pointer activation
        } else {
            appearTimer++;
        }
    }

    @Override
    public void onPointerReleased(int x, int y) {
        // Releases during warmup are ignored entirely, including the restore of shown.
        if (appearTimer <= 3) return;
        // The hint reappears on any release after warmup, even one outside the box.
        shown = true;

        if (!MathUtil.pointInRect(posX, posY, boxWidth, boxHeight, x, y)) return;

        // User tapped overlay
        if (MessageOverlay.stage < 6) {
            // Before stage 6 a unit spawns one-eighth of a screen past the right edge. Example:
            // screenWidth 800 puts it at stageScrollX + 900.
            GameEngine.getInstance().getGameObjects().spawnUnitWithCount(0, '1',
                    GameSettings.stageScrollX + GameSettings.screenWidth + (GameSettings.screenWidth >> 3));
        }

        if (GameStateController.getInstance().getGameState() == 16) {
            GameStateController.getInstance().setGameState((byte) 4);
        }

        // Transition to next message stage
        if (GameSettings.pageIndex == 0 &&
                (MessageOverlay.stage == 2 ||
                        MessageOverlay.stage == 8)) {

            // On page 0, stage 2 moves to 3 and stage 8 to 9, and state 23 replaces the 4 set just
            // above.
            if (MessageOverlay.stage == 2) {
                MessageOverlay.stage = 3;
            } else {
                MessageOverlay.stage = 9;
            }
            GameStateController.getInstance().setGameState((byte) 23);
        }

        // Mark as dismissed and close the hint
        blinkOn = false;
        setVisible(true);

        HelpScreen2.getInstance().close();
        HandEffectManager.getInstance().updateEffects();
    }

    /**
     * Loads the active animation for the tutorial.
     */
    public void loadSprite() {
        try {
            sprite = HandEffectManager.getInstance().getHandEffect().copyAnimation(0);
            sprite.reset();
            // rotateBitmap below runs even if this block throws, so targetBitmap can be set while
            // sprite is not.
            HelpScreen2.getInstance().show("Tap to set your target.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        targetBitmap = MathUtil.rotateBitmap(GameSettings.handImage.getBitmap(), animationId);
    }
}
