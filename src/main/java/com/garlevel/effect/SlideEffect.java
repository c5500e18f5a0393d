/*
 * Moves the owner from its captured position toward one edge of the screen or its parent after an
 * optional pause, and ends the run once the owner reaches or passes that edge. reset fixes the
 * edge limits and the per-frame speed. drawFrame applies one step per frame and always takes the
 * final step before calling setActive(true). As a HoldEffect, ending does not restore the captured
 * position, so the owner stays where the last step left it and the next reset starts from there.
 */
package com.garlevel.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.ui.ScreenConfig;
import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Slides an owner toward one edge of the screen or its parent.
 */
public class SlideEffect extends HoldEffect {

    /**
     * 0 moves right, 1 left, 2 down and 3 up; any other value moves nothing and never ends the
     * run.
     */
    private int direction;

    private int speed;

    /**
     * 1 compares local positions in drawFrame and, when a parent exists, takes the parent's size
     * as the limits in reset; any other value compares absolute positions against the design
     * screen size.
     */
    private int bounded;

    private int offset;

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

        // Pause frames hold the owner still, rotation included.
        if (pauseCounter > 0) {
            pauseCounter--;
            return null;
        }
        // The rotation, zeroed in reset, grows by offset on each moving frame and stays as it is
        // after the run ends.
        if (followOwner) {
            owner.setRotation(owner.getRotation() + getOffset());
        }
        switch (getDirection()) {
            case 0:
                int val = owner.getPositionX() + speed;
                // Example: limitA 480, a captured x of 100 in both local and absolute terms, and
                // steps 5 give speed 76; the positions are 176, 252, 328, 404, then 480, which is
                // not below 480, so it is set and the run ends.
                if (bounded == 1) {
                    if (val < limitA) {
                        owner.setPositionX(val);
                    } else {
                        owner.setPositionX(val);
                        setActive(true);
                    }
                } else {
                    if (UiUtils.getAbsoluteX(owner) + speed < limitA) {
                        owner.setPositionX(val);
                    } else {
                        owner.setPositionX(val);
                        setActive(true);
                    }
                }
                break;
                  case 1:
                val = owner.getPositionX() - speed;
                if (bounded == 1) {
                                                // Leftward and upward moves end only once the owner
                                                // is more than its own width or height past the left
                                                // or top edge, fully out of view.
                                                if (val > -owner.getWidth()) {
                        owner.setPositionX(val);
                    } else {
                        owner.setPositionX(val);
                        setActive(true);
                    }
                } else {
                                                if (UiUtils.getAbsoluteX(owner) - speed > -owner.getWidth()) {
                        owner.setPositionX(val);
                    } else {
                        owner.setPositionX(val);
                        setActive(true);
                    }
                }
                break;
                  case 2:
                // Downward moves test only the local position against limitB, whatever bounded is.
                val = owner.getPositionY() + speed;
                if (val < limitB) {
                    owner.setPositionY(val);
                } else {
                    owner.setPositionY(val);
                    setActive(true);
                }
                break;
                  case 3:
                val = owner.getPositionY() - speed;
                if (bounded == 1) {
                                                if (val > -owner.getHeight()) {
                        owner.setPositionY(val);
                    } else {
                        owner.setPositionY(val);
                        setActive(true);
                    }
                } else {
                                                if (UiUtils.getAbsoluteY(owner) - speed > -owner.getHeight()) {
                        owner.setPositionY(val);
                    } else {
                        owner.setPositionY(val);
                        setActive(true);
                    }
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

    @Override
    public void reset() {
        super.reset();
        // Reloading the counter here gives each run the full pause.
        pauseCounter = pause;
        if (bounded == 1 && owner.getParent() != null) {
                        limitA = owner.getParent().getWidth();
                        // limitB takes the parent's height.
                        limitB = owner.getParent().getHeight();
        } else {
            limitA = ScreenConfig.designWidth;
            limitB = ScreenConfig.designHeight;
        }

        if (mode == 0) {
            switch (getDirection()) {
                case 0:
                                        // Mode 0 divides by steps the distance from the captured
                                        // absolute position to the target edge, or past the near
                                        // edge by the owner's own size; steps of 0 throws
                                        // ArithmeticException.
                                        speed = (limitA - getBoundX()) / steps;
                    break;
                case 1:
                                        speed = (getBoundX() + owner.getWidth()) / steps;
                    break;
                case 2:
                    speed = (limitB - getBoundY()) / steps;
                    break;
                case 3:
                                        speed = (getBoundY() + owner.getHeight()) / steps;
                    break;
            }
        } else {
            speed = steps;
        }
        if (followOwner) {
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

}
