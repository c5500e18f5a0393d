package com.garlevel.menu;

import com.garlevel.frontlinesoldier.GameSettings;

/**
 * Layout values shared by the full-screen menus.
 */
public class MenuLayout {

	/** Height of the band above a menu's title, one HUD cell as in HudPanel. */
	public static int topMargin = GameSettings.scaleByXPercent(5);
}
