/*
 * Base for weapon slot controls. It draws a flat ellipse at the bottom of a button-sized area, an
 * optional lock image or gold highlight, and a unit sprite chosen by applyType. applyType maps a
 * type from 0 to 10 to a unit's frame set, draw anchor and scale, then starts a recharge
 * transition, or an emptying transition for -1. drawContent plays the transition with the two
 * shoot-effect animations and shows the sprite only in the matching half, so it appears during
 * recharge and disappears, then is cleared, during emptying. Subclasses keep the type and call
 * applyType from refreshContent.
 */
package com.garlevel.ui.gauge;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.units.Airplane;
import com.garlevel.frontlinesoldier.units.BigTankUnit;
import com.garlevel.frontlinesoldier.units.BossTankUnit;
import com.garlevel.frontlinesoldier.units.Bomber;
import com.garlevel.frontlinesoldier.units.Helicopter;
import com.garlevel.frontlinesoldier.units.Knife;
import com.garlevel.frontlinesoldier.units.MachineGunner;
import com.garlevel.frontlinesoldier.units.Motorbike;
import com.garlevel.frontlinesoldier.units.PistolUnit;
import com.garlevel.frontlinesoldier.units.RocketLauncherUnit;
import com.garlevel.frontlinesoldier.units.TankUnit;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.control.CustomControl;

public abstract class WeaponGaugeBase extends CustomControl
{

    /**
     * These percent-based starting sizes are replaced in the constructor.
     */
    int                gaugeWidth   = GameSettings.scaleByXPercent(50);

    int                gaugeHeight  = GameSettings.scaleByXPercent(30);

    FrameSet           sprite;

    /**
     * Anchor and scale for the sprite, set by applyType. spriteFrame stays 0 because no method
     * here changes it, so every offset is measured from frame 0.
     */
    int                spriteX, spriteY, spriteFrame = 0, spriteScale = 100;

    /**
     * recharging and emptying choose the transition in drawContent. showIcon and showSprite choose
     * the overlay and change only through their setters.
     */
    protected boolean  recharging   = false, emptying = false,
        showSprite   = false, showIcon    = false;

    /**
     * Written by each ShotType class's setShotType with its slot number; nothing in this class
     * reads it.
     */
    public static byte currentType = 0;

    int                width;

    int                height;

    /**
     * Shoot-effect animations 21 and 22; either stays null if loading failed.
     */
    protected Animation rechargeAnim, emptyAnim;

    public WeaponGaugeBase()
    {
        super();
        // Width and gauge width both come from the button background image, the ellipse is half as
        // tall as it is wide, and the height is the image height. An 80 by 90 image gives an 80 by
        // 40 ellipse in an 80 by 90 control.
        gaugeWidth = width = GameSettings.bgButtonImage.getWidth();
        gaugeHeight = width >> 1;
        height = GameSettings.bgButtonImage.getHeight();

        emptying = false;
        recharging = false;
        // A failure is printed and swallowed, leaving the animation null; applyType tries again
        // when it needs that animation.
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

    @Override
    public int getDefaultWidth()
    {
        return width;
    }

    @Override
    public int getDefaultHeight()
    {
        return height;
    }

    @Override
    public void refreshContent()
    {

    }

    @Override
    public void drawContent( Canvas canvas, Paint paint )
    {
        paint.setColor(0xff625a47);

        // The ellipse top is height - gaugeHeight, so its bottom meets the control's bottom. The
        // dark copy drawn first is shifted down by scaledSpacing to form a shadow under the grey
        // one.
        CanvasUtil.fillArc(canvas, 0, height - gaugeHeight + GameSettings.scaledSpacing, gaugeWidth, gaugeHeight, 0, 360, paint);
        paint.setColor(0xff9b9281);
        CanvasUtil.fillArc(canvas, 0, height - gaugeHeight, gaugeWidth, gaugeHeight, 0, 360, paint);
        // showIcon takes precedence: the lock image is centered horizontally with its bottom on
        // the control's bottom. Otherwise showSprite repaints the ellipse gold.
        if ( showIcon )
        {
            canvas.drawBitmap(GameSettings.lockClImage.getBitmap(), (width >> 1) - (GameSettings.lockClImage.getWidth() >> 1), height
                - GameSettings.lockClImage.getHeight(), paint);
        } else if ( showSprite )
        {
            paint.setColor(0xffffcc00);
            CanvasUtil.fillArc(canvas, 0, height - gaugeHeight, gaugeWidth, gaugeHeight, 0, 360, paint);
        }

        if ( sprite != null )
        {
            if ( recharging )
            {

                // Each draw advances the animation one step, and the flag clears once it reports
                // finished.
                rechargeAnim.drawAndAdvance(canvas, width >> 1, height, false, paint);

                if ( rechargeAnim.isFinished() )
                {
                    recharging = false;
                }
                // Sprite and close image appear only past the halfway frame, for example from
                // frame 6 of 10. The close image is centered and straddles the bottom edge.
                if ( rechargeAnim.getCurrentFrame() > rechargeAnim.getFrameCount() / 2 )
                {
                    sprite.drawFrame(canvas, spriteFrame, spriteX, spriteY, 0, true, spriteScale, paint);

                    canvas.drawBitmap(GameSettings.closeImage.getBitmap(), (width >> 1) - (GameSettings.closeImage.getWidth() >> 1), height
                        - (GameSettings.closeImage.getHeight() >> 1), paint);

                }
            } else if ( emptying )
            {
                // Emptying shows the sprite only before the halfway frame. When the animation
                // finishes, the sprite reference is dropped and later draws skip this whole block.
                emptyAnim.drawAndAdvance(canvas, width >> 1, height, false, paint);

                if ( emptyAnim.isFinished() )
                {
                    recharging = false;
                    sprite = null;
                }

                if ( emptyAnim.getCurrentFrame() < emptyAnim.getFrameCount() / 2 )
                {
                    sprite.drawFrame(canvas, spriteFrame, spriteX, spriteY, 0, true, spriteScale, paint);
                    canvas.drawBitmap(GameSettings.closeImage.getBitmap(), (width >> 1) - (GameSettings.closeImage.getWidth() >> 1), height
                        - (GameSettings.closeImage.getHeight() >> 1), paint);
                }
            } else
            {
                sprite.drawFrame(canvas, spriteFrame, spriteX, spriteY, 0, true, spriteScale, paint);
                canvas.drawBitmap(GameSettings.closeImage.getBitmap(), (width >> 1) - (GameSettings.closeImage.getWidth() >> 1), height
                    - (GameSettings.closeImage.getHeight() >> 1), paint);
            }
        }
    }

    /**
     * Types -1 and any value outside 0 to 10 leave the sprite as it was. Offsets are fractions of
     * frame 0 built from shifts. For type 0 with a 64 by 48 frame, spriteX = 32 + 8 = 40 and
     * spriteY = 48. Type 5 uses 1/2 + 1/4 + 1/8 of the width, so 64 gives 56. spriteScale is set
     * per unit, from 50 to 100.
     */
    public void applyType( byte type )
    {
        switch ( type )
        {
            case 0 :
                sprite = Knife.getSharedAnimation();
                spriteX = ((sprite.getFrameWidth(spriteFrame) >> 1) + (sprite.getFrameWidth(spriteFrame) >> 3));
                spriteY = sprite.getFrameHeight(spriteFrame);
                spriteScale = 100;
                break;
            case 1 :
                sprite = PistolUnit.getSprites();
                spriteX = ((sprite.getFrameWidth(spriteFrame) >> 1) + (sprite.getFrameWidth(spriteFrame) >> 3));
                spriteY = ((sprite.getFrameHeight(spriteFrame) >> 1) + (sprite.getFrameHeight(spriteFrame) >> 2));
                spriteScale = 100;
                break;
            case 2 :
                sprite = Motorbike.getSharedAnimation();
                spriteX = ((sprite.getFrameWidth(spriteFrame) >> 1) - (sprite.getFrameWidth(spriteFrame) >> 2));
                spriteY = ((sprite.getFrameHeight(spriteFrame) >> 1) + (sprite.getFrameHeight(spriteFrame) >> 3));
                spriteScale = 70;
                break;
            case 3 :
                sprite = MachineGunner.getSharedAnimation();
                spriteX = ((sprite.getFrameWidth(spriteFrame) >> 1));
                spriteY = ((sprite.getFrameHeight(spriteFrame) >> 1) + (sprite.getFrameHeight(spriteFrame) >> 2));
                spriteScale = 90;
                break;
            case 4 :
                sprite = TankUnit.getSprites();
                spriteX = ((sprite.getFrameWidth(spriteFrame) >> 1) - (sprite.getFrameWidth(spriteFrame) >> 3));
                spriteY = ((sprite.getFrameHeight(spriteFrame) >> 1) + (sprite.getFrameHeight(spriteFrame) >> 2));
                spriteScale = 80;
                break;
            case 5 :
                sprite = Bomber.getSharedAnimation();
                spriteX = ((sprite.getFrameWidth(spriteFrame) >> 1) + (sprite.getFrameWidth(spriteFrame) >> 2) + (sprite.getFrameWidth(spriteFrame) >> 3));
                spriteY = ((sprite.getFrameHeight(spriteFrame) >> 1) + (sprite.getFrameHeight(spriteFrame) >> 2));
                spriteScale = 100;
                break;
            case 6 :
                sprite = RocketLauncherUnit.getSprites();
                spriteX = ((sprite.getFrameWidth(spriteFrame) >> 1) - (sprite.getFrameWidth(spriteFrame) >> 3));
                spriteY = ((sprite.getFrameHeight(spriteFrame) >> 1) + (sprite.getFrameHeight(spriteFrame) >> 2));
                spriteScale = 100;
                break;

            case 7 :
                sprite = BigTankUnit.getSprites();
                spriteX = ((sprite.getFrameWidth(spriteFrame) >> 1) - (sprite.getFrameWidth(spriteFrame) >> 2));
                spriteY = (sprite.getFrameHeight(spriteFrame) >> 1);
                spriteScale = 70;

                break;
            case 8 :
                sprite = Helicopter.getSharedAnimation();
                spriteX = ((sprite.getFrameWidth(spriteFrame) >> 1) - (sprite.getFrameWidth(spriteFrame) >> 2));
                spriteY = ((sprite.getFrameHeight(spriteFrame) >> 1) + (sprite.getFrameHeight(spriteFrame) >> 3));
                spriteScale = 70;

                break;
            case 9 :
                sprite = Airplane.getSharedAnimation();
                spriteX = ((sprite.getFrameWidth(spriteFrame) >> 1) - (sprite.getFrameWidth(spriteFrame) >> 3));
                spriteY = (sprite.getFrameHeight(spriteFrame) >> 1);
                spriteScale = 70;

                break;
            case 10 :
                sprite = BossTankUnit.getSprites();
                spriteX = (sprite.getFrameWidth(spriteFrame) >> 1);
                spriteY = (sprite.getFrameHeight(spriteFrame) >> 1);
                spriteScale = 50;

                break;
        }
        // Every type except -1, an unknown one included, starts a recharge. Recharge and emptying
        // exclude each other: starting one clears the other flag, and the chosen animation is
        // reset so it plays from its first frame.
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

    /**
     * The setters only store the flag; drawContent reads it on the next draw.
     */
    public void setShowSprite( boolean b )
    {
        this.showSprite = b;
    }

    public void setShowIcon( boolean showIcon )
    {
        this.showIcon = showIcon;
    }
}
