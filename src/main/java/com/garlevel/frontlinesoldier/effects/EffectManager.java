/*
 * Keeps one static list of per-frame effects and a LightningManager for bolts, and offers static
 * add helpers that build one specific effect, sometimes play a positional sound first, and append
 * it. The game loop calls update, which steps each effect and drops those that report finished,
 * then draw, which paints bolts first and then every effect with its minimap marker. The lists and
 * size are static, so every EffectManager instance works on the same shared state. size is the
 * base value handed to most constructors.
 */
package com.garlevel.frontlinesoldier.effects;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.projectile.AnimatedBolt;
import com.garlevel.frontlinesoldier.projectile.ArcRocket;
import com.garlevel.frontlinesoldier.projectile.ArcShell;
import com.garlevel.frontlinesoldier.projectile.ArcherBolt;
import com.garlevel.frontlinesoldier.projectile.CannonBolt;
import com.garlevel.frontlinesoldier.projectile.GrenadeShot;
import com.garlevel.frontlinesoldier.projectile.MissileShot;
import com.garlevel.frontlinesoldier.projectile.PathArrow;
import com.garlevel.frontlinesoldier.projectile.PathTroop;
import com.garlevel.frontlinesoldier.projectile.StaticBolt;
import com.garlevel.frontlinesoldier.h.projectile.ArrowTower;
import com.garlevel.frontlinesoldier.h.projectile.CannonShell;
import com.garlevel.frontlinesoldier.h.projectile.CatapultTower;
import com.garlevel.frontlinesoldier.h.projectile.FireTower;
import com.garlevel.frontlinesoldier.h.projectile.FrostTower;
import com.garlevel.frontlinesoldier.h.projectile.GuidedRocket;
import com.garlevel.frontlinesoldier.h.projectile.HomingMissile;
import com.garlevel.frontlinesoldier.h.projectile.LaserTower;
import com.garlevel.common.SoundManager;
import com.garlevel.util.LinearInterpolator;

import java.util.Vector;

public class EffectManager {
	private static LightningManager lightning = new LightningManager();
	private static Vector<Effect> effects = new Vector<Effect>();
	/**
	 * Base value passed to most effect constructors. It is 30 until reset replaces it with
	 * GameSettings.scaleByXPercent(60). Helpers pass it whole, halved with >> 1 (60 gives 30) or
	 * scaled by 0.6.
	 */
	public static int size = 30;

	/**
	 * Only the bolt list is emptied here; effects already queued in the main list stay.
	 */
	public void reset() {
		lightning.lightningEffects.removeAllElements();
		size = GameSettings.scaleByXPercent(60);
	}

	public static void addParticles(int originX, int originY) {
		effects.addElement(new Blast(originX, originY));
	}

	public static void addRing(int sourceX, int sourceY, int targetX, int targetY, int speed) {
		effects.addElement(new Missile(sourceX, sourceY, targetX,
				targetY, 1, 1, speed));
	}

	public static void addTracker(LinearInterpolator mover, int width, int height) {
		effects.addElement(new PathArrow(mover, size, width, height));
	}

	/**
	 * Plays sound 27 at the mover's start x before queuing. addExplosion, addDebris and
	 * addCollision do the same.
	 */
	public static void addSeeker(LinearInterpolator mover, int width, int height) {
		SoundManager.getInstance().playAt(27, mover.getStartX());
		effects.addElement(new AnimatedBolt(mover, size, width, height));
	}

	public static void addSmoke(LinearInterpolator mover, int style, int height) {
		effects.addElement(new ArrowTower(mover, size, style, height));
	}

	public static void addBullet(LinearInterpolator mover, int width, int height) {
		// HomingSprite takes size as its per-frame step, so the bullet moves size units along
		// mover on each update.
		effects.addElement(new HomingSprite(mover, size, width, height));
	}

	public static void addExplosion(LinearInterpolator mover, int params, int height) {
		SoundManager.getInstance().playAt(27, mover.getStartX());
		effects.addElement(new ArcherBolt(mover, size, params, height));
	}

	public static void addSpark(int originX, int originY, int targetX, int targetY, int speed) {
		effects.addElement(new HomingMissile(originX, originY, targetX,
				targetY, 1, 1, speed));
	}

	public static void addLine(int originX, int originY, int targetX,
			int targetY, int speed) {
		effects.addElement(new ArcShell(originX, originY, targetX, targetY, 1,
				1, speed));
	}

	public static void addPulse(int originX, int originY, int oDest, int tDest,
			int style, int speed, int height2) {
		effects.addElement(new ArcRocket(originX, originY, oDest, tDest, style,
				speed, height2));
	}

	public static void addPellet(LinearInterpolator mover, int width, int height) {
		// HomingFlare uses its arguments by position: size becomes the step, width the drawing
		// angle and height the damage.
		effects.addElement(new HomingFlare(mover, size, width, height));
	}

	public static void addBlast(LinearInterpolator mover, int width, int height) {
		// The rocket steps 60 percent of size per frame, truncated by the cast: size 60 gives 36.
		effects.addElement(new HomingRocket(mover, (int)(size*0.6), width, height));
	}

	public static void addHitMark(int tDest, int oDest, int tDest2, int sourceY,
			int speed) {
		// The sound is placed at tDest, the same value GrenadeShot receives as its first
		// coordinate.
		SoundManager.getInstance().playAt(22, tDest);
		effects.addElement(new GrenadeShot(tDest, oDest, tDest2, sourceY, 30,
				30, speed));
	}

	public static void addTrail(int originX, int originY, int targetX, int targetY,
			int speed, int height2, int style2) {
		effects.addElement(new GuidedRocket(originX, originY, targetX, targetY,
				speed, height2, style2));
	}

	public static void addBurst(int originX, int originY, int targetX, int targetY,
			int style, int height2, int style2) {
		effects.addElement(new CannonShell(originX, originY, targetX, targetY,
				style, height2, style2));
	}

	public static void addDebris(LinearInterpolator mover, int width, int height) {
		SoundManager.getInstance().playAt(27, mover.getStartX());
		effects.addElement(new FireTower(mover, size, width, height));
	}

	public static void addFlash(int originX, int originY, int targetX, int targetY,
			int style, int height2, int style2) {
		effects.addElement(new MissileShot(originX, originY, targetX, targetY,
				style, height2, style2));
	}

	public static void addSprite(int originX, int originY, byte origin, int width) {
		// size >> 1 halves the base value, so size 60 gives 30.
		effects.addElement(new PathTroop(originX, originY, origin, size >> 1, width));
	}

	public static void addFloat(LinearInterpolator mover, int width, int height) {
		effects.addElement(new CannonBolt(mover, size >> 1, width, height));
	}

	public static void addCollision(LinearInterpolator mover, int width, int height) {
		SoundManager.getInstance().playAt(27, mover.getStartX());
		effects.addElement(new FrostTower(mover, size, width, height));
	}

	public static void addLaser(LinearInterpolator mover, int width) {
		// Bolts go to the lightning manager instead of the main list, and width becomes the bolt's
		// damage.
		lightning.add(mover, width);
	}

	public static void addFlame(LinearInterpolator mover, int style, int height) {
		effects.addElement(new CatapultTower(mover, size, style, height));
	}

	public static void addGlow(LinearInterpolator mover, int width, int height) {
		effects.addElement(new StaticBolt(mover, size, width, height));
	}

	public static void addAltSprite(int originX, int originY, byte origin, int width) {
		effects
				.addElement(new LaserTower(originX, originY, origin, size >> 1, width));
	}

	/**
	 * Returns the live shared list, not a copy, so callers see and change the same effects the
	 * manager updates.
	 */
	public static Vector<Effect> getEffects() {
		return effects;
	}

	/**
	 * Bolts are drawn first, under every other effect. The loop runs from the newest entry down,
	 * so the earliest added effect is painted last and ends up on top. Each effect also adds its
	 * minimap marker with side HealthBar.barGap >> 1.
	 */
	public void draw(Canvas canvas, Paint paint) {
		lightning.draw(canvas, paint);
		for (int i = effects.size() - 1; i >= 0; i--) {
			effects.elementAt(i).draw(canvas, paint);
			effects.elementAt(i).drawScaled(HealthBar.scaleX,
					HealthBar.scaleY,HealthBar.barGap>>1, canvas, paint);
		}
	}

	public void clearAll() {
		effects.removeAllElements();
		lightning.lightningEffects.removeAllElements();
	}

	/**
	 * Empties both the effect list and the bolt list, exactly as clearAll does.
	 */
	public void clearLightning() {
		effects.removeAllElements();
		lightning.lightningEffects.removeAllElements();
	}

	public static LightningManager getLightning() {
		return lightning;
	}

	/**
	 * Each effect is updated before its finished flag is read, so one that finishes this frame is
	 * gone before the next draw. After a removal i is stepped back, so the element that slid into
	 * slot i is not skipped.
	 */
	public void update() {
		for (int i = 0; i < effects.size(); i++) {
			Effect effect = effects.elementAt(i);
			effect.update();
			if (effect.isFinished()) {
				effects.removeElementAt(i);
				i--;
			}
		}
		// Bolts are updated after the main list.
		lightning.update();
	}

}
