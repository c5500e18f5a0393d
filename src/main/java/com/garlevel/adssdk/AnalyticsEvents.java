/*
 * Reports game events to AppOnAnalytics. Each static method reads current state from GameSettings,
 * UserInfo, StageData, GameEngine and the shot gauges, turns every value into a string, and sends
 * an event name with a key array and a value array that are paired by position. Level results are
 * split into three events tied together by a shared random six-character token. The level-result
 * methods also overwrite GameSettings.levelIndex before reporting, so they change shared state as
 * well as reading it.
 */
package com.garlevel.adssdk;

import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.UserInfo;
import com.garlevel.ui.gauge.ShotTypeFive;
import com.garlevel.ui.gauge.ShotTypeFour;
import com.garlevel.ui.gauge.ShotTypeOne;
import com.garlevel.ui.gauge.ShotTypeThree;
import com.garlevel.ui.gauge.ShotTypeTwo;
import com.garlevel.util.FrameTimer;

/**
 * Declared abstract and holding only static methods, so callers use it without creating instances.
 */
public abstract class AnalyticsEvents {
	
	/**
	 * Called directly, or from trackWeaponUpgrade for weapon type 7; the level argument is
	 * reported as the upgrade level next to the current gem total.
	 */
	public static void trackHeroUpgrade(int level) {
		AppOnAnalytics.trackEventWithParams("Hero Upgraded", 
				new String[] { "user id", "game level", "launch count", "upgrade level", "gems total", "session levels" }, 
				new String[] { UserInfo.getInstance().getUserId(), (GameSettings.pageIndex + 1) +"", UserInfo.getInstance().getLaunchCount() + "", level+"", GameSettings.getGems()+"", UserInfo.getInstance().getSessionDays() + "" } );	
	}
	
	/**
	 * Sends four events for a lost level: a plain event whose name carries the level number, then
	 * three keyed parts. It reads the player controller and game objects from GameEngine, so those
	 * must exist when it is called.
	 */
	public static void trackLevelLose() {
		
		// scale the play time by the frame rate; 30 when no rate is known
		try {
			// The rate is frameCount / waveIndex in integer division, and the zero checks keep
			// both divisions from throwing. Example: frameCount 600 and waveIndex 10 give 60, so
			// levelIndex 1800 becomes 30; frameCount 5 with waveIndex 10 gives 0, so the fallback
			// 30 is used.
			if (GameSettings.waveIndex != 0 && (GameSettings.frameCount / GameSettings.waveIndex) != 0) {
				// Overwrites levelIndex in place, so after this call it holds the scaled value and
				// a second call would divide it again.
				GameSettings.levelIndex = GameSettings.levelIndex /  (GameSettings.frameCount / GameSettings.waveIndex);
			}else{
				GameSettings.levelIndex = 30;
			}
			
			
		} catch (Exception e) {
			// A failure is only printed; the events below are still sent with whatever levelIndex
			// holds.
			e.printStackTrace();
		}
		
		// The level number is pageIndex + 1, so pageIndex 2 gives the event name "Level Lose: 3".
		AppOnAnalytics.trackEvent("Level Lose: " + (GameSettings.pageIndex + 1));
		// One token per call, sent in all three parts under "Connection string" so the split rows
		// can be matched to a single loss.
		String randomString = UserInfo.randomAlphanumeric(6);
		
		AppOnAnalytics.trackEventWithParams("Level Lose Part 1", 
				new String[] { "user id", "launch count", "level", "gems earned", "gems total", "grenades used", "base health", "play time", "Connection string" }, 
				new String[] { UserInfo.getInstance().getUserId(), UserInfo.getInstance().getLaunchCount() + "", (GameSettings.pageIndex + 1) + "", StageData.getUnitCapacity()+"", GameSettings.getGems()+"", GameSettings.grenadesUsed+"", GameSettings.baseHealth+"", GameSettings.levelIndex + "", randomString + ""} );
		
		
		// "Connection string" is both the first and the last key here, each paired with the same
		// token; the eleven keys line up with eleven values.
		AppOnAnalytics.trackEventWithParams("Level Lose Part 2", 
				new String[] { "Connection string", "Session Days","SLOT 1 ALLY", "SLOT 2 ALLY", "SLOT 3 ALLY", "SLOT 4 ALLY", "SLOT 5 ALLY", "no of allies called", "is base destroy?", "weapon selected", "Connection string" }, 
				new String[] { randomString, UserInfo.getInstance().getSessionDays() + "", (int) ShotTypeOne.getShotType()+"", (int) ShotTypeTwo.getShotType()+"", (int) ShotTypeThree.getShotType()+"", (int) ShotTypeFour.getShotType()+"", (int) ShotTypeFive.getShotType()+"", GameSettings.killCount + "", GameEngine.getInstance().getPlayerController().getHealth() > 0 ? "yes" : "no" , (int) com.garlevel.ui.gauge.ShotIcon.shotType+"", randomString + "" } );	
		
		// "Is repeat user" is yes when ammoCount is above zero or loseCount above one, and the
		// value reported as "lose count" is loseCount.
		AppOnAnalytics.trackEventWithParams("Level Lose Part 3", 
				new String[] { "Connection string", "remaining enemy towers", "remaining player towers", "wave number", "no of hero deaths", "is repeat user?", "lose count" }, 
				new String[] { randomString, GameEngine.getInstance().countTurrets() + "", GameEngine.getInstance().countEnemyUnits() + "", GameEngine.getInstance().getGameObjects().getWaveIndex() + "", GameSettings.tapCount+"",  (GameSettings.ammoCount > 0 || GameSettings.loseCount > 1) ? "yes" : "no" , GameSettings.loseCount + "" } );
		
		
	}
	
	/**
	 * Same flow as trackLevelLose under the win event names; part 2 has no base-destroyed entry
	 * and part 3 has no wave number.
	 */
	public static void trackLevelWin() {
		
		// scale the play time by the frame rate; 30 when no rate is known
		try {
			// Same scaling as the lose path, including the in-place overwrite of levelIndex and
			// the fallback of 30.
			if (GameSettings.waveIndex != 0 && (GameSettings.frameCount / GameSettings.waveIndex) != 0) {
				GameSettings.levelIndex = GameSettings.levelIndex/(GameSettings.frameCount / GameSettings.waveIndex);
			}else{
				GameSettings.levelIndex = 30;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		AppOnAnalytics.trackEvent("Level Win: " + (GameSettings.pageIndex + 1));
		String randomString = UserInfo.randomAlphanumeric(6);
		
		AppOnAnalytics.trackEventWithParams("Level Win Part 1", 
				new String[] { "user id", "launch count", "level", "gems earned", "gems total", "grenades used", "base health", "play time", "Connection string" }, 
				new String[] { UserInfo.getInstance().getUserId(), UserInfo.getInstance().getLaunchCount() + "", (GameSettings.pageIndex + 1) + "", StageData.getLevelWinGems()+"", GameSettings.getGems()+"", GameSettings.grenadesUsed+"", GameSettings.baseHealth+"", GameSettings.levelIndex + "", randomString + ""} );
		
		
		AppOnAnalytics.trackEventWithParams("Level Win Part 2", 
				new String[] { "Connection string", "Session Days", "SLOT 1 ALLY", "SLOT 2 ALLY", "SLOT 3 ALLY", "SLOT 4 ALLY", "SLOT 5 ALLY", "no of allies called", "weapon selected", "Connection string" }, 
				new String[] { randomString, UserInfo.getInstance().getSessionDays() + "", (int) ShotTypeOne.getShotType()+"", (int) ShotTypeTwo.getShotType()+"", (int) ShotTypeThree.getShotType()+"", (int) ShotTypeFour.getShotType()+"", (int) ShotTypeFive.getShotType()+"", GameSettings.killCount + "", (int) com.garlevel.ui.gauge.ShotIcon.shotType+"", randomString + "" } );	
		
		
		// Here "is repeat user?" is no only when ammoCount is at most 1 and loseCount is at most
		// 0. So ammoCount 1 with loseCount 0 gives no, while ammoCount 2 gives yes; these
		// thresholds differ from the lose event, and "win count" reports ammoCount.
		AppOnAnalytics.trackEventWithParams("Level Win Part 3", 
				new String[] { "Connection string", "remaining enemy towers", "remaining player towers", "no of hero revive", "is repeat user?", "win count" }, 
				new String[] { randomString, GameEngine.getInstance().countTurrets() + "", GameEngine.getInstance().countEnemyUnits()  + "", GameSettings.tapCount+"",  (GameSettings.ammoCount <= 1 && GameSettings.loseCount <= 0) ? "no" : "yes" , GameSettings.ammoCount + "" } );
		
		
	}
	
	public static void trackHeroReviveUsed() {
		
		
		// The wave number comes from GameEngine's game objects, so those must be set up when this
		// is called.
		AppOnAnalytics.trackEventWithParams("Hero Revive Used", 
				new String[] { "user id", "launch count", "level", "gems", "wave number" }, 
				new String[] { UserInfo.getInstance().getUserId(), UserInfo.getInstance().getLaunchCount() + "", (GameSettings.pageIndex + 1) +"", StageData.getRewardCoins() + "", GameEngine.getInstance().getGameObjects().getWaveIndex() + "" } );	
	}
	
	public static void trackGameStarted() {
		
		// "res" joins width and height with " X ", so a 1280 by 720 screen is sent as "1280 X
		// 720".
		AppOnAnalytics.trackEventWithParams("Game started", 
				new String[] { "user id", "game started date", "launch count", "physical day", "res" }, 
				new String[] { UserInfo.getInstance().getUserId(), UserInfo.getInstance().getGameStartedDate(), UserInfo.getInstance().getLaunchCount() + "", UserInfo.getInstance().getPhysicalDay() + "", GameSettings.screenWidth +" X "+ GameSettings.screenHeight } );
	}
	
	public static void trackHomeExit() {
		// Unlike most events, level here is StageData.startingLevel as stored, without adding one,
		// and Duration is FrameTimer's elapsed time.
		AppOnAnalytics.trackEventWithParams("Home Screen - Exit", 
				new String[] { "user id", "level", "launch count", "session levels", "Duration"}, 
				new String[] { UserInfo.getInstance().getUserId(), StageData.startingLevel+"", UserInfo.getInstance().getLaunchCount() + "", UserInfo.getInstance().getSessionDays() + "", FrameTimer.getElapsedTime() + "" } );	
		
	}

	public static void trackPauseRestart() {
		// Seven keys and seven values, matched by position as in the pause home event.
		AppOnAnalytics.trackEventWithParams("Pause Menu Restart Pressed", 
				new String[] { "user id", "level", "launch count", "wave number", "base health", "hero health", "session levels" }, 
				new String[] { UserInfo.getInstance().getUserId(), (GameSettings.pageIndex + 1) +"", UserInfo.getInstance().getLaunchCount() + "", GameEngine.getInstance().getGameObjects().getWaveIndex() + "", GameSettings.baseHealth + "", GameEngine.getInstance().getPlayerController().getHealth() + "", UserInfo.getInstance().getSessionDays() + "" } );	
	}

	/**
	 * Same payload as trackPauseRestart, with base health from GameSettings and hero health from
	 * the player controller; only the event name differs.
	 */
	public static void trackPauseHome() {
		
		AppOnAnalytics.trackEventWithParams("Pause Menu Home Pressed", 
				new String[] { "user id", "level", "launch count", "wave number", "base health", "hero health", "session levels" }, 
				new String[] { UserInfo.getInstance().getUserId(), (GameSettings.pageIndex + 1) +"", UserInfo.getInstance().getLaunchCount() + "", GameEngine.getInstance().getGameObjects().getWaveIndex() + "",  GameSettings.baseHealth + "", GameEngine.getInstance().getPlayerController().getHealth() + "", UserInfo.getInstance().getSessionDays() + "" } );	
	}

	public static void trackHomePlayPressed() {
		
		// "max unlocked level" is StageData.startingLevel as stored, with no +1 added.
		AppOnAnalytics.trackEventWithParams("Home Play Button Pressed", 
				new String[] { "user id", "launch count", "max unlocked level", "session day" }, 
				new String[] { UserInfo.getInstance().getUserId(), UserInfo.getInstance().getLaunchCount() + "", StageData.startingLevel + "", UserInfo.getInstance().getSessionDays() + "" } );
		
	}

	public static void trackWinNextButton() {
		
		// Level here is pageIndex without the +1 that most other events add.
		AppOnAnalytics.trackEventWithParams("Win Screen Next Button", 
				new String[] { "user id", "level", "launch count", "session day" }, 
				new String[] { UserInfo.getInstance().getUserId(), GameSettings.pageIndex +"", UserInfo.getInstance().getLaunchCount() + "", UserInfo.getInstance().getSessionDays() + "" } );		
		
		
	}

	/**
	 * Level is pageIndex when won and pageIndex + 1 otherwise, so pageIndex 4 reports 4 after a
	 * win and 5 after a loss. The restart and video button methods below use the same rule.
	 */
	public static void trackResultHomeButton(boolean won) {
		
		AppOnAnalytics.trackEventWithParams("Result Screen Home Button", 
				new String[] { "user id", "level", "launch count", "win?", "session day" }, 
				new String[] { UserInfo.getInstance().getUserId(), ((won == true) ? GameSettings.pageIndex : GameSettings.pageIndex + 1) + "", UserInfo.getInstance().getLaunchCount() + "", (won == true) ? "yes" : "no", UserInfo.getInstance().getSessionDays() + "" } );
	}

	public static void trackResultRestartButton(boolean won) {
		
		AppOnAnalytics.trackEventWithParams("Result Screen Restart Button", 
				new String[] { "user id", "level", "launch count", "win?", "session day" }, 
				new String[] { UserInfo.getInstance().getUserId(), ((won == true) ? GameSettings.pageIndex : GameSettings.pageIndex + 1) +"", UserInfo.getInstance().getLaunchCount() + "",  (won == true) ? "yes" : "no", UserInfo.getInstance().getSessionDays() + "" } );	
	}
	
	public static void trackResultVideoButton(boolean won) {
		
		AppOnAnalytics.trackEventWithParams("Result Screen Video Button", 
				new String[] { "user id", "level", "launch count", "win?", "session day" }, 
				new String[] { UserInfo.getInstance().getUserId(), ((won == true) ? GameSettings.pageIndex : GameSettings.pageIndex + 1)  +"", UserInfo.getInstance().getLaunchCount() + "", (won == true) ? "yes" : "no", UserInfo.getInstance().getSessionDays() + "" } );	
	}
	
	/**
	 * Level is pageIndex with no +1, as in trackWinNextButton; noOfShares is passed through
	 * unchanged.
	 */
	public static void trackFacebookShare(int noOfShares) {
		
		AppOnAnalytics.trackEventWithParams("Facebook Share", 
				new String[] { "user id", "level", "launch count", "no Of Shares" }, 
				new String[] { UserInfo.getInstance().getUserId(), GameSettings.pageIndex+"", UserInfo.getInstance().getLaunchCount() + "", noOfShares+"" } );	
	}

	/**
	 * The purchase id is sent as given next to the gem total read at call time, so whether the
	 * purchased gems are included depends on whether the caller credited them first.
	 */
	public static void trackGemsPurchase(int gemsPacketId){
		
		AppOnAnalytics.trackEventWithParams("Gems Purchased", 
				new String[] { "user id", "level", "launch count", "purchase id", "gems total", "session levels", "physical day"}, 
				new String[] { UserInfo.getInstance().getUserId(), (GameSettings.pageIndex + 1) +"", UserInfo.getInstance().getLaunchCount() + "", gemsPacketId+"", GameSettings.getGems()+"", UserInfo.getInstance().getSessionDays() + "", UserInfo.getInstance().getPhysicalDay() + "" } );
		
		
	}

	public static void trackLevelStarted() {
		
		AppOnAnalytics.trackEventWithParams("Level Started", 
				new String[] { "user id", "level", "launch count"}, 
				new String[] { UserInfo.getInstance().getUserId(), (GameSettings.pageIndex + 1) +"", UserInfo.getInstance().getLaunchCount() + ""} );
		
		
	}

	/**
	 * Weapon type 7 goes to the hero event; every other type gets a Weapon Upgraded event that
	 * carries its id.
	 */
	public static void trackWeaponUpgrade(int weaponType, int level) {
		
		// weapon id 7 is the hero
		if(weaponType == 7){
			trackHeroUpgrade(level);
			// Returning here keeps type 7 from also being sent as a Weapon Upgraded event.
			return;
		}
		
		AppOnAnalytics.trackEventWithParams("Weapon Upgraded", 
				new String[] { "user id", "game level", "launch count","weapon id", "upgrade level", "gems total", "session levels" }, 
				new String[] { UserInfo.getInstance().getUserId(), (GameSettings.pageIndex + 1) +"", UserInfo.getInstance().getLaunchCount() + "", weaponType+"", level+"", GameSettings.getGems()+"", UserInfo.getInstance().getSessionDays() + "" } );	

		
	}
	
}
