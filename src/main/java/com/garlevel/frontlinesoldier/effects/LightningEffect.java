/*
 * A one-shot lightning bolt along a LinearInterpolator. Its single update walks the whole path in
 * random-length steps, builds a chain of jittered LightningSegments, damages the units crossed by
 * the straight start-to-end line, and marks itself finished. LightningManager still draws that
 * frame's segments before removing it. Segment length, jitter and stroke width are static, so all
 * bolts share them, and they come from GameSettings.scaleByYPercent.
 */
package com.garlevel.frontlinesoldier.effects;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.util.LinearInterpolator;
import com.garlevel.util.MathUtil;

import java.util.Vector;

public class LightningEffect implements Effect, EffectTarget {
	private int damage = 40;
	private boolean finished = false;
	private Vector<LightningSegment> segments;
	private LinearInterpolator mover;
	/**
	 * Computed once when the class loads. The constructor raises it to 1 if scaling gave less.
	 */
	public static byte strokeWidth =  (byte) GameSettings.scaleByYPercent(3);
	/**
	 * Upper bound of one step along the path. Each step is random between half of this value and
	 * all of it.
	 */
	private static int segmentLength = 10;
	/**
	 * Each segment end is shifted by a random amount between -jitterRange and jitterRange on both
	 * axes.
	 */
	static int jitterRange = 6;

	/**
	 * Runs on every construction, so a new bolt picks up the current scale.
	 */
	public static void refreshScale(){
		jitterRange = GameSettings.scaleByYPercent(6);
		segmentLength = GameSettings.scaleByYPercent(10);
	}
	
	public LightningEffect(LinearInterpolator mover, int width) {
		if(strokeWidth<1){
			strokeWidth = 1;
		}

		this.mover = mover;
		segments = new Vector<LightningSegment>();
		// The width argument is used as the bolt's damage.
		damage = width;
		refreshScale();
	}

	// damages the living units crossed by the bolt, up to StageData.defaultRank of them
	private boolean applyToEnemies() {
		byte rank = 0;
		for (int i = 0; i < GameEngine.getInstance().getGameObjects().getUnits().size(); i++) {

			// Hits are tested against the straight line from start to end shifted by stageScrollX,
			// not against the jittered segments. Each crossed living unit takes damage at its
			// vertical centre.
			if (((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits().elementAt(i))
					.getHealth() > 0
					&& MathUtil
							.lineIntersectsRect(
									mover.getStartX()+GameSettings.stageScrollX, mover.getStartY(),
									mover.getEndX()+GameSettings.stageScrollX, mover.getEndY(),
									((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits()
											.elementAt(i)).getLeft(),
									((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits()
											.elementAt(i)).getTop(),
									((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits()
											.elementAt(i)).getWidth(),
									((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits()
											.elementAt(i)).getHeight())) {
				((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits().elementAt(i))
						.takeDamage(damage, ((BattleUnit) GameEngine.getInstance()
								.getGameObjects().getUnits().elementAt(i)).getTop()
								+ (((BattleUnit) GameEngine.getInstance().getGameObjects().getUnits()
										.elementAt(i)).getHeight() >> 1));
				// Units are counted in list order, not by distance. With defaultRank 2 the first
				// two crossed units take damage and the rest are spared. With defaultRank 0 the
				// first crossed unit is still hit, because the check runs after the count is
				// raised.
				rank++;

				if (StageData.defaultRank <= rank) {
					return false;
				}
			}
		}

		return false;
	}

	@Override
	public void update() {
		if (!segments.isEmpty()) {
			// Old segments are dropped so every update rebuilds the chain from scratch.
			segments.removeAllElements();
		}
		int i = 0;
		int w = -1;
		int z = -1;
		// This loop consumes the mover: once it is done, a later update would add no segments.
		while (!mover.isDone()) {
			// -1,-1 marks the first pass, which takes the chain start from the mover's current
			// point. Each later segment starts at the previous segment's jittered end, so the
			// chain stays joined.
			if (w == -1 && z == -1) {
				w = mover.getCurrentX();
				z = mover.getCurrentY();
			}
			// With segmentLength 20, each step is random between 10 and 20.
			mover.advance(MathUtil.randomInRange(segmentLength>>1, segmentLength));
			LightningSegment segment = new LightningSegment(this, w, z, mover
					.getCurrentX(), mover.getCurrentY());
			segments.addElement(segment);
			w = segment.endX();
			z = segment.endY();
			i++;
		}
		applyToEnemies();
		// Finishing right after one update makes the bolt a single-frame effect.
		setFinished(true);
	}

	@Override
	public void drawScaled(float scaleX, float scaleY,int width,Canvas canvas,Paint paint) {
		paint.setColor(0xff15ffff);
		canvas.drawLine(mover.getStartX()*scaleX, mover.getStartY()*scaleY,
				mover.getEndX()*scaleX, mover.getEndY()*scaleY, paint);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (segments.isEmpty()) {
			return;
		}
		for (int i = segments.size() - 1; i >= 0; i--) {
			segments.elementAt(i).draw(canvas, paint);
		}
	}

	@Override
	public void setFinished(boolean a) {
		finished = a;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	public LinearInterpolator getLine() {
		return mover;
	}

	@Override
	public int getX() {
		// Falls back to 0 when no mover is set.
		return mover != null ? mover.getCurrentX() : 0;
	}

	@Override
	public int getY() {
		return mover != null ? mover.getCurrentY() : 0;
	}

	@Override
	public int getWidth() {
		return 10;
	}

	@Override
	public int getHeight() {
		return 10;
	}

	@Override
	public int getDamage() {
		return damage;
	}
}
