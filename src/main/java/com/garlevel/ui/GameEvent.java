package com.garlevel.ui;

/**
 * Simple event passed through the {@link EventManager} to interested listeners.
 */
public class GameEvent {
	/**
	 * The event code is fixed at construction; only getters are exposed.
	 */
	private int code;
	Control target;
	Object payload;

	public GameEvent(int code, Control target, Object data) {
		super();
		this.target = target;
		this.code = code;
		this.payload = data;
	}

	public int getCode() {
		return code;
	}

	public Control getTarget() {
		return target;
	}

}
