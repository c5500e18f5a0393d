/*
 * Draws the hero sprite animation and advances it one step on every draw. The control's size is
 * frame 100's width and height, set in the instance initializer before the constructor body runs.
 */
package com.garlevel.ui.gauge;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.ui.control.CustomControl;

public class AnimatedSpriteControl extends CustomControl
{

    SpriteAnimator animation;

    int            width, height;

    {
        animation = new SpriteAnimator(Soldier.getHeroResources(), 18);
        width = Soldier.getHeroResources().getFrameWidth(100);
        height = Soldier.getHeroResources().getFrameHeight(100);
    }

    public AnimatedSpriteControl()
    {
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
        // The frame is placed half its width left of the position and a quarter of its height
        // below it.
        animation.drawFrameAndAdvance(canvas, getPositionX() - (width >> 1), (getPositionY()) + (height >> 2), 0, true, paint);
    }

    @Override
    public void onSelectedChanged( boolean selected )
    {
        zoomOnFocus = selected;
    }
}
