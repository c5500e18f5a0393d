/*
 * Base for battlefield units whose stats come from StageData by type number. Each frame, update
 * drives a small state machine. In state 0 the unit walks in its direction; in state 1 it waits
 * while another unit is within detectRange ahead; in state 2 it plays the death sprite until it
 * ends and marks the unit finished. takeDamage moves the unit into state 2 at zero health, and
 * setState plays a type-specific sound on that transition. drawOverlay picks the animation by
 * state and adds a health bar. getDepth uses the top edge for draw ordering.
 */
package com.garlevel.frontlinesoldier.units;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.graphics.AnimationListener;
import com.garlevel.graphics.SpriteAnimator;
import com.garlevel.common.SoundManager;
import com.garlevel.draworder.DepthSortable;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.MathUtil;

public abstract class Unit implements AnimationListener,DepthSortable {
	
	/**
	 * Horizontal reach, in pixels, used by clearBlockIfClear to decide when the soldier is close
	 * enough ahead to drop the blocked boost.
	 */
	public static final int STOP_DISTANCE = GameSettings.screenWidth;
	protected int id;
	
	protected int posX;
	protected int posY;
	protected int speed;
	
	protected byte direction;
	
	protected int width;
	protected int height;
	
	protected byte state;
	
	protected SpriteAnimator idleAnim;
	protected SpriteAnimator walkAnim;
	protected SpriteAnimator attackAnim;
	
	protected int targetX;
	protected int targetY;

	protected int maxHealth;
	protected int health;
	
	protected int attackRange;
	protected int detectRange;
	
	protected boolean finished = false;
	
	protected int attackTimer = 0;
	protected int attackCooldown = 10;

	protected int moveTimer = 0;
	protected int moveCooldown = 50;

	protected int hitCount = 0;
	protected int maxHits = 3;

	protected int type = 2;
	public Animation sprite;
	byte idleFlag = 2;
	/**
	 * Sub-pixel movement carried between nextStep calls, in the same 14-bit fixed point as speed.
	 */
	protected int distAccum = 0;
	/**
	 * While set, each walking step moves three times the normal distance.
	 */
	private boolean blocked = false;
	
	
	/**
	 * Each new unit takes the next GameSettings.unitIdCounter as its id, so ids rise in creation
	 * order.
	 */
	public Unit(int type) {
		GameSettings.unitIdCounter++;
		id = GameSettings.unitIdCounter;
		this.type = type;
		setDirection((byte) 0);
		// state starts at 0, so this call never triggers the hit sound.
		setState((byte) 0);
		speed = StageData.getSpeed(type);
		maxHits = StageData.getMaxHits(type);
		attackCooldown = StageData.getAttackCooldown(type);
		moveCooldown = StageData.getMoveCooldown(type);
		health = maxHealth = StageData.getHealth(type);
		attackRange = StageData.getAttackRange(type);
		detectRange = StageData.getDetectRange(type);
	}

	public void initSprite() {

		posX = 0;
		// posY is the unit's bottom and is placed on the ground line minus a per-type lift; for
		// type 2, the unit sits 7 to 10 percent of the y scale above the ground, while a negative
		// lower bound, as in types 0, 1 and 5, lets it sit slightly below.
		int soldierY = GameSettings.baseWidth;
		switch (this.type) {
		case 0:
			posY = soldierY - MathUtil.randomInRange(
					GameSettings.scaleByYPercent(-5),
					GameSettings.scaleByYPercent(+1));
			break;
		case 1:
			posY = soldierY - MathUtil.randomInRange(
					GameSettings.scaleByYPercent(-5),
					GameSettings.scaleByYPercent(+1));
			break;
		case 2:
			posY = soldierY - MathUtil.randomInRange(
					GameSettings.scaleByYPercent(+7),
					GameSettings.scaleByYPercent(+10));
			break;
		case 3:
			posY = soldierY - MathUtil.randomInRange(
					GameSettings.scaleByYPercent(+1),
					GameSettings.scaleByYPercent(+7));
			break;
		case 4:
			posY = soldierY - MathUtil.randomInRange(
					GameSettings.scaleByYPercent(+8),
					GameSettings.scaleByYPercent(+12));
			break;
		case 5:
			posY = soldierY - MathUtil.randomInRange(
					GameSettings.scaleByYPercent(-2),
					GameSettings.scaleByYPercent(+2));
			break;
		case 6:
			posY = soldierY - MathUtil.randomInRange(
					GameSettings.scaleByYPercent(+1),
					GameSettings.scaleByYPercent(+5));
			break;
		case 7:
			posY = soldierY - MathUtil.randomInRange(
					GameSettings.scaleByYPercent(+10),
					GameSettings.scaleByYPercent(+15));
			break;
		case 10:
			posY = soldierY - MathUtil.randomInRange(
					GameSettings.scaleByYPercent(+15),
					GameSettings.scaleByYPercent(+20));
			break;
		case 11:
			// Types 11 to 14 use a fixed 25 percent lift with no randomness.
			posY = soldierY - GameSettings.scaleByYPercent(25);
			break;
		case 12:
			posY = soldierY - GameSettings.scaleByYPercent(25);
			break;
		case 13:
			posY = soldierY - GameSettings.scaleByYPercent(25);
			break;
		case 14:
			posY = soldierY - GameSettings.scaleByYPercent(25);
			break;

		default:
			posY = soldierY - MathUtil.randomInRange(
					GameSettings.scaleByYPercent(-10),
					GameSettings.scaleByYPercent(+10));
		}
		try {
        	// Death animation, a copy of effect 17, reset so it plays from the start when state 2
        	// begins.
        	sprite = GameEngine.getInstance().getShootEffect().copyAnimation(17);
        	sprite.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setState(byte state) {
		 // The sound plays only on the transition into state 2, so hits after death do not replay
		 // it.
		 if(state == 2 &&  this.state != 2){
			 playHitSound();
		 }
		this.state = state;
		
	}
	
	public  void draw(float scaleX, float scaleY,int size,Canvas canvas,Paint paint) {
		paint.setColor(Color.GREEN);
		// The stage position is scaled by scaleX and scaleY, and a size-by-size green square is
		// painted at it, offset by HealthBar's bar origin.
		float rect = (float) (posX * scaleX);
		float y = (float) (posY * scaleY);
		CanvasUtil.fillRect(rect+HealthBar.barX,y+HealthBar.barY , size, size, canvas, paint);
	}
	
	public void takeDamage(int dmg) {
		idleFlag = 2;
		// Health is not clamped and can go negative; each further hit re-enters state 2 without a
		// sound.
		health -= dmg;

		
		if (health <= 0) {
			setState((byte) 2);
		}
	}
	
	public void drawOverlay(Canvas canvas, Paint paint) {
		switch (state) {
		case 0:
			idleAnim.drawFrameChecked(canvas, posX - GameSettings.stageScrollX,
					posY, direction, true,paint);
			break;

		case 1:
			walkAnim.drawFrameChecked(canvas, posX - GameSettings.stageScrollX,
					posY, direction, false,paint);
			break;

		case 2:
			
			sprite.drawSimple(canvas, posX - GameSettings.stageScrollX, posY,false, paint);
			break;

		case 3:
			attackAnim.drawFrameChecked(canvas, posX - GameSettings.stageScrollX,
					posY, direction, true,paint);
			break;
		}

		// The bar is hidden once health reaches zero and while in state 3.
		if(health > 0 && state != 3) {
		MathUtil.drawSecondaryBar(canvas, posX - GameSettings.stageScrollX, posY,
				getWidth(), getHeight(), health, maxHealth,paint);
		}
	}


	@Override
	public void onAnimationEnd(SpriteAnimator sender) {
		if (getState() == 1) {
			if (hitCount < maxHits) {
				if (attackTimer > attackCooldown) {
					hitCount++;
					attackTimer = 0;
					moveTimer = 0;
					walkAnim.reset();
				}
			} else {
				if (moveTimer > moveCooldown) {
					moveTimer = 0;
					hitCount = 0;
					attackTimer = 0;
					walkAnim.reset();
				}
			}
		}

	}
	
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	public void update() {
		// Both timers count frames in every state, and onAnimationEnd resets them.
		moveTimer++;
		attackTimer++;
		// state 0 moves, 1 waits while something is ahead, 2 plays the death animation
		switch (state) {
		case 0:
			if (direction == 0) {
				if (blocked) {
					// When blocked, the unit moves triple distance and then checks whether the
					// soldier is near enough ahead to clear the flag.
					posX += nextStep() * 3;
					clearBlockIfClear();
				} else {
					posX += nextStep();
				}
			} else {
				if (blocked) {
					posX -= nextStep() * 3;
					clearBlockIfClear();
				} else {
					posX -= nextStep();
				}
			}
			// This is checked after moving, so a unit stops in the same frame that it comes within
			// range.
			if (hasObstacleAhead()) {
				setState((byte) 1);
			}
		break;

		case 1:

			if (!hasObstacleAhead()) {
				setState((byte) 0);
			}
			break;

			case 2:
				if(sprite.isFinished()){
					setFinished(true);
				}
				break;
		}

	}

	public void setDirection(byte direction) {
		this.direction = direction;
	}

	public int getLeft() {
		// posX is the horizontal center and posY the bottom edge, so left and top are derived from
		// them.
		return posX - (width >> 1);
	}

	public int getTop() {
		return posY - height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public byte getState() {
		return state;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getHealth() {
		return health;
	}

	public int getMaxHealth() {
		return maxHealth;
	}


	// speed is fixed point with 14 fractional bits; returns the whole pixels of this step
	public int nextStep() {

		int next;
		distAccum += speed;
		// At one pixel or more the whole pixels are returned and only the remainder is carried.
		// Example: speed 20000 gives distAccum 20000, one pixel returned, 3616 carried.
		if (distAccum >= 1 << 14) {
			int tmpdx = distAccum;
			distAccum = distAccum % (1 << 14);
			next = tmpdx >> 14;
		} else {
			// Below one whole pixel this shift always yields 0, so the unit holds still while
			// distAccum keeps growing.
			next = distAccum >> 14;
		}
		return next;
	}

	public int getType() {
		return type;
	}

	
	public boolean hasObstacleAhead() {
		// Every unit in the game objects is scanned, except types 8 and 9. dist is positive only
		// when the other unit's left edge lies in front in the facing direction, with 1 meaning
		// leftward. For example, facing right at posX 100 with an obstacle left edge at 150 gives
		// dist 50, a hit if detectRange exceeds 50.
		int size = GameEngine.getInstance().getGameObjects().getUnits().size();
		for (int i = size - 1; i >= 0; i--) {
			BattleUnit obj = (BattleUnit) GameEngine
					.getInstance().getGameObjects().getUnits().elementAt(i);
			if (obj.getType() != 9 
					&& obj.getType() != 8){
				
			int dist;
			if (direction == 1) {
				dist = posX - obj.getLeft();
			} else {
				dist = obj.getLeft() - posX;
			}

			if (detectRange > dist && dist > 0) {
				// The obstacle's left edge is recorded as the target before stopping.
				targetX = obj.getLeft();
				return true;
			}
		}
		}
		return false;
	}

	

	@Override
	public int getDepth() {
		return getTop();
	}

	public void setBlocked(boolean blocked) {
		// Types 8 and 9 never take the blocked boost.
		if (type != 9 && type != 8) {
			this.blocked = blocked;
		}

	}
	public void clearBlockIfClear() {
		int dist;
		// This mirrors hasObstacleAhead but measures to the soldier's screen x; for example,
		// facing right at posX 100 with the soldier at 400 gives 300, which clears the flag if
		// screenWidth exceeds 300.
		if (direction == 1) {
			dist = posX - Soldier.getSoldierScreenX();
		} else {
			dist = Soldier.getSoldierScreenX() - posX;
		}

		if (STOP_DISTANCE > dist && dist > 0) {
			blocked = false;
		}
	}


    @SuppressWarnings("incomplete-switch")
	protected void playHitSound() {
        // Positioned sounds play at the unit's left edge; type 12 instead stops all audio and
        // plays sound 28 unpositioned, and types not listed play nothing.
        switch (getType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
                SoundManager.getInstance().playAt(18, getLeft());
                break;
            case 4:
            case 7:
            case 10:
                SoundManager.getInstance().playAt(5, getLeft());
                break;
            case 11:
            case 13:
            case 14:
                SoundManager.getInstance().playAt(28, getLeft());
                break;
            case 12:
                SoundManager.getInstance().stopAllSoundsAndMusic();
                SoundManager.getInstance().play(28);
                break;
        }

    }

}
