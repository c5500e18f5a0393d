/*
 * A weapon slot that shows a bitmap scaled to 70 percent for shot types 1 to 6 on a gold ellipse,
 * in place of the unit sprites WeaponGaugeBase draws. The selected type lives in the static
 * shotType, which every instance shares. applyType stores it and starts the recharge animation for
 * a real type, or the emptying animation for -1. drawContent reveals the icon during the second
 * half of a recharge, hides it during the second half of emptying, and clears it when emptying
 * ends.
 */
package com.garlevel.ui.gauge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.MathUtil;

public class ShotIcon extends WeaponGaugeBase
{

    /**
     * Shared by all instances; -1 means no shot, and refreshContent reapplies the last stored
     * value.
     */
    public static byte shotType = -1;

    private Bitmap icon;
    public ShotIcon()
    {
        // super has already set the sizes and both animations. refreshContent then applies the
        // stored type, and the flags are cleared after it so a new control starts idle rather than
        // playing the transition applyType began. If fetching an animation throws, the exception
        // is printed and that field keeps its earlier value.
        super();
        refreshContent();

        emptying = false;
        recharging = false;
        try
        {
            rechargeAnim = GameEngine.getShootEffect().getAnimation(21);
            rechargeAnim.reset();

            emptyAnim = GameEngine.getShootEffect().getAnimation(22);
            emptyAnim.reset();
            
        } catch ( Exception e )
        {
            e.printStackTrace();
        }

    }

    /**
     * Integer 70 percent, truncated: 64 gives 4480 / 100 = 44.
     */
    public int scale(int value)
    {
        return (value * 70) / 100;
    }
    @Override
    public void refreshContent()
    {
        
        applyType(shotType);

    }

    @Override
    public void drawContent( Canvas canvas, Paint paint )
    {
        paint.setColor(0xff625a47);
        // A dark ellipse shifted down by scaledSpacing lies under the gold one as a shadow. Each
        // ellipse is gaugeWidth by gaugeHeight and rests on the control's bottom.
        CanvasUtil.fillArc(canvas, 0, height - gaugeHeight + GameSettings.scaledSpacing, gaugeWidth, gaugeHeight, 0, 360, paint);
        paint.setColor(0xffffcc00);
        CanvasUtil.fillArc(canvas, 0, height - gaugeHeight, gaugeWidth, gaugeHeight, 0, 360, paint);


        if ( icon != null )
        {
            if ( recharging )
            {
                rechargeAnim.drawAndAdvance(canvas, width >> 1, height, false, paint);

                if ( rechargeAnim.isFinished() )
                {
                    recharging = false;
                }
                // The icon appears only past the halfway frame; with 10 frames that is from frame
                // 6.
                if ( rechargeAnim.getCurrentFrame() > rechargeAnim.getFrameCount() / 2 )
                {
                    // The y offset is (-height) >> 3 because unary minus binds first. The
                    // arithmetic shift rounds down, so height 50 gives -7 and the icon sits
                    // slightly above the top. The close image is centered horizontally and
                    // straddles the bottom edge.
                    canvas.drawBitmap(icon, 0, -height >> 3, paint);
                    canvas.drawBitmap(GameSettings.closeImage.getBitmap(), (width >> 1) - (GameSettings.closeImage.getWidth() >> 1), height
                        - (GameSettings.closeImage.getHeight() >> 1), paint);

                }
            } else if ( emptying )
            {
                emptyAnim.drawAndAdvance(canvas, width >> 1, height, false, paint);

                if ( emptyAnim.isFinished() )
                {
                    recharging = false;
                    icon = null;
                }

                // During emptying the icon shows only before the halfway frame, so it vanishes
                // midway.
                if ( emptyAnim.getCurrentFrame() < emptyAnim.getFrameCount() / 2 )
                {
                    canvas.drawBitmap(icon, 0, -height >> 3, paint);
                    canvas.drawBitmap(GameSettings.closeImage.getBitmap(), (width >> 1) - (GameSettings.closeImage.getWidth() >> 1), height
                        - (GameSettings.closeImage.getHeight() >> 1), paint);
                }
            } else
            {
                canvas.drawBitmap(icon, 0, -height >> 3, paint);
                canvas.drawBitmap(GameSettings.closeImage.getBitmap(), (width >> 1) - (GameSettings.closeImage.getWidth() >> 1), height
                    - (GameSettings.closeImage.getHeight() >> 1), paint);
            }

        }
    }

    /**
     * Does not call the base version, so the base class's sprite is never set here. Types 1 to 6
     * replace icon; 0 and any other value keep the current one. Every type except -1 cancels
     * emptying and restarts the recharge animation. -1 starts emptying instead. Either branch
     * fetches its animation again if the constructor could not load it.
     */
    @Override
    public void applyType( byte type )
    {

        shotType = type;
        switch ( type )
        {


            case 1 :
                icon = MathUtil.scaleBitmapExact(GameSettings.cachedBitmapA, scale(GameSettings.cachedBitmapA.getWidth()), scale(GameSettings.cachedBitmapA.getHeight()));
                break;
            case 2 :
                icon = MathUtil.scaleBitmapExact(GameSettings.cachedBitmapF, scale(GameSettings.cachedBitmapF.getWidth()), scale(GameSettings.cachedBitmapF.getHeight()));
                break;
            case 3 :
                icon = MathUtil.scaleBitmapExact(GameSettings.cachedBitmapD, scale(GameSettings.cachedBitmapD.getWidth()), scale(GameSettings.cachedBitmapD.getHeight()));
                break;
            case 4 :
                icon = MathUtil.scaleBitmapExact(GameSettings.cachedBitmapB, scale(GameSettings.cachedBitmapB.getWidth()), scale(GameSettings.cachedBitmapB.getHeight()));
                break;
            case 5 :
                icon = MathUtil.scaleBitmapExact(GameSettings.cachedBitmapC, scale(GameSettings.cachedBitmapC.getWidth()), scale(GameSettings.cachedBitmapC.getHeight()));
                break;
            case 6 :
                icon = MathUtil.scaleBitmapExact(GameSettings.cachedBitmapE, scale(GameSettings.cachedBitmapE.getWidth()), scale(GameSettings.cachedBitmapE.getHeight()));
                break;

        }
        if ( type != -1 )
        {
            recharging = true;
            emptying = false;

            if ( rechargeAnim == null )
            {
                try
                {
                    rechargeAnim = GameEngine.getShootEffect().getAnimation(21);
                    rechargeAnim.reset();

                } catch ( Exception e )
                {
                    e.printStackTrace();
                }

            }
            rechargeAnim.reset();

        } else
        {
            emptying = true;
            recharging = false;
            if ( emptyAnim == null )

            {

                try
                {
                    emptyAnim = GameEngine.getShootEffect().getAnimation(22);
                    emptyAnim.reset();

                } catch ( Exception e )
                {
                    e.printStackTrace();
                }

            }
            emptyAnim.reset();

        }

    }

    @Override
    public void onSelectedChanged( boolean selected )
    {
        zoomOnFocus = selected;
    }
}
