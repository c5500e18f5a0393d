/*
 * Passes event code 4 from a language control (ids 2, 5, 8, 11, 17, 29, 33 or 37) to
 * LanguageManager.selectLanguage and ignores every other event.
 */
package com.garlevel.language;

import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;

class LanguageMenuListener implements EventListener {

    final LanguageManager owner;

    LanguageMenuListener(LanguageManager owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(GameEvent event) {
        if (event.getCode() != 4) {
            return;
        }
        switch (event.getTarget().getControlId()) {

            case 2:
            case 5:
            case 8:
            case 11:
            case 17:
            case 29:
            case 33:
            case 37:
                this.owner.selectLanguage(event.getTarget().getControlId());
        }
    }

}
