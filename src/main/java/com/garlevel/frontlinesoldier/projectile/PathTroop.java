/*
 * Flies a missile straight along y until its path ends, then turns it horizontally toward one
 * stage edge at half speed, trailing particles. Each tick it hurts the nearest living unit or the
 * player soldier, or else takes damage itself from target effects and lightning. finished means it
 * was destroyed and is showing its explosion. done, which isFinished() returns, means it can be
 * removed, either after that animation or on leaving the bounds.
 */
package com.garlevel.frontlinesoldier.projectile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.frontlinesoldier.effects.Effect;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.frontlinesoldier.effects.EffectTarget;
import com.garlevel.frontlinesoldier.effects.LightningEffect;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.frontlinesoldier.units.Unit;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

public class PathTroop implements Effect {

	private int damage = 40;
	private int speed;
	Bitmap image = null;
	private int x;
	private int y;
	private boolean finished = false;
	private boolean done = false;

	private LinearInterpolator path;
	private int angle = 0 ;
	private int health;
	private int animTick;
	/**
	 * False on the first, vertical leg; set once the path first reaches its end and the horizontal
	 * leg begins.
	 */
	private boolean peaked = false;
	private Animation animation;
	private Animation tipAnim;
	private int width;
	private int height;
	
	public PathTroop(int startX,int startY, byte direction,int speed,int damage) {
		unitType = 3;
		this.speed = speed;
		
		
		path = new LinearInterpolator();
		health = 10;
		this.damage = damage;
		GameSettings.missileAirPlaneImage.load();
		image = GameSettings.missileAirPlaneImage.getBitmap();
		// The first leg keeps x fixed and ends at the y value GameSettings.baseWidth minus the
		// soldier body size.
		path.setRange(startX, startY, startX, GameSettings.baseWidth - (Soldier.getBodySize()));
		
		try {
			width = image.getWidth();
			height = image.getHeight();
			
			// Animation 16 is the explosion shown after finishing; 19 is the tip effect drawn at
			// the nose while flying.
			animation = GameEngine.getShootEffect().copyAnimation(16);
			animation.reset();
			
			tipAnim = GameEngine.getShootEffect().copyAnimation(19);
			tipAnim.reset();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		x = path.getCurrentX();
		y = path.getCurrentY();
		// direction 1 flips the sprite around
		if(direction == 1){
			angle = 180;
			image = MathUtil.rotateBitmap(GameSettings.missileAirPlaneImage.getBitmap(), angle);
		}else{
			angle = 0 ;
		}
	}

	private boolean hitFirstTarget() {
		boolean didHit = false;
		Unit firstUnit = null;
		// 1000 limits unit picks to those whose left edge is within 1000 pixels of x, with ties
		// going to the later unit.
		int firstUnitDistance = 1000;
		Unit unit;
		for (int i = 0; i < GameEngine.getInstance().getUnitManager().getUnits().size(); ++i) {
			unit = (Unit) GameEngine.getInstance().getUnitManager().getUnits().elementAt(i);

			if (unit.getHealth() > 0 && MathUtil.rectsIntersect(unit.getLeft(), unit.getTop(), unit.getWidth(), unit
					.getHeight(), x, y, getWidth(), getHeight())) {
				if (firstUnitDistance >= Math.abs(x - unit.getLeft())) {
					firstUnit = unit;
					firstUnitDistance = Math.abs(x - unit.getLeft());

				}
			}

		}
		if (firstUnitDistance >= Math.abs(x - Soldier.getSoldierScreenX()) && MathUtil.rectsIntersect(Soldier.getSoldierScreenX(), Soldier.getSoldierScreenY(), 
				Soldier.getEdgeOffset(), Soldier.getBodySize(), x, y, getWidth(), getHeight())) {
			GameEngine.getInstance().getPlayerController().takeDamage(damage);
			setFinished(true);
			didHit = true;
		} else {
			if (firstUnit != null) {
				firstUnit.takeDamage(damage);
				setFinished(true);
				didHit = true;
			} else {
				// With no unit or soldier hit, the first overlapping target effect, scanned last
				// to first, deals its damage to the missile and is finished.
				EffectTarget target;
				
				for(int i = EffectManager.getEffects().size() -1; i >= 0;--i){
					if(EffectManager.getEffects().elementAt(i) instanceof EffectTarget){
						target = (EffectTarget) EffectManager.getEffects().elementAt(i);
						// Effect x is in screen space, so adding the scroll offset compares it
						// with the missile's stage x.
						if(MathUtil.rectsIntersect(target.getX() + GameSettings.stageScrollX,target.getY(),target.getWidth(),target.getHeight(),x,y,getWidth(),getHeight())){
							takeDamage(target.getDamage());
							target.setFinished(true);
							return true;
						}
					}
				}
				LightningEffect lightning;
				for(int i = EffectManager.getLightning().getItems().size() -1; i >= 0;--i){
					if(EffectManager.getLightning().getItems().elementAt(i) instanceof LightningEffect){
						lightning = (LightningEffect) EffectManager.getLightning().getItems().elementAt(i);
						// Lightning lines are shifted the same way; a crossing line deals its
						// damage but stays active.
						if(MathUtil.lineIntersectsRect(lightning.getLine().getStartX() + GameSettings.stageScrollX,lightning.getLine().getStartY(),lightning.getLine().getEndX() + GameSettings.stageScrollX,lightning.getLine().getEndY(),x,y,getWidth(),getHeight())){
							takeDamage(lightning.getDamage());
							return true;
						}
						
					}
				}
			}
		}
		return didHit;
	}

	@Override
	public void update() {

		if (finished == false) {
			path.advance(speed);

			x = path.getCurrentX();
			y = path.getCurrentY();
			if(path.isDone() && !peaked){
				// The second leg runs horizontally to the stage end for angle 0, or to x 0 for
				// angle 180, at y baseWidth minus half the body size.
				path.setRange(x,y, (angle == 0 ? ScrollStage.totalDistance : 0), GameSettings.baseWidth - (Soldier.getBodySize()>>1));
				speed >>= 1;
				peaked = true;
				// animTick 2 becomes 3 below, so the first particle appears on the turning tick
				// and then every third tick.
				animTick = 2;
			}
			animTick ++;
			if( peaked && (animTick % 3) == 0){
				EffectManager.addParticles(x + image.getWidth(),y + (image.getHeight()>>1));
			}
			
		}else{
			// Once finished, the missile stops moving and waits for the explosion to end before
			// becoming done.
			if(animation.isFinished()){
				setDone(true);
				return;
			}
		}

		// Leaving the bounds makes the missile removable at once, even mid-explosion.
		if (y < 0
				|| x < 0
				|| x > ScrollStage.totalDistance
				|| y > GameSettings.screenHeight) {
			setDone(true);
		} else if (!finished) {
			// Collision checks run only until the projectile finishes, so each hit deals
			// damage once.
			if (hitFirstTarget()) {

			}
		}

	}

	@Override
	public void drawScaled(float scaleX, float scaleY, int hitResolution,
			Canvas c, Paint paint) {

		paint.setColor(0xffff0000);
		float left = x * scaleX;
		float top = y * scaleY;
		CanvasUtil.fillRect(left + HealthBar.barX, top +  HealthBar.barY,
				hitResolution, hitResolution, c, paint);

	}

	private final byte unitType;

	@Override
	public void draw(Canvas c, Paint p) {
		// A finished missile draws the explosion at its last position, rotated by angle; a flying
		// one draws the image plus the tip effect at the nose.
		if (finished) {
			animation.drawAdvance(c, x - GameSettings.stageScrollX, y, false,angle,0,0,0,p);

		} else {
			c.drawBitmap(image, x - GameSettings.stageScrollX, y, p);
			tipAnim.drawAdvance(c, x + image.getWidth() - GameSettings.stageScrollX, y + (image.getHeight()>>1), true,angle,0,0,0,p);
		}
	}

	public void setFinished(boolean value) {
		// The sound plays once, when the projectile first finishes.
		if(value && !finished){
			SoundManager.getInstance().playAt(5,getX());
		}
		finished = value;
	}
	public void setDone(boolean value) {
		done = value;
	}

	@Override
	public boolean isFinished() {
		return done;
	}
	
	public void takeDamage(int damage) {
		// Health starts at 10, so a hit of 4 leaves 6 and the missile keeps flying; reaching zero
		// or below finishes it once.
		health -= damage;
		
		if (health <= 0 && !finished) {
			setFinished(true);
		}
	}	

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getHealth() {
		return health;
	}
	
}
