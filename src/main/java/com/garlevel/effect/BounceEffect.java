/*
 * Places the owner just outside one edge of the screen or its parent on reset, then steps it back
 * toward the position that BaseEffect.reset captured. reset sets the start point and the per-frame
 * speed, and drawFrame moves the owner by that speed after an optional pause. When the next step
 * would reach or pass the captured spot, drawFrame calls setActive(true). Because this is not a
 * HoldEffect, that call snaps the owner back to the captured position and rotation. The settings
 * must be in place before reset reads them.
 */
package com.garlevel.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.ui.ScreenConfig;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Brings an owner in from one edge of the screen or its parent back to its original position.
 */
public class BounceEffect extends MovableEffect {

    /**
     * 0 enters from the right moving left, 1 from the left moving right, 2 from the bottom moving
     * up, and 3 from the top moving down; any other value never moves the owner or ends the run.
     */
    private int direction;
    private int speed;
    private int offset;

    /**
     * 1 compares local positions; any other value compares absolute positions against the design
     * screen size.
     */
    private int bounded;
    private int mode;

    private int pause;
    private int pauseCounter;

    private int limitA, limitB;

    private boolean followOwner;

    /**
     * The number of frames per trip in mode 0, or the pixels per frame in any other mode.
     */
    private int steps = 5;

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream is) throws IOException {
        setDirection(UiUtils.readValue(is, 1));
        setMode(UiUtils.readValue(is, 1));
        setSteps(UiUtils.readValue(is, 1));
        setBounded(UiUtils.readValue(is, 1));
        setPause(UiUtils.readValue(is, 1));
        setFollowOwner(UiUtils.readBoolean(is));
        setOffset(UiUtils.readSignedValue(is, 2));
        is.close();
        return null;
    }

    /**
     * @param offset
     *            the offset to set
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @param pause
     *            the pause to set
     */
    public void setPause(int pause) {
        this.pause = pause;
    }

    /**
     * @param followOwner
     *            the followOwner to set
     */
    public void setFollowOwner(boolean followOwner) {
        this.followOwner = followOwner;
    }

    @Override
    public Object drawFrame(Canvas cvs, Paint anvas) {
        if (pauseCounter > 0) {
            pauseCounter--;
            return null;
        }
        // The rotation, zeroed in reset, grows by offset on each moving frame until the end of the
        // run restores the captured rotation.
        if (isFollowOwner()) {
            owner.setRotation(owner.getRotation() + getOffset());
        }
        switch (getDirection()) {
            case 0:
                int val = owner.getPositionX() - speed;
                // The step that would reach or pass posX is not taken; restorePosition snaps the
                // owner there instead. Example: parent width 480, posX 100, steps 5 and no sibling
                // offset give speed 76, so the owner goes 480, 404, 328, 252, 176, and on frame
                // five 100 is not above 100, so the run ends.
                if (bounded == 1) {
                    if (val > getPosX()) {
                        owner.setPositionX(val);
                    } else setActive(true);
                } else {
                    if (UiUtils.getAbsoluteX(owner) - speed > getBoundX()) {
                        owner.setPositionX(val);
                    } else setActive(true);
                }
                break;
            case 1:
                val = owner.getPositionX() + speed;
                if (bounded == 1) {
                    if (val < getPosX()) {
                        owner.setPositionX(val);
                    } else setActive(true);
                } else {
                    if (UiUtils.getAbsoluteX(owner) + speed < getBoundX()) {
                        owner.setPositionX(val);
                    } else setActive(true);
                }
                break;
            case 2:
                val = owner.getPositionY() - speed;
                if (bounded == 1) {
                    if (val > getPosY()) {
                        owner.setPositionY(val);
                    } else setActive(true);
                } else {
                    if (UiUtils.getAbsoluteY(owner) - speed > getBoundY()) {
                        owner.setPositionY(val);
                    } else setActive(true);
                }
                break;
            case 3:
                val = owner.getPositionY() + speed;
                if (bounded == 1) {
                    if (val < getPosY()) {
                        owner.setPositionY(val);
                    } else setActive(true);
                } else {
                    if (UiUtils.getAbsoluteY(owner) + speed < getBoundY()) {
                        owner.setPositionY(val);
                    } else setActive(true);
                }
                break;
        }
        return null;
    }

    public void setBounded(int bounded) {
        this.bounded = bounded;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * super.reset captures the current geometry as the resting place, so this must run while the
     * owner sits there.
     */
    @Override
    public void reset() {
        super.reset();
        // These locals hide the inherited bound fields and only feed the speed calculation below.
        int boundX, boundY;
        if (bounded == 1 && owner.getParent() != null) {
            limitA = owner.getParent().getWidth();
            // limitB takes the parent's height.
            limitB = owner.getParent().getHeight();
            boundX = owner.getPositionX();
            boundY = owner.getPositionY();
        } else {
            limitA = ScreenConfig.designWidth;
            limitB = ScreenConfig.designHeight;
            boundX = UiUtils.getAbsoluteX(owner);
            boundY = UiUtils.getAbsoluteY(owner);
        }

        // Mode 0 divides the distance from the edge to the resting spot by steps, so steps of 0
        // throws ArithmeticException; the final snap absorbs any remainder lost to integer
        // division.
        if (mode == 0) {
            switch (getDirection()) {
                case 0:
                    speed = (limitA - boundX) / steps;
                    break;
                case 1:
                    speed = (owner.getWidth() + boundX) / steps;
                    break;
                case 2:
                    speed = (limitB - boundY) / steps;
                    break;
                case 3:
                    speed = (boundY + owner.getHeight()) / steps;
                    break;
            }
        } else {
            speed = steps;
        }
        // Puts the owner at the right or bottom limit, or its own size past the left or top edge,
        // less the sibling offset from UiUtils.
        switch (getDirection()) {
            case 0:
                owner.setPositionX(limitA - UiUtils.getSiblingOffsetX(owner));
                break;
            case 1:
                owner.setPositionX(-owner.getWidth() - UiUtils.getSiblingOffsetX(owner));
                break;
            case 2:
                owner.setPositionY(limitB - UiUtils.getSiblingOffsetY(owner));
                break;
            case 3:
                owner.setPositionY(-owner.getHeight() - UiUtils.getSiblingOffsetY(owner));
                break;
        }
        pauseCounter = pause;
        if (isFollowOwner()) {
            owner.setRotation(0);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    /**
     * @return the direction
     */
    public int getDirection() {
        return direction;
    }

    /**
     * @return the offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * @return the followOwner
     */
    public boolean isFollowOwner() {
        return followOwner;
    }

}
