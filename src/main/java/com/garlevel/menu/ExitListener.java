/*
 * Handles button events from the exit confirmation screen, acting only on event code 4. Control 4
 * plays sound 13 and sets the game state to 3. Control 5 plays the same sound, records a home-exit
 * analytics event, then quits through the midlet. Other controls are ignored.
 */
package com.garlevel.menu;

import com.garlevel.adssdk.AnalyticsEvents;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;

class ExitListener implements EventListener {
    final ExitMenu owner;

    ExitListener(ExitMenu menu) {
        this.owner = menu;
    }

    @Override
    public void onEvent(GameEvent gameEvent) {
        if (gameEvent.getCode() == 4) {
            switch (gameEvent.getTarget().getControlId()) {
                case 4:
                    SoundManager.getInstance().play(13);
                    GameStateController.getInstance().setGameState((byte) 3);
                    break;
                case 5:
                    SoundManager.getInstance().play(13);
                    AnalyticsEvents.trackHomeExit();
                    FrontlineSoldierMidlet.getInstance().quit();
                    break;
            }
        }
    }
}
