package com.garlevel.ui;

/**
 * Callback used by {@link Control}s to respond to queued {@link GameEvent}s.
 */
public interface EventListener {
	/**
	 * Called from EventManager.update once the tree is resolved.
	 */
	void onEvent(GameEvent event);
}
