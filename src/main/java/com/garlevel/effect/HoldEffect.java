package com.garlevel.effect;

/**
 * Base class for effects that keep their latest transform applied.
 */
public abstract class HoldEffect extends BaseEffect {
}
