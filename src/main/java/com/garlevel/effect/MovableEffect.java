package com.garlevel.effect;

/**
 * Base class for effects that actively reposition or scale the owner.
 */
public abstract class MovableEffect extends BaseEffect {
}
