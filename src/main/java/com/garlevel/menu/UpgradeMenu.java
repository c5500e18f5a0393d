/*
 * Shows a confirmation dialog for upgrading one weapon level. show() loads the cache resources and
 * the menuConfirmUpgrade layout, then styles its controls and attaches an UpgradeListener.
 * selectLevel must follow, because it fills the name, description, level label, cost and damage
 * text and sets upgradeCost for the listener. While active is true, touches and painting go to the
 * NotEnoughGemsScreen overlay instead of the menu. A hand animation is drawn below the buy button
 * while an unlock is pending. hide() frees the overlay and the menu, then empties ResourceCache.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.overlay.HandEffectManager;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.Control;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.CustomControl;
import com.garlevel.ui.control.MultilineTextControl;
import com.garlevel.ui.control.TextControl;
import com.garlevel.ui.gauge.AvatarIconControl;

public class UpgradeMenu {

    private ScrollContainer menuView;
    private NotEnoughGemsScreen overlay;

    /**
     * When true, the not-enough-gems overlay gets all pointer input and is painted over the menu.
     * UpgradeListener sets it, and show, resetMenu and selectLevel clear it.
     */
    public boolean active;
    /**
     * -1 until selectLevel runs. Used as the index into the levels string and the StageData
     * tables.
     */
    byte level;
    private int previewX;
    private int previewY;

    boolean previewVisible;

    private Animation previewSprite;

    /**
     * -1 until selectLevel runs. UpgradeListener compares it with the player's gems.
     */
    int upgradeCost;

    public UpgradeMenu() {
        this.level = -1;
        this.previewVisible = false;
        this.overlay = new NotEnoughGemsScreen();
        this.active = false;
        this.upgradeCost = -1;
    }

    // Positions the hint animation below the upgrade button (control 7) while an unlock is pending.
    private void placePreview() {
        try {
            if (!WeaponUpgradeScreen.getInstance().isUnlockPending()) {
                return;
            }
            this.previewVisible = true;
            previewSprite = HandEffectManager.getInstance().getHandEffect().getAnimation(0);
            previewSprite.reset();
            TextControl ctrl = (TextControl) UiUtils.findControlById(menuView, 7);
            // The horizontal offset uses half the hand image's height. For example, a control at x
            // 300 with width 100 and a hand height of 40 gives 300+50-20 = 330.
            this.previewX = UiUtils.getAbsoluteX(ctrl) + (ctrl.getWidth() >> 1) - (GameSettings.handImage.getHeight() >> 1);
            // Places the hand twice the control height below its top. For example, y 200 with
            // height 40 gives 280.
            this.previewY = UiUtils.getAbsoluteY(ctrl) + (ctrl.getHeight() << 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void show() {
        this.active = false;
        this.overlay.load();
        previewVisible = false;
        GameSettings.damageHandIcon.load();
        ResourceCache.getInstance().putObject(0, GameSettings.drawer);
        ResourceCache.getInstance().putBitmap(0, GameSettings.buyButtonPressedImage.getBitmap());
        ResourceCache.getInstance().putBitmap(1, GameSettings.buyButtonBlueImage.getBitmap());
        ResourceCache.getInstance().putBitmap(2, GameSettings.damageHandIcon.getBitmap());
        ResourceCache.getInstance().putBitmap(3, HudPanel.getHealthBarSheet().getFrameBitmap(0));
        try {
            this.menuView = UiUtils.loadScreen(FrameSet.readResource("/menuConfirmUpgrade.menuex", FrontlineSoldierMidlet.getInstance()), 480, 320, GameSettings.screenWidth, GameSettings.screenHeight, GameSettings.musicEnabled);
            // resetMenu at the end of show replaces this palette with its own pair of colours.
            UiUtils.findControlById(this.menuView, 1).setUsePalette(true);
            UiUtils.findControlById(this.menuView, 1).setPalette(new int[]{-16345419, -16044171});
            ((TextControl) UiUtils.findControlById(this.menuView, 2)).setFontIndex(2);
            ((TextControl) UiUtils.findControlById(this.menuView, 19)).setFontIndex(8);
            ((TextControl) UiUtils.findControlById(this.menuView, 19)).setHeightScaled(true);
            ((TextControl) UiUtils.findControlById(this.menuView, 19)).setWidthScaled(true);
            ((TextControl) UiUtils.findControlById(this.menuView, 6)).setFontIndex(0);
            ((TextControl) UiUtils.findControlById(this.menuView, 7)).setFontIndex(2);
            UiUtils.findControlById(this.menuView, 9).setHeightScaled(true);
            UiUtils.findControlById(this.menuView, 9).setWidthScaled(true);
            UiUtils.findControlById(this.menuView, 3).setWidthScaled(true);
            ((MultilineTextControl) UiUtils.findControlById(this.menuView, 20)).setPrimaryIndex(8);
            // Both buttons share WeaponUpgradeScreen's tintPaint, zoom to 1.05 and start in the
            // selected state.
            Control button = UiUtils.findControlById(this.menuView, 6);
            button.setZoomScale(1.05f);
            button.onSelectedChanged(true);
            button.setFillPaint(WeaponUpgradeScreen.getInstance().tintPaint);
            button = UiUtils.findControlById(this.menuView, 7);
            button.setZoomScale(1.05f);
            button.onSelectedChanged(true);
            button.setFillPaint(WeaponUpgradeScreen.getInstance().tintPaint);
            this.menuView.setEventListener(new UpgradeListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        resetMenu();
    }

    public void selectLevel(byte level) {
        WeaponUpgradeScreen.overlayActive = true;
        this.level = level;
        // Reads the character at index level from WeaponUpgradeScreen.levels as a single digit. A
        // '1' gives step 1 and the label "Level-3". A non-digit throws NumberFormatException,
        // which is not caught here.
        int upgradeStep = Integer.parseInt(new StringBuilder(String.valueOf(WeaponUpgradeScreen.levels.charAt(level))).toString());
        ((TextControl) UiUtils.findControlById(this.menuView, 19)).setText("Level-" + (upgradeStep + 2));


        ((TextControl) UiUtils.findControlById(this.menuView, 2)).setText(StageData.getWeaponName(level));
        ((MultilineTextControl) UiUtils.findControlById(this.menuView, 20)).setText(StageData.getWeaponDescription(level));
        ((CustomControl) UiUtils.findControlById(this.menuView, 10)).refreshContent();
        ((AvatarIconControl) UiUtils.findControlById(this.menuView, 10)).setBoundWidth(((ScrollContainer) UiUtils.findControlById(this.menuView, 8)).getWidth());
        ((AvatarIconControl) UiUtils.findControlById(this.menuView, 10)).setBoundHeight(((ScrollContainer) UiUtils.findControlById(this.menuView, 8)).getHeight());


        // The step must be a valid index into this weapon's cost array.
        this.upgradeCost = StageData.getUpgradeCosts(level)[upgradeStep];
        ((TextControl) UiUtils.findControlById(this.menuView, 7)).setText("^" + this.upgradeCost);

        int baseDamage = StageData.getPickupValue(this.level);
        // With base 10 and damage levels [0, 5, 12] at step 1, this gives 15.
        int weaponDamage = baseDamage + StageData.getWeaponDamageLevels(this.level)[upgradeStep];

        // At the last step there is no next entry, so control 23 keeps whatever text it already
        // had. In the example the delta is 12-5 = 7, and the text reads "15+7".
        if (StageData.getWeaponDamageLevels(this.level).length > upgradeStep + 1) {
            int deltaDamage = StageData.getWeaponDamageLevels(this.level)[upgradeStep + 1] - StageData.getWeaponDamageLevels(this.level)[upgradeStep];
            ((TextControl) UiUtils.findControlById(this.menuView, 23)).setText(weaponDamage + "+" + deltaDamage
            );
        }
        // Runs after the texts are set, and clears active again through resetMenu.
        placePreview();
        resetMenu();
    }

    public void pointerPressed(int x, int y) {
        // The overlay gets a press as onPressed, while the menu gets it as onRelease. Drag and
        // release are mapped the same crossed way below.
        if (this.active) {
            this.overlay.onPressed(x, y);
        } else if (this.menuView != null) {
            this.menuView.onRelease(x, y);
        }
    }

    public void paint(Canvas canvas, Paint paint) {
        if (this.menuView != null) {
            // ARGB 0x99000000, a black dim a little darker than the exit menu's.
            paint.setColor(-1728053248);
            CanvasUtil.fillRect(0.0f, 0.0f, GameSettings.screenWidth, GameSettings.screenHeight, canvas, paint);
            this.menuView.render(canvas, paint);
            if (this.previewVisible) {
                // Drawn after the menu so the hand sits on top of it. The gem overlay is drawn
                // last, over both.
                this.previewSprite.drawAdvance(canvas, this.previewX, this.previewY, true, 90, -50, 0, 0, paint);
            }
        }
        if (this.active) {
            this.overlay.paint(canvas, paint);
        }
    }

    public void setPreviewVisible(boolean b) {
        this.previewVisible = b;
    }

    public void hide() {
        this.overlay.destroy();
        this.menuView.release();
        // Empties the whole cache, so the next screen's show must store its own resources again.
        ResourceCache.getInstance().clear();
    }

    public void pointerDragged(int x, int y) {
        if (this.active) {
            this.overlay.onReleased(x, y);
        } else if (this.menuView != null) {
            this.menuView.onTap(x, y);
        }
    }

    public byte getLevel() {
        return this.level;
    }

    public void resetMenu() {
        this.active = false;
        // Also reapplies control 1's palette, which replaces the one show sets.
        UiUtils.reinitScreen(this.menuView);
        UiUtils.findControlById(this.menuView, 1).setUsePalette(true);
        UiUtils.findControlById(this.menuView, 1).setPalette(new int[]{-13448712, -14660948});
    }

    public void pointerReleased(int x, int y) {
        if (this.active) {
            this.overlay.onDragged(x, y);
        } else if (this.menuView != null) {
            this.menuView.onPress(x, y);
        }
    }
}
