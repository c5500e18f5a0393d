/*
 * Draws and handles the HUD weapon button, sharing touch state through ActiveUnits. selected picks
 * the artwork: true shows buttonsImage, false (pressed) shows buttonsSelectedImage.
 * drawWithProgress() sets ready from the cooldown and draws the charging fill; while ready is
 * false, onPress(), onHover() and selectWithPointer() do nothing. draw() shows an ammo panel, a
 * locked icon greyed at zero ammo, or the plain icon, plus a timed "Need ammo" banner.
 * startEffect() arms the pulse drawn by drawAnimated() and the panel's coin effect.
 */
package com.garlevel.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.battle.ActiveUnits;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.HealthBar;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.MathUtil;

public class WeaponSlot {

	final HudPanel owner;
	private Bitmap icon;
	private boolean active;
	private boolean ready;
	private boolean showInfo;
	private boolean animating;
	private float scaleX;
	private float scaleY;
	private int alpha;
	private boolean scaling;
	/**
	 * Set by onPress() when a locked weapon has no ammo; noAmmoTimer counts draw calls until the
	 * banner hides.
	 */
	private boolean showNoAmmo;
	private int noAmmoTimer;
	private int textPadding;
	public int posX;
	public int posY;
	private Bitmap lockedIcon;
	private boolean selected;
	/**
	 * Id of the pointer that pressed the button, or -1 when none; only that pointer can release
	 * it.
	 */
	private int pointerId;
	private Animation effect;
	int labelWidth;

	public WeaponSlot(HudPanel owner, int x, int y, Bitmap icon) {
		this.owner = owner;
		active = true;
		ready = true;
		showInfo = false;
		animating = false;
		scaleX = 1f;
		scaleY = 1f;
		alpha = 255;
		scaling = false;
		showNoAmmo = false;
		noAmmoTimer = 0;
		textPadding = GameSettings.scaleByXPercent(16);
		// Also writes the static HudPanel.baseCost that the ammo panel layout uses, so every
		// construction overwrites it.
		HudPanel.baseCost = GameSettings.scaleByYPercent(4);
		noAmmoTimer = 0;
		posX = x;
		posY = y;
		selected = true;
		pointerId = -1;
		this.icon = icon;
		GameSettings.drawer.setPaletteIndex(2);
		// Width reserved for a three-digit ammo label, measured with palette 2, the palette used
		// when drawing it.
		labelWidth = GameSettings.drawer.getTextWidth("888");
		animating = false;
		scaling = false;
		{
			// If the effect cannot be loaded, the exception is ignored and effect stays null.
			try {
				effect = GameEngine.getCoinEffect().getAnimation(3);
				effect.reset();
			} catch (Exception e) {
			}
		}
	}

	final void drawWithProgress(Canvas g, Paint paint, int progress, int duration) {
		if (progress < duration) {
			ready = false;
		} else {
			ready = true;
		}
		if (active) {
			if (progress < duration) {
				// The whole button is drawn at alpha 60 first; the part under the clip is redrawn
				// at 120, and alpha returns to 255 afterwards.
				paint.setAlpha(60);
				// With a 90-pixel button, progress 30 and duration 90, deltaY is 30, and the clip
				// shows only the bottom third.
				int deltaY = GameSettings.buttonsSelectedImage.getHeight() * progress / duration;
				if (isSelected()) {
					g.drawBitmap(GameSettings.buttonsImage.getBitmap(), posX, posY, paint);
				} else {
					g.drawBitmap(GameSettings.buttonsSelectedImage.getBitmap(), posX, posY, paint);
				}
				g.drawBitmap(icon, posX + ((GameSettings.buttonsImage.getWidth() >> 1) - (icon.getWidth() >> 1)), posY + ((GameSettings.buttonsImage.getHeight() >> 1) - (icon.getHeight() >> 1)), paint);
				// The charged part of the button is revealed from the bottom up.
				g.save();
				g.clipRect(posX, posY + GameSettings.buttonsSelectedImage.getHeight() - deltaY, posX + GameSettings.buttonsSelectedImage.getWidth(), posY + GameSettings.buttonsSelectedImage.getHeight());
				paint.setAlpha(120);
				if (isSelected()) {
					g.drawBitmap(GameSettings.buttonsImage.getBitmap(), posX, posY, paint);
				} else {
					g.drawBitmap(GameSettings.buttonsSelectedImage.getBitmap(), posX, posY, paint);
				}
				g.drawBitmap(icon, posX + ((GameSettings.buttonsImage.getWidth() >> 1) - (icon.getWidth() >> 1)), posY + ((GameSettings.buttonsImage.getHeight() >> 1) - (icon.getHeight() >> 1)), paint);
				g.restore();
				paint.setAlpha(255);
			} else {
				draw(g, paint);
			}
		}
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void draw(Canvas g, Paint paint) {
		if (active) {
			if (isSelected()) {
				g.drawBitmap(GameSettings.buttonsImage.getBitmap(), posX, posY, paint);
			} else 
				g.drawBitmap(GameSettings.buttonsSelectedImage.getBitmap(), posX, posY, paint);

			if (showInfo) {
				g.drawBitmap(icon, posX + ((GameSettings.buttonsImage.getWidth() >> 1) - (icon.getWidth() >> 1)), posY + ((GameSettings.buttonsImage.getHeight() >> 1) - (icon.getHeight() >> 1)), paint);
				String value = "" + GameEngine.getInstance().getPlayerController().getAmmo();
				// The panel sits left of owner.originX by the label width plus six cells (cellSize
				// shifted by 2 plus by 1). Its y is 9 times baseCost, or 6 times in the HD layout,
				// so baseCost 10 gives 90 or 60.
				int x = owner.originX - (labelWidth + (HudPanel.cellSize << 2) + (HudPanel.cellSize << 1));
				int y = (HudPanel.baseCost << 3) + HudPanel.baseCost;
				// The colour carries alpha 0x88, so alpha is set back to 255 before the icon and
				// text are drawn.
				paint.setColor(0x88000000);
				if (HealthBar.useHdLayout) {
					y = (HudPanel.baseCost << 2) + (HudPanel.baseCost << 1);
					CanvasUtil.fillRect((float) (x - (lockedIcon.getWidth() >> 1) - (HudPanel.baseCost << 1)), (float) (y - (lockedIcon.getWidth() >> 2) - (HudPanel.baseCost >> 1)), (float) (labelWidth + (lockedIcon.getWidth() >> 1) + (HudPanel.baseCost << 3)), (float) ((lockedIcon.getHeight() >> 1) + (HudPanel.baseCost << 2)), g, paint);
				} else {
					CanvasUtil.fillRoundRect(x - (lockedIcon.getWidth() >> 1) - (HudPanel.baseCost << 1), y - (lockedIcon.getWidth() >> 2) - (HudPanel.baseCost >> 1), (labelWidth + (lockedIcon.getWidth() >> 1) + (HudPanel.baseCost << 3)), (lockedIcon.getHeight() >> 1) + (HudPanel.baseCost << 2), g, paint);
				}
				paint.setAlpha(255);
				// The icon is scaled to 80%, and the 0.4-width offset is half that scaled width.
				MathUtil.drawScaledBitmap(g, paint, lockedIcon, lockedIcon.getWidth() * 0.8f, lockedIcon.getHeight() * 0.8f, x - lockedIcon.getWidth() * 0.4f, y);
				GameSettings.drawer.setPaletteIndex(2);
				GameSettings.drawer.drawTextAligned(g, value, x, y - (GameSettings.drawer.measureString(value) >> 1), 0, paint);
				// The coin effect plays once per startEffect(true) and resets when finished.
				if (animating) {
					effect.drawSimple(g, x, y, false, paint);
					if (effect.isFinished()) {
						animating = false;
						effect.reset();
					}
				}

			} else if (lockedIcon != null) {

				// Ammo of zero or less adds the grey button over the background.
				if (GameEngine.getInstance().getPlayerController().getAmmo() <= 0) {
					g.drawBitmap(GameSettings.buttonsGrayImage.getBitmap(), posX, posY, paint);
				}
				g.drawBitmap(lockedIcon, posX + ((GameSettings.buttonsImage.getWidth() >> 1) - (lockedIcon.getWidth() >> 1)), posY + ((GameSettings.buttonsImage.getHeight() >> 1) - (lockedIcon.getHeight() >> 1)), paint);
			} else {
				g.drawBitmap(icon, posX + ((GameSettings.buttonsImage.getWidth() >> 1) - (icon.getWidth() >> 1)), posY + ((GameSettings.buttonsImage.getHeight() >> 1) - (icon.getHeight() >> 1)), paint);
			}
			if (showNoAmmo) {
				// Each draw call advances the timer. The call that takes it to 11 clears the flag
				// but still draws, so the banner shows on 11 calls.
				noAmmoTimer += 1;
				if (noAmmoTimer > 10) {
					showNoAmmo = false;
					noAmmoTimer = 0;
				}
				GameSettings.drawer.setPaletteIndex(0);
				paint.setColor(0x88000000);
				// The banner text is centred on screen, and its dark box extends textPadding
				// beyond the text on every side.
				CanvasUtil.fillRect((float) (((GameSettings.screenWidth - GameSettings.drawer.getTextWidth("Need ammo")) >> 1) - textPadding), (float) (((GameSettings.screenHeight - GameSettings.drawer.measureString("Need ammo")) >> 1) - textPadding), (float) (GameSettings.drawer.getTextWidth("Need ammo") + (textPadding << 1)), (float) (GameSettings.drawer.measureString("Need ammo") + (textPadding << 1)), g, paint);
				GameSettings.drawer.drawTextPainted(g, "Need ammo", (GameSettings.screenWidth - GameSettings.drawer.getTextWidth("Need ammo")) >> 1, (GameSettings.screenHeight - GameSettings.drawer.measureString("Need ammo")) >> 1, 0, paint);
			}

		}

	}

	public void startEffect(boolean effect) {
		scaling = true;
		animating = effect;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * A hit registers the press even for a locked weapon with no ammo. That case then shows the
	 * banner, switches to game state 27, plays sound 8 and restores the unpressed look. Returns
	 * true on any hit, whether or not ActiveUnits accepted the pointer.
	 */
	public boolean onPress(int x, int y, int id) {
		if (active && ready) {
			if (MathUtil.pointInRect(posX, posY, GameSettings.buttonsImage.getWidth(), GameSettings.buttonsImage.getHeight(), x, y)) {
				selectWithPointer(false, id, 2);
				if (lockedIcon != null && GameEngine.getInstance().getPlayerController().getAmmo() <= 0) {
					showNoAmmo = true;
					GameStateController.getInstance().setGameState((byte) 27);
					SoundManager.getInstance().play(8);
					selected = true;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * selected false is a press, recorded only when ActiveUnits.addActive accepts it. True is a
	 * release, honoured only for the pointer id that pressed; that pointer is removed from
	 * ActiveUnits. Only a release returns true.
	 */
	public boolean selectWithPointer(boolean selected, int id, int pointerType) {
		if (active && ready) {
			if (!selected) {
				if (ActiveUnits.addActive(posX, posY, id, pointerType)) {
					this.selected = selected;
					this.pointerId = id;
				}
			} else {
				if (id == pointerId) {
					ActiveUnits.removeActiveById(posX, posY, id);
					this.selected = selected;
					this.pointerId = -1;
					return true;
				}
			}
		}
		return false;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public void setLockedIcon(Bitmap icon) {
		this.lockedIcon = icon;
	}

	/**
	 * Draws the slot normally, then a scaled, fading copy on top while scaling is set. The pulse
	 * ends once scaleX passes HudPanel.maxScaleA, and then scale and alpha are reset.
	 */
	public void drawAnimated(Canvas g, Paint paint) {
		// Alpha is reset first so the base copy is drawn opaque even if the previous pulse frame
		// lowered it.
		paint.setAlpha(255);
		draw(g, paint);
		if (scaling) {
			scaleX += HudPanel.minScaleA;
			scaleY += HudPanel.minScaleA;
			alpha -= HudPanel.pulseAlphaA;
			if (alpha < 0) {
				alpha = 0;
			}
			paint.setAlpha(alpha);
			g.save();
			g.scale(scaleX, scaleY, posX + (GameSettings.buttonsImage.getWidth() * 0.5f), posY + (GameSettings.buttonsImage.getHeight() * 0.5f));
			draw(g, paint);
			g.restore();
			if (scaleX > HudPanel.maxScaleA) {
				scaling = false;
				scaleX = 1f;
				scaleY = 1f;
				alpha = 255;
			}
		}

	}

	public void setShowInfo(boolean showInfo) {
		// Turning the panel on is refused while ammo is zero or less; turning it off always works.
		if (showInfo && GameEngine.getInstance().getPlayerController().getAmmo() <= 0) {
			return;
		}
		this.showInfo = showInfo;
	}

	public boolean isShowInfo() {
		return showInfo;
	}

	/**
	 * While pressed with the point inside, only the look flag is restored and true returned;
	 * otherwise it falls back to a release for this pointer id.
	 */
	public boolean onHover(int x, int y, int id) {
		if (active && ready) {
			if (!isSelected() && MathUtil.pointInRect(posX, posY, GameSettings.buttonsImage.getWidth(), GameSettings.buttonsImage.getHeight(), x, y)) {
				selected = true;
				return true;
			}
			return selectWithPointer(true, id, 2);
		}
		return false;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public int getIconWidth() {
		return icon.getWidth();
	}
}
