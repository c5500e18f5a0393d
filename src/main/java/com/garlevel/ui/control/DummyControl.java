/*
 * Placeholder control that draws nothing, built with id -1 or a given id, and otherwise takes part
 * in the enable and selection callbacks like the other controls.
 */
package com.garlevel.ui.control;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.ui.Control;

public class DummyControl extends Control {

    public DummyControl() {
        super(-1);
    }

    public DummyControl(int id) {
        super(id);
    }


    @Override
    public void drawContent(Canvas g, Paint paint) {

    }

    @Override
    public void onEnabledChanged(boolean enabled) {
       disabled =enabled;
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        zoomOnFocus =selected;
    }

    @Override
    public String toString() {
        return "DummyControl-" + getControlId();
    }
}
