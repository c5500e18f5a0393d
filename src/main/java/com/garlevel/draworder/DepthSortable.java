/*
 * A single accessor; SortedDrawList reads it on every insert to find the item's place in the list.
 */
package com.garlevel.draworder;

/**
 * An object kept in {@link SortedDrawList}; a lower depth is drawn first.
 */
public interface DepthSortable {

	int getDepth();
}
