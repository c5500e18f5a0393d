package com.garlevel.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.ui.Control;
import com.garlevel.ui.GameEvent;
import com.garlevel.ui.UiUtils;
import com.garlevel.util.StreamReadable;

/**
 * Base of the effects that animate a control and restore its original geometry.
 */
public abstract class BaseEffect implements StreamReadable {
	/**
	 * posX, posY and layer hold the owner's position and rotation captured by reset(); boundX and
	 * boundY hold its absolute position.
	 */
	int posX, posY, layer, boundX, boundY;
	Control owner;
	private boolean active;
	private boolean initialized = false;
	private boolean dirty = false;
        private boolean drawn = false;

	public Object afterDraw(Canvas cvs, Paint anvas) {
		return null;
	}

	/**
	 * @param owner
	 *            the owner to set
	 */
	public void setOwner(Control owner) {
		this.owner = owner;
	}

	/**
	 * @param active
	 *            the active to set
	 */
	public void setActive(boolean active) {
		// Here active means finished: draw() does nothing while it is true, and the move effects
		// set it once their motion is done.
		this.active = active;
		// A HoldEffect keeps its final transform, so only the other effects snap the owner back
		// when they finish.
		if(active && !(this instanceof HoldEffect)){
			restorePosition();
		}
		if(active && owner != null && owner.getEventListener() != null){
			// The listener gets event 6 when a HoldEffect finishes and event 5 for every other
			// effect.
			if(this instanceof HoldEffect)
				owner.getEventListener().onEvent(new GameEvent(6, owner, null));
			else
				owner.getEventListener().onEvent(new GameEvent(5, owner, null));
		}
	}

	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * @return the posX
	 */
	public int getPosX() {
		return posX;
	}

    public final Object draw(Canvas cvs, Paint anvas){
        // A finished effect draws nothing and leaves drawn unchanged.
        if(isActive()){
            return null;
        }
        Object isAnimating = drawFrame(cvs, anvas);
        drawn = true;
        return isAnimating;
    }

	/**
	 * @return the posY
	 */
	public int getPosY() {
		return posY;
	}

	/**
	 * Updates the owner transform for the current animation frame.
	 */
	public abstract Object drawFrame(Canvas cvs, Paint anvas);

	/**
	 * Restores the owner transform captured before the effect began.
	 */
	public boolean restorePosition() {
		boolean consumed = false;
		// Restoring happens at most once per reset(), because dirty is cleared here and is set
		// again only by reset().
		if (initialized && owner != null && dirty) {
			owner.setPositionX(posX);
			owner.setPositionY(posY);
			owner.setRotation(layer);
			dirty = false;
			consumed = true;
		}
		return consumed;
	}

	/**
	 * Captures the current owner geometry for the next animation run.
	 */
	public void reset() {
            drawn = false;
		// Clearing active first lets the effect run again; setActive(false) fires no event and
		// restores nothing.
		setActive(false);
		posX = owner.getPositionX();
		posY = owner.getPositionY();
		boundX = UiUtils.getAbsoluteX(owner);
		boundY = UiUtils.getAbsoluteY(owner);
		layer = owner.getRotation();
		initialized = true;
		dirty = true;
	}

	/**
	 * @return the boundX
	 */
	public int getBoundX() {
		return boundX;
	}

	/**
	 * @return the boundY
	 */
	public int getBoundY() {
		return boundY;
	}
        
        /**
         * Returns whether a frame was drawn since the last call and clears the flag, so each frame
         * is paired with at most one caller.
         */
        public boolean consumeDrawn() {
            boolean result = drawn;
            drawn = false;
            return result;
}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onTick() {
	}
}
