package com.garlevel.animation;

/**
 * Mutable integer x/y pair; drawing code reuses one shared instance as scratch space for
 * transforms.
 */
public class Point {
	 
	public int x;
	public int y;
	
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public void setXY(int x,int y) {
		setX(x);
		setY(y);
	}
	
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}

}
