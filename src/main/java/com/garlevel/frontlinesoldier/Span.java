/*
 * Immutable pair of integer coordinates, set once in the constructor and read through two getters.
 */
package com.garlevel.frontlinesoldier;

/**
 * A point on a path, as returned by LinearInterpolator.pointAt.
 */
public class Span {

	private int x;
	private int y;

	public Span(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
