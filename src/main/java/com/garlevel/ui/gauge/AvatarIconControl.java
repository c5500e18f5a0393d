/*
 * Shows either the hero animation or one static bitmap, chosen from the WeaponUpgradeScreen
 * overlay level each time refreshContent runs, and sizes itself to that choice. Until the first
 * refresh it shows the hero animation set up in the instance initializer. The bound sizes, set
 * from outside, shift the drawing against a box of that size.
 */
package com.garlevel.ui.gauge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.menu.WeaponUpgradeScreen;
import com.garlevel.ui.control.CustomControl;

public class AvatarIconControl extends CustomControl
{

    SpriteAnimator animation;

    Bitmap         image;

    int            width, height, boundWidth, boundHeight;

    {
        animation = new SpriteAnimator(Soldier.getHeroResources(), 18);

        width = Soldier.getHeroResources().getFrameWidth(100);
        height = Soldier.getHeroResources().getFrameHeight(100);

    }

    /**
     * Both sources are cleared first. A level outside 0 to 7 therefore leaves nothing to draw,
     * while width and height keep their previous values. Level 7 selects the animation; levels 0
     * to 6 each pick one bitmap from GameSettings and take its size.
     */
    private void loadIcon()
    {
        animation = null;
        image = null;
        
        switch ( WeaponUpgradeScreen.getInstance().getOverlay().getLevel() )
        {
            case 7 :

                animation = new SpriteAnimator(Soldier.getHeroResources(), 18);

                width = Soldier.getHeroResources().getFrameWidth(100);
                height = Soldier.getHeroResources().getFrameHeight(100);
                break;

            case 1 :
                image = GameSettings.cachedBitmapA;
                width = image.getWidth();
                height = image.getHeight();
                break;
            case 2 :
                image = GameSettings.cachedBitmapF;
                width = image.getWidth();
                height = image.getHeight();
                break;
            case 3 :
                image = GameSettings.cachedBitmapD;
                width = image.getWidth();
                height = image.getHeight();
                break;
            case 4 :
                image = GameSettings.cachedBitmapB;
                width = image.getWidth();
                height = image.getHeight();
                break;
            case 5 :
                image = GameSettings.cachedBitmapC;
                width = image.getWidth();
                height = image.getHeight();
                break;
            case 6 :
                image = GameSettings.cachedBitmapE;
                width = image.getWidth();
                height = image.getHeight();
                break;

            case 0 :

            	image = GameSettings.backgroundBitmap;
                width = image.getWidth();
                height = image.getHeight();
                break;	
            default :
                break;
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

    public void setBoundHeight( int boundHeight )
    {
        this.boundHeight = boundHeight;
    }

    @Override
    public void refreshContent()
    {
        loadIcon();

    }

    public void setBoundWidth( int boundWidth )
    {
        this.boundWidth = boundWidth;
    }

    @Override
    public void drawContent( Canvas canvas, Paint paint )
    {
        // Alpha is forced to full before drawing, and the paint keeps that alpha afterwards.
        paint.setAlpha(255);

        // The animation wins when both sources are set. Each shift parses as (bound - size) >> 1
        // because subtraction binds tighter than the shift. With boundWidth 120 and width 80 the
        // drawing moves 20 left; with bounds still 0 and width 80 it moves 40 right.
        if ( animation != null )
        {
            animation.drawFrameAndAdvance(	canvas,
            								(getPositionX() + (width >> 2)) - (boundWidth - width >> 1),
            								(getPositionY() + height) - (boundHeight - height >> 1),
            								0,
            								true,
            								paint);
        } else if ( image != null )
        {
            canvas.drawBitmap(image, getPositionX() - (boundWidth - width >> 1), getPositionY() - (boundHeight - height >> 1), paint);
        }

    }

    @Override
    public void onSelectedChanged( boolean selected )
    {
        zoomOnFocus = selected;
    }
}
