/*
 * Draws a translucent green rectangle centred above the HUD row and holds static ratios that map
 * stage distance and screen height into that rectangle. init sets its size and position and must
 * run before draw or updateScale; updateScale recomputes the ratios for each level, and GameEngine
 * passes scaleX, scaleY and barGap to every sorted Renderable.
 */
package com.garlevel.frontlinesoldier;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.menu.HudPanel;
import com.garlevel.util.BitmapManager;
import com.garlevel.util.MathUtil;

public class HealthBar {
    /**
     * Bar width divided by ScrollStage.totalDistance; e.g. a bar 350 wide over a distance of 7000
     * gives 0.05, so 1400 along the stage maps to 70 into the bar.
     */
    public static float scaleX;
    public static float scaleY;
    /**
     * Chooses square corners when set; init only ever sets it to true, never back to false.
     */
    public static boolean useHdLayout = false;
    public static int barX;
    public static int barY;
    /**
     * Computed once when the class is first used, from the screen size known at that time, and not
     * recomputed by init.
     */
    public static int barGap = GameSettings.scaleByYPercent(6);
    private int barWidth;
    private int barHeight;

    public void init() {
        barWidth = GameSettings.scaleByXPercent(350);
        barHeight = GameSettings.scaleByYPercent(80);
        // Half the screen width minus half the bar width centres it horizontally; its bottom sits
        // one HUD cell above the screen bottom.
        barX = (GameSettings.screenWidth >> 1) - (barWidth >> 1);
        barY = GameSettings.screenHeight - (barHeight + HudPanel.cellSize);

        try {
            scaleX = (float) barWidth / ScrollStage.totalDistance;
            scaleY = (float) barHeight / GameSettings.screenHeight;

            // Only the "lres" and "mres" resource folders switch drawing to plain rectangles.
            if (MathUtil.equalsIgnoreCase("lres",
                    BitmapManager.getResFolder())
                    || MathUtil.equalsIgnoreCase("mres",
                    BitmapManager.getResFolder())) {
                useHdLayout = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void draw(Canvas canvas, Paint paint) {

        // Both styles fill and then outline the same box with semi-transparent green.
        if (useHdLayout) {
            paint.setColor(0x4400F000);
            CanvasUtil.fillRect((float) barX, (float) barY, (float) barWidth, (float) barHeight, canvas,
                    paint);
            paint.setColor(0x4400FF00);
            CanvasUtil.strokeRect(barX, barY, barWidth, barHeight, canvas, paint);
        } else {

            paint.setColor(0x4400F000);
            CanvasUtil.fillRoundRect(barX, barY, barWidth, barHeight, canvas, paint);
            paint.setColor(0x4400FF00);
            CanvasUtil.strokeRoundRect(barX, barY, barWidth, barHeight, canvas,
                    paint);
        }
    }

    public void onResume() {

    }

    /**
     * Uses barWidth and barHeight from init, so init must have run; called when a level restarts
     * so scaleX follows the new total distance.
     */
    public void updateScale() {
        try {
            scaleX = (float) barWidth / ScrollStage.totalDistance;
            scaleY = (float) barHeight / GameSettings.screenHeight;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
