/*
 * Abstract base for controls that read their setup from a stream and rebuild what they show
 * through refreshContent; each instance starts with control id -1.
 */
package com.garlevel.ui.control;

import com.garlevel.ui.Control;
import com.garlevel.util.StreamReadable;

public abstract class CustomControl extends Control implements StreamReadable {

    public CustomControl() {
        super(-1);
    }

    abstract public void refreshContent();

    @Override
    public void onEnabledChanged(boolean enabled) {
       disabled =enabled;
    }


    @Override
    public String toString() {
        return "CustomControl- " + getControlId();
    }
}
