package com.garlevel.menu;

import com.garlevel.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetsWalkScratchTest {
	@Test
	public void walk() throws Exception {
		GameHost host = MenuWalk.start("12");
		host.tap(GameHost.mainMenu(), 2);
		host.frames(3);
		host.save("/tmp/w_map.png");
		host.tap(GameHost.menuOf(ChallengeMenu.getInstance()), 63);
		host.frames(3);
		host.save("/tmp/w_upgrades.png");
		host.tap(GameHost.menuOf(WeaponUpgradeScreen.getInstance()), 5);
		host.frames(3);
		host.save("/tmp/w_confirm.png");
		System.out.println("state after card " + GameHost.state());
		host.back();
		host.frames(3);
		host.tap(GameHost.menuOf(WeaponUpgradeScreen.getInstance()), 2);
		host.frames(3);
		host.save("/tmp/w_loadout.png");
		MenuWalk.playFromLoadout(host);
		host.frames(150);
		host.save("/tmp/w_level.png");
		host.press(90, 270);
		host.frames(400);
		host.save("/tmp/w_level2.png");
		host.frames(400);
		host.save("/tmp/w_level3.png");
		host.release(90, 270);
	}
}
