/*
 * A weapon slot whose type is kept in its own static shotType, shared by all instances of this
 * class. setShotType also sets the currentType field declared in WeaponGaugeBase to 4.
 */
package com.garlevel.ui.gauge;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ShotTypeFour extends WeaponGaugeBase
{


    private static byte shotType = -1;

    public ShotTypeFour()
    {
        super();
        refreshContent();

        emptying = false;
        recharging = false;
    }

    public static void setShotType( byte shotType )
    {
        ShotTypeFour.shotType = shotType;

        ShotIcon.currentType = 4;
    }

    public static byte getShotType()
    {
        return shotType;
    }

    @Override
    public void refreshContent()
    {
        // Hands the stored type to the base applyType, which for -1 starts emptying.
        applyType(shotType);
        super.refreshContent();
    }

    @Override
    public void drawContent( Canvas canvas, Paint paint )
    {

        super.drawContent(canvas, paint);
    }
}
