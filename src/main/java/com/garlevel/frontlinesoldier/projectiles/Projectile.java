/*
 * Moves a falling item and applies its effect when it touches the soldier. The ground kind uses
 * the health image, and the air kind uses an ammo image chosen by Soldier.weaponType. init builds
 * an eased path from the spawn point to a randomly shifted x on the ground line. Each update
 * advances along that path and tests overlap with the soldier. The first overlap calls explode,
 * which plays a sound, applies the effect and switches drawing to the explosion animation; isDone
 * turns true once that animation finishes.
 */
package com.garlevel.frontlinesoldier.projectiles;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.util.CachedImage;
import com.garlevel.util.EaseInterpolator;
import com.garlevel.util.MathUtil;

public class Projectile {

	private int posX;
	private int posY;
	private int targetX;
	private int targetY;

	protected CachedImage image;

	public static byte TYPE_GROUND = 0;
	public static byte TYPE_AIR = 1;

	protected byte kind;

	private EaseInterpolator path ;
	private boolean landed;
	private int lifeTime = 20;
	private boolean exploded = false;
	protected boolean paused = false;
	private Animation explosion;
	private int startX;
	private int startY;
	/**
	 * Distance passed to path.advance on every step, scaled from 15 percent of the x scale.
	 */
	private int speed = GameSettings.scaleByXPercent(15);
	private int stepSize = 8;
	

	public Projectile(byte kind, int x, int y) {
		this.kind = kind;
		init(x, y);
	}

   private  int curY;
   private   int curX;
	   private void step(){
		int ang = MathUtil.angleDegrees(startX,startY,posX,posY);

		// The product is shifted right by 14, so MathUtil's cos and sin are treated as values
		// scaled by 2^14.
		curX = startX + (stepSize*MathUtil.cos(ang) >> 14);
		curY = startY + (stepSize*MathUtil.sin(ang) >> 14);

		path.advance(speed);
		// The previous position is kept so the next step's angle follows the direction just
		// travelled.
		startX = posX ;
		startY = posY ;
		posX = path.getX();
		posY = path.getY();

		// Only the paused flag is set here; step itself does not read it.
		if(path.isFinished()){
			setPaused(true);
		}



	}
	public void update() {

  
		// After the explosion the position stops advancing, and landed waits for the animation to
		// end so the manager removes the item only then.
		if (exploded) {
			if (explosion.isFinished()) {
				landed = true;
			}

		} else {
		step();
		}
		
		// The !exploded test means the effect is applied at most once per item, even while the
		// soldier keeps overlapping it.
		if (!exploded && MathUtil.rectsIntersect(posX, posY, getImageWidth(), getImageHeight(), Soldier.getSoldierScreenX(),Soldier.getSoldierScreenY(), Soldier.getEdgeOffset(), Soldier.getBodySize())) {
			explode(true);
		}
    
	}

	public void init(int x, int y) {

		if (kind == TYPE_GROUND) {
			image = GameSettings.healthImage;
		} else if (kind == TYPE_AIR) {
			// A weaponType outside 1 to 6 leaves image null, and the call to getHeight below
			// throws.
			if (Soldier.weaponType == 1) {
				image = GameSettings.ammoAk47Image;
			} else if (Soldier.weaponType == 4) {
				image = GameSettings.ammoFireImageA;

			} else if (Soldier.weaponType == 3) {
				image = GameSettings.ammoFireImageB;
			} else if (Soldier.weaponType == 6) {
				image = GameSettings.ammoFireImageC;
			} else if (Soldier.weaponType == 5) {
				image = GameSettings.ammoFireImageD;
			} else if (Soldier.weaponType == 2) {
				image = GameSettings.ammoFireImageE;
			}
		}

		posX = x;
		posY = y;

		// Random horizontal landing offset within plus or minus 30 percent of the x scale around
		// the spawn x.
		int range =  MathUtil.randomInRange(GameSettings.scaleByXPercent(-30), GameSettings.scaleByXPercent(+30));

		targetX = range + x;
		// The image's bottom edge ends on baseWidth, the same ground line that Unit uses for its
		// soldierY.
		targetY = GameSettings.baseWidth - image.getHeight();
		landed = false;
		lifeTime = lifeTime;
		exploded = false;
		try {
			explosion = GameEngine.getInstance().getShootEffect().copyAnimation(34);
			// The copied animation is reset so it starts from its first frame when the item
			// explodes.
			explosion.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		path = new EaseInterpolator();
		path.setRange(posX, posY, this.targetX, this.targetY, GameSettings.scaleByYPercent(100), 0);
		// The path is advanced once here, so the first drawn position is already one step along
		// while startX and startY hold the spawn point.
		path.advance(speed);
		startX = posX;
		startY = posY;
		curX = posX;
		curY = posY;
		posX = path.getX();
		posY = path.getY();
	}

	public void draw(Canvas canvas, Paint paint) {
		paint.setAntiAlias(true);
			if (exploded) {
				// The explosion is drawn at the landing y, targetY, rather than the current posY.
				explosion.drawSimple(canvas, posX - GameSettings.stageScrollX,
						targetY, false, paint);
			} else {
				canvas.drawBitmap(image.getBitmap(), posX
						- GameSettings.stageScrollX, posY, paint);
			}
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public int getImageWidth() {
		return image.getWidth();
	}

	/**
	 * explode(false) only clears the flag and applies no effect.
	 */
	public void explode(boolean exploded) {
		this.exploded = exploded;
		if (this.exploded) {
			if (kind == TYPE_GROUND) {
				SoundManager.getInstance().play(14);
				// The negated percentage is passed to takeDamage, so this kind calls it with a
				// negative amount.
				GameEngine.getInstance().getPlayerController().takeDamage(-MathUtil.getPercentValue(250, 50) );
			} else {
				SoundManager.getInstance().play(26);
				// weaponType is read again here, so the refill follows the weapon held at contact
				// even if it changed since init.
				if (Soldier.weaponType == 1) {
					GameEngine.getInstance().getPlayerController()
							.addAmmo(StageData.getAmmoRefill((byte)1));
				} else if (Soldier.weaponType == 4) {
					GameEngine.getInstance().getPlayerController()
							.addAmmo(StageData.getAmmoRefill((byte)4));
					
				} else if (Soldier.weaponType == 3) {
					GameEngine.getInstance().getPlayerController()
							.addAmmo(StageData.getAmmoRefill((byte)3));
					
				} else if (Soldier.weaponType == 6) {
					GameEngine.getInstance().getPlayerController()
							.addAmmo(StageData.getAmmoRefill((byte)6));
				} else if (Soldier.weaponType == 5) {
					GameEngine.getInstance().getPlayerController()
							.addAmmo(StageData.getAmmoRefill((byte)5));
					
				} else if (Soldier.weaponType == 2) {
					GameEngine.getInstance().getPlayerController()
							.addAmmo(StageData.getAmmoRefill((byte)2));
				}

			}
		}
	}

	public int getImageHeight() {
		return image.getHeight();
	}

	public boolean isDone() {
		return landed;
	}
}
