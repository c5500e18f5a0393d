package com.garlevel.ui;

/**
 * A {@link Control} that hosts a group of child controls.
 *
 * @see Control
 */
public abstract class ContainerControl extends Control {

    /**
     * Creates a new container control with the specified ID.
     *
     * @param controlId the unique control ID
     */
    public ContainerControl(int controlId) {
        // Only forwards the ID; children are supplied by the subclass through getChildCount and
        // getChild, which measure() walks for width and height mode 3.
        super(controlId);
    }

    /**
     * Returns the number of child controls.
     *
     * @return the child count
     */
    public abstract int getChildCount();

    /**
     * Returns the child control at the specified index.
     *
     * @param index the zero-based index of the child
     * @return the child control
     */
    public abstract Control getChild(int index);

    /**
     * Gets the current layout mode used by this container.
     *
     * @return layout mode identifier
     */
    public abstract int getLayoutMode();

    /**
     * Gets the orientation used when laying out child controls.
     *
     * @return orientation identifier
     */
    public abstract int getOrientation();

    /**
     * Lays out all child controls.
     */
    public abstract void layoutChildren();
}
