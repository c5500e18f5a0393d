/*
 * Mutable pair of integer coordinates with getters and setters.
 */
package com.garlevel.ui;

public class Point {
	int x;
	int y;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

}
