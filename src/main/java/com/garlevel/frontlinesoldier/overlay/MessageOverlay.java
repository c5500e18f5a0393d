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
 * Shows temporary in-game messages or tips over the screen,
 * optionally with a clickable sprite/animation.
 */
public class MessageOverlay extends Overlay {

    // === UI Layout Data ===
    private int panelX, panelY, panelWidth, panelHeight;
    private int textOffsetX, spriteOffsetY, spriteIndex;
    private int messageWidth = 0;

    // === Resources ===
    private Animation sprite;
    private String message = null;

    // === Flags
    public static boolean active = false; // Whether this overlay is active
    /**
     * Static, so the stage value is shared by all overlay instances; TargetOverlay reads and
     * advances it.
     */
    public static byte stage; // Current tutorial step


    @Override
    public void update() {
        // No per-update logic required at this time
    }

    @Override
    public void onPointerPressed(int x, int y) {
        // Only taps inside the panel dismiss it; elsewhere is ignored.
        if (MathUtil.pointInRect(panelX, panelY, panelWidth, panelHeight, x, y)) {
            // Returns to state 4 only if state 16, set by show, is still current.
            if (GameStateController.getInstance().getGameState() == 16) {
                GameStateController.getInstance().setGameState((byte) 4);
            }

            setVisible(true); // Mark as dismissed
            active = false;

            if (message != null) {
                HelpScreen2.getInstance().close();
            }

            // Refresh HandEffectManager effects
            HandEffectManager.getInstance().updateEffects();

            // Sleeps 100 ms on the input thread after each dismissal.
            try {
                // Short pause after dismissing
                Thread.sleep(100);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Displays the overlay at a given screen location with optional animation.
     */
    public void show(int x, int y, int w, int h, int tx, int ty, int index) {
        // Clears earlier text so draw shows no HintBox until setMessage is called again.
        messageWidth = 0;
        message = null;

        setVisible(false); // Clear the flag while showing

        this.panelX = x;
        this.panelY = y;
        this.panelWidth = w;
        this.panelHeight = h;
        this.textOffsetX = tx;
        this.spriteOffsetY = ty;
        this.spriteIndex = index;

        active = true;
        GameStateController.getInstance().setGameState((byte) 16);
        loadSprite();
    }

    @Override
    public void draw(Canvas g, Paint p) {
        // Dims the whole screen except the panel rectangle.
        CanvasUtil.fillRectWithCutout(
                g,
                panelX, panelY, panelWidth, panelHeight,
                0xaa000000, 0, 0,
                GameSettings.screenWidth, GameSettings.screenHeight,
                p);

        if (message != null) {
            HelpScreen2.getInstance().draw(g, p); // Tooltip or message box
        }

        if (sprite != null) {
            sprite.drawAdvance(g, panelX + textOffsetX, panelY + spriteOffsetY, true, spriteIndex, 0, 0, 1, p);
        }
    }

    /**
     * Sets the message text shown via HintBox.
     */
    public void setMessage(String msg) {
        GameSettings.drawer.setPaletteIndex(0);
        this.message = msg;
        messageWidth = GameSettings.drawer.getTextWidth(msg);
        // Stored width is 1.5 times the measured text width.
        messageWidth = (int) (messageWidth * 1.5);
        HelpScreen2.getInstance().show(this.message);
    }

    @Override
    public void onPointerReleased(int x, int y) {}

    /**
     * Loads animation sprite from HandEffectManager.
     */
    public void loadSprite() {
        try {
            sprite = HandEffectManager.getInstance().getHandEffect().copyAnimation(0);
            sprite.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
