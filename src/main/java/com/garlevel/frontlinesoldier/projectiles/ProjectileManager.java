/*
 * Keeps the live projectiles in one Vector. spawn creates and appends a projectile, updateAll
 * advances each one and drops those reporting isDone, and drawAll paints what remains. The three
 * methods must run on the same list, and removal happens only inside updateAll.
 */
package com.garlevel.frontlinesoldier.projectiles;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.overlay.MessageOverlay;

import java.util.Vector;

public class ProjectileManager {

	Vector<Projectile> projectiles = new Vector<Projectile>();

	public ProjectileManager() {
	}

	public void clear() {

		projectiles.removeAllElements();
	}

	public void spawn(byte kind, int x, int y) {
		Projectile projectile = new Projectile(kind, x, y);
		if (projectiles != null && projectile != null) {
			projectiles.addElement(projectile);

		}
		// When pageIndex is 2 and the overlay stage is 1, the first spawn moves the stage to 2,
		// resets the player and sets game state 23; because the stage changes, this runs once.
		if (GameSettings.pageIndex == 2 && MessageOverlay.stage == 1) {
    		MessageOverlay.stage = 2;
    		GameEngine.getInstance().resetPlayerState();
    		GameStateController.getInstance().setGameState((byte) 23);
    	}
	}

	public void drawAll(Canvas canvas, Paint paint) {
		// Walks from last to first, so the newest projectile is drawn first and older ones are
		// painted over it.
		for (int i = projectiles.size() - 1; i >= 0; i--) {
			Projectile p = (Projectile) projectiles.elementAt(i);
			p.draw(canvas, paint);
		}

	}

	public void reset() {
		projectiles.removeAllElements();
	}

	public void updateAll() {
		for (int i = 0; i < projectiles.size(); i++) {
			Projectile p = (Projectile) projectiles.elementAt(i);
			p.update();
			if (p.isDone()) {
				projectiles.removeElementAt(i);
				// Removing shifts later elements down by one, so i steps back to avoid skipping
				// the element that moved into slot i.
				i--;
			}
		}
	}

	public int getCount() {
		int count = 0;
		for (int i = 0; i < projectiles.size(); i++) {
			// instanceof is false for null, so this counts the non-null elements.
			if (projectiles.elementAt(i) instanceof Projectile) {
				count++;
			}
		}
		return count;
	}
}
