package com.garlevel.effect;

/**
 * Base class of the swinging effect.
 */
public abstract class TimedEffect extends BaseEffect {
}
