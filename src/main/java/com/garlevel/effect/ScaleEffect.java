/*
 * Grows the owner's scale by 1/frames per drawn frame, starting from the zero that reset sets.
 * drawFrame saves the canvas so that afterDraw can restore it once for each frame actually drawn.
 */
package com.garlevel.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.ui.UiUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Grows the owner's scale from zero over a number of frames.
 */
public class ScaleEffect extends MovableEffect {

    private int frames;

    int elapsed = 0;

    public ScaleEffect() {
        this.frames = 50;
    }

    @Override
    public ByteArrayInputStream readFrom(ByteArrayInputStream is) throws IOException {
        setFrames(UiUtils.readValue(is, 1));
        return null;
    }

    @Override
    public Object afterDraw(Canvas cvs, Paint anvas) {
        if(consumeDrawn()){
            cvs.restore();
        }
        return null;
    }

    /**
     * @param frames
     *            the frames to set
     */
    public void setFrames(int frames) {
        this.frames = frames;
    }

    @Override
    public Object drawFrame(Canvas cvs, Paint anvas) {

        cvs.save();
        owner.setScale(getProgress());
        // With frames 50, the scale runs from 0.02 to 1.0 over 50 frames; on frame 51 it is set to
        // 1.02, then the run ends and the scale returns to 0.
        elapsed++;
        if (elapsed > frames) {
            setActive(true);
            owner.setScale(0f);
        }
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        owner.setScale(0f);
        elapsed = 0;
    }

    float getProgress() {
        float progress =  ((float) (elapsed + 1)) / (float) frames;
        return progress;
    }
}
