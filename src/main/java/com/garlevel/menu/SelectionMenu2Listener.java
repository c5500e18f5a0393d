/*
 * Handles the loadout screen of SelectionMenu. With event code 0, two buttons leave the screen:
 * control 53 goes to state 14, control 52 goes to state 21 or 13 depending on progress, and both
 * release the menu. With event code 4, it equips items from controls 16 to 25, empties one of six
 * loadout slots, or picks one of six weapons. The slots are five ally slots (controls 8 to 12) and
 * the weapon slot (control 13). Each slot change is saved through SelectionMenu.saveInt under a
 * GameStateController key, the slot's CustomControl is refreshed, and show() runs again.
 */
package com.garlevel.menu;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.common.SoundManager;
import com.garlevel.ui.EventListener;
import com.garlevel.ui.GameEvent;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.CustomControl;
import com.garlevel.ui.control.ImageControl;
import com.garlevel.ui.gauge.ShotIcon;
import com.garlevel.ui.gauge.ShotTypeFive;
import com.garlevel.ui.gauge.ShotTypeFour;
import com.garlevel.ui.gauge.ShotTypeOne;
import com.garlevel.ui.gauge.ShotTypeThree;
import com.garlevel.ui.gauge.ShotTypeTwo;

class SelectionMenu2Listener implements EventListener {

	final SelectionMenu menu;

	SelectionMenu2Listener(SelectionMenu selectionMenu2) {
		menu = selectionMenu2;
	}

	@Override
	public void onEvent(GameEvent event) {
		
		if (event.getCode() == 0) {

			switch (event.getTarget().getControlId()) {
				
			case 53 :
				SoundManager.getInstance().play(13);
				GameStateController.getInstance().setGameState( (byte) 14 );
				menu.release();
				break;
			case 52 :
				SoundManager.getInstance().play(13);
				if (StageData.startingLevel > 5)
				  {
					// Progress past level 5 also resets GameStateController.adShown and
					// GameSettings.screenState before state 21.
					GameStateController.adShown = false;
					GameSettings.screenState = 0;
					GameStateController.getInstance().setGameState( (byte) 21 );
				  }
				else
				{
					GameStateController.getInstance().setGameState( (byte) 13 );
				}
				
				menu.release();
				break;

			}
		}else
		if (event.getCode() == 4) {
		
			switch (event.getTarget().getControlId()) {
			// Controls 16 to 25 each pass a fixed item id and a character to equipItem; item ids 0
			// to 9 each appear exactly once.
			case 16 :
				menu.equipItem( (byte) 6, 'B' );
				break;
			case 17 : 
				menu.equipItem( (byte) 9, 'D' );
				break;
			case 18 :
				menu.equipItem( (byte) 4, 'F' );
				break;
			case 19 : 
				menu.equipItem( (byte) 7, 'H' );
				break;
			case 20 :
				menu.equipItem( (byte) 8, 'J' );
				break;
			case 21 :
				menu.equipItem( (byte) 0, '<' );
				break;
			case 22 : 
				menu.equipItem( (byte) 1, '=' );
				break;
			case 23 : 
				menu.equipItem( (byte) 5, '>' );
				break;
			case 24 :
				menu.equipItem( (byte) 3, '?' );
				break;
			case 25 : 
				menu.equipItem( (byte) 2, '@' );
				break;

			case 8 : 
				// Tapping an empty slot (type -1) does nothing. Otherwise hideItem must get the
				// old type before it is overwritten, and -1 is what gets saved. Controls 9 to 12
				// repeat these steps for the other ally slots.
				if( ShotTypeOne.getShotType() != -1 )
				{
					SoundManager.getInstance().play(21);
					menu.hideItem(ShotTypeOne.getShotType());
					ShotTypeOne.setShotType((byte) -1);
					SelectionMenu.saveInt(GameStateController.selectedAlly1Key, ShotTypeOne.getShotType());
					((CustomControl)UiUtils.findControlById(menu.menu, 8)).refreshContent();
					menu.show();
				}
				break;
			case 9 : 

				if( ShotTypeTwo.getShotType() != -1 )
				{
					SoundManager.getInstance().play(21);
					menu.hideItem(ShotTypeTwo.getShotType());
					ShotTypeTwo.setShotType((byte) -1);
					SelectionMenu.saveInt(GameStateController.selectedAlly2Key, ShotTypeTwo.getShotType());
					((CustomControl)UiUtils.findControlById(menu.menu, 9)).refreshContent();
					menu.show();
				}
				break;
			case 10 : 
				if( ShotTypeThree.getShotType() != -1 )
				{
					SoundManager.getInstance().play(21);
					menu.hideItem(ShotTypeThree.getShotType());
					ShotTypeThree.setShotType((byte) -1);
					SelectionMenu.saveInt(GameStateController.selectedAlly3Key, ShotTypeThree.getShotType());
					((CustomControl)UiUtils.findControlById(menu.menu, 10)).refreshContent();
					menu.show();
				}
				break;
			case 11 :
				if( ShotTypeFour.getShotType() != -1 )
				{
					SoundManager.getInstance().play(21);
					menu.hideItem(ShotTypeFour.getShotType());
					ShotTypeFour.setShotType((byte) -1);
					SelectionMenu.saveInt(GameStateController.selectedAlly4Key, ShotTypeFour.getShotType());
					((CustomControl)UiUtils.findControlById(menu.menu, 11)).refreshContent();
					menu.show();
				}
				break;
			case 12 : 
				if( ShotTypeFive.getShotType() != -1 )
				{
					SoundManager.getInstance().play(21);
					menu.hideItem(ShotTypeFive.getShotType());
					ShotTypeFive.setShotType((byte) -1);
					SelectionMenu.saveInt(GameStateController.selectedAlly5Key, ShotTypeFive.getShotType());
					((CustomControl)UiUtils.findControlById(menu.menu, 12)).refreshContent();
					menu.show();
				}
				break;
			case 13 :
				// The weapon slot uses the same clearing steps, but hideGroup receives the old
				// ShotIcon.shotType.
				if( ShotIcon.shotType != -1 )
				{
					SoundManager.getInstance().play(21);
					menu.hideGroup(ShotIcon.shotType);
					ShotIcon.shotType = -1;
					SelectionMenu.saveInt(GameStateController.selectedWeaponKey, ShotIcon.shotType);
					((CustomControl)UiUtils.findControlById(menu.menu, 13)).refreshContent();
					menu.show();
				}
				break;
			case 30 : 
				// Weapon picks at controls 30, 33, 36, 43, 46 and 49 each hide the default items,
				// show the marker image two ids above the tapped control and store a weapon type.
				// The types are 1, 4, 5, 3, 6 and 2, in that order.
				SoundManager.getInstance().play(20);
				menu.hideDefaultItems();
				((ImageControl)UiUtils.findControlById(menu.menu, 32)).setVisible(true);
				ShotIcon.shotType = 1;
				// Picking a weapon overwrites ShotIcon.shotType without checking the previous
				// value, unlike clearing the slot.
				SelectionMenu.saveInt(GameStateController.selectedWeaponKey, ShotIcon.shotType);
				((CustomControl)UiUtils.findControlById(menu.menu, 13)).refreshContent();
				menu.show();
				break;
			case 33 :
				SoundManager.getInstance().play(20);
				menu.hideDefaultItems();
				((ImageControl)UiUtils.findControlById(menu.menu, 35)).setVisible(true);
				ShotIcon.shotType = 4;
				SelectionMenu.saveInt(GameStateController.selectedWeaponKey, ShotIcon.shotType);
				((CustomControl)UiUtils.findControlById(menu.menu, 13)).refreshContent();
				menu.show();
				break;
			case 36 :
				SoundManager.getInstance().play(20);
				menu.hideDefaultItems();
				((ImageControl)UiUtils.findControlById(menu.menu, 38)).setVisible(true);
				ShotIcon.shotType = 5;
				SelectionMenu.saveInt(GameStateController.selectedWeaponKey, ShotIcon.shotType);
				((CustomControl)UiUtils.findControlById(menu.menu, 13)).refreshContent();
				menu.show();
				break;
			case 43 :
				SoundManager.getInstance().play(20);
				menu.hideDefaultItems();
				((ImageControl)UiUtils.findControlById(menu.menu, 45)).setVisible(true);
				ShotIcon.shotType = 3;
				SelectionMenu.saveInt(GameStateController.selectedWeaponKey, ShotIcon.shotType);
				((CustomControl)UiUtils.findControlById(menu.menu, 13)).refreshContent();
				menu.show();
				break;
			case 46 : 
				SoundManager.getInstance().play(20);
				menu.hideDefaultItems();
				((ImageControl)UiUtils.findControlById(menu.menu, 48)).setVisible(true);
				ShotIcon.shotType = 6;
				SelectionMenu.saveInt(GameStateController.selectedWeaponKey, ShotIcon.shotType);
				((CustomControl)UiUtils.findControlById(menu.menu, 13)).refreshContent();
				menu.show();
				break;
			case 49 :
				SoundManager.getInstance().play(20);
				menu.hideDefaultItems();
				((ImageControl)UiUtils.findControlById(menu.menu, 51)).setVisible(true);
				ShotIcon.shotType = 2;
				SelectionMenu.saveInt(GameStateController.selectedWeaponKey, ShotIcon.shotType);
				((CustomControl)UiUtils.findControlById(menu.menu, 13)).refreshContent();
				menu.show();
				break;
			}
		}
	}
}
