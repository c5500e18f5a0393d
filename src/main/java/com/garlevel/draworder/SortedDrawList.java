/*
 * One shared static Vector. add keeps it in ascending order of depth; after an item's depth
 * changes, reposition must be called, or the list is left out of order.
 */
package com.garlevel.draworder;

import java.util.Vector;

/**
 * The draw list of the battlefield, kept in ascending order of {@link DepthSortable#getDepth()}.
 */
public class SortedDrawList {

	private static Vector items = new Vector();

	public static Vector getItems() {
		return items;
	}

	/**
	 * Inserts after every item of lower or equal depth.
	 */
	public static void add(DepthSortable item) {
		int i = 0;
		// Example: with depths 1, 3, 3, 5 in the list, a new item of depth 3 stops at index 3,
		// after both 3s, so items of equal depth keep the order they were added in.
		while (i < items.size() && ((DepthSortable) items.elementAt(i)).getDepth() <= item.getDepth())
			i++;
		items.insertElementAt(item, i);
	}

	/**
	 * Moves the item to the place its current depth calls for.
	 */
	public static void reposition(DepthSortable item) {
		// An item that is not in the list is left out rather than added.
		if (items.removeElement(item))
			add(item);
	}
}
