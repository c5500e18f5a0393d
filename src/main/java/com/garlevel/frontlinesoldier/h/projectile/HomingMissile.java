/*
 * Drops a spinning bomb along an eased path toward a target point, exploding on the first battle
 * unit it overlaps or at the path end. Each update() adds 40 to age, which draw() uses as the
 * sprite's rotation angle. advance() then moves x/y one range step while startX/startY keep the
 * previous point. After setLaunched(true) plays a sound, the bomb waits on its explosion animation
 * at the original target y, and isFinished() follows.
 */
package com.garlevel.frontlinesoldier.h.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.effects.Effect;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.CachedImage;
import com.garlevel.util.EaseInterpolator;
import com.garlevel.util.MathUtil;

import java.util.Vector;

public class HomingMissile implements Effect {

	private int range = GameSettings.scaleByXPercent(15);
	private int damage = 20;
	private CachedImage sprite = GameSettings.bomberBombImage;
	private int hitSize = GameSettings.scaleByXPercent(35);
	private int speed = HomingMissile_SPEED;
	/**
	 * Rotation in degrees for the sprite: 10, then 50, 90 and so on, one step per flying tick.
	 */
	int age = 10;
	static final int 	HomingMissile_SPEED = 8;
	private boolean launched = false;

	private final int searchWidth = GameSettings.scaleByXPercent(100);

	/**
	 * animY keeps the constructor's targetY for the explosion; targetHeight and targetSize are
	 * both 30 percent and serve as the flight box's width and height.
	 */
	private int x, y, targetX, animY, targetHeight, targetSize;

	private boolean finished;
	private Animation animation;
	private EaseInterpolator path;

	private int startX, drawX, startY, drawY;

	public HomingMissile(int startX, int startY, int targetX, int targetY, int bodyX,
			int bodyY, int damage) {
		x = startX;
		y = startY;
		this.targetX = targetX;
		animY = targetY;
		targetHeight = GameSettings.scaleByXPercent(30);
		targetSize = GameSettings.scaleByXPercent(30);
		finished = false;
		this.damage = damage;
		launched = false;
		// If the copy throws, the error is printed and animation stays null.
		try {
			animation = GameEngine.getShootEffect().copyAnimation(15);
			animation.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		path = new EaseInterpolator();
		path.setRange(x, y, this.targetX, animY, targetSize, 0);
		path.advance(range);
		this.startX = drawX = x;
		this.startY = drawY = y;
		x = path.getX();
		y = path.getY();
		
	}

	private void advance() {
		// This heading only sets drawX/drawY; the sprite's rotation comes from age instead.
		int angle = MathUtil.angleDegrees(startX, startY, x, y);
		// fixed-point trigonometry with 14 fractional bits
		drawX = startX + (speed * MathUtil.cos(angle) >> 14);
		drawY = startY + (speed * MathUtil.sin(angle) >> 14);
		path.advance(range);
		startX = x;
		startY = y;
		x = path.getX();
		y = path.getY();
		// The box at x/y is targetHeight wide and targetSize tall.
		if (path.isFinished() == false) {
			for (int i = 0; i < GameEngine.getInstance().getGameObjects().getUnits().size(); ++i) {

				BattleUnit unit = (BattleUnit) GameEngine.getInstance().getGameObjects().getUnits().elementAt(i);

				if (MathUtil.rectsIntersect(unit.getLeft(), unit.getTop(), unit.getWidth(), unit.getHeight(), x, y, targetHeight, targetSize)) {
					attackEnemies();
					setLaunched(true);
					return;
				}
			}
		} else {
			attackEnemies();
			setLaunched(true);
		}
	}

	@Override
	public void update() {
		if (launched) {
			if (animation.isFinished()) {
				finished = true;
			}
		} else {
			age += 40;
			advance();
		}
	}

	@Override
	public void drawScaled(float scaleX, float scaleY, int hitResolution, Canvas c, Paint paint) {
		paint.setColor(0xff00ff00);
		float left = drawX * scaleX;
		float top = drawY * scaleY;
		CanvasUtil.fillRect(left + HealthBar.barX, top + HealthBar.barY, hitResolution, hitResolution, c, paint);
	}

	@Override
	public void draw(Canvas c, Paint paint) {
		paint.setAntiAlias(true);
		if (launched) {
			// The explosion uses animY, the target y, not the final path y.
			animation.drawSimple(c, x - GameSettings.stageScrollX, animY, false, paint);
		} else {
			MathUtil.drawRotatedBitmap(c, sprite.getBitmap(), age, x - GameSettings.stageScrollX , y);
		}
	}

	public void setLaunched(boolean value) {
		if (value && !launched) {
			SoundManager.getInstance().playAt(5, getX());
			launched = value;
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	public void attackEnemies() {
		// The search box is searchWidth wide, centred on x, and targetSize tall from y; scanning
		// goes last to first and halts after StageData.defaultDifficulty hits.
		byte unitsHit = 0;
		Vector<BattleUnit> units = GameEngine.getInstance().getGameObjects().getUnits();

		for (int i = units.size() - 1; i >= 0; --i) {
			BattleUnit unit = units.elementAt(i);
			if (MathUtil.rectsIntersect(x - (searchWidth >> 1), y, searchWidth, getTargetSize(), unit.getLeft(), unit.getTop(), unit.getWidth(),
					unit.getHeight())) {
				++unitsHit;
				unit.takeDamage(damage, drawY);
				if (unitsHit >= StageData.defaultDifficulty) {
					return;
				}
			}
		}
	}

	public int getTargetSize() {
		return targetSize;
	}
	
	public int getX(){
		return x;
	}
	

}
