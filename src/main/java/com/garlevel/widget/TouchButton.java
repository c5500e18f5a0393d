/*
 * Fire button fixed at the bottom-right, one cellSize in from the screen edges. The static
 * selectedId records which pointer pressed it, so only that pointer's release counts. The
 * constructor also places the HUD bubble icons to its left, so GameSettings images and the HUD
 * manager must be ready before construction.
 */
package com.garlevel.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.menu.HudPanel;
import com.garlevel.util.MathUtil;

/**
 * Fire button in the bottom-right corner. Also places the two bubble icons to its left.
 */
public class TouchButton {

	public static int selectedId = -1;
	
	private int width = GameSettings.shootButtonImage.getWidth();

	/**
	 * Example: screen width 800, button width 100 and cellSize 10 give x 690, leaving a 10-pixel
	 * right margin.
	 */
	private int x = GameSettings.screenWidth - (width + HudPanel.cellSize);
	private int y = GameSettings.screenHeight - (GameSettings.shootButtonImage.getHeight() + HudPanel.cellSize);

	private boolean pressed = false;

	public TouchButton() {
		if(GameEngine.getInstance().getHudManager().getBubble()!=null){
		GameEngine.getInstance().getHudManager().getBubble().setPosX(x - (width+ HudPanel.cellSize));
		// The offset uses the button width as its height, centring the bubble on a square button:
		// width 100 and bubble height 60 give a 20-pixel drop.
		GameEngine.getInstance().getHudManager().getBubble().setPosY(y+ ((width - GameSettings.buttonsImage.getHeight())>>1));
		}
		if(GameEngine.getInstance().getHudManager().getAdvancedBubble()!=null){
		    // Placed left of the first bubble, so getBubble() must be non-null whenever the
		    // advanced bubble exists.
		    GameEngine.getInstance().getHudManager().getAdvancedBubble().setPosX(GameEngine.getInstance().getHudManager().getBubble().getPosX() - (GameSettings.buttonsImage.getWidth()+ HudPanel.cellSize));
			GameEngine.getInstance().getHudManager().getAdvancedBubble().setPosY(y+ ((width - GameSettings.buttonsImage.getHeight())>>1));
			}
		
		
	}



	public void reset() {
		pressed = false;
		selectedId = -1;
		ScrollStage.scrollState =0;
	}


	public void draw(Canvas canvas, Paint paint) {

		if(!pressed)	CanvasUtil.drawBitmapAligned(canvas, GameSettings.shootButtonImage.getBitmap(), x, y, 0, paint);
		CanvasUtil.drawBitmapAligned(canvas, GameSettings.shootButtonImage.getBitmap(), x,  y, 0, paint);
		
	}

	public boolean onPress(int x, int y, int pointerId) {

		// The hit area is the button image's full rectangle; a hit claims the button for this
		// pointer.
		if (MathUtil.pointInRect(this.x, this.y, this.width, GameSettings.shootButtonImage.getHeight(), x, y)) {
			pressed = true;
			selectedId = pointerId;
			return true;
		}
		return false;

	}
	
	
	public int getY() {
		return y;
	}

	public boolean containsPoint(int px, int py,int id) {

		if (MathUtil.pointInRect(this.x, this.y, this.width, GameSettings.shootButtonImage.getHeight(), px, py)) {

			return true;
		}
		return false;

	}

	public int getX() {
		return x;
	}

	
	public boolean isSelectedBy(int x, int y, int id) {
		if (pressed && selectedId == id) {
			return true;
		}
		return false;
	}


	public int getSize() {
		return width;
	}


	
	public boolean onRelease(int x, int y, int id) {
		 
		// Groups as (pressed && selectedId == id) || selectedId == -1. The owning pointer's
		// release clears the press and returns true. With no owner it only clears pressed and
		// returns false, and other pointers change nothing.
		if (pressed && selectedId == id || selectedId==-1) {
			pressed = false;
			if (selectedId != -1) {
				selectedId = -1;
				return true;
			}
		}

		return false;
	}
	public int getHeight() {
		return GameSettings.shootButtonImage.getHeight();
	}
	
	
}
