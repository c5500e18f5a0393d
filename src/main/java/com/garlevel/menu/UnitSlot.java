/*
 * Draws and handles one HUD unit button whose artwork comes from the owning HudPanel's
 * coinBoxSheet and whose label is a cost number. update() compares the player's coins with that
 * number every frame. It sets the affordable flag, which every draw method uses to pick the normal
 * or greyed frames. drawWithProgress() shows a cooldown that fills from the bottom and, once
 * charged, draws the button with a growing, fading pulse copy on top. onPress() spends coins and
 * marks the slot unavailable when an affordable button is hit.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.util.MathUtil;

public class UnitSlot {

	final HudPanel owner;
	private int posX;
	private int posY;
	private int width;
	private int height;
	private boolean visible;
	private int textX;
	private int textY;
	private int count;
	private byte[] frames;
	private Animation effectOn;
	private Animation effectOff;
	/**
	 * Cleared by onPress() after a purchase; reset() and onHover() set it again.
	 */
	boolean available;
	private boolean affordable;
	private int unitType;
	private boolean pulsing;
	private float scaleX;
	private float scaleY;
	private int alpha;
	/**
	 * Drives the pulse: a value above 100 starts one. update() adds 1 per frame while coins
	 * suffice, so an affordable slot pulses again after about 100 frames.
	 */
	private int frameCount;

	public UnitSlot(HudPanel owner, int x, int y, int unitCost, int slotWidth,
			byte[] group, int unitType) {
		this.owner = owner;
		visible = true;
		affordable = true;
		pulsing = false;
		scaleX = 1f;
		scaleY = 1f;
		alpha = 255;
		posX = x;
		posY = y;
		available = true;
		// The slot's size is the size of sheet frame 0.
		width = owner.coinBoxSheet.getFrameWidth(0);
		height = owner.coinBoxSheet.getFrameHeight(0);
		frames = group;
		count = unitCost;
		this.unitType = unitType;
		// Writes frame 0's rectangle into the owner's shared slotValues array, whose x, y, width
		// and height the text offsets below read.
		owner.coinBoxSheet.getFrameRect(0, owner.slotValues, 0);
		try {
			effectOn = GameEngine.getCoinEffect().getAnimation(3);
			effectOn.reset();
			effectOff = GameEngine.getCoinEffect().getAnimation(1);
			effectOff.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		GameSettings.drawer.setPaletteIndex(4);
		// Centres the cost text in that rectangle: with x 4, width 40 and text 10 wide, textX is 4
		// + 20 - 5 = 19, an offset later added to posX. Palette 4 is selected first, matching the
		// affordable drawing.
		textY = owner.slotValues[1] + (((owner.slotValues[3] >> 1) - (GameSettings.drawer
				.measureString(count + "") >> 1)));
		textX = owner.slotValues[0] + (((owner.slotValues[2] >> 1) - (GameSettings.drawer
				.getTextWidth(count + "") >> 1)));
	}

	final void drawWithProgress(Canvas canvas, Paint paint, int progress,
			int duration) {
		if (visible) {
			if (progress < duration) {
				// Height of the charged part: with height 60, progress 15 and duration 60, deltaY
				// is 15, so the clip covers posY + 45 to posY + 60.
				int deltaY = height * progress / duration;
				// The whole button is first drawn faintly at alpha 30, then the clipped charged
				// part is drawn at alpha 120 on top.
				owner.strokePaint.setAlpha(30);
				drawBase(canvas, owner.strokePaint);
				owner.strokePaint.setAlpha(120);
				canvas.save();
				canvas.clipRect(posX, posY + height - deltaY, posX + width,
						posY + height);
				if (affordable) {
					owner.coinBoxSheet.drawFrame(canvas, 0, posX, posY, 0,
							owner.strokePaint);
					GameSettings.drawer.setPaletteIndex(4);
					GameSettings.drawer.drawTextAligned(canvas, (count + ""), posX + textX,
							posY + textY, 0, owner.strokePaint);
					owner.coinBoxSheet.drawFrame(canvas, frames[0], posX, posY, 0,
							owner.strokePaint);
				} else {
					owner.coinBoxSheet.drawFrame(canvas, 1, posX, posY, 0,
							owner.strokePaint);
					GameSettings.drawer.setPaletteIndex(5);
					GameSettings.drawer.drawTextAligned(canvas, (count + ""), posX + textX,
							posY + textY, 0, owner.strokePaint);
					owner.coinBoxSheet.drawFrame(canvas, frames[1], posX, posY, 0,
							owner.strokePaint);
				}
				canvas.restore();
				// On the last charging frame, frameCount is pushed above 100 and pulsing is set,
				// so a pulse starts as soon as the slot is ready.
				if (progress == duration - 1) {
					frameCount = 101;
					pulsing = true;
				}
			} else {
				draw(canvas, paint);
				// Each pulse frame grows the scale by minScaleB and lowers alpha by pulseAlphaB,
				// clamped at 0. When scaleX passes maxScaleB, frameCount drops to 0 and scale and
				// alpha return to their defaults. The two branches differ only in clearing
				// pulsing.
				if (frameCount > 100) {
					if (pulsing) {
						scaleX += HudPanel.minScaleB;
						scaleY += HudPanel.minScaleB;
						alpha -= HudPanel.pulseAlphaB;
						if (alpha < 0) {
							alpha = 0;
						}
						paint.setAlpha(alpha);
						canvas.save();
						canvas.scale(scaleX, scaleY, posX + (width * 0.5f),
								(height * 0.5f));
						drawSelected(canvas, paint);
						canvas.restore();
						if (scaleX > HudPanel.maxScaleB) {
							frameCount = 0;
							pulsing = false;
							scaleX = 1f;
							scaleY = 1f;
							alpha = 255;
						}
					} else {
						scaleX += HudPanel.minScaleB;
						scaleY += HudPanel.minScaleB;
						alpha -= HudPanel.pulseAlphaB;
						if (alpha < 0) {
							alpha = 0;
						}
						paint.setAlpha(alpha);
						canvas.save();
						canvas.scale(scaleX, scaleY, posX + (width * 0.5f),
								(height * 0.5f));
						drawSelected(canvas, paint);
						canvas.restore();
						if (scaleX > HudPanel.maxScaleB) {
							frameCount = 0;
							scaleX = 1f;
							scaleY = 1f;
							alpha = 255;
						}
					}
				}
			}
		}
	}

	/**
	 * Leaves pulsing and affordable unchanged.
	 */
	public void reset() {
		alpha = 255;
		available = true;
		frameCount = 0;
		scaleX = 1f;
		scaleY = 1f;
	}

	public void draw(Canvas canvas, Paint paint) {
		if (visible) {
			if (affordable) {
				owner.coinBoxSheet.drawFrame(canvas, 0, posX, posY, 0, paint);
				GameSettings.drawer.setPaletteIndex(4);
				// The cost text uses owner.strokePaint rather than the paint passed in.
				GameSettings.drawer.drawTextPainted(canvas, (count + ""), posX + textX, posY
						+ textY, 0, owner.strokePaint);
				owner.coinBoxSheet
						.drawFrame(canvas, frames[0], posX, posY, 0, paint);
			} else {
				owner.coinBoxSheet.drawFrame(canvas, 1, posX, posY, 0, paint);
				GameSettings.drawer.setPaletteIndex(5);
				GameSettings.drawer.drawTextPainted(canvas, (count + ""), posX + textX, posY
						+ textY, 0, owner.strokePaint);
				owner.coinBoxSheet
						.drawFrame(canvas, frames[1], posX, posY, 0, paint);
			}
		}
	}

	/**
	 * A hit counts only when the slot is visible and affordable. The amount deducted is
	 * StageData.getScoreValue(unitType), looked up by unit type rather than taken from count.
	 */
	public boolean onPress(int x, int y, int pointerId) {
		if (visible && affordable) {
			if (MathUtil.pointInRect(posX, posY, width, height, x, y)) {
				GameSettings.addCoins(-StageData.getScoreValue(unitType));
				available = false;
				return true;
			}
		}
		return false;
	}

	public void update() {
		// Losing affordability stops the pulse counter; regaining it arms an immediate pulse by
		// jumping frameCount to 101.
		if (GameSettings.getCoins() < count) {
			frameCount = 0;
			affordable = false;
		} else {
			frameCount += 1;
			if (!affordable) {
				frameCount = 101;
				pulsing = true;
			}
			affordable = true;
		}
	}

	public void drawBase(Canvas canvas, Paint paint) {
		if (visible) {
			if (affordable) {
				owner.coinBoxSheet.drawFrame(canvas, 0, posX, posY, 0, paint);
				GameSettings.drawer.setPaletteIndex(4);
				GameSettings.drawer.drawTextAligned(canvas, (count + ""), posX + textX, posY
						+ textY, 0, owner.strokePaint);
				owner.coinBoxSheet.drawFrame(canvas, frames[0], posX, posY, 0,
						paint);
			} else {
				owner.coinBoxSheet.drawFrame(canvas, 1, posX, posY, 0, paint);
				GameSettings.drawer.setPaletteIndex(5);
				GameSettings.drawer.drawTextAligned(canvas, (count + ""), posX + textX, posY
						+ textY, 0, owner.strokePaint);
				owner.coinBoxSheet
						.drawFrame(canvas, frames[1], posX, posY, 0, paint);
			}
		}
	}

	public boolean onHover(int x, int y, int pointerId) {
		if (visible && affordable) {
			available = true;
			if (isAvailable()) {
				return false;
			}
			return MathUtil.pointInRect(posX, posY, width, height, x, y);
		}
		return false;
	}

	public int getPosX() {
		return posX;
	}

	/**
	 * Unlike draw(), every part, text included, uses the given paint, so the pulse's alpha fades
	 * the whole copy.
	 */
	public void drawSelected(Canvas canvas, Paint paint) {
		if (visible) {
			if (affordable) {
				owner.coinBoxSheet.drawFrame(canvas, 0, posX, posY, 0, paint);
				GameSettings.drawer.setPaletteIndex(4);
				GameSettings.drawer.drawTextAligned(canvas, (count + ""), posX + textX, posY
						+ textY, 0, paint);
				owner.coinBoxSheet
						.drawFrame(canvas, frames[0], posX, posY, 0, paint);
			} else {
				owner.coinBoxSheet.drawFrame(canvas, 1, posX, posY, 0, paint);
				GameSettings.drawer.setPaletteIndex(5);
				GameSettings.drawer.drawTextAligned(canvas, (count + ""), posX + textX, posY
						+ textY, 0, paint);
				owner.coinBoxSheet
						.drawFrame(canvas, frames[1], posX, posY, 0, paint);

			}
		}
	}

	/**
	 * Both getBottom() and getTopY() use the vertical offset of frames[1], the unaffordable
	 * overlay frame.
	 */
	public int getBottom() {
		return posY + owner.coinBoxSheet.getFrameOffsetY(frames[1]);
	}

	public int getWidth() {
		return width;
	}

	public int getTopY() {
		return height - owner.coinBoxSheet.getFrameOffsetY(frames[1]);
	}

	public boolean isAvailable() {
		return available;
	}
}
