/*
 * Callbacks for an index that changes and for an index that is selected.
 */
package com.garlevel.frontlinesoldier.listener;

public interface IndexListener {
	public void onIndexChanged(int index);

	public void onIndexSelected(int index);
}
