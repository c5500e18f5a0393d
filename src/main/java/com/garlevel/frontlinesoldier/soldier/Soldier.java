/*
 * Runs the player soldier: its position, health, ammo and current weapon, turning touches into an
 * aim point and shots, and drawing a layered body for the current posture. load() builds the
 * sprite animators from the shared hero FrameSet and calls setAttackState, which picks the weapon
 * animation, muzzle distance, shot interval and damage. reset() must follow load(), because it
 * rewinds animators and effects that load() creates. Touch handlers move aimX/aimY and set aiming
 * or aimMode, and update() counts frames in shotCount. Shots come from touch release in aimMode or
 * from weapon-animation frame callbacks. Position and posture are static, so the static getters
 * read the same values that instance methods write.
 */
package com.garlevel.frontlinesoldier.soldier;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.Span;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.frontlinesoldier.enemy.Target;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.frontlinesoldier.overlay.HandEffectManager;
import com.garlevel.frontlinesoldier.overlay.TargetOverlay;
import com.garlevel.frontlinesoldier.projectile.PathTroop;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.menu.HudPanel;
import com.garlevel.menu.WeaponUpgradeScreen;
import com.garlevel.ui.gauge.ShotIcon;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;
import com.garlevel.util.PolygonOverlap;
import com.garlevel.widget.TouchButton;

public class Soldier implements AnimationListener
{
	
	/**
	 * Resting x: half the screen width minus a sixteenth, so an 800-pixel screen gives 400 - 50 =
	 * 350. updateMovement walks the soldier back here and then hands movement over to stage
	 * scrolling.
	 */
	public static final int homeX = ((GameSettings.screenWidth>>1)-(GameSettings.screenWidth>>4));
	/**
	 * Stage-local x of the soldier. It is static so the static getters, setSoldierX and the
	 * instance code share it, and draw() overwrites it from anchorX while the mission menu is
	 * active.
	 */
	private static int soldierX;;
	/**
	 * Baseline y that every posture is drawn from. The constructor and reset() set it to
	 * GameSettings.baseWidth.
	 */
	private static int groundY;
	/**
	 * Screen x used while the mission menu is active; draw() turns it into stage-local x by
	 * subtracting stageScrollX.
	 */
	public static int anchorX;
	
	/**
	 * Loaded once by getHeroResources and shared by every Soldier and every animator built in
	 * load().
	 */
	private static FrameSet heroResources;
	/**
	 * Filled from the current posture frame with getFrameRect(..., 1). Index 0 shifts the arm and
	 * body horizontally and index 1 vertically, and getSoldierScreenY reads index 1 for postures 2
	 * to 4.
	 */
	private static int[] animOffsets = new int[4];
	
	
	/**
	 * Created in load(). currentAnim points at whichever weapon animator setAttackState chose, and
	 * bodyAnim is set to downAnim there.
	 */
	private SpriteAnimator aimAnim, standAnim, throwAnim, walkAnim, downAnim, crouchAnim,
		deathAnim, bodyAnim, meleeAnim, reloadAnim, currentAnim, rifleAnim, pistolAnim, launcherAnim,
		shotgunAnim, sniperAnim, idleAnim, armBodyAnim, gunAnim, armAnim;
	/**
	 * flashEffect is the muzzle flash drawn by draw() until it finishes. aimEffect and restEffect
	 * are drawn by drawBody for attackState 4, depending on whether the button is held.
	 */
	private Animation aimEffect, flashEffect, restEffect;
	
	/**
	 * shotCount counts frames since the last shot and is compared with ammoLimit. dashPhase
	 * animates the aim line and displayAngle is the flattened body angle. recoilOffset starts at
	 * -100 and climbs back to 0 in drawBody.
	 */
	private int aimSweep, dashPhase, spriteWidth, spriteHeight, displayAngle,
		shotCount, aimAngle, muzzleX, muzzleY, recoilOffset = -100, aimX, aimY;
	protected int health;

	/**
	 * Number of finished melee loops in posture 5; only reset() clears it.
	 */
	private byte burstCount;
	/**
	 * Default until load() replaces it with the width of hero module 0; also bounds walking at the
	 * stage ends.
	 */
	private static int edgeOffset = 50;
	/**
	 * Default until load() replaces it with the height of hero module 0.
	 */
	private static int bodySize = 100;
	/**
	 * Minimum shotCount (frames) between shots, taken from StageData.getSpawnDelay for the
	 * selected weapon in setAttackState.
	 */
	private int ammoLimit = 0;
	/**
	 * aiming is true while the fire button is held, and ready is false during a firing burst.
	 * skillActive is true while the throw animation plays, and aimMode is set when a touch drags
	 * the aim point directly. lockedFire is set by aimAt for downward joystick angles, and
	 * hitWarned makes the low-health hint show once.
	 */
	private boolean aiming = false, ready = true, skillActive, aimMode, lockedFire = false, hitWarned;
	/**
	 * facing is 0 for right and 1 for left, taken from the joystick in aimAt. flipped is the same
	 * for the aim direction, set in updateAim. magazineCount sets how many stars drawHealthBar
	 * shows, and frameCounter drives the reticle pulse.
	 */
	private byte facing = 0, flipped = 0, magazineCount, magazineSpacing, frameCounter;
	/**
	 * Posture picks which animators draw(): 0 idle and crouch, 1 walk, 2 reload, 3 arm and gun, 4
	 * arm and gun held on their first frame, 5 melee, 6 death.
	 */
	private static byte state = 1;
	private final byte idleAnimId = 66;
	private final byte walkAnimId = 68;
	private final byte crouchAnimId = 83;
	private final byte reloadAnimId = 87;
	/**
	 * Icon for index 0, scaled once and kept; the other indexes of getWeaponIcon build a new
	 * scaled bitmap on every call.
	 */
	static Bitmap cachedIcon = null;
	private final byte rifleAnimId = 89;
	private final byte shotgunAnimId = 90;
	private final byte sniperAnimId = 92;
	/**
	 * Divisors used by updateAim through integer division: 90 / 35 = 2 and 90 / 30 = 3.
	 */
	private byte aimSmoothFar = 35, aimSmoothNear = 30;
	/**
	 * Pointer id of the touch that started the current aim or fire, or -1 when there is none.
	 */
	private int touchId = -1;
	/**
	 * Weapon origin relative to the soldier, read from the current posture frame; index 0 is
	 * negated when flipped so the offset mirrors.
	 */
	private int[] spawnOffset = new int[4];
	/**
	 * Index 0 is the distance along the aim line from the weapon origin to the muzzle, read from
	 * the weapon frame in setAttackState.
	 */
	private int[] fireDir = new int[4];
	/**
	 * The fire button: onTouchDown, onTouchUp and onTouchMove test touches against it.
	 */
	private TouchButton bulletManager;
	/**
	 * Selected weapon, 0 to 6. Every value other than 0 uses up ammo, and when ammo runs out the
	 * weapon falls back to 0.
	 */
	public byte attackState = 0;
	/**
	 * Animation id that onFrameChanged and onAnimationEnd treat as a firing animation, next to id
	 * 8; setAttackState sets it per weapon.
	 */
	public static byte attackFrame = 9;
	/**
	 * Special weapon for this run: the constructor copies it from ShotIcon.shotType, and it is 1
	 * when that is -1.
	 */
	public static byte weaponType = 5;
	private final byte reloadTime = 25;
	
	/**
	 * Shots left for the special weapon; capped at StageData.getWeaponCost(weaponType) by addAmmo.
	 */
	public int ammo;
	/**
	 * hitRange is the damage per hit and setAttackState replaces it. aimRadius and aimSpread size
	 * the cone that updateHitArc builds, scaled from screen-height percentages.
	 */
	private int hitRange = 20, aimRadius = GameSettings.scaleByYPercent(520), aimSpread = GameSettings.scaleByYPercent(20); 
	
	/**
	 * Scratch polygons reused by applyHitArea for every target test, so a hit check allocates
	 * nothing.
	 */
	private int[] hitTriX = new int[3];
	private int[] hitTriY = new int[3];
	private int[] hitRectX = new int[4];
	private int[] hitRectY = new int[4];
	
	
	private final byte maxShots = 6;
	/**
	 * Path for attackState 6, created on first use and reused after that.
	 */
	LinearInterpolator pathCache = null;
	/**
	 * Stroke width of the aim line drawn in aimMode.
	 */
	public final int hitRadius = GameSettings.scaleByXPercent(5);
	
	/**
	 * Reused by updatePath to place the muzzle on the line from the weapon origin to the aim
	 * point.
	 */
	LinearInterpolator aimPath = new LinearInterpolator();
	
	/**
	 * Damages everything overlapping the triangle (a, b, c). The triangle arrives in screen space
	 * and gets shifted by stageScrollX, the scroll offset, into the same space as target and troop
	 * rectangles. Each overlapping live object takes hitRange damage, once per call.
	 */
	private void applyHitArea(int ax, int ay, int bx, int by, int cx, int cy) {
		hitTriX[0] = ax + GameSettings.stageScrollX; hitTriY[0] = ay;
		hitTriX[1] = bx + GameSettings.stageScrollX; hitTriY[1] = by;
		hitTriX[2] = cx + GameSettings.stageScrollX; hitTriY[2] = cy;
	
		// Units are read by index from the engine's collection on each pass, and only those with
		// health above 0 are tested.
		for (int i = 0; i < GameEngine.getInstance().getGameObjects().getUnits().size(); i++) {
			    Target e = (Target) GameEngine.getInstance().getGameObjects().getUnits().elementAt(i);
			 
				// Corners go in order left-top, right-top, right-bottom, left-bottom so
				// polygonsCollide receives a closed four-point outline.
				hitRectX[0] = e.getLeft();
				hitRectY[0] = e.getTop();
				hitRectX[1] = e.getLeft() + e.getWidth();
				hitRectY[1] = e.getTop();
				hitRectX[2] = e.getLeft() + e.getWidth();
				hitRectY[2] = e.getTop() + e.getHeight();
				hitRectX[3] = e.getLeft();
				hitRectY[3] = e.getTop() + e.getHeight();
				if(e.getHealth()>0)
				if (PolygonOverlap.polygonsCollide(hitTriX, hitTriY, hitRectX, hitRectY)) {
					e.takeDamage(hitRange,-1);
				}
		}
		// The effects list holds mixed effect types; only PathTroop entries can be hit here.
		for (int i = 0; i < EffectManager.getEffects().size(); i++) {
		    if (!(EffectManager.getEffects().elementAt(i) instanceof PathTroop)) {
		        continue; // Skip if not a PathTroop
		    }
		    PathTroop e = (PathTroop) EffectManager.getEffects().elementAt(i);
			hitRectX[0] = e.getX();
			hitRectY[0] = e.getY();
			hitRectX[1] = e.getX() + e.getWidth();
			hitRectY[1] = e.getY();
			hitRectX[2] = e.getX() + e.getWidth();
			hitRectY[2] = e.getY() + e.getHeight();
			hitRectX[3] = e.getX();
			hitRectY[3] = e.getY() + e.getHeight();
			if(e.getHealth()>0) {
				if (PolygonOverlap.polygonsCollide(hitTriX, hitTriY, hitRectX, hitRectY)) {
					e.takeDamage(hitRange);
				}
			}
	}
	}

	
	
	/**
	 * Draws the aim reticle, plus the weapon body for attackState 4, and returns early while
	 * TargetOverlay.blinkOn is set. aimMode draws a doubled reticle and a moving dashed line from
	 * the muzzle. A held fire button draws a pulsing reticle, and otherwise a plain centred one is
	 * drawn.
	 */
	private void drawAim(Canvas c, Paint p) {
	    if (TargetOverlay.blinkOn) return;
	
	    if (aimMode) {
	        // --- Aim point circle ---
	        p.setAntiAlias(true);
	        p.setStrokeWidth(hitRadius);
	        p.setAlpha(100);
	        
	        
	        // Double the reticle image size, so a 32x32 image draws at 64x64, centred on the aim
	        // point.
	        float w = GameSettings.targetPointImage.getWidth()<<1;
	        float h = GameSettings.targetPointImage.getHeight() <<1;

	        // Scale from center of the point
	        MathUtil.drawScaledBitmap(c,p, GameSettings.targetPointImage.getBitmap(),
	                (int) w, (int) h, aimX, aimY);
	        p.setStyle(Paint.Style.FILL_AND_STROKE);
	        p.setColor(0x55FF0000); // semi-transparent red fill
	        
	        // Shift the dash phase every frame so the line appears to move
	        if((dashPhase)%4==0) {
	        // dashPhase modulo 4 picks a phase of 30, 20, 10 or 0 on a 30-pixel pattern, so the
	        // dashes shift by 10 pixels each frame. For example, dashPhase 5 gives remainder 1 and
	        // phase 20.
	        p.setPathEffect(new DashPathEffect(
	                new float[]{20, 10f},30));
	        }

	        else if((dashPhase)%4==1) {
	        p.setPathEffect(new DashPathEffect(
	                new float[]{ 20, 10f}, 20));
	        }
	        else if((dashPhase)%4==2) {
	        p.setPathEffect(new DashPathEffect(
	                new float[]{20f, 10f}, 10));
	        }
	        else if((dashPhase)%4==3) {
	        p.setPathEffect(new DashPathEffect(
	                new float[]{20f, 10f}, 0));
	        }

	        // muzzleX/muzzleY come from the last updatePath call, so the line starts at the gun,
	        // not at the soldier.
	        c.drawLine(muzzleX, muzzleY, aimX, aimY, p);
	        // Clears the path effect, colour, alpha and style, because the same Paint is used for
	        // later drawing.
	        p.reset();

	    } else {
	        if (aiming) {
	        	// The attackState 4 body is drawn here instead of in draw(); updatePath first
	        	// moves the muzzle to the current aim.
	        	if(attackState==4) {
	        		updatePath();
	        		drawBody(c,p,muzzleX,muzzleY,aimAngle);
	        	}
	            p.setAntiAlias(true);
	            // With frameCounter modulo 6, frames 0 to 2 draw the reticle 10% smaller and
	            // frames 3 to 5 at full size, giving a pulse; a fire-button press resets
	            // frameCounter to 0.
	            if ((frameCounter % 6) < 3) {
	                MathUtil.drawScaledBitmap(c,p, GameSettings.targetPointImage.getBitmap(),
	                        GameSettings.targetPointImage.getWidth()-GameSettings.targetPointImage.getWidth()/10, GameSettings.targetPointImage.getHeight()-GameSettings.targetPointImage.getHeight()/10, aimX, aimY);
	            } else {
	                c.drawBitmap(
	                    GameSettings.targetPointImage.getBitmap(),
	                    aimX - (GameSettings.targetPointImage.getWidth() >> 1),
	                    aimY - (GameSettings.targetPointImage.getHeight() >> 1),
	                    p);
	            }
	        } else {
	        	if(attackState==4) {
	        		drawBody(c,p,muzzleX,muzzleY,aimAngle);
	        	}
	        	c.drawBitmap(
	        	    GameSettings.targetPointImage.getBitmap(),
	        	    aimX - (GameSettings.targetPointImage.getWidth() >> 1),
	        	    aimY - (GameSettings.targetPointImage.getHeight() >> 1),
	        	    p);
	        }
	    }

	}

	/**
	 * Moves the soldier in stage-local coordinates; getSoldierScreenX adds the scroll offset back.
	 */
	public static void setSoldierX(int x) {
		soldierX = x;
	}
	
	/**
	 * Picks the special weapon, then derives starting health and ammo. setAttackState and the
	 * animators are not set up until load() runs.
	 */
	public Soldier() {
		
		
		if(ShotIcon.shotType==-1) {
			weaponType = 1;
		} else {
			weaponType = ShotIcon.shotType;
		}
		
		
		soldierX = homeX;
		groundY = GameSettings.baseWidth;
		// Reads the single digit at index 7 of the upgrade levels string; '3' gives 3. A non-digit
		// makes Integer.parseInt throw.
		int a = Integer.parseInt(new StringBuilder().append(WeaponUpgradeScreen.levels.charAt(7)).toString());
		// The digit indexes the damage-level table for slot 7. If that entry were 50, health and
		// maxHealth would both start at 300.
		maxHealth = health = 250 + StageData.getWeaponDamageLevels((byte) 7)[a];
		
		// Each branch for 1 to 6 passes its own weapon number to getWeaponCost; any other
		// weaponType starts with 2 shots.
		if(weaponType==1) {
			ammo =  StageData.getWeaponCost((byte) 1);
		}else if(weaponType==4) {
			ammo =  StageData.getWeaponCost((byte) 4);
		}else if(weaponType==3) {
			ammo =  StageData.getWeaponCost((byte) 3);
		}else if(weaponType==6) {
			ammo =  StageData.getWeaponCost((byte) 6);
		}else if(weaponType==5) {
			ammo =  StageData.getWeaponCost((byte) 5);
		}else if(weaponType==2) {
			ammo =  StageData.getWeaponCost((byte) 2);
		} else {
			ammo = 2;
		}
	}
	
	
	/**
	 * Star image at a quarter of its width and height, built in load(); drawHealthBar repeats it
	 * magazineCount times.
	 */
	Bitmap magazineBitmap;
	
	/**
	 * Returns the icon for weapon index 0 to 6, scaled against the width of the buttons image; any
	 * other index returns null.
	 */
	public static Bitmap getWeaponIcon(int a) {
		Bitmap img = null;
		switch (a) {
		case 0:
			if (cachedIcon == null) {
				// h and w are computed the same way from the source bitmap and the button width,
				// then turned into the target size passed to scaleBitmapExact.
				int h=MathUtil.getPercentOfTotal(GameSettings.backgroundBitmap.getHeight(), GameSettings.buttonsImage.getWidth());
				int w=MathUtil.getPercentOfTotal(GameSettings.backgroundBitmap.getHeight(), GameSettings.buttonsImage.getWidth());
				int imgH=MathUtil.getPercentValue(h, GameSettings.backgroundBitmap.getWidth());
				int imgW=MathUtil.getPercentValue(w, GameSettings.backgroundBitmap.getHeight());
				cachedIcon = MathUtil.scaleBitmapExact(GameSettings.backgroundBitmap, imgH , imgW);
			}
			img = cachedIcon;
			break;
		// Cases 1 to 6 scale a fresh bitmap from their own cached source image on each call.
		case 1: {
			int h=MathUtil.getPercentOfTotal(GameSettings.cachedBitmapA.getWidth(), GameSettings.buttonsImage.getWidth());
			int w=MathUtil.getPercentOfTotal(GameSettings.cachedBitmapA.getWidth(), GameSettings.buttonsImage.getWidth());
			int imgH=MathUtil.getPercentValue(h, GameSettings.cachedBitmapA.getWidth());
			int imgW=MathUtil.getPercentValue(w, GameSettings.cachedBitmapA.getHeight());
			img = MathUtil.scaleBitmapExact(GameSettings.cachedBitmapA, imgH  , imgW);
		}
			break;
		case 2: {
			int h=MathUtil.getPercentOfTotal(GameSettings.cachedBitmapF.getWidth(), GameSettings.buttonsImage.getWidth());
			int w=MathUtil.getPercentOfTotal(GameSettings.cachedBitmapF.getWidth(), GameSettings.buttonsImage.getWidth());
			int imgH=MathUtil.getPercentValue(h, GameSettings.cachedBitmapF.getWidth());
			int imgW=MathUtil.getPercentValue(w, GameSettings.cachedBitmapF.getHeight());
			img = MathUtil.scaleBitmapExact(GameSettings.cachedBitmapF, imgH , imgW);
		}
			break;
		case 3: {
			int h=MathUtil.getPercentOfTotal(GameSettings.cachedBitmapD.getWidth(), GameSettings.buttonsImage.getWidth());
			int w=MathUtil.getPercentOfTotal(GameSettings.cachedBitmapD.getWidth(), GameSettings.buttonsImage.getWidth());
			int imgH=MathUtil.getPercentValue(h, GameSettings.cachedBitmapD.getWidth());
			int imgW=MathUtil.getPercentValue(w, GameSettings.cachedBitmapD.getHeight());
			img = MathUtil.scaleBitmapExact(GameSettings.cachedBitmapD, imgH  , imgW);
		}
			break;
		case 4: {
			int h=MathUtil.getPercentOfTotal(GameSettings.cachedBitmapB.getWidth(), GameSettings.buttonsImage.getWidth());
			int w=MathUtil.getPercentOfTotal(GameSettings.cachedBitmapB.getWidth(), GameSettings.buttonsImage.getWidth());
			int imgH=MathUtil.getPercentValue(h, GameSettings.cachedBitmapB.getWidth());
			int imgW=MathUtil.getPercentValue(w, GameSettings.cachedBitmapB.getHeight());
			img = MathUtil.scaleBitmapExact(GameSettings.cachedBitmapB, imgH  , imgW);
		}
			break;
		case 5: {
			int h=MathUtil.getPercentOfTotal(GameSettings.cachedBitmapC.getWidth(), GameSettings.buttonsImage.getWidth());
			int w=MathUtil.getPercentOfTotal(GameSettings.cachedBitmapC.getWidth(), GameSettings.buttonsImage.getWidth());
			int imgH=MathUtil.getPercentValue(h, GameSettings.cachedBitmapC.getWidth());
			int imgW=MathUtil.getPercentValue(w, GameSettings.cachedBitmapC.getHeight());
			img = MathUtil.scaleBitmapExact(GameSettings.cachedBitmapC, imgH  , imgW);
		}
			break;
		case 6: {
			int h=MathUtil.getPercentOfTotal(GameSettings.cachedBitmapE.getWidth(), GameSettings.buttonsImage.getWidth());
			int w=MathUtil.getPercentOfTotal(GameSettings.cachedBitmapE.getWidth(), GameSettings.buttonsImage.getWidth());
			int imgH=MathUtil.getPercentValue(h, GameSettings.cachedBitmapE.getWidth());
			int imgW=MathUtil.getPercentValue(w, GameSettings.cachedBitmapE.getHeight());
			img = MathUtil.scaleBitmapExact(GameSettings.cachedBitmapE, imgH  , imgW);
		}
			break;
		}
		return img;

	}

	/**
	 * Width of hero module 0 after load(); updateMovement uses it as the margin from the stage
	 * ends.
	 */
	public static int getEdgeOffset() {
		return edgeOffset;
	}

	/**
	 * Postures 3 and 4 report three quarters of the body: with bodySize 100, that is 50 + 25 = 75.
	 */
	public static int getBodySize() {
		if(state==3 || state==4 ) return (bodySize>>1)+(bodySize>>2); else 
		return bodySize;
	}

	/**
	 * Screen-space x: the stage-local x plus the scroll offset stageScrollX.
	 */
	public static int getSoldierScreenX() {
		return soldierX+GameSettings.stageScrollX;
	}

	/**
	 * For postures 2 to 4 the top follows the frame's vertical offset, less a quarter body.
	 * Otherwise it is a full body above ground: groundY 400 and bodySize 100 give 300.
	 */
	public static int getSoldierScreenY() {
		if (state == 2 || state == 3  || state==4) {
			return groundY + animOffsets[1] - (bodySize>>2);
		} else {
			return groundY - bodySize;
		}
	}

	public static int getSoldierX() {
		return soldierX;
	}

	/**
	 * Reads the hero resource the first time it is called; later calls return the same FrameSet.
	 */
	public static FrameSet getHeroResources() {
		if (heroResources == null) {
			heroResources = new FrameSet();
			heroResources.load("hero.GT", FrameSet.readResource("/hero.GT",FrontlineSoldierMidlet.getInstance()), true);
		}
		return heroResources;
	}

	/**
	 * Order matters here. The hero resources are needed before any animator, and setAttackState(0)
	 * needs aimAnim through launcherAnim and standAnim. reset() needs reloadAnim, meleeAnim and
	 * flashEffect from this method.
	 */
	public void load() {
		magazineBitmap = MathUtil.scaleBitmapExact(GameSettings.starImages[1].getBitmap(),  GameSettings.starImages[1].getWidth()>>2,GameSettings.starImages[1].getHeight()>>2);
	
		bulletManager = new TouchButton();

		getHeroResources();
		
		// Each animator takes an animation id inside the hero FrameSet; onFrameChanged and
		// onAnimationEnd compare against these ids.
		aimAnim = new SpriteAnimator(heroResources, 9);
		heroResources.getFrameRect(68, fireDir, 0);
		rifleAnim = new SpriteAnimator(heroResources, 15);
		pistolAnim = new SpriteAnimator(heroResources, 17);
		shotgunAnim = new SpriteAnimator(heroResources, 16);
		sniperAnim = new SpriteAnimator(heroResources, 14);
		launcherAnim = new SpriteAnimator(heroResources, 13);
		meleeAnim = new SpriteAnimator(heroResources, 19);
		// Melee and death start from their first frame so posture 5 and posture 6 play from the
		// beginning.
		meleeAnim.reset();
		deathAnim = new SpriteAnimator(heroResources, 22);
		deathAnim.reset();
		standAnim = new SpriteAnimator(heroResources, 8);
		downAnim = new SpriteAnimator(heroResources, 0);
		throwAnim = new SpriteAnimator(heroResources, 20);
		// Only throwAnim and the weapon animator chosen in setAttackState report to this object's
		// callbacks.
		throwAnim.setListener(this);
		heroResources.getFrameRect(66, fireDir, 0);

		// Sets currentAnim, bodyAnim and flashEffect before the first draw or touch can use them.
		setAttackState((byte) 0);
		
		// The bubble shows the index 0 icon, locks on the special-weapon icon, and starts with its
		// info hidden.
		if (GameEngine.getInstance().getHudManager().getBubble() != null) {
			  GameEngine.getInstance().getHudManager().getBubble().setIcon(getWeaponIcon(0));
			  GameEngine.getInstance().getHudManager().getBubble().setLockedIcon(getWeaponIcon(weaponType));
			  GameEngine.getInstance().getHudManager().getBubble().setShowInfo(false);
			 }
		// From page 3 on, the soldier starts with the special weapon selected and the bubble info
		// shown.
		if(GameSettings.pageIndex>2) {
			 GameEngine.getInstance().getHudManager().getBubble().setShowInfo(true);
			setAttackState(weaponType); 
		 }
		
		
		// Created after setAttackState because only draw() and the state logic use them, not
		// weapon selection.
		walkAnim = new SpriteAnimator(heroResources, 5);
		crouchAnim = new SpriteAnimator(heroResources, 2);
		reloadAnim = new SpriteAnimator(heroResources, 7);
		idleAnim = new SpriteAnimator(heroResources, 1);
		armBodyAnim = new SpriteAnimator(heroResources, 11);
		gunAnim = new SpriteAnimator(heroResources, 3);
		armAnim = new SpriteAnimator(heroResources, 4);
		// Seeds the weapon and body offsets from frame 20 until draw() refreshes them from the
		// posture frame.
		heroResources.getFrameRect(20, spawnOffset, 0);
		heroResources.getFrameRect(20, animOffsets, 1);
		// These overwrite the static defaults, so getEdgeOffset and getBodySize follow the loaded
		// art.
		edgeOffset = heroResources.getModuleWidth(0);
		bodySize = heroResources.getModuleHeight(0);
		// If the shoot-effect sprite fails here, the error is printed and flashEffect stays as
		// setAttackState created it.
		try {
		flashEffect = GameEngine.getShootEffect().copyAnimation(3);
		flashEffect.reset();
		aimEffect = GameEngine.getShootEffect().copyAnimation(32);
		aimEffect.reset();
		restEffect = GameEngine.getShootEffect().copyAnimation(33);
		restEffect.reset();
		}catch (Exception e) {
			e.printStackTrace();
		}

		
	}


	/**
	 * Changes the static posture.
	 */
	public void setState(byte i) {
		// While the final sequence is active, every posture except 5 is ignored.
		if (GameSettings.finalSequenceActive && i != 5)
			return;
		
		// The sound plays only on entering posture 5, not when 5 is set again.
		if(i==5 && state!=5) {
			SoundManager.getInstance().play(36);
			
		}
		
		state = i;
		
		
		// Walking and melee stop the stage scroll and rewind the reload animation, so the guard
		// reloadAnim.getFrameIndex() == 0 in aimAt passes again.
		if (i == 1 || i==5) {
			ScrollStage.scrollState = 0;
			reloadAnim.reset(); // Reset reload animation
		}
		
	}

	

	/**
	 * Marks the soldier with a blue rectangle on the HealthBar overview: screen x times scaleX
	 * plus barX, ground y times scaleY plus barY. The rectangle is size wide and twice that tall.
	 */
	public void drawDebugPoint(float scaleX, float scaleY, int size, Canvas c,Paint p) {
		p.setColor(Color.BLUE );
		CanvasUtil.fillRect(
				(soldierX + GameSettings.stageScrollX) * scaleX + HealthBar.barX,
				(groundY) * scaleY + HealthBar.barY, size, size << 1, c, p);
	}


	// region Health
	protected int maxHealth;

	/**
	 * Subtracts d; a negative d heals, capped at maxHealth.
	 */
	public void takeDamage(int d) {
		health -= d;
		if(health>maxHealth) {
			health = maxHealth;
		}
		
		// The hint fires only on pages 2 to 6, once per run, when getPercentOfTotal(maxHealth,
		// health) drops under 31.
		if (GameSettings.pageIndex < 7 && GameSettings.pageIndex > 1 && !hitWarned
				&& MathUtil.getPercentOfTotal(maxHealth, health) < 31) {
			hitWarned = true;
			// With no ally equipped there is no slot group, and nothing to point at.
			if (GameEngine.getInstance().getHudManager().getSlotGroup() != null
					&& GameEngine.getInstance().getHudManager().getSlotGroup().slots[0] != null) {
				// Adds a hand segment from the slot group's origin to the middle of the first
				// slot, passing 45 as the last argument.
				HandEffectManager.getInstance().addSegment(GameEngine.getInstance().getHudManager().getSlotGroup().getOriginX(),
						GameEngine.getInstance().getHudManager().getSlotGroup().slots[0].getTopY(),
						(GameEngine.getInstance().getHudManager().getSlotGroup().getOriginX() + GameEngine.getInstance().getHudManager().getSlotGroup().getWidth() / 2),
						(GameEngine.getInstance().getHudManager().getSlotGroup().slots[0].getTopY() + GameEngine.getInstance().getHudManager().getSlotGroup().slots[0].getBottom()) / 2,
						(GameEngine.getInstance().getHudManager().getSlotGroup().getOriginX() + GameEngine.getInstance().getHudManager().getSlotGroup().getWidth() / 2),
						(GameEngine.getInstance().getHudManager().getSlotGroup().slots[0].getTopY() + GameEngine.getInstance().getHudManager().getSlotGroup().slots[0].getBottom()) / 2, 45);

			}

		}

		// Death sets posture 6, plays a sound and switches the game to state 24. setState ignores
		// posture 6 during the final sequence, but the game state still changes.
		if (health <= 0) {
			setState((byte) 6);
	        SoundManager.getInstance().play(29);
			GameStateController.getInstance().setGameState((byte) 24);
		}
	}

	/**
	 * The checks run in order: skill bubble, weapon bubble, joystick, then the HUD slot and ground
	 * areas. Any of them can clear isTouchValid, and a touch that survives all four either drags
	 * the aim point or presses the fire button.
	 */
	public void onTouchDown(int x, int y, int id) {
		boolean isTouchValid = true;

	    // Touching the skill bubble starts a throw: skillActive makes draw() and the callbacks use
	    // throwAnim.
	    if (GameEngine.getInstance().getHudManager().hitAdvancedBubble(x, y, id)) {
	        GameEngine.getInstance().getHudManager().animTick = 0;
	        skillActive = true;
	        isTouchValid = false;
	    }

	    // Touching the weapon bubble switches between the default weapon and weaponType.
	    if (GameEngine.getInstance().getHudManager().hitBubble(x, y, id)) {
	        // If the special weapon is already selected, touching goes back to weapon 0 and hides
	        // the bubble info.
	        if (GameEngine.getInstance().getPlayerController().getAttackState() == weaponType) {
	    		setAttackState((byte)0);
				if (GameEngine.getInstance().getHudManager().getBubble() != null)
					GameEngine.getInstance().getHudManager().getBubble().setShowInfo(false);

				} else {
					if (GameEngine.getInstance().getHudManager().getBubble() != null){
						GameEngine.getInstance().getHudManager().getBubble().setShowInfo(true);
						// The switch happens only if the bubble reports info as shown after
						// setShowInfo(true).
						if(GameEngine.getInstance().getHudManager().getBubble().isShowInfo()) {
							setAttackState(weaponType);
						}
					}
				}
	        isTouchValid = false;
	    }

	    // A touch placed on the joystick turns its current angle into facing, scrolling and
	    // posture.
	    if (GameEngine.getInstance().getHudManager().tryPlaceUnit(x, y, id)) {
	    	aimAt(HudPanel.angle);
	        isTouchValid = false;
	    }

	    // Touches in the HUD slots, or at or below the ground line and off the fire button, are
	    // neither aim nor fire.
	    if (GameEngine.getInstance().getHudManager().isInsideSlots(x, y) || 
	    	    (y >= GameSettings.baseWidth && !bulletManager.containsPoint(x, y, id))) {
	    	    
	    	    // A touch on the slots also sets hitWarned, so the low-health hint in takeDamage
	    	    // does not appear later.
	    	    if (!hitWarned && GameEngine.getInstance().getHudManager().isInsideSlots(x, y)) {
	    	        hitWarned = true;
	    	    }
	    	    isTouchValid = false;
	    	}


	    // onPress returns true when the touch lands on the fire button. Any other touch moves the
	    // aim point and enters aimMode, which fires on release.
	    if (isTouchValid) {
	        if (!bulletManager.onPress(x, y, id)) {
	            aimX = x;
	            aimY = y;
	            aimMode = true;
	        } else {
	            aimMode = false;
	            frameCounter = 0;
	            // Once the cooldown has passed, the weapon animation and flash start over, so
	            // frame 1 of the animation fires soon through onFrameChanged.
	            if (shotCount >= ammoLimit) {
	                currentAnim.reset();
	                flashEffect.reset();
	                shotCount = 0;
					if(attackState==4) {
						resetEffects();
						SoundManager.getInstance().play(23);
					}
	            }
	            aiming = true;
	            // ready = false marks a burst in progress; onAnimationEnd sets it back once the
	            // button is released.
	            if (ready) {
	                ready = false;
	            }
	        }
	        touchId = id;
	        // Update aim angle
	       
	        updateAim();
	        // updateAim runs first because it sets flipped, which updatePath uses to mirror the
	        // weapon origin.
	        updatePath();
	    }
	}
	
	/**
	 * Starts the attackState 4 body effects again. drawBody raises recoilOffset by 25 a frame, so
	 * -100 gets back to 0 after four draws.
	 */
	private void resetEffects() {
		restEffect.reset();
		aimEffect.reset();
		recoilOffset= -100;
	}

	/**
	 * Draws the red bar at full width and clips the green bar to hp / maxHp of its width. A
	 * 60-pixel bar at 150 of 300 shows 30 pixels; maxHp must not be 0.
	 */
	public void drawHealthBar(Canvas c, int slotX, int slotY, int slotW, int offsetY, int hp, int maxHp, Paint p) {
		int barX = slotX - (slotW >> 1) + (slotW >> 3);
		int barY = slotY - offsetY - GameSettings.healthBarBlueImage.getHeight() - 1;
		c.drawBitmap(GameSettings.healthBarRedImage.getBitmap(), barX, barY, p);
		int sw = (GameSettings.healthBarGreenImage.getWidth() * hp) / maxHp;
		c.save();
		c.clipRect(barX, barY, sw + barX, barY + GameSettings.healthBarGreenImage.getHeight());
		c.drawBitmap(GameSettings.healthBarGreenImage.getBitmap(), barX, barY, p);
		c.restore();

		// Centres the row of magazine stars over the bar; with magazineCount 0 the loop below
		// draws nothing.
		int starX = barX + (GameSettings.healthBarGreenImage.getWidth() >> 1) - ((magazineBitmap.getWidth() * magazineCount >> 1) + magazineSpacing  * (magazineCount-1) );
		
		starX+= magazineSpacing ;
		
		for (byte i = 0; i < magazineCount; i++) {
			int xs = starX + (magazineSpacing + magazineBitmap.getWidth()) * i;
			c.drawBitmap(magazineBitmap, xs, barY - (magazineBitmap.getHeight()<<1), p);
		}
	}

	/**
	 * Frame order: position fix in the mission menu, overview marker, sprite size, posture layers,
	 * muzzle flash, health bar, then the aim overlay on top.
	 */
	public void draw(Canvas c, Paint p) {
		if (GameStateController.missionMenu.isActive()) {
			// In the mission menu the soldier is pinned to anchorX on screen, whatever the scroll.
			soldierX = anchorX - GameSettings.stageScrollX;
		}
		p.setAntiAlias(true);
		drawDebugPoint(HealthBar.scaleX, HealthBar.scaleY, HealthBar.barGap, c,p);
		// Math.abs keeps the sprite size positive whatever sign the frame size has.
		spriteWidth = Math.abs(heroResources.getFrameWidth(currentAnim.getImageIndex()));
		spriteHeight = Math.abs(heroResources.getFrameHeight(currentAnim.getImageIndex()));

		switch (state) {
		case 0:
			// Offsets come from the frame now showing, so the weapon stays attached to the moving
			// hand.
			heroResources.getFrameRect(crouchAnim.getImageIndex(), spawnOffset, 0);
			heroResources.getFrameRect(crouchAnim.getImageIndex(), animOffsets, 1);
			// Without a throw, the arm and body follow displayAngle only while a burst is in
			// progress.
			if (!skillActive) {
				if (!ready) {
					armBodyAnim.drawFrame(c, soldierX,
							groundY + animOffsets[1], ready ? 0 : displayAngle,	armBodyAnim.getWidth()>>1,
							armBodyAnim.getHeight()- armBodyAnim.getWidth()/7, ready ? facing : flipped, true, p);
				}
				idleAnim.drawFrameChecked(c, soldierX, groundY, facing, true, p);
			}
			// During a throw the arm is drawn at angle 0 and the throw sprite is placed at the
			// mirrored weapon origin.
			if (skillActive) {
				spriteWidth = Math
						.abs(heroResources.getFrameWidth(throwAnim.getImageIndex()));
				spriteHeight = Math.abs(heroResources.getFrameHeight(throwAnim.getImageIndex()));
				armBodyAnim.drawFrame(c, soldierX,
						groundY + animOffsets[1], 0, armBodyAnim.getWidth()>>1,
						armBodyAnim.getHeight()- armBodyAnim.getWidth()/7, facing, true, p);
				idleAnim.drawFrameChecked(c, soldierX, groundY, facing, true, p);
				crouchAnim.drawFrameOnly(c, soldierX, groundY, facing, true, p);
				throwAnim.drawFrameChecked(c, soldierX + (facing == 0 ? spawnOffset[0] : -spawnOffset[0]), groundY + spawnOffset[1], facing, false, p);
			} else {
				if (!ready) {
					crouchAnim.drawFrameOnly(c, soldierX, groundY, ready ? facing : flipped, true, p);
					// When flipped, the angle becomes 360 - (aimAngle - 180). Aiming at 200
					// degrees draws at 340, the mirror of 20 degrees.
					currentAnim.drawFrame(c, soldierX + (flipped == 0 ? spawnOffset[0] : -spawnOffset[0]), groundY + spawnOffset[1],
									flipped == 0 ? aimAngle : 360 - (aimAngle - 180), spriteWidth, spriteHeight,flipped, false, p);
				} else {
					bodyAnim.drawFrameOnly(c, soldierX, groundY, ready ? facing : flipped,true, p);
				}
				
			}
			// Posture 0 is the only case that moves crouchAnim and bodyAnim on here; the other
			// postures rely on their draw calls.
			crouchAnim.update(true);
			bodyAnim.update(true);
			break;
		// Walking draws the arm and weapon mirrored by the aim direction (flipped), not by the
		// joystick facing.
		case 1:
			heroResources.getFrameRect(walkAnim.getImageIndex(), spawnOffset, 0);
			heroResources.getFrameRect(walkAnim.getImageIndex(), animOffsets, 1);
			armBodyAnim.drawFrame(c, soldierX + (flipped == 0 ? animOffsets[0] : -animOffsets[0]),groundY + animOffsets[1],
					ready ? 0 : displayAngle,armBodyAnim.getWidth()>>1, armBodyAnim.getHeight()-armBodyAnim.getWidth()/7,
					ready ? flipped : flipped, true, p);
			walkAnim.drawFrameChecked(c, soldierX, groundY, ready ? flipped : flipped, true, p);
			if (skillActive) {
				spriteWidth = Math.abs(heroResources.getFrameWidth(throwAnim.getImageIndex()));
				spriteHeight = Math.abs(heroResources.getFrameHeight(throwAnim.getImageIndex()));
				throwAnim.drawFrameChecked(c, soldierX + (flipped == 0 ? spawnOffset[0] : -spawnOffset[0]),groundY + spawnOffset[1],	flipped , false, p);
			} else {
				currentAnim.drawFrame(c,soldierX + (flipped == 0 ? spawnOffset[0] : -spawnOffset[0]),groundY + spawnOffset[1],
								flipped == 0 ? aimAngle : 360 - (aimAngle - 180),spriteWidth, spriteHeight, flipped, false, p);
				
			}
			break;

		// In reload posture, an idle weapon is drawn level at angle 0 and a firing one follows
		// aimAngle.
		case 2:
			heroResources.getFrameRect(reloadAnim.getImageIndex(), spawnOffset, 0);
			heroResources.getFrameRect(reloadAnim.getImageIndex(), animOffsets, 1);
			armBodyAnim.drawFrame(c, soldierX,
					groundY + animOffsets[1], ready ? 0 : displayAngle, armBodyAnim.getWidth()>>1,
					armBodyAnim.getHeight()- armBodyAnim.getWidth()/7, ready ? facing : flipped, true, p);
			reloadAnim.drawFrameChecked(c, soldierX, groundY, ready ? facing : flipped, false, p);
			if (skillActive) {
				spriteWidth = Math
						.abs(heroResources.getFrameWidth(throwAnim.getImageIndex()));
				spriteHeight = Math.abs(heroResources.getFrameHeight(throwAnim.getImageIndex()));
				throwAnim.drawFrameChecked(c, soldierX + (facing == 0 ? spawnOffset[0] : -spawnOffset[0]),	groundY + spawnOffset[1], facing, false, p);
			} else {
				// While ready, the joystick facing mirrors the weapon; during a burst the aim
				// direction does.
				if (ready) {
					currentAnim.drawFrame(c, soldierX + (facing == 0 ? spawnOffset[0] : -spawnOffset[0]), groundY + spawnOffset[1],
									0, spriteWidth, spriteHeight,facing, false, p);
				} else {
					currentAnim.drawFrame(c, soldierX + (flipped == 0 ? spawnOffset[0] : -spawnOffset[0]), groundY + spawnOffset[1],
									flipped == 0 ? aimAngle : 360 - (aimAngle - 180), spriteWidth, spriteHeight,flipped, false, p);
				}
			}

			break;
		case 3:
			heroResources.getFrameRect(gunAnim.getImageIndex(), spawnOffset, 0);
			heroResources.getFrameRect(gunAnim.getImageIndex(), animOffsets, 1);
			armBodyAnim.drawFrame(c, soldierX,
					groundY + animOffsets[1], ready ? 0 : displayAngle, armBodyAnim.getWidth()>>1,
					armBodyAnim.getHeight()- armBodyAnim.getWidth()/7, ready ? facing : flipped, true, p);
			armAnim.drawFrameChecked(c, soldierX, groundY, facing, true, p);
			gunAnim.drawFrameChecked(c, soldierX, groundY, ready ? facing : flipped, true, p);
			if (skillActive) {
				spriteWidth = Math.abs(heroResources.getFrameWidth(throwAnim.getImageIndex()));
				spriteHeight = Math.abs(heroResources.getFrameHeight(throwAnim.getImageIndex()));
				throwAnim.drawFrameChecked(c, soldierX + (facing == 0 ? spawnOffset[0] : -spawnOffset[0]),
								groundY + spawnOffset[1],facing, false, p);
			} else {
				if (ready) {
					currentAnim.drawFrame(c, soldierX + (facing == 0 ? spawnOffset[0] : -spawnOffset[0]),
									groundY + spawnOffset[1], 0, spriteWidth,
									spriteHeight, facing, false, p);
				} else {
					currentAnim.drawFrame(c, soldierX + (flipped == 0 ? spawnOffset[0] : -spawnOffset[0]),
									groundY + spawnOffset[1],
									flipped == 0 ? aimAngle : 360 - (aimAngle - 180), spriteWidth, spriteHeight,
									flipped, false, p);
				}
			}

			break;
		// Posture 4 rewinds arm and gun on every frame, so they are held on their first frame.
		case 4:
			heroResources.getFrameRect(gunAnim.getImageIndex(), spawnOffset, 0);
			heroResources.getFrameRect(gunAnim.getImageIndex(), animOffsets, 1);
			armBodyAnim.drawFrame(c, soldierX,groundY + animOffsets[1], ready ? 0 : displayAngle, armBodyAnim.getWidth()>>1,
					armBodyAnim.getHeight()- armBodyAnim.getWidth()/7, ready ? facing : flipped, true, p);
			// Rewinding before drawFrameOnly keeps the straight-up pose from playing through.
			armAnim.reset();
			gunAnim.reset();
		
			armAnim.drawFrameOnly(c, soldierX, groundY, facing, false, p);
			gunAnim.drawFrameOnly(c, soldierX, groundY, ready ? facing : flipped, false, p);
			
			
			if (skillActive) {
				spriteWidth = Math.abs(heroResources.getFrameWidth(throwAnim.getImageIndex()));
				spriteHeight = Math.abs(heroResources.getFrameHeight(throwAnim.getImageIndex()));
				throwAnim.drawFrameChecked(c, soldierX + (facing == 0 ? spawnOffset[0] : -spawnOffset[0]),
								groundY + spawnOffset[1],facing, false, p);
			} else {
				if (ready) {
					currentAnim.drawFrame(c, soldierX + (facing == 0 ? spawnOffset[0] : -spawnOffset[0]),
							groundY + spawnOffset[1],0, spriteWidth, spriteHeight, facing, false, p);
				} else {
					currentAnim.drawFrame(c, soldierX + (flipped == 0 ? spawnOffset[0] : -spawnOffset[0]),
							groundY + spawnOffset[1],
							flipped == 0 ? aimAngle : 360 - (aimAngle - 180), spriteWidth, spriteHeight,
							flipped, false, p);
				}
			}
			break;
		// Melee loops meleeAnim; each finish rewinds it and counts one loop in burstCount.
		case 5:
			meleeAnim.drawFrameChecked(c, soldierX, groundY,  flipped, false, p);
			
			if (meleeAnim.isFinished()) {
			   
				meleeAnim.reset(); // Reset melee animation
				// burstCount is cleared only by reset(), so after two loops every later melee
				// finish returns to walking at once.
				burstCount++;
				if(burstCount>=2)
				state = 1; // Back to state 1 after two plays
			}
			
			
			break;
			
			// Death plays once per frame facing right (0) and is not mirrored.
			case 6:
			    // Draw the death animation
			    deathAnim.drawFrameAndAdvance(c, soldierX, groundY, 0, true, p);
			    break;

		}
		// The flash draws at the last muzzle point and angle until its frames run out; fire() and
		// the touch code rewind it.
		if (!flashEffect.isFinished()) {
			flashEffect.drawAdvance(c, muzzleX, muzzleY, false, aimAngle, 0, 0, 0, p);
		}
		// No health bar once dead or while in melee; the bar sits a quarter body below the body's
		// top.
		if (health>0) {
			if(state!=5)
			drawHealthBar(c, soldierX, getSoldierScreenY() + bodySize - (bodySize >> 2), getEdgeOffset(),
				bodySize, getHealth(), maxHealth,p);
		}
	
		// Drawn last so the reticle and aim line sit above the soldier.
		drawAim(c, p);
	}

	/**
	 * Draws the attackState 4 weapon at (x, y) and angle a, moving recoilOffset back toward 0 by
	 * 25 per call.
	 */
	public void drawBody(Canvas c, Paint p, int x, int y, int a) {
		// -100 becomes -75, -50, -25 and then 0; any overshoot is clamped to 0.
		if (recoilOffset < 0) {
			recoilOffset += 25;
			if (recoilOffset > 0)
				recoilOffset = 0;
		}

		// After the recoil ends with the button released, restEffect plays once; while aiming or
		// recoiling, aimEffect loops.
		if (!aiming && recoilOffset >= 0) {
			if (!restEffect.isFinished()) {
				restEffect.drawAdvance(c, x, y, false, aimAngle, recoilOffset, 0, 0, p);
			}
		} else {
			aimEffect.drawAdvance(c, x, y, true, aimAngle, recoilOffset, 0, 0, p);
		}

	}

	@Override
	public void onAnimationEnd(SpriteAnimator a) {
		if (skillActive) {
			if (a.getAnimationId() == 20) {
				skillActive = false;
				a.reset();
			}
		} else {
			// aimMode shots are fired on touch release instead, so animation ends are ignored
			// while dragging.
			if (!aimMode && shotCount > ammoLimit && (a.getAnimationId() == 8 || a.getAnimationId() == attackFrame)) {
				// Button released: the burst ends and the body returns to its idle pose.
				if (!aiming && !ready) {
					ready = true; // End firing burst
				}
				// Button still held: the weapon animation and flash start over and the cooldown
				// count begins again.
				if (!ready) {
					flashEffect.reset();
					currentAnim.reset();
					shotCount = 0;
				}
			}
		}
	}
	
	/**
	 * Lets outside code mark the fire button as held or released without a touch event.
	 */
	public void setAiming(boolean aiming) {
		this.aiming = aiming;
	}

	public void unload() {

	}

	@Override
	public void onFrameChanged(SpriteAnimator a) {
		if (skillActive) {
			// The thrown ring starts at the weapon origin plus the offset of frame 108. Its target
			// lies StageData.baseWidth away on the side faced, at ground level, and it does 200
			// damage.
			if (a.getAnimationId() == 20 && a.getFrameIndex() == 3) { // Check if it's the throw animation and the correct frame
			    int[] vFrame = new int[4];
			    heroResources.getFrameRect(108, vFrame, 0);
			    
			    // Postures 0, 2, 3 and 4 throw toward the joystick facing; walking and the others
			    // throw toward the aim direction.
			    if (state == 4 || state == 3 || state==0 || state==2) {
			        // Calculate position based on current state and orientation
			        EffectManager.addRing(
			            getSoldierScreenX() + (facing == 1 ? -(spawnOffset[0] + vFrame[0]) : spawnOffset[0] + vFrame[0]),
			            groundY + spawnOffset[1] + vFrame[1],
			            getSoldierScreenX() + (facing == 1 ? -StageData.baseWidth : StageData.baseWidth),
			            GameSettings.baseWidth,
			            200
			        );
			    } else {
			        // Add ring for default state
			        EffectManager.addRing(
			            getSoldierScreenX() + (flipped == 1 ? -(spawnOffset[0] + vFrame[0]) : spawnOffset[0] + vFrame[0]),
			            groundY + spawnOffset[1] + vFrame[1],
			            getSoldierScreenX() + (flipped == 1 ? -StageData.baseWidth : StageData.baseWidth),
			            GameSettings.baseWidth,
			            200
			        );
			    }
			}

			
		} else {
			// Check for normal firing
			if (!aimMode && (a.getAnimationId() == 8 || a.getAnimationId() == attackFrame) && a.getFrameIndex() == 1 && !ready) {
			    // The angle is refreshed before firing so the shot uses the latest aim point.
			    updateAim(); 
			    fire();
			}
		}
	}

	// Fires the current weapon along the aim line
	private void fire() {
		// Sends the shot for attackState: bullets, pellets, a blast, a ring, a beam or a cone hit.
		// Every weapon except 0 uses one ammo, and projectiles start at the muzzle point
		// fireDir[0] along the line to the aim point.
		if (attackState == 1) {
			LinearInterpolator path = new LinearInterpolator();
			// The origin is the weapon offset, mirrored when aiming left; the line ends at the aim
			// point.
			path.setRange(soldierX + (flipped == 1 ? -spawnOffset[0] : spawnOffset[0]), groundY + spawnOffset[1], aimX, aimY);
			// The muzzle point is also stored for the flash and the aim line.
			Span muzzle = path.pointAt(fireDir[0]);
			muzzleX = muzzle.getX();
			muzzleY = muzzle.getY();
			// Moves the bullet's start forward to the muzzle so it does not appear inside the
			// body.
			path.advance(Math.abs(fireDir[0]));
			// Weapon 1 fires two bullets: one along the aim line, and one from the same start
			// tilted 3 degrees, half a screen width long.
			EffectManager.addBullet(path, aimAngle, hitRange);
			LinearInterpolator second = new LinearInterpolator();
			// Ends the second bullet half a screen width out along aimAngle + 3, using the
			// MathUtil trig values shifted right 12 bits.
			int endX = path.getStartX() + (MathUtil.cos(aimAngle + 3) * (GameSettings.screenWidth >> 1) >> 12);
			int endY = path.getStartY() + (MathUtil.sin(aimAngle + 3) * (GameSettings.screenWidth >> 1) >> 12);
			second.setRange(path.getStartX(), path.getStartY(), endX, endY);
			EffectManager.addBullet(second, aimAngle, hitRange);
			SoundManager.getInstance().playAt(7, getSoldierScreenX());
			// Weapon 1 checks before decrementing, so the shot taken at 0 ammo still fires, and
			// only then does the weapon fall back to 0.
			if (ammo > 0) {
				ammo--;
			} else {
				setAttackState((byte) 0);
				if (GameEngine.getInstance().getHudManager().getBubble() != null) {
					GameEngine.getInstance().getHudManager().getBubble().setShowInfo(false);
				}
			}
		} else if (attackState == 0) {
			// The default weapon fires one bullet and uses no ammo.
			LinearInterpolator path = new LinearInterpolator();
			path.setRange(soldierX + (flipped == 1 ? -spawnOffset[0] : spawnOffset[0]), groundY + spawnOffset[1], aimX, aimY);
			Span muzzle = path.pointAt(fireDir[0]);
			muzzleX = muzzle.getX();
			muzzleY = muzzle.getY();
			path.advance(Math.abs(fireDir[0]));
			EffectManager.addBullet(path, aimAngle, hitRange);
			SoundManager.getInstance().playAt(7, getSoldierScreenX());
		} else if (attackState == 4) {
			// Weapon 4 has no projectile: it damages everything in the cone in front of the muzzle
			// at once.
			updateHitArc();
			// The other weapons fall back as soon as ammo reaches 0, so with 1 shot left the
			// weapon switches right after that shot.
			if (ammo > 0) {
				ammo--;
			}
			if (ammo <= 0) {
				setAttackState((byte) 0);
				if (GameEngine.getInstance().getHudManager().getBubble() != null) {
					GameEngine.getInstance().getHudManager().getBubble().setShowInfo(false);
				}
			}
		} else if (attackState == 5) {
			// Weapon 5 fires one blast projectile along the aim line, using sound 9.
			LinearInterpolator path = new LinearInterpolator();
			path.setRange(soldierX + (flipped == 1 ? -spawnOffset[0] : spawnOffset[0]), groundY + spawnOffset[1], aimX, aimY);
			Span muzzle = path.pointAt(fireDir[0]);
			muzzleX = muzzle.getX();
			muzzleY = muzzle.getY();
			path.advance(Math.abs(fireDir[0]));
			EffectManager.addBlast(path, aimAngle, hitRange);
			SoundManager.getInstance().playAt(9, getSoldierScreenX());
			if (ammo > 0) {
				ammo--;
			}
			if (ammo <= 0) {
				setAttackState((byte) 0);
				if (GameEngine.getInstance().getHudManager().getBubble() != null) {
					GameEngine.getInstance().getHudManager().getBubble().setShowInfo(false);
				}
			}
		} else if (attackState == 3) {
			// The grenade launcher lobs a grenade (the same Missile the thrown grenade uses) from
			// the muzzle at the aim point; hitRange is its blast damage.
			updatePath();
			// Both ends are turned into screen space by adding stageScrollX, since the ring is
			// placed in world coordinates.
			EffectManager.addRing(muzzleX + GameSettings.stageScrollX, muzzleY, aimX + GameSettings.stageScrollX, aimY, hitRange);
			SoundManager.getInstance().playAt(9, getSoldierScreenX());
			if (ammo > 0) {
				ammo--;
			}
			if (ammo <= 0) {
				setAttackState((byte) 0);
				if (GameEngine.getInstance().getHudManager().getBubble() != null) {
					GameEngine.getInstance().getHudManager().getBubble().setShowInfo(false);
				}
			}
		} else if (attackState == 6) {
			// The beam reuses one path object instead of allocating a new one each shot.
			if (pathCache == null) {
				pathCache = new LinearInterpolator();
			}
			pathCache.setRange(soldierX + (flipped == 1 ? -spawnOffset[0] : spawnOffset[0]), groundY + spawnOffset[1], aimX, aimY);
			Span muzzle = pathCache.pointAt(fireDir[0]);
			muzzleX = muzzle.getX();
			muzzleY = muzzle.getY();
			// The beam end is placed StageData.beamLength along the aim line, so the beam length
			// does not depend on how far away the touch is.
			Span end = pathCache.pointAt(StageData.beamLength);
			// The path is re-aimed at that end point, then its start is moved forward to the
			// muzzle.
			pathCache.setRange(soldierX + (flipped == 1 ? -spawnOffset[0] : spawnOffset[0]), groundY + spawnOffset[1], end.getX(), end.getY());
			pathCache.advance(Math.abs(fireDir[0]));
			EffectManager.addLaser(pathCache, hitRange);
			SoundManager.getInstance().play(24);
			if (ammo > 0) {
				ammo--;
			}
			if (ammo <= 0) {
				setAttackState((byte) 0);
				if (GameEngine.getInstance().getHudManager().getBubble() != null) {
					GameEngine.getInstance().getHudManager().getBubble().setShowInfo(false);
				}
			}
		} else if (attackState == 2) {
			// Weapon 2 fires five pellets at -10, -5, 0, +5 and +10 degrees from aimAngle, all
			// from the same start point.
			LinearInterpolator path = new LinearInterpolator();
			path.setRange(soldierX + (flipped == 1 ? -spawnOffset[0] : spawnOffset[0]), groundY + spawnOffset[1], aimX, aimY);
			Span muzzle = path.pointAt(fireDir[0]);
			muzzleX = muzzle.getX();
			muzzleY = muzzle.getY();
			path.advance(Math.abs(fireDir[0]));
			// Five pellets spread around the aim angle
			int endX = path.getStartX() + (MathUtil.cos(aimAngle - 5) * (GameSettings.screenWidth >> 1) >> 12);
			// The first pellet's path is re-aimed half a screen width out at aimAngle - 5.
			int endY = path.getStartY() + (MathUtil.sin(aimAngle - 5) * (GameSettings.screenWidth >> 1) >> 12);
			path.setRange(path.getStartX(), path.getStartY(), endX, endY);
			EffectManager.addPellet(path, aimAngle - 5, hitRange);
			LinearInterpolator second = new LinearInterpolator();
			int secondX = path.getStartX() + (MathUtil.cos(aimAngle - 10) * (GameSettings.screenWidth >> 1) >> 12);
			int secondY = path.getStartY() + (MathUtil.sin(aimAngle - 10) * (GameSettings.screenWidth >> 1) >> 12);
			second.setRange(path.getStartX(), path.getStartY(), secondX, secondY);
			EffectManager.addPellet(second, aimAngle - 10, hitRange);
			LinearInterpolator third = new LinearInterpolator();
			// The middle pellet ends exactly at the aim point instead of at a fixed length.
			int thirdX = aimX;
			int thirdY = aimY;
			third.setRange(path.getStartX(), path.getStartY(), thirdX, thirdY);
			EffectManager.addPellet(third, aimAngle, hitRange);
			LinearInterpolator fourth = new LinearInterpolator();
			int fourthX = path.getStartX() + (MathUtil.cos(aimAngle + 5) * (GameSettings.screenWidth >> 1) >> 12);
			int fourthY = path.getStartY() + (MathUtil.sin(aimAngle + 5) * (GameSettings.screenWidth >> 1) >> 12);
			fourth.setRange(path.getStartX(), path.getStartY(), fourthX, fourthY);
			EffectManager.addPellet(fourth, aimAngle + 5, hitRange);
			LinearInterpolator fifth = new LinearInterpolator();
			int fifthX = path.getStartX() + (MathUtil.cos(aimAngle + 10) * (GameSettings.screenWidth >> 1) >> 12);
			int fifthY = path.getStartY() + (MathUtil.sin(aimAngle + 10) * (GameSettings.screenWidth >> 1) >> 12);
			fifth.setRange(path.getStartX(), path.getStartY(), fifthX, fifthY);
			EffectManager.addPellet(fifth, aimAngle + 10, hitRange);
			// Sound 25 is placed at the soldier's screen x.
			SoundManager.getInstance().playAt(25, getSoldierScreenX());
			if (ammo > 0) {
				ammo--;
			}
			if (ammo <= 0) {
				setAttackState((byte) 0);
				if (GameEngine.getInstance().getHudManager().getBubble() != null) {
					GameEngine.getInstance().getHudManager().getBubble().setShowInfo(false);
				}
			}
		}
	}

	// Computes the gun angle and a flattened angle for the upper body
	private void updateAim() {
		// Sets aimAngle from the weapon origin to the aim point, and sets flipped for angles 91 to
		// 270. It also sets displayAngle, a flattened copy for the upper body: about half the tilt
		// facing right and a third facing left. At aimAngle 60 the body tilts to 30; at aimAngle
		// 200, flipped, it becomes 340 and then 354.
		displayAngle = aimAngle = MathUtil.angleDegrees(soldierX + spawnOffset[0], groundY + spawnOffset[1], aimX, aimY);
		// For left-facing angles displayAngle is mirrored to 540 - aimAngle, modulo 360, so 200
		// becomes 340.
		if (aimAngle <= 270 && aimAngle >= 91) {
			flipped = 1;
			displayAngle = 360 - (aimAngle - 180);
			displayAngle %= 360;
		} else {
			flipped = 0;
		}
		// Each branch shrinks the offset from the nearest horizontal: divided by 2 (90 / 35) for 0
		// to 90 and 180 to 270, and by 3 (90 / 30) otherwise.
		if (displayAngle <= 90) {
			displayAngle /= 90 / aimSmoothFar;
		} else if (displayAngle > 180 && displayAngle <= 270) {
			displayAngle = (displayAngle - 180) / (90 / aimSmoothFar) + 180;
		} else if (displayAngle > 270 && displayAngle < 360) {
			displayAngle = 360 - (360 - displayAngle) / (90 / aimSmoothNear);
		} else if (displayAngle > 90 && displayAngle <= 180) {
			displayAngle = 180 - (180 - displayAngle) / (90 / aimSmoothNear);
		}
	}

	/**
	 * Selects weapon s: its animator, the muzzle distance frame, the cooldown (getSpawnDelay), the
	 * damage (pickup value plus upgrade damage), and the firing animation id. Values 1 to 6 each
	 * have a case; anything else uses the default.
	 */
	public void setAttackState(byte s) {
		attackState = s;
		
		// Every weapon resets the body animator to downAnim.
		bodyAnim = downAnim;
		try {
		// A new flash copy is made on each switch; weapon 5 replaces it with copy 8 below.
		flashEffect = GameEngine.getShootEffect().copyAnimation(3);
		flashEffect.reset();
		
		switch (s) {
		case 1: {
			// Weapon s reads its upgrade digit at index s of the levels string to index its
			// damage-level table.
			int a = Integer.parseInt(new StringBuilder().append(WeaponUpgradeScreen.levels.charAt(1)).toString());
			currentAnim = aimAnim;

			heroResources.getFrameRect(68, fireDir, 0);
			// The cooldown is counted in update() frames; shots need shotCount to reach this
			// value.
			ammoLimit = StageData.getSpawnDelay((byte) 1);
			int a1 = StageData.getPickupValue((byte) 1);
			// Damage is the base pickup value plus the upgrade bonus. With a base of 10 and a
			// bonus of 5, hitRange is 15.
			hitRange = (int)a1 + StageData.getWeaponDamageLevels((byte) 1)[a];
			attackFrame = 9;
		}
			break;
		case 2: {
			int a = Integer.parseInt(new StringBuilder().append(WeaponUpgradeScreen.levels.charAt(2)).toString());
			currentAnim = launcherAnim;
			heroResources.getFrameRect(83, fireDir, 0);
			ammoLimit = StageData.getSpawnDelay((byte) 2);
			int a1 = StageData.getPickupValue((byte) 2);
			hitRange = (int)a1 + StageData.getWeaponDamageLevels((byte) 2)[a];
			attackFrame = 13;
		}
			break;
		case 3: {
			int a = Integer.parseInt(new StringBuilder().append(WeaponUpgradeScreen.levels.charAt(3)).toString());
			currentAnim = pistolAnim;
			heroResources.getFrameRect(92, fireDir, 0);
			ammoLimit = StageData.getSpawnDelay((byte) 3);
			int a1 = StageData.getPickupValue((byte) 3);
			hitRange = (int)a1 + StageData.getWeaponDamageLevels((byte) 3)[a];
			attackFrame = 17;
		}
			break;
		case 4: {
			int a = Integer.parseInt(new StringBuilder().append(WeaponUpgradeScreen.levels.charAt(4)).toString());
			currentAnim = rifleAnim;
			heroResources.getFrameRect(89, fireDir, 0);
			ammoLimit = StageData.getSpawnDelay((byte) 4);
			int a1 = StageData.getPickupValue((byte) 4);
			hitRange = (int)a1 + StageData.getWeaponDamageLevels((byte) 4)[a];
			attackFrame = 15;
		}
			break;
		case 5: {
			// Weapon 5 uses flash copy 8 instead of copy 3.
			flashEffect = GameEngine.getShootEffect().copyAnimation(8);
			flashEffect.reset();
			int a = Integer.parseInt(new StringBuilder().append(WeaponUpgradeScreen.levels.charAt(5)).toString());
			currentAnim = shotgunAnim;
			heroResources.getFrameRect(90, fireDir, 0);
			ammoLimit = StageData.getSpawnDelay((byte) 5);
			int a1 = StageData.getPickupValue((byte) 5);
			hitRange = (int)a1 + StageData.getWeaponDamageLevels((byte) 5)[a];
			attackFrame = 16;
		}
			break;
		case 6: {
			int a = Integer.parseInt(new StringBuilder().append(WeaponUpgradeScreen.levels.charAt(6)).toString());
			currentAnim = sniperAnim;
			heroResources.getFrameRect(87, fireDir, 0);
			ammoLimit = StageData.getSpawnDelay((byte) 6);
			int a1 = StageData.getPickupValue((byte) 6);
			hitRange = (int)a1 + StageData.getWeaponDamageLevels((byte) 6)[a];
			attackFrame = 14;
		}
			break;
		// The default case leaves attackFrame as the previous weapon set it.
		default: {
			int a = Integer.parseInt(new StringBuilder().append(WeaponUpgradeScreen.levels.charAt(0)).toString());
			currentAnim = standAnim;
			heroResources.getFrameRect(66, fireDir, 0);
			ammoLimit = StageData.getSpawnDelay((byte) 0);
			int a1 = StageData.getPickupValue((byte) 0);
			hitRange = (int)a1 + StageData.getWeaponDamageLevels((byte) 0)[a];
			break;
		}
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// The chosen animator reports to this object, so its frame-1 and end callbacks drive
		// firing.
		currentAnim.setListener(this);
		spriteWidth = Math.abs(heroResources.getFrameWidth(currentAnim.getImageIndex()));
		spriteHeight = Math.abs(heroResources.getFrameHeight(currentAnim.getImageIndex()));
	}

	/**
	 * Turns a joystick angle into facing, a stage scroll direction and a posture. It does nothing
	 * in game state 16, and posture changes wait for the reload animation to be on frame 0. For
	 * example, 45 degrees gives facing 0, scroll -2 and posture 3; 180 gives facing 1, scroll 1
	 * and posture 0; 225 gives scroll 2 and locked posture 2.
	 */
	public void aimAt(int angle) {
	    if (GameStateController.getInstance().getGameState() == 16)
	        return;

	    // Angles above 359 are wrapped, and negative angles are left as they are.
	    int a = angle;
	    if (a > 359) {
	        a %= 360; // Normalize angle
	    }

	    // Facing direction
	    if (a > 112 && a < 248) {
	        // For angles 113 to 247 the soldier faces left; near horizontal (157 to 203) the
	        // scroll is full speed and the posture is 0, otherwise the scroll is diagonal.
	        facing = 1;
	        if (a > 156 && a < 204) {
	            ScrollStage.scrollState = 1;
	            // The posture change is skipped mid-reload or while downward fire is locked, so
	            // the reload animation is not cut off.
	            if (!lockedFire && reloadAnim.getFrameIndex() == 0) {
	                    setState((byte) 0);
	            }
	        } else {
	            ScrollStage.scrollState = 2;
	        }
	    } else if (a > 292 || a < 68) {
	        facing = 0;
	        // For facing right, 24 to 68 and 293 to 336 are diagonal (-2); the band near 0 is
	        // horizontal (-1) and also sets posture 0.
	        if (a <= 336 && a >= 24) {
	            ScrollStage.scrollState = -2;
	        } else {
	            ScrollStage.scrollState = -1;
	            if (!lockedFire && reloadAnim.getFrameIndex() == 0) {
	                    setState((byte)0);
	            }
	        }
	    } else {
	        // Straight up or down (68 to 112, 248 to 292) stops scrolling.
	        ScrollStage.scrollState = 0;
	    }

	    // Handle firing states based on angle
	    if (a > 203 && a < 337) {
	        // Any angle from 204 to 336 forces posture 2 and locks it; other angles release the
	        // lock.
	        setState((byte)2);
	        lockedFire = true; // Lock firing
	    } else {
	        lockedFire = false;
	    }

	    // Upward angles 24 to 156 set posture 4 for near vertical (68 to 112), otherwise posture
	    // 3.
	    if (a > 23 && a < 157) {
	        if (a > 67 && a < 113) { // Straight up
	            if (!lockedFire && reloadAnim.getFrameIndex() == 0) {
	                    setState((byte) 4);
	            }
	        } else { // Angled upwards
	            if (!lockedFire && reloadAnim.getFrameIndex() == 0) {
	                    setState((byte) 3);
	            }
	        }
	    }

	}

	/**
	 * Releases the bubbles, then lets the joystick consume the touch. A release on the fire
	 * button, or anywhere the joystick did not take, ends aiming and fires a pending aimMode shot.
	 */
	public void onTouchUp(int x, int y, int id) {
	    // Both bubbles get every release, whatever area the touch ended in.
	    GameEngine.getInstance().getHudManager().releaseAdvancedBubble(x, y, id);
	    GameEngine.getInstance().getHudManager().releaseBubble(x, y, id);
	    boolean isTouchValid = true;

	    // When the joystick lets go, the soldier is re-aimed to the last angle and scrolling
	    // stops.
	    if (GameEngine.getInstance().getHudManager().cancelSelection(x, y, id)) {
	    	aimAt(HudPanel.angle);
	        // The soldier returns to walking unless he is in posture 2 while locked or mid-reload;
	        // && binds tighter than || here.
	        if (!lockedFire && reloadAnim.getFrameIndex() == 0 || state != 2) {
	            setState((byte) 1);
	        }
	        ScrollStage.scrollState = 0;
	        lockedFire = false;
	        isTouchValid = false;
	    }

	    // Check if touch is within the valid area or on the button
	    if ((GameEngine.getInstance().getHudManager().isInsideSlots(x, y) ||
	         (y >= bulletManager.getY() && x < bulletManager.getX() + bulletManager.getSize()) ? TouchButton.selectedId == id : isTouchValid)) {
	        // In the slot or button-corner area, only the id that pressed the button releases it;
	        // elsewhere, any touch the joystick left valid does.
	        bulletManager.onRelease(x, y, id);
	        aiming = false;
	        if (aimMode) {
	            // A dragged aim fires only if the cooldown has passed; otherwise the release just
	            // leaves aimMode.
	            if (shotCount >= ammoLimit) {
					if(attackState==4) {
						resetEffects();
						SoundManager.getInstance().play(23);
					}
					
	                // The weapon 4 effects are restarted before the cone hit, and the cooldown
	                // restarts at 0 after the shot.
	                fire();
	                shotCount = 0;
	            }
	            aimMode = false;
	        }
	    }

	    // Reset touch ID if it matches
	    if (touchId == id) {
	        touchId = -1;
	    }
	}

	/**
	 * Joystick drags re-aim the posture. A drag of the aim touch moves the aim point, the muzzle
	 * and the angle, unless the finger is over the fire button.
	 */
	public void onTouchMove(int x, int y, int id) {
		if (GameEngine.getInstance().getHudManager().tryMoveUnit(x, y, id)) {
	    	aimAt(HudPanel.angle);
	    }
		// Only the pointer that started the aim drag can move it.
		if (touchId == id && aimMode) {
			// A drag onto the fire button leaves the aim point where it was.
			if (bulletManager.isSelectedBy(x, y, id))
				return;
			aimX = x;
			aimY = y;
			aimMode = true;
			updatePath();
			updateAim();
		}
		
		
	}
	
	/**
	 * Puts the soldier back to the start of a run. It needs load() first, because it rewinds
	 * flashEffect, reloadAnim and meleeAnim and may call setAttackState.
	 */
	public void reset() {
		// The grenade count for the run also starts again from 0.
		GameSettings.grenadesUsed = 0;
		hitWarned = false;
		recoilOffset = -100;	
		aimX = (GameSettings.screenWidth>>1) + (GameSettings.screenWidth>>2);
		aimY = GameSettings.baseWidth - (bodySize);
		burstCount=0;
		aiming = false;
		ready = true;
		skillActive = false;
		// Posture is set directly, skipping setState's sound and scroll side effects.
		state = 1;
		shotCount = 0;
		touchId = -1;
		flashEffect.reset();
		health = maxHealth;
		soldierX = homeX;
		groundY = GameSettings.baseWidth;
		int a = Integer.parseInt(new StringBuilder().append(WeaponUpgradeScreen.levels.charAt(7)).toString());
		// Page 0 gives the soldier 100000 health; other pages use 250 plus the health upgrade
		// bonus, as the constructor does.
		if (GameSettings.pageIndex == 0) {
			maxHealth = 100000;
			health = 100000;
		} else {
			maxHealth = 250 + StageData.getWeaponDamageLevels((byte) 7)[a];
			health = maxHealth;
		}
		// Ammo refills to the full cost of the equipped special weapon.
		ammo =  StageData.getWeaponCost(weaponType);
		reloadAnim.reset();
		aimMode = false;
		meleeAnim.reset();
		// The number of stars over the health bar equals the health upgrade digit.
		magazineCount = (byte) a;
		magazineSpacing = (byte) GameSettings.scaleByYPercent(3);
		// Computes aimAngle, flipped and displayAngle for the default aim point of three quarters
		// across the screen and a body height above ground.
		updateAim();
		
		// From page 3 on, the special weapon is selected again, as in load().
		if (GameSettings.pageIndex > 2) {
			GameEngine.getInstance().getHudManager().getBubble().setShowInfo(true);
			setAttackState(weaponType);
		}

	}
	
	
	/**
	 * Adds ammo, flashes the bubble, and selects the special weapon with its info shown.
	 */
	public void addAmmo(int a) {
		GameEngine.getInstance().getHudManager().getBubble().startEffect(true);
		ammo+=a;
		// Capped at the weapon cost: 25 plus 10 with a cost of 30 gives 30.
		if(ammo>StageData.getWeaponCost(weaponType))ammo =  StageData.getWeaponCost(weaponType);
		setAttackState(weaponType); 
		GameEngine.getInstance().getHudManager().getBubble().setShowInfo(true);
		
	}

	// endregion

	public void cancelAim() {
		// Drops any aim or burst in progress and returns to walking. The aim point itself stays
		// where it was.
		aiming = false;
		ready = true;
		state = 1;
		shotCount = 0;
		touchId = -1;
		aimMode = false;
	}

	/**
	 * Called once per frame; movement runs before the posture logic, so a reload that ends this
	 * frame sees the new position.
	 */
	public void update() {
		// shotCount counts frames since the last shot and is compared with ammoLimit when firing.
		shotCount++;
		frameCounter++;
		dashPhase++;
		// Counts 0, 10, ... 360, and the step after 360 wraps back to 0.
		aimSweep += 10; // degrees per frame
		 if (aimSweep > 360) aimSweep = 0;
		updateMovement();

		switch (state) {
		
		
		case 2:
			// In reload posture the muzzle keeps following the aim. When the reload finishes, the
			// soldier walks if the joystick is free, or takes the joystick angle again.
			updatePath();
			if (reloadAnim.isFinished()) {
				reloadAnim.reset();

				// While lockedFire is set, posture 2 stays and only the reload animation restarts.
				if (!lockedFire) {
					if(GameEngine.getInstance().getHudManager().getSelectedIndex()==-1) {
						setState((byte)1);
					}else
					aimAt(HudPanel.angle);
				}
			}
			break;
		}
	
	}
	
	
	/**
	 * Walks the soldier while the joystick is held. He walks only at the stage ends or to return
	 * home; in the middle the stage scrolls instead. Diagonal angles move at half speed: a speed
	 * of 8 moves 4.
	 */
	private void updateMovement() {
	    // No joystick touch, no movement
	    if (GameEngine.getInstance().getHudManager().getSelectedIndex() == -1) {
	        return;
	    }

	    // The soldier only walks when the stage cannot scroll further or he is away from home
	    if (GameSettings.stageScrollX > 0
	            && GameSettings.stageScrollX + GameSettings.screenWidth < ScrollStage.totalDistance
	            && soldierX == homeX) {
	        return;
	    }
	    
	    // The muzzle is updated before moving, so the aim line starts from where the soldier stood
	    // this frame.
	    updatePath();

	    // Only the exact angles 135, 180 and 225 count as left, and 1, 45 and 315 as right.
	    boolean left = HudPanel.angle == 180 || HudPanel.angle == 135 || HudPanel.angle == 225;
	    boolean right = HudPanel.angle == 1 || HudPanel.angle == 45 || HudPanel.angle == 315;

	    // Walk left at the start of the stage
	    if (left && soldierX > Soldier.getEdgeOffset() && GameSettings.stageScrollX <= 0) {
	        // At the left end of the stage the soldier walks, but not past edgeOffset.
	        if (HudPanel.angle == 180)
	            soldierX -= ScrollStage.getSpeed();
	        else
	            soldierX -= ScrollStage.getSpeed() >> 1;
	        ScrollStage.scrollState = 0;
	    } 
	    // Walk right at the end of the stage
	    else if (right && GameSettings.stageScrollX + GameSettings.screenWidth >= ScrollStage.totalDistance
	            && GameSettings.stageScrollX + soldierX < ScrollStage.totalDistance - Soldier.getEdgeOffset()) {
	        // At the right end he walks until he is within edgeOffset of totalDistance.
	        if (HudPanel.angle == 1)
	            soldierX += ScrollStage.getSpeed();
	        else
	            soldierX += ScrollStage.getSpeed() >> 1;
	        ScrollStage.scrollState = 0;
	    }
	    // Walk back to the home position, then let the stage scroll
	    else if (right && soldierX < Soldier.homeX) {
	        if (HudPanel.angle == 1)
	            soldierX += ScrollStage.getSpeed();
	        else
	            soldierX += ScrollStage.getSpeed() >> 1;
	        // On reaching home the position is clamped and scrolling takes over: -1 for straight
	        // and -2 for diagonal, the same codes aimAt uses.
	        if (soldierX >= Soldier.homeX) {
	            if (HudPanel.angle == 1)
	                ScrollStage.scrollState = -1;
	            else
	                ScrollStage.scrollState = -2;
	            soldierX = Soldier.homeX;
	        } else {
	            ScrollStage.scrollState = 0;
	        }
	    } else if (left && soldierX > Soldier.homeX) {
	        if (HudPanel.angle == 180)
	            soldierX -= ScrollStage.getSpeed();
	        else
	            soldierX -= ScrollStage.getSpeed() >> 1;
	        if (soldierX <= Soldier.homeX) {
	            if (HudPanel.angle == 180)
	                ScrollStage.scrollState = 1;
	            else
	                ScrollStage.scrollState = 2;
	            soldierX = Soldier.homeX;
	        } else {
	            ScrollStage.scrollState = 0;
	        }
	    }
	}
	
	
	/**
	 * Damages everything in a triangle with its tip at the muzzle, reaching aimRadius out along
	 * aimAngle ± aimSpread / 2. It uses the muzzle from the last updatePath call.
	 */
	public void updateHitArc() {
	    int dx = muzzleX, dy = muzzleY;

	    // Edges of the hit cone around aimAngle
	    int angle1 = (aimAngle - (aimSpread >> 1) + 360);
	    // angle1 has 360 added so it stays non-negative: with aimAngle 5 and a spread of 20 the
	    // edges are 355 and 15.
	    int angle2 = (aimAngle + (aimSpread >> 1));

	    // Each corner lies aimRadius out from the muzzle: the trig value is multiplied and shifted
	    // right 14 bits.
	    int x1 = dx + (aimRadius *  MathUtil.cos(angle1) >> 14);
	    int y1 = dy + (aimRadius *  MathUtil.sin(angle1) >> 14);

	    int x2 = dx + (aimRadius *  MathUtil.cos(angle2) >> 14);
	    int y2 = dy + (aimRadius *  MathUtil.sin(angle2) >> 14);

	    applyHitArea(dx, dy, x1, y1, x2, y2);
	}

	public int getHealth() {
		return health;
	}

	public int getMaxHealth() {
		return maxHealth;
	}

	/**
	 * Health lost so far; healing by it (a negative takeDamage) restores full health.
	 */
	public int getDamageTaken() {
		return maxHealth - health;
	}

	/**
	 * The fire button, created in load().
	 */
	public TouchButton getBulletManager() {
		return bulletManager;
	}

	public byte getAttackState() {
		return attackState;
	}

	public int getAmmo() {
		return ammo;
	}

	/**
	 * Recomputes the muzzle: the point fireDir[0] along the line from the mirrored weapon origin
	 * to the aim point. With soldierX 350, offset 20 and flipped 1, the line starts at x 330.
	 */
	public void updatePath() {
		aimPath.setRange(soldierX + (flipped==1 ?-spawnOffset[0] : spawnOffset[0]),groundY+ spawnOffset[1], aimX, aimY);
		Span sp = aimPath.pointAt(fireDir[0]);
		muzzleX = sp.getX();
		muzzleY =  sp.getY();
		
	}

	/**
	 * -1 when no touch is aiming or firing.
	 */
	public int getTouchId() {
		return touchId;
	}

	
	


}
