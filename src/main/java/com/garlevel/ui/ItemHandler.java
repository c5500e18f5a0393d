package com.garlevel.ui;

import com.garlevel.util.StreamReadable;

/**
 * <p>
 * Handler used by a {@link ContainerControl} for working with its children.
 */
public interface ItemHandler extends StreamReadable {

	/**
	 * Returns the width the container's children need.
	 *
	 * @param container
	 *            owning container.
	 */
	public int getPreferredWidth(ContainerControl container);

	/**
	 * Resets the handler.
	 */
	public void reset();

	/**
	 * Attaches a child control to a container.
	 *
	 * @param parent
	 *            container to attach to.
	 * @param child
	 *            control being added.
	 */
	public void attach(ContainerControl parent, Control child);

	/**
	 * Returns the height the container's children need.
	 *
	 * @param container
	 *            owning container.
	 */
	public int getPreferredHeight(ContainerControl container);
}
