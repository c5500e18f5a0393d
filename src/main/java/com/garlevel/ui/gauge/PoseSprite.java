/*
 * Draws one preview pose chosen by a kind and variant pair. setState only stores the pair.
 * refreshContent clears the previous frame set, bitmap and flags, then calls applyState, which
 * hands the variant to one of three loaders. Kind 0 takes a unit class's shared frame set, kind 1
 * loads an enemy frame set and sometimes a SpriteAnimator, and kind 2 takes a bitmap held by
 * GameSettings. Each loader sets the size, draw offsets and flags (plus alpha for frames) that
 * drawContent and the default-size methods later read.
 */
package com.garlevel.ui.gauge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.enemy.EnemyBigTank;
import com.garlevel.frontlinesoldier.enemy.EnemyBike;
import com.garlevel.frontlinesoldier.enemy.EnemyBomber;
import com.garlevel.frontlinesoldier.enemy.EnemyBossTank;
import com.garlevel.frontlinesoldier.enemy.EnemyChopper;
import com.garlevel.frontlinesoldier.enemy.EnemyKnife;
import com.garlevel.frontlinesoldier.enemy.EnemyMachineGunner;
import com.garlevel.frontlinesoldier.enemy.EnemyPistol;
import com.garlevel.frontlinesoldier.enemy.EnemyPlane;
import com.garlevel.frontlinesoldier.enemy.EnemyRocketLauncher;
import com.garlevel.frontlinesoldier.enemy.EnemyTank;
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
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.ui.control.CustomControl;

/**
 * Draws one pose chosen by setState: kind 0 is a unit sprite frame, kind 1 an enemy sprite frame
 * or animation, kind 2 a static bitmap. The chosen state is only loaded when refreshContent
 * runs.
 */
public class PoseSprite extends CustomControl {

    /**
     * Variant codes for kinds 0 and 1, each mapping to the unit or enemy class of the same name in
     * the loaders.
     */
    private static final byte UNIT_TYPE_KNIFE = 0;
    private static final byte UNIT_TYPE_PISTOL = 1;
    private static final byte UNIT_TYPE_MOTORBIKE = 2;
    private static final byte UNIT_TYPE_MACHINE_GUNNER = 3;
    private static final byte UNIT_TYPE_TANK = 4;
    private static final byte UNIT_TYPE_PLANE = 5;
    private static final byte UNIT_TYPE_ROCKETLAUNCHER = 6;
    private static final byte UNIT_TYPE_BIGTANK = 7;
    private static final byte UNIT_TYPE_HELICOPTER = 8;
    private static final byte UNIT_TYPE_AIRPLANE = 9;
    private static final byte UNIT_TYPE_BOSSTANK = 10;

    /**
     * Variant codes for kind 2, reusing the values 0 to 6; which table applies depends only on
     * kind.
     */
    private static final byte UNIT_TYPE_BACKGROUND = 0;
    private static final byte UNIT_TYPE_TOP_RIGHT_BERRY = 1;
    private static final byte UNIT_TYPE_CLOUD_LEFT = 2;
    private static final byte UNIT_TYPE_CANDY_POP = 3;
    private static final byte UNIT_TYPE_BOTTOM_LEFT_BERRY = 4;
    private static final byte UNIT_TYPE_BERRY_UMBRELLA = 5;
    private static final byte UNIT_TYPE_BOTTOM_RIGHT_BERRY = 6;

    /**
     * Size of the current frame or bitmap, returned as the default size; it is 0 until a state is
     * applied.
     */
    private int width;
    private int height;
    /**
     * Used only when drawing through the animator.
     */
    private float scale2 = 1f;
    private Bitmap bitmap;
    /**
     * Draw offsets set by each loader. Frames are drawn at these offsets alone, while bitmaps add
     * them to the control's position.
     */
    private int offsetX2, offsetY2;
    FrameSet frameSet;
    private int alpha;
    /**
     * Only applyEffectSet assigns this, so kind 0 reads whatever value is current.
     */
    int frameIndex = 0;
    /**
     * Non-null only after a kind 1 variant that builds one; when set, drawContent uses it instead
     * of frameSet.
     */
    SpriteAnimator animation;
    int flags = 0;

    /**
     * -1 matches no loader, so nothing is loaded or drawn until setState and refreshContent run.
     */
    int kind = -1;
    byte variant = -1;

    /**
     * Takes the shared frame set of the unit class for the variant and derives offsets from the
     * current frame's size. For example, a 64 by 64 pistol frame gives offsetX2 32 and offsetY2 32
     * + 16 = 48. An unknown variant leaves frameSet null, as refreshContent cleared it, and keeps
     * the old size.
     */
    private void applyFrameSet(byte type) {
        flags = 0;

        switch (type) {
        case UNIT_TYPE_KNIFE:
            frameSet = Knife.getSharedAnimation();

            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = frameSet.getFrameHeight(frameIndex);
            alpha = 100;
            break;
        case UNIT_TYPE_PISTOL:
            frameSet = PistolUnit.getSprites();

            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 100;
            break;
        case UNIT_TYPE_MOTORBIKE:
            frameSet = Motorbike.getSharedAnimation();

            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>3);
            alpha = 70;
            break;
        case UNIT_TYPE_MACHINE_GUNNER:
            frameSet = MachineGunner.getSharedAnimation();

            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 90;
            break;
        case UNIT_TYPE_TANK:
            frameSet = TankUnit.getSprites();

            // The tank subtracts an eighth of the width from the half, e.g. width 64 gives 32 - 8
            // = 24.
            offsetX2 = (frameSet.getFrameWidth(frameIndex)>>1) - (frameSet.getFrameWidth(frameIndex)>>3);
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 80;
            break;
        case UNIT_TYPE_PLANE:
            frameSet = Bomber.getSharedAnimation();

            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 100;
            break;
        case UNIT_TYPE_ROCKETLAUNCHER:
            frameSet = RocketLauncherUnit.getSprites();
            offsetX2 = (frameSet.getFrameWidth(frameIndex)>>1) - (frameSet.getFrameWidth(frameIndex)>>3);
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 100;
            break;
        case UNIT_TYPE_BIGTANK:
            frameSet = BigTankUnit.getSprites();
            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 70;
            break;
        case UNIT_TYPE_HELICOPTER:
            frameSet = Helicopter.getSharedAnimation();
            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>3);
            alpha = 70;
            break;
        case UNIT_TYPE_AIRPLANE:
            frameSet = Airplane.getSharedAnimation();
            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            // The airplane subtracts a quarter of the height instead of adding it, e.g. height 64
            // gives 32 - 16 = 16.
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1)-(frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 70;
            break;
        case UNIT_TYPE_BOSSTANK:
            frameSet = BossTankUnit.getSprites();
            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1);
            alpha = 50;
            break;
        }

        if (frameSet != null) {
            width = frameSet.getFrameWidth(frameIndex);
            height = frameSet.getFrameHeight(frameIndex);
        }

    }

    /**
     * Resets flags, frameIndex and scale2 first, so nothing from an earlier state carries over,
     * then loads the enemy frame set for the variant. Most variants pick one fixed frame.
     * Motorbike, tank, big tank and boss tank stay at frame 0, draw at a reduced scale and build a
     * SpriteAnimator over the set.
     */
    private void applyEffectSet(byte type) {
        flags = 0;
        frameIndex = 0;
        scale2 = 1f;
        switch (type) {
        case UNIT_TYPE_KNIFE:
            // Offsets and size below are read at this frame rather than at frame 0.
            frameIndex = 18;
            frameSet = EnemyKnife.loadSprites();
            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = frameSet.getFrameHeight(frameIndex);
            alpha = 100;
            break;
        case UNIT_TYPE_PISTOL:
            frameIndex = 13;
            frameSet = EnemyPistol.loadSprites();
            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 100;
            break;
        case UNIT_TYPE_MOTORBIKE:
            flags = 1;
            scale2 = 0.8f;
            frameSet = EnemyBike.loadModel();
            // frameIndex stays 0, so offsets and size come from the first frame.
            animation = new SpriteAnimator(frameSet, 0);

            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>3);
            alpha = 70;
            break;
        case UNIT_TYPE_MACHINE_GUNNER:
            frameIndex = 16;
            frameSet = EnemyMachineGunner.loadSprites();
            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 90;
            break;
        case UNIT_TYPE_TANK:
            scale2 = 0.8f;
            flags = 1;
            frameSet = EnemyTank.loadSprites();
            animation = new SpriteAnimator(frameSet, 0);

            offsetX2 = (frameSet.getFrameWidth(frameIndex)>>1) - (frameSet.getFrameWidth(frameIndex)>>3);
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 80;
            break;
        case UNIT_TYPE_PLANE:
            frameIndex = 14;
            frameSet = EnemyBomber.loadModel();
            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 100;
            break;
        case UNIT_TYPE_ROCKETLAUNCHER:
            frameIndex = 16;
            frameSet = EnemyRocketLauncher.loadSprites();
            offsetX2 = frameSet.getFrameWidth(frameIndex)>>1;
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>2);

            alpha = 100;
            break;
        case UNIT_TYPE_BIGTANK:
            scale2 = 0.7f;
            flags = 1;
            frameSet = EnemyBigTank.loadSprites();
            animation = new SpriteAnimator(frameSet, 0);

            offsetX2 = (frameSet.getFrameWidth(frameIndex)>>1) - (frameSet.getFrameWidth(frameIndex)>>2);
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1);
            alpha = 70;
            break;
        case UNIT_TYPE_HELICOPTER:
            // The helicopter sets flags 1 without an animator, so it is drawn as a single frame.
            // Its x offset is minus half the frame width, e.g. -32 for width 64.
            flags = 1;

            frameSet = EnemyChopper.loadModel();
            offsetX2 = -(frameSet.getFrameWidth(frameIndex)>>1);
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>3);
            alpha = 70;
            break;
        case UNIT_TYPE_AIRPLANE:
            flags = 0;
            frameIndex = 1;
            frameSet = EnemyPlane.loadModel();
            offsetX2 = (frameSet.getFrameWidth(frameIndex)>>2);
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1)-(frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 70;
            break;
        case UNIT_TYPE_BOSSTANK:
            scale2 = 0.7f;
            flags = 1;
            frameSet = EnemyBossTank.loadSprites();
            animation = new SpriteAnimator(frameSet, 0);

            // The boss tank subtracts a thirty-second of the width, e.g. width 128 gives 64 - 4 =
            // 60.
            offsetX2 = (frameSet.getFrameWidth(frameIndex)>>1) - (frameSet.getFrameWidth(frameIndex)>>5);
            offsetY2 = (frameSet.getFrameHeight(frameIndex)>>1) + (frameSet.getFrameHeight(frameIndex)>>2);
            alpha = 50;
            break;
            
        }

        if (frameSet != null) {
            width = frameSet.getFrameWidth(frameIndex);
            height = frameSet.getFrameHeight(frameIndex);
        }

    }

    /**
     * Clears the animator first, so only kind 1 variants that build one draw through it. A kind
     * other than 0, 1 or 2 loads nothing.
     */
    private void applyState(int kind, byte variant) {
        animation = null;
        if (kind == 0) {
            applyFrameSet(variant);
        } else if (kind == 1) {
            applyEffectSet(variant);
        } else if (kind == 2) {
            // The x offset starts from 0, so bitmap variants with no x shift of their own draw at
            // the control's x.
            offsetX2 = 0;
            applyBitmap(variant);
        }
    }

    /**
     * Takes one of the bitmaps held by GameSettings. The chosen bitmap must already be loaded,
     * since its size is read at once and a null one throws NullPointerException. An unknown
     * variant leaves bitmap null, so nothing is drawn.
     */
    private void applyBitmap(byte type) {

        flags = 0;
        switch (type) {
        case UNIT_TYPE_BACKGROUND:
            bitmap = GameSettings.backgroundBitmap;
            width = GameSettings.backgroundBitmap.getWidth();
            height = GameSettings.backgroundBitmap.getHeight();

            break;
        case UNIT_TYPE_TOP_RIGHT_BERRY:
            bitmap = GameSettings.cachedBitmapA;
            width = GameSettings.cachedBitmapA.getWidth();
            height = GameSettings.cachedBitmapA.getHeight();
            // Offsets are fractions of the bitmap, e.g. width 200 and height 80 give offsetX2 -50
            // and offsetY2 10.
            offsetX2 = -(width>>2);
            offsetY2 = height>>3;

            break;
        case UNIT_TYPE_CLOUD_LEFT:
            bitmap = GameSettings.cachedBitmapF;
            width = GameSettings.cachedBitmapF.getWidth();
            height = GameSettings.cachedBitmapF.getHeight();

            // Width 200 gives -(100 - 25) = -75, and height 80 gives offsetY2 -10.
            offsetX2 = -((width>>1) - (width>>3));
            offsetY2=-(height>>3);

            break;
        case UNIT_TYPE_CANDY_POP:
            bitmap = GameSettings.cachedBitmapD;
            width = GameSettings.cachedBitmapD.getWidth();
            height = GameSettings.cachedBitmapD.getHeight();

            break;
        case UNIT_TYPE_BOTTOM_LEFT_BERRY:
            bitmap = GameSettings.cachedBitmapB;
            width = GameSettings.cachedBitmapB.getWidth();
            height = GameSettings.cachedBitmapB.getHeight();
            offsetX2 = -(width>>2);

            break;
        case UNIT_TYPE_BERRY_UMBRELLA:
            bitmap = GameSettings.cachedBitmapC;
            width = GameSettings.cachedBitmapC.getWidth();
            height = GameSettings.cachedBitmapC.getHeight();
            offsetX2 = -(width>>3);
            offsetY2 = height>>2;
            break;
        case UNIT_TYPE_BOTTOM_RIGHT_BERRY:
            bitmap = GameSettings.cachedBitmapE;
            width = GameSettings.cachedBitmapE.getWidth();
            height = GameSettings.cachedBitmapE.getHeight();
            offsetX2 = -(width>>2);
            break;

        }
    }

    @Override
    public int getDefaultWidth() {
        // Reflects the last applied state, so refreshContent must run after setState before this
        // changes.
        return width;
    }

    @Override
    public int getDefaultHeight() {
        return height;
    }

    /**
     * Selection does not change what is drawn.
     */
    @Override
    public void onSelectedChanged(boolean selected) {

    }

    @Override
    public void refreshContent() {
        // Clears the old content, so a variant that matches no case leaves nothing to draw rather
        // than the previous frame or bitmap.
        flags = 0;
        bitmap = null;
        frameSet = null;

        applyState(kind, variant);
    }

    /**
     * Only records the state. Nothing changes on screen until refreshContent applies it.
     */
    public void setState(int kind, byte variant) {
        this.variant = variant;
        this.kind = kind;
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {

        // The animator, when present, wins over the frame set it was built from.
        if (animation != null) {
            // save and restore confine the scale to this draw, so later drawing on the canvas is
            // unaffected.
            canvas.save();

            // Scales around the center of the offset frame, e.g. offsetX2 20 and width 100 put the
            // pivot at x 70.
            canvas.scale(scale2, scale2, offsetX2+(width*0.5f), offsetY2+(height*0.5f));
            animation.drawFrameAndAdvance(canvas, offsetX2, offsetY2, flags, false, paint);
            canvas.restore();
        } else {
            if (frameSet != null) {
                    // Draws the fixed frameIndex with alpha at the offsets only, without adding
                    // the control's position.
                    frameSet.drawFrame(canvas, frameIndex, offsetX2, offsetY2, flags, true, alpha, paint);
            } else if (bitmap != null) {

                // Bitmaps are placed from the control's position, raised by half their height. For
                // example, positionY 300, height 80 and offsetY2 10 give a top of 300 - 40 + 10 =
                // 270.
                canvas.drawBitmap(bitmap, getPositionX()+offsetX2, getPositionY()-(height>>1)+offsetY2, paint);

            }

        }

    }

}
