/*
 * Handles button events (code 4) from the upgrade confirmation screen. Control 6 hides the hand
 * preview and clears the weapon screen's overlay flag. Control 7 compares gems with the owner's
 * upgradeCost. When gems are short, it sets owner.active, so UpgradeMenu sends input and painting
 * to its not-enough-gems overlay. Otherwise it plays a second sound, closes the dialog, calls
 * upgradeSlot for the owner's level and then resetUnlockState. Control 24 switches the game to
 * state 26.
 */
package com.garlevel.menu;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.common.SoundManager;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;

class UpgradeListener implements EventListener {
    final UpgradeMenu owner;

    UpgradeListener(UpgradeMenu menu) {
        this.owner = menu;
    }

    @Override
    public void onEvent(GameEvent gameEvent) {
        if (gameEvent.getCode() == 4) {
            switch (gameEvent.getTarget().getControlId()) {
                case 6:
                    SoundManager.getInstance().play(13);
                    this.owner.previewVisible = false;
                    WeaponUpgradeScreen.overlayActive = false;
                    break;
                case 7:
                    SoundManager.getInstance().play(13);
                    if (GameSettings.getGems() < this.owner.upgradeCost) {
                        this.owner.active = true;
                        break;
                    }
                    SoundManager.getInstance().play(14);
                    this.owner.previewVisible = false;
                    WeaponUpgradeScreen.overlayActive = false;
                    WeaponUpgradeScreen.getInstance().upgradeSlot(this.owner.level);
                    WeaponUpgradeScreen.getInstance().resetUnlockState();
                    break;
                case 24:
                    SoundManager.getInstance().play(13);
                    GameStateController.getInstance().setGameState((byte) 26);
                    break;
            }
        }
    }
}
