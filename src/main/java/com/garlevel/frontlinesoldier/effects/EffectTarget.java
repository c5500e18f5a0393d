/*
 * Exposes an effect's position, box size and damage, and lets other code mark it finished.
 */
package com.garlevel.frontlinesoldier.effects;

public abstract interface EffectTarget {
	public abstract void setFinished(boolean a);

	public abstract int getX();

	public abstract int getY();

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract int getDamage();

}
