/*
 * Holds the game's balancing tables as static lookups: each method maps a stage, weapon, unit or
 * item number to a fixed value through a switch, with a default branch for numbers outside the
 * table. Many methods ignore any argument and read GameSettings.pageIndex instead, so the caller
 * must set that index for the current stage before asking for scores, health, money, capacity or
 * spawn lists, and must ask again after it changes. A few values are derived from others:
 * getUnlockPrice and getHealth divide getLevelScore, getMaxWaveSize, getTargetScore,
 * getDistanceThreshold, getPickupLimit or getMaxHealth by three. Distances and costs pass through
 * GameSettings.scaleByXPercent, and gem rewards are adjusted through DeviceProfile. The spawn-list
 * methods build a new array on each call and return null for stages that have no list.
 */
package com.garlevel.frontlinesoldier;

import com.garlevel.config.DeviceProfile;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.util.MathUtil;

public class StageData {

    /**
     * Public and not final, so any class can reassign this shared value at run time; it starts the
     * game at level 1.
     */
    public static int startingLevel = 1;

    /**
     * Stored as a byte, so any value assigned later must lie between -128 and 127.
     */
    public static byte defaultDifficulty = 3;
    public static byte defaultRank = 3;

    /**
     * Computed once, when the class is first loaded, from the scale GameSettings reports at that
     * moment; because it is final it does not follow a later change of that scale.
     */
    public static final int baseWidth = GameSettings.scaleByXPercent(600);
    /**
     * Unlike baseWidth, this and beamLength are not final. They also start from the load-time
     * scale but can be reassigned later.
     */
    public static int baseHeight = GameSettings.scaleByXPercent(300);
    public static int beamLength = GameSettings.scaleByXPercent(600);

    /**
     * Returns the briefing for stages 0 to 34. Any other number, negative ones included, gets the
     * general attack message, so the result is never null.
     */
    public static String getMissionText(int stage) {
        String text;
        switch (stage) {
            case 0:
                text = "Private, we're relieved that you outlived the battle. Are you able to walk properly?";
                break;
            case 1:
                text = "Excellent work! You can now call the rescued troops with the money you'll earn by killing enemies. Try calling one.";
                break;
            case 2:
                text = "Well done, Private! Take this Assault Rifle and blast the enemy to pieces! Also, rescue the Pistol troops from the enemy's bunkers.";
                break;
            case 3:
                text = "Now you can call Pistol troops to your aid. Defeat the enemy with their help and destroy their base.";
                break;
            case 4:
                text = "The enemy is now sending their troops on bikes. Finish them and destroy their base.";
                break;
            case 5:
                text = "Congratulations, young man! Your level has been upgraded. Keep doing this noble service. Destroy their base.";
                break;
            case 6:
                text = "Private, the enemy has deployed war jets. Be cautious and destroy their base.";
                break;
            case 7:
                text = "Private! There is an enemy camp ahead, in which some of our Grenadiers are being held as prisoners. Rescue them to safety.";
                break;
            case 8:
                text = "Great job, Private! You can now call Grenadiers to fight with you. Destroy their base.";
                break;
            case 9:
                text = "The enemy now has heavy machinery. Destroy their base and rescue our Machine Gunners.";
                break;
            case 10:
                text = "The enemy is growing stronger. Destroy their base and stop them.";
                break;
            case 11:
                text = "Our Biker troops are in danger. Rescue them by destroying the enemy's bunker.";
                break;
            case 12:
                text = "Great going, Private! Blast those enemies and destroy their base.";
                break;
            case 13:
                text = "Excellent, Private! We need more men like you. Our next target awaits. Destroy their base.";
                break;
            case 14:
                text = "Caution, Private! Intelligence says the enemy is approaching with tanks. Destroy their base quickly.";
                break;
            case 15:
                text = "Keep it up, private. More enemy bunkers sighted. Destroy them all.";
                break;
            case 16:
                text = "We have to keep going, private. More enemy bunkers will be on your way. Destroy all of them.";
                break;
            case 17:
                text = "The enemy doesn't stand a chance against us! Show them what we've got by destroying their base.";
                break;
            case 18:
                text = "Private, Choppers are ready. You can deploy them after selecting them for your mission. Go ahead and destroy their base.";
                break;
            case 19:
                text = "Private, we must strike hard! Kill them all. Destroy their base.";
                break;
            case 20:
                text = "Good news, Private! We now have tanks to our assistance. Select them and call them to your aid. But first things first, destroy their base!";
                break;
            case 21:
                text = "You are doing a great job, Private! Destroy their base and wipe them off the face of Earth.";
                break;
            case 22:
                text = "Some more enemy hideouts have been discovered. Approach the first base and destroy it.";
                break;
            case 23:
                text = "The enemy has held our RPG experts captive. Rescue them to safety by destroying their base.";
                break;
            case 24:
                text = "One more hideout has been discovered. Destroy it, Private.";
                break;
            case 25:
                text = "Private, you know what to do. (Unless you don't - destroy the enemy's base!)";
                break;
            case 26:
                text = "Approach with caution, Private! The enemy is developing more dangerous battle tanks. Destroy the enemy base quickly.";
                break;
            case 27:
                text = "Fantastic news, private. We have more aerial units to join the battle. Destroy the enemy's base.";
                break;
            case 28:
                text = "Private, very soon, you would be getting your hands on something BIG! Until then, destroy the enemy bases along your way.";
                break;
            case 29:
                text = "Private, our big research is now complete. We can now face the enemy with our most advanced battle tanks. Destroy the enemy's base with them.";
                break;
            case 30:
                text = "Another base spotted, which is not far from here. Private, take the enemies down and destroy their base.";
                break;
            case 31:
                text = "We are not far from our objective, Private. One more base down, a few more to go. Destroy this one.";
                break;
            case 32:
                text = "Good job, private! They are still great in number. Take them down, destroy their base.";
                break;
            case 33:
                text = "Private, just hang in there. You're doing great! It's just a matter of the last few enemy bases in our way. Destroy them all.";
                break;
            case 34:
                text = "The enemy has developed (secretly!) the deadliest of all machinery. Destroy this last base and glory shall be ours!";
                break;
            default:
                text = "The enemy has launched an attack against us! It is time for us to stand up and defeat them!";
                break;
        }
        return text;
    }

    /**
     * Only stage 0 looks at step. It picks one of five tutorial lines for steps 0 to 4 and gives
     * the territory warning for any other step. Stages 2 and 5 return one fixed line whatever the
     * step. Stages other than 0, 1, 2 and 5 return null, so callers must check before showing the
     * text.
     */
    public static String getHintText(int stage, int step) {
        switch (stage) {
            case 0:
                switch (step) {
                    case 0:
                        return "Splendid! You must have your weapon as well. Tap on the chopper to aim.";
                    case 1:
                        return "Great! Finish the chopper by holding the SHOOT button!";
                    case 2:
                        return "Marvellous! Now tap on the enemy to aim.";
                    case 3:
                        return "Great! Finish the enemy by holding the SHOOT button!";
                    case 4:
                        return "The enemy has captured our troops! Rescue them by destroying their bunker.";
                    default:
                        return "Caution, Private! You are now entering enemy territory. They have ground units as well as towers on your lookout.";
                }
            case 1:
                // Stage 1 leaves the switch here instead of returning, so it reaches the final
                // return below and gets the same territory warning that stage 0 gives after step
                // 4.
                break;
            case 2:
                return "Often, there are stashes of ammunition and health packs that enemies carry along with them. You can get them after killing them.";
            case 5:
                return "Private, you can now throw grenades. Try throwing one by tapping this button.";
            default:
                return null;
        }
        return "Caution, Private! You are now entering enemy territory. They have ground units as well as towers on your lookout.";
    }

    /**
     * Price table keyed by level. The starting 200 survives only for level 5, and for level 9
     * while GameSettings.pageIndex is below 14. Levels 11 to 15 are derived from the current
     * stage's score tables, so their price changes whenever pageIndex changes.
     */
    public static int getUnlockPrice(int level) {
        int x = 200;

        switch (level) {
            case 0:
                x = 50;
                break;
            case 1:
                x = 100;
                break;
            case 2:
                x = 250;
                break;
            case 3:
                x = 400;
                break;
            case 4:
                x = 500;
                break;
            case 5:
                break;
            case 6:
                x = 150;
                break;
            case 7:
                x = 2000;
                break;
            case 8:
                // Page 14 is the threshold that several tables in this class test: pages 0 to 13
                // charge 500 here and pages 14 and above charge 750.
                x = GameSettings.pageIndex < 14 ? 500 : 750;
                break;
            case 9:
                // There is no else branch, so below page 14 level 9 keeps the starting 200.
                if (GameSettings.pageIndex >= 14) {
                    x = 350;
                }
                break;
            case 10:
            	x = 4000;
            	break;
            case 11:
            	// Integer division truncates. At page 0 getLevelScore gives 450, so the price is
            	// 150; at pages 5 to 7 it is 2400 / 3 = 800.
            	x = getLevelScore()/3;
            	break;
            case 12:
            	// At page 2 getMaxWaveSize is 550, so 550 / 3 truncates to 183. From page 5 on it
            	// is 1000, giving 333.
            	x = getMaxWaveSize()/3;
            	break;
            case 13:
            	x = getLevelScore()/3;
            	break;        	
            case 14:
            	x = getLevelScore()/3;
            	break;
            case 15:
            	// Divides getTargetScore rather than getLevelScore. At page 1 that is 1250 / 3 =
            	// 416.
            	x = getTargetScore()/3;
            	break;         	
            default:
                // This overrides the starting 200, so any level outside the listed cases, negative
                // ones included, costs 1000.
                x = 1000;
                break;
        }


        return x;

    }

    /**
     * Score table keyed by GameSettings.pageIndex. Across pages 0 to 34 the value never decreases,
     * going from 450 up to 10000. Pages 5 to 7 keep the starting 2400. Any page outside 0 to 34
     * gets 1000 from the default, which is less than every listed page from 3 on.
     */
    public static int getLevelScore() {
        int x = 2400;
        switch (GameSettings.pageIndex) {
            case 0:
                x = 450;
                break;
            case 1:
                x = 600;
                break;
            case 2:
                x = 1050;
                break;
            case 3:
                x = 1500;
                break;
            case 4:
                x = 1800;
                break;
            case 5:
            // Empty cases leave the switch with the starting 2400.
            case 6:
            case 7:
                break;
            case 8:
                x = 3000;
                break;
            case 9:
                x = 3000;
                break;
            case 10:
                x = 3200;
                break;
            case 11:
                x = 3300;
                break;
            case 12:
                x = 3500;
                break;
            case 13:
                x = 3750;
                break;
            case 14:
                x = 4000;
                break;
            case 15:
                x = 4050;
                break;
            case 16:
                x = 4100;
                break;
            case 17:
                x = 4200;
                break;
            case 18:
                x = 4250;
                break;
            case 19:
                x = 4500;
                break;
            case 20:
                x = 4600;
                break;
            case 21:
                x = 4700;
                break;
            case 22:
                x = 4800;
                break;
            case 23:
                x = 4900;
                break;
            case 24:
                x = 4900;
                break;
            case 25:
                x = 5000;
                break;
            case 26:
                x = 5250;
                break;
            case 27:
                x = 5500;
                break;
            case 28:
                x = 5750;
                break;
            case 29:
                x = 6000;
                break;
            case 30:
                x = 6500;
                break;
            case 31:
                x = 7000;
                break;
            case 32:
                x = 7500;
                break;
            case 33:
                x = 8000;
                break;
            case 34:
                x = 10000;
                break;
            default:
                x = 1000;
                break;
        }
        return x;
    }

    /**
     * Only pages 0 to 4 differ: 500 for pages 0 and 1, 550 for page 2 and 600 for pages 3 and 4.
     * Every other page gets 1000, negative and unlisted pages included, because cases 5 to 11 and
     * the default all assign that same number.
     */
    public static int getMaxWaveSize() {
        int x = 500;
        switch (GameSettings.pageIndex) {

            case 0:
                x = 500;
                break;
            case 1:
                x = 500;
                break;
            case 2:
                x = 550;
                break;
            case 3:
                x = 600;
                break;
            case 4:
                x = 600;
                break;
            case 5:
                x = 1000;
                break;
            case 6:
                x = 1000;
                break;
            case 7:
                x = 1000;
                break;
            case 8:
                x = 1000;
                break;
            case 9:
                x = 1000;
                break;
            case 10:
            	x = 1000;
            	break;
            case 11:
            	x = 1000;
            	break;
            default:
            	x = 1000;
            	break;
        }
        return x;
    }

    /**
     * Health table keyed by GameSettings.pageIndex. It never decreases from 1200 at page 0 to 6000
     * at page 34, and often holds one value for two or three pages. Pages 5 to 8 keep the starting
     * 2500, and pages outside 0 to 34 drop to 1000. For pages 0 to 4 the values equal
     * getPickupLimit. getHealth divides this by three for unit type 15.
     */
    public static int getMaxHealth() {
        int x = 2500;
        switch (GameSettings.pageIndex) {
            case 0:
                x = 1200;
                break;
            case 1:
                x = 1300;
                break;
            case 2:
                x = 1600;
                break;
            case 3:
                x = 1800;
                break;
            case 4:
                x = 2000;
                break;
            case 5:
            // Pages 5 to 8 leave the switch with the starting 2500.
            case 6:
            case 7:
            case 8:
                break;
            case 9:
                x = 3000;
                break;
            case 10:
                x = 3250;
                break;
            case 11:
                x = 3250;
                break;
            case 12:
                x = 3500;
                break;
            case 13:
                x = 3500;
                break;
            case 14:
                x = 3500;
                break;
            case 15:
                x = 3750;
                break;
            case 16:
                x = 3750;
                break;
            case 17:
                x = 4000;
                break;
            case 18:
                x = 4000;
                break;
            case 19:
                x = 4000;
                break;
            case 20:
                x = 4250;
                break;
            case 21:
                x = 4250;
                break;
            case 22:
                x = 4500;
                break;
            case 23:
                x = 4500;
                break;
            case 24:
                x = 4750;
                break;
            case 25:
                x = 4750;
                break;
            case 26:
                x = 5000;
                break;
            case 27:
                x = 5000;
                break;
            case 28:
                x = 5250;
                break;
            case 29:
                x = 5250;
                break;
            case 30:
                x = 5500;
                break;
            case 31:
                x = 5500;
                break;
            case 32:
                x = 5750;
                break;
            case 33:
                x = 5750;
                break;
            case 34:
                x = 6000;
                break;
            default:
                x = 1000;
                break;
        }
        return x;
    }

    /**
     * Money table keyed by GameSettings.pageIndex. Pages 14, 19, 20, 22, 24, 26 and 28 have no
     * case and take the default 1000, as does any page outside 0 to 34. The starting 500 is
     * therefore always overwritten, and pages 4 to 7 return 500 only through their own cases.
     * Values climb to 1200 for pages 17, 18 and 23, then fall to 750 at page 34.
     */
    public static int getStartingMoney() {
        int x = 500;
        switch (GameSettings.pageIndex) {
            case 0:
                x = 100;
                break;
            case 1:
                x = 200;
                break;
            case 2:
                x = 300;
                break;
            case 3:
                x = 400;
                break;
            case 4:
                x = 500;
                break;
            case 5:
                x = 500;
                break;
            case 6:
                x = 500;
                break;
            case 7:
                x = 500;
                break;
            case 8:
                x = 650;
                break;
            case 9:
                x = 800;
                break;
            case 10:
                x = 800;
                break;
            case 11:
                x = 800;
                break;
            case 12:
                x = 800;
                break;
            case 13:
                x = 800;
                break;
            case 15:
                x = 1100;
                break;
            case 16:
                x = 1100;
                break;
            case 17:
                x = 1200;
                break;
            case 18:
                x = 1200;
                break;
            case 21:
                x = 1000;
                break;    
            case 23:
                x = 1200;
                break;
            case 25:
                x = 950;
                break;
            case 27:
                x = 900;
                break;
            case 29:
                x = 850;
                break;
            case 30:
                x = 850;
                break;
            case 31:
                x = 800;
                break;
            case 32:
                x = 800;
                break;
            case 33:
                x = 800;
                break;
            case 34:
                x = 750;
                break;
            default:
                x = 1000;
                break;
        }
        return x;
    }

    /**
     * Keyed by gunType: type 0 gives 6, type 1 gives 3, type 3 gives 5, types 2, 4, 5 and 6 keep
     * the starting 10, and any other type gives 0. Every result already fits in the byte return
     * type.
     */
    public static byte getSpawnDelay(byte gunType) {
        byte x = 10;
        switch (gunType) {
            case 0:
                x = 6;
                break;
            case 1:
                x = 3;
                break;
            case 2:
            case 4:
            case 5:
            case 6:
                break;
            case 3:
                x = 5;
                break;
            default:
                x = 0;
                break;
        }
        return x;
    }

    /**
     * Each listed value passes through GameSettings.scaleByXPercent, so the result depends on the
     * screen scale as well as on gunType. Types outside 0 to 14 get the scaled 160 from the
     * default, and the unscaled starting 160 is always overwritten. Types 8 and 9 also read
     * GameSettings.pageIndex; type 8 goes from a raw 280 to 320 from page 14 on.
     */
    public static int getItemCost(int gunType) {
        int x = 160;
        switch (gunType) {
            case 0:
                x = GameSettings.scaleByXPercent( 40);
                break;
            case 1:
                x = GameSettings.scaleByXPercent(250);
                break;
            case 2:
                x = GameSettings.scaleByXPercent(380);
                break;
            case 3:
                x = GameSettings.scaleByXPercent(250);
                break;
            case 4:
                x = GameSettings.scaleByXPercent(380);
                break;
            case 5:
                x = GameSettings.scaleByXPercent(240);
                break;
            case 6:
                x = GameSettings.scaleByXPercent(360);
                break;
            case 7:
                x = GameSettings.scaleByXPercent(400);
                break;
            case 8:
                x = GameSettings.pageIndex < 14 ?  GameSettings.scaleByXPercent(280) :  GameSettings.scaleByXPercent(320);
                break;
            case 9:
                x = GameSettings.pageIndex < 14 ?  GameSettings.scaleByXPercent(1280) :  GameSettings.scaleByXPercent(1280);
                break;
            case 10:
            	x = GameSettings.scaleByXPercent(450);
				break;
            case 11:
            	x = GameSettings.scaleByXPercent(750);
        		break;
            case 12:
            	x = GameSettings.scaleByXPercent(750);
        		break;  
            case 13:
            	x = GameSettings.scaleByXPercent(750);
        		break;  
            case 14:
            	x = GameSettings.scaleByXPercent(675);
        		break; 
            default:
                x = GameSettings.scaleByXPercent(160);
                break;
        }
        return x;
    }

    /**
     * Returns one of a few raw values run through GameSettings.scaleByXPercent. The local has no
     * starting value, so every branch must assign it for the code to compile. Type 8 is the only
     * one whose result depends on the stage: page 0 uses the largest raw value, 491520, and every
     * other page uses 81920.
     */
    public static int getMaxStorage(int gunType) {
        int x;
        switch (gunType) {
            case 0:
                x = GameSettings.scaleByXPercent(196608);
                break;
            case 1:
                x = GameSettings.scaleByXPercent(131072);
                break;
            case 2:
                x = GameSettings.scaleByXPercent(163840);
                break;
            case 3:
                x = GameSettings.scaleByXPercent(98304);
                break;
            case 4:
                x = GameSettings.scaleByXPercent(98304);
                break;
            case 5:
                x = GameSettings.scaleByXPercent(131072);
                break;
            case 6:
                x = GameSettings.scaleByXPercent(81920);
                break;
            case 7:
                x = GameSettings.scaleByXPercent(81920);
                break;
            case 8:
                // Page 0 is tested first. Any other page takes 81920 before scaling, on either
                // side of page 14.
                x = GameSettings.pageIndex == 0 ? GameSettings.scaleByXPercent(491520) : GameSettings.pageIndex < 14 ? GameSettings.scaleByXPercent(81920) : GameSettings.scaleByXPercent(81920);
                break;
            case 9:
                x = GameSettings.pageIndex < 14 ? GameSettings.scaleByXPercent(81920) : GameSettings.scaleByXPercent(81920);
                break;
            case 10:
                x = GameSettings.scaleByXPercent(65536);
                break;
            default:
                x = GameSettings.scaleByXPercent(81920);
                break;
        }
        return x;
    }

    /**
     * Passes the same raw inputs to GameSettings.scaleByXPercent as getMaxStorage for every item,
     * except that item 8 stays at 81920 on page 0 as well. A change to one of the two tables is
     * not carried over to the other. Items outside 0 to 10 get the scaled 81920.
     */
    public static int getSpeed(int item) {
        int x;
        switch (item) {
            case 0:
                x = GameSettings.scaleByXPercent(196608);
                break;
            case 1:
                x = GameSettings.scaleByXPercent(131072);
                break;
            case 2:
                x = GameSettings.scaleByXPercent(163840);
                break;
            case 3:
                x = GameSettings.scaleByXPercent(98304);
                break;
            case 4:
                x = GameSettings.scaleByXPercent(98304);
                break;
            case 5:
                x = GameSettings.scaleByXPercent(131072);
                break;
            case 6:
                x = GameSettings.scaleByXPercent(81920);
                break;
            case 7:
                x = GameSettings.scaleByXPercent(81920);
                break;
            case 8:
                x = GameSettings.scaleByXPercent(81920);
                break;
            case 9:
                x = GameSettings.scaleByXPercent(81920);
                break;
            case 10:
                x = GameSettings.scaleByXPercent(65536);
                break;
            default:
                x = GameSettings.scaleByXPercent(81920);
                break;
        }
        return x;
    }

    /**
     * For types 0 to 7 it returns a new four-element array. Slot 0 is left at Java's default 0 and
     * slots 1 to 3 rise; type 0 gives 0, 5, 9, 15. The result is never null. The type numbering is
     * the same as in getWeaponName and getWeaponDescription.
     */
    public static int[] getWeaponDamageLevels(byte type) {
        int[] costs = null;
        switch (type) {
            case 0:// Pistol
                costs = new int[4];
                costs[1] = 5;
                costs[2] = 9;
                costs[3] = 15;
                break;
            case 1:// AK-47
                costs = new int[4];
                costs[1] = 4;
                costs[2] = 7;
                costs[3] = 10;
                break;
            case 2:// Shotgun
                costs = new int[4];
                costs[1] = 5;
                costs[2] = 10;
                costs[3] = 15;
                break;
            case 3:// Grenade Launcher
                costs = new int[4];
                costs[1] = 50;
                costs[2] = 100;
                costs[3] = 150;
                break;
            case 4:// Flamethrower
                costs = new int[4];
                costs[1] = 15;
                costs[2] = 30;
                costs[3] = 40;
                break;
            case 5:// RPG
                costs = new int[4];
                costs[1] = 40;
                costs[2] = 70;
                costs[3] = 100;
                break;
            case 6:// Laser Gun
                costs = new int[4];
                costs[1] = 25;
                costs[2] = 45;
                costs[3] = 65;
                break;
            case 7:// Hero
                costs = new int[4];
                costs[1] = 50;
                costs[2] = 150;
                costs[3] = 250;
                break;
            default:
                // Any other type gets five zeros rather than four. Callers that index by level
                // should check the length instead of assuming four slots.
                costs = new int[5];
                break;

        }
        return costs;

    }

    /**
     * Unit types 4 and 9, types 13 and 14, and any type not listed keep the starting 350. Types
     * 11, 12 and 15 are derived from the current stage through GameSettings.pageIndex, so they
     * change per stage while the other types stay fixed.
     */
    public static int getHealth(int unitType) {
        int x = 350;
        switch (unitType) {
            case 0:
                x = 50;
                break;
            case 1:
                x = 100;
                break;
            case 2:
                x = 250;
                break;
            case 3:
                x = 400;
                break;
            case 5:
                x = 200;
                break;
            case 6:
                x = 450;
                break;
            case 7:
                x = 1800;
                break;
            case 8:
                x = 250;
                break;
            case 10:
                x = 1700;
                break;
            case 11:
                // At page 0 getDistanceThreshold is 1000, giving 333 after truncating division; at
                // page 34 it is 5000, giving 1666.
                x = getDistanceThreshold() / 3;
                break;
            case 12:
                // getPickupLimit varies only on pages 0 to 4, so from page 5 on this is 1000 / 3 =
                // 333.
                x = getPickupLimit() / 3;
                break;
            case 15:
                // At page 0 getMaxHealth is 1200, so this gives 400, the same value as type 12 on
                // that page.
                x = getMaxHealth() / 3;
                break;
            default:
                break;
        }
        return x;
    }

    /**
     * Placements 2 and 5 fall through with the starting 120. Any placement outside 0 to 10 gets
     * 100 from the default, so an unknown placement earns less than placements 2 and 5.
     */
    public static int getBonusPoints(int placement) {
        int x = 120;
        switch (placement) {
            case 0:
                x = 50;
                break;
            case 1:
                x = 75;
                break;
            case 2:
            case 5:
                break;
            case 3:
                x = 100;
                break;
            case 4:
                x = 180;
                break;
            case 6:
                x = 140;
                break;
            case 7:
                x = 350;
                break;
            case 8:
                x = 220;
                break;
            case 9:
                x = 250;
                break;
            case 10:
                x = 500;
                break;
            default:
                x = 100;
                break;
        }
        return x;
    }

    /**
     * Keyed by GameSettings.pageIndex. It never decreases from 1000 at page 0 to 10000 at page 34,
     * and holds 3000 for pages 5 to 7. The default leaves the starting 1000 in place, so unknown
     * pages get the page-0 target. getUnlockPrice divides this by three for level 15.
     */
    public static int getTargetScore() {
        int x = 1000;
        switch (GameSettings.pageIndex) {
            case 0:
                x = 1000;
                break;
            case 1:
                x = 1250;
                break;
            case 2:
                x = 1500;
                break;
            case 3:
                x = 2000;
                break;
            case 4:
                x = 2500;
                break;
            case 5:
                x = 3000;
                break;
            case 6:
                x = 3000;
                break;
            case 7:
                x = 3000;
                break;
            case 8:
                x = 3500;
                break;
            case 9:
                x = 4000;
                break;
                
            case 10:
                x = 4250;
                break;
            case 11:
                x = 4500;
                break;
            case 12:
                x = 4750;
                break;
            case 13:
                x = 5000;
                break;
            case 14:
                x = 5250;
                break;
            case 15:
                x = 5500;
                break;
            case 16:
                x = 5750;
                break;
            case 17:
                x = 6000;
                break;
            case 18:
                x = 6100;
                break;
            case 19:
                x = 6200;
                break;
            case 20:
                x = 6300;
                break;
            case 21:
                x = 6400;
                break;
            case 22:
                x = 6500;
                break;
            case 23:
                x = 6600;
                break;
            case 24:
                x = 6700;
                break;
            case 25:
                x = 6800;
                break;
            case 26:
                x = 6900;
                break;
            case 27:
                x = 7000;
                break;
            case 28:
                x = 7100;
                break;
            case 29:
                x = 7200;
                break;
            case 30:
                x = 7500;
                break;
            case 31:
                x = 8000;
                break;
            case 32:
                x = 8500;
                break;
            case 33:
                x = 9000;
                break;
            case 34:
                x = 10000;
                break;

            default:
                break;
        }
        return x;

    }

    /**
     * Built like getItemCost, with raw values passed through GameSettings.scaleByXPercent. Items 0
     * to 3, 5, 9, 11 and 12 use the same raw numbers as there. Items 4, 6, 7 and 10 use larger
     * ones, item 8 does not depend on the page, and items 13 and 14 fall to the scaled 160
     * default.
     */
    public static int getDetectRange(int item) {
        int x = 160;
        switch (item) {
            case 0:
                x = GameSettings.scaleByXPercent( 40);
                break;
            case 1:
                x = GameSettings.scaleByXPercent( 250);
                break;
            case 2:
                x = GameSettings.scaleByXPercent( 380);
                break;
            case 3:
                x = GameSettings.scaleByXPercent( 250);
                break;
            case 4:
                x = GameSettings.scaleByXPercent( 400);
                break;
            case 5:
                x = GameSettings.scaleByXPercent( 240);
                break;
            case 6:
                x = GameSettings.scaleByXPercent( 425);
                break;
            case 7:
                x = GameSettings.scaleByXPercent( 450);
                break;
            case 8:
                x = GameSettings.scaleByXPercent( 320);
                break;
            case 9:
                x = GameSettings.scaleByXPercent( 1280);
                break;
            case 10:
            	x = GameSettings.scaleByXPercent( 500);
				break;
            case 11:
            	x = GameSettings.scaleByXPercent(750);
        		break;
            case 12:
            	x = GameSettings.scaleByXPercent(750);
        		break; 
            default:
                x = GameSettings.scaleByXPercent( 160);
                break;

        }
        return x;

    }

    /**
     * Keyed by its argument rather than by pageIndex. Key 0 gives 3500, keys 1 and 2 give 1800,
     * keys 3 and 4 give 3000, and keys 11, 19, 23 and 28 give 4500. Every other key gets 4200,
     * negative keys included.
     */
    public static int getTimeLimit(int key) {
        int x = 1800;
        switch (key) {
            case 0:
                x = 3500;
                break;
            case 1:
                // Keys 1 and 2 must assign 1800 explicitly, because the default would otherwise
                // give them 4200.
                x = 1800;
                break;
            case 2:
                x = 1800;
                break;
            case 3:
                x = 3000;
                break;
            case 4:
                x = 3000;
                break;
            case 11:
                x = 4500;
                break;
            case 19:
                x = 4500;
                break;
            case 23:
                x = 4500;
                break;
            case 28:
                x = 4500;
                break;
            default:
                x = 4200;
                break;
        }
        return x;
    }

    /**
     * Maps a handful of page indices to small numbers. Pages 0, 2, 7, 9, 11, 19, 23, 28 and 99
     * give 0, 1, 5, 3, 2, 4, 6, 7 and 10, so the output does not follow page order. Every other
     * page returns -1, which callers must check before using the result as an array index.
     */
    public static byte getStageIndex() {
        int x;
        switch (GameSettings.pageIndex) {
            case 0:
                x = 0;
                break;
            case 2:
                x = 1;
                break;
            case 7:
                x = 5;
                break;
            case 9:
                x = 3;
                break;
            case 11:
                x = 2;
                break;
            case 19:
                x = 4;
                break;
            case 23:
                x = 6;
                break;
            case 28:
                x = 7;
                break;
            case 99:
                x = 10;
                break;
            default:
                x = -1;
                break;
        }
        // The cast does not change the value, because every result lies between -1 and 10.
        return (byte) x;
    }

    /**
     * Keyed by GameSettings.pageIndex. It gives 1 for pages 0 to 3 and then never decreases,
     * reaching 15 at pages 33 and 34. Pages outside 0 to 34 get 5, which is more than pages 0 to
     * 17 allow.
     */
    public static int getUnitCapacity() {
        int x = 1;
        switch (GameSettings.pageIndex) {
            case 0:
                x = 1;
                break;
            case 1:
                x = 1;
                break;
            case 2:
                x = 1;
                break;
            case 3:
                x = 1;
                break;
            case 4:
                x = 2;
                break;
            case 5:
                x = 2;
                break;
            case 6:
                x = 2;
                break;
            case 7:
                x = 2;
                break;
            case 8:
                x = 2;
                break;
            case 9:
                x = 3;
                break;
            case 10:
                x = 3;
                break;
            case 11:
                x = 3;
                break;
            case 12:
                x = 3;
                break;
            case 13:
                x = 3;
                break;
            case 14:
                x = 4;
                break;
            case 15:
                x = 4;
                break;
            case 16:
                x = 4;
                break;
            case 17:
                x = 4;
                break;
            case 18:
                x = 5;
                break;
            case 19:
                x = 6;
                break;
            case 20:
                x = 6;
                break;
            case 21:
                x = 6;
                break;
            case 22:
                x = 6;
                break;
            case 23:
                x = 8;
                break;
            case 24:
                x = 9;
                break;
            case 25:
                x = 10;
                break;
            case 26:
                x = 10;
                break;
            case 27:
                x = 11;
                break;
            case 28:
                x = 11;
                break;
            case 29:
                x = 12;
                break;
            case 30:
                x = 13;
                break;
            case 31:
                x = 14;
                break;
            case 32:
                x = 14;
                break;
            case 33:
                x = 15;
                break;
            case 34:
                x = 15;
                break;
            default:
                x = 5;
                break;
        }
        return x;
    }

    /**
     * First picks a base count from GameSettings.pageIndex: 5 for pages 0 and 1, rising to 100 at
     * page 34, and 0 for any unlisted page. The base is then adjusted for the device profile, so
     * the same page can pay different amounts on different devices.
     */
    public static int getLevelWinGems() {
        int x = 5;
        switch (GameSettings.pageIndex) {
            case 0:
            // Pages 0 and 1 keep the starting 5.
            case 1:
                break;
            case 2:
                x = 7;
                break;
            case 3:
                x = 7;
                break;
            case 4:
                x = 10;
                break;
            case 5:
                x = 10;
                break;
            case 6:
                x = 12;
                break;
            case 7:
                x = 12;
                break;
            case 8:
                x = 12;
                break;
            case 9:
                x = 15;
                break;
            case 10:
                x = 15;
                break;
            case 11:
                x = 15;
                break;
            case 12:
                x = 17;
                break;
            case 13:
                x = 17;
                break;
            case 14:
                x = 20;
                break;
            case 15:
                x = 20;
                break;
            case 16:
                x = 22;
                break;
            case 17:
                x = 22;
                break;
            case 18:
                x = 25;
                break;
            case 19:
                x = 30;
                break;
            case 20:
                x = 30;
                break;
            case 21:
                x = 32;
                break;
            case 22:
                x = 32;
                break;
            case 23:
                x = 40;
                break;
            case 24:
                x = 45;
                break;
            case 25:
                x = 50;
                break;
            case 26:
                x = 55;
                break;
            case 27:
                x = 60;
                break;
            case 28:
                x = 65;
                break;
            case 29:
                x = 70;
                break;
            case 30:
                x = 75;
                break;
            case 31:
                x = 80;
                break;
            case 32:
                x = 85;
                break;
            case 33:
                x = 90;
                break;
            case 34:
                x = 100;
                break;
            default:
                x = 0;
                break;
        }
        // Profiles other than '3' only get a percentage of the amount
        if (DeviceProfile.getProfile() != '3') {
            // DeviceProfile.getProfile is called again here. Profile '2' passes 70 and the base to
            // MathUtil.getPercentValue. For page 34 that means 70 is sent with a base of 100.
            if (DeviceProfile.getProfile() == '2') {
                x = MathUtil.getPercentValue(70, x);
            } else {
                // Reached by every profile other than '2' and '3', including any character the
                // code does not list. It passes 35, half the figure used for profile '2'.
                x = MathUtil.getPercentValue(35, x);
            }
        }
        return x;
    }

    /**
     * Coin table keyed by GameSettings.pageIndex, going from 10 at pages 0 to 2 up to 200 at page
     * 34. The default does not reassign, so unknown pages keep the starting 5.
     */
    public static int getRewardCoins() {
        int x = 5;
        switch (GameSettings.pageIndex) {
            case 0:
                x = 10;
                break;
            case 1:
                x = 10;
                break;
            case 2:
                x = 10;
                break;
            case 3:
                x = 15;
                break;
            case 4:
                x = 15;
                break;
            case 5:
                x = 20;
                break;
            case 6:
                x = 20;
                break;
            case 7:
                x = 20;
                break;
            case 8:
                x = 25;
                break;
            case 9:
                x = 25;
                break;
            case 10:
                x = 30;
                break;
            case 11:
                x = 30;
                break;
            case 12:
                x = 30;
                break;
                
            case 13:
                x = 35;
                break;
            case 14:
                x = 35;
                break;
            case 15:
                x = 40;
                break;
            case 16:
                x = 40;
                break;
            case 17:
                x = 40;
                break;
            case 18:
                x = 45;
                break;
            case 19:
                x = 45;
                break;
            case 20:
                x = 50;
                break;
            case 21:
                x = 50;
                break;
            case 22:
                x = 50;
                break;
            case 23:
                x = 60;
                break;
            case 24:
                x = 60;
                break;
        
            case 25:
                x = 75;
                break;
            case 26:
                x = 75;
                break;
            case 27:
                x = 90;
                break;
            case 28:
                x = 90;
                break;
            case 29:
                x = 10;
                break;
            case 30:
                x = 125;
                break;
            case 31:
                x = 125;
                break;
            case 32:
                x = 150;
                break;
            case 33:
                x = 150;
                break;
            case 34:
                x = 200;
                break;                        
            default:
                break;
        }
        return x;
    }

    /**
     * Keys 0 to 10 map to fixed values between 75 and 2100. Any other key, negative ones included,
     * gets 26, the same as the starting value.
     */
    public static int getScoreValue(int key) {
        int x = 26;
        switch (key) {
            case 0:
                x = 75;
                break;
            case 1:
                x = 150;
                break;
            case 2:
                x = 400;
                break;
            case 3:
                x = 300;
                break;
            case 4:
                x = 800;
                break;
            case 5:
                x = 200;
                break;
            case 6:
                x = 360;
                break;
            case 7:
                x = 1000;
                break;
            case 8:
                x = 750;
                break;
            case 9:
                x = 600;
                break;
            case 10:
                x = 2100;
                break;
            default:
                x = 26;
                break;
        }
        return x;
    }

    /**
     * Builds a new array on each call, so a caller may change it without affecting later results.
     * Types 0 to 2 and 4 to 7 have three costs and type 3 has five; in each of these arrays the
     * costs rise from slot to slot.
     */
    public static int[] getUpgradeCosts(byte type) {

        int[] costs = null;
        switch (type) {
            case 0:
                costs = new int[3];
                costs[0] = 35;
                costs[1] = 225;
                costs[2] = 1000;
                break;
            case 1:
                costs = new int[3];
                costs[0] = 45;
                costs[1] = 100;
                costs[2] = 450;
                break;
            case 2:
                costs = new int[3];
                costs[0] = 55;
                costs[1] = 250;
                costs[2] = 550;
                break;
            case 3:
                costs = new int[5];
                costs[0] = 200;
                costs[1] = 500;
                costs[2] = 800;
                costs[3] = 1500;
                costs[4] = 2000;
                break;
            case 4:
                costs = new int[3];
                costs[0] = 175;
                costs[1] = 350;
                costs[2] = 550;
                break;
            case 5:
                costs = new int[3];
                costs[0] = 125;
                costs[1] = 450;
                costs[2] = 950;
                break;
            case 6:
                costs = new int[3];
                costs[0] = 275;
                costs[1] = 475;
                costs[2] = 900;
                break;
            case 7:
                costs = new int[3];
                costs[0] = 25;
                costs[1] = 90;
                costs[2] = 500;
                break;

            default:
                // Unknown types get four entries of -1. A caller cannot rely on a fixed array
                // length, and these entries differ from every listed cost, all of which are
                // positive.
                costs = new int[4];
                costs[0] = -1;
                costs[1] = -1;
                costs[2] = -1;
                costs[3] = -1;
                break;

        }
        return costs;
    }

    /**
     * Weapon type 6 keeps the starting 15, and every type outside 0 to 14 gets 10 from the
     * default. Types 8, 9 and 13 read GameSettings.pageIndex; type 13 changes at page 9, while
     * types 8 and 9 change at page 14. For types 0 to 5 the numbers equal those in getAttackRange.
     */
    public static int getReloadTime(int weaponType) {
        int x = 15;
        switch (weaponType) {
            case 0:
                x = 25;
                break;
            case 1:
                x = 3;
                break;
            case 2:
                x = 10;
                break;
            case 3:
                x = 2;
                break;
            case 4:
                x = 30;
                break;
            case 5:
                x = 20;
                break;
            case 6:
                break;
            case 7:
                x = 50;
                break;
            case 8:
                // Pages 0 to 13 give 12 and pages 14 and above give 18.
                x = GameSettings.pageIndex < 14 ? 12 : 18;
                break;
            case 9:
                // Below page 14 type 9 keeps the starting 15; from page 14 on it is 22.
                if (GameSettings.pageIndex >= 14) {
                    x = 22;
                }
                break;
            case 10:
            	x = 100;
            	break;
            case 11:
            	x = 10;
            	break;
            case 12:
            	x = 25;
            	break;
            case 13:
            	// This threshold is page 9, not page 14: pages 0 to 8 give 20 and later pages give
            	// 40.
            	x = GameSettings.pageIndex < 9 ? 20 : 40;
            	break;
            case 14:
            	x = 50;
            	break;
            default:
                x = 10;
                break;
        }
        return x;
    }

    /**
     * Keys 0 and 8 both return 0, keys 1 to 7, 9 and 10 return fixed indices, and any other key
     * returns -1. The mapping skips many numbers, for example key 2 gives 4 and key 10 gives 34,
     * so a result cannot be computed from its key.
     */
    public static byte getIconIndex(byte key) {
        int x = 0;
        switch (key) {
            case 0:
            case 8:
                break;
            case 1:
                x = 1;
                break;
            case 2:
                x = 4;
                break;
            case 3:
                x = 9;
                break;
            case 4:
                x = 14;
                break;
            case 5:
                x = 7;
                break;
            case 6:
                x = 20;
                break;
            case 7:
                x = 26;
                break;
            case 9:
                x = 6;
                break;
            case 10:
                x = 34;
                break;
            default:
                x = -1;
                break;
        }
        return (byte) x;
    }

    /**
     * Keys 0 to 9 map to fixed values between 1 and 29, and no two keys share a value. Any other
     * key returns -1. The local has no starting value, so every branch must assign it.
     */
    public static byte getWeaponSlotValue(byte key) {
        int x;
        switch (key) {
            case 0:
                x = 1;
                break;
            case 1:
                x = 3;
                break;
            case 2:
                x = 12;
                break;
            case 3:
                x = 10;
                break;
            case 4:
                x = 20;
                break;
            case 5:
                x = 8;
                break;
            case 6:
                x = 24;
                break;
            case 7:
                x = 29;
                break;
            case 8:
                x = 17;
                break;
            case 9:
                x = 27;
                break;
            default:
                x = -1;
                break;
        }
        return (byte) x;
    }

    /**
     * Only tips 5 and 7 have text. Every other index returns the placeholder literal set on the
     * first line, so the result is never null.
     */
    public static String getTipText(int tipIndex) {
        String text = "Plz insert Text";
        switch (tipIndex) {
            case 5:
                text = "Well done! You can now upgrade your level. Tap on this button to do it.";
                break;
            case 7:
                text = "You can upgrade your weapons to make them more powerful. Try upgrading your Pistol now.";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Descriptions for types 0 to 7, numbered as in getWeaponName. Other types return an empty
     * string rather than null.
     */
    public static String getWeaponDescription(byte type) {
        String description = "";
        switch (type) {
            case 0:
                description = "The ever-dependable weapon, never out of ammo.";
                break;
            case 1:
                description = "Most powerful rifle, at your disposal.";
                break;
            case 2:
                description = "One shot, many kills. Lock n load.";
                break;
            case 3:
                description = "Grenade Launcher right now not available.";
                break;
            case 4:
                description = "Burn, burn, burn them all.";
                break;
            case 5:
                description = "Aim rockets at enemies and blast them to pieces.";
                break;
            case 6:
                description = "Because killing them with bullets is so mainstream.";
                break;
            case 7:
                description = "Private, the best marine, at your service!";
                break;
            default:
                description = "";
                break;
        }
        return description;
    }

    /**
     * Names for types 0 to 7; type 7 is "Hero". Other types give an empty string, so a caller
     * looking for a missing name must test for emptiness rather than null.
     */
    public static String getWeaponName(byte type) {
        String name = "";
        switch (type) {
            case 0:
                name = "Pistol";
                break;
            case 1:
                name = "AK-47";
                break;
            case 2:
                name = "Shotgun";
                break;
            case 3:
                name = "Grenade Launcher";
                break;
            case 4:
                name = "Flamethrower";
                break;
            case 5:
                name = "RPG";
                break;
            case 6:
                name = "Laser Gun";
                break;
            case 7:
                name = "Hero";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    /**
     * Key 0 has no case and so returns 0, like any unknown key. Keys 5 and 6 keep the starting 15.
     */
    public static int getAmmoRefill(byte key) {
        int x = 15;
        switch (key) {
            case 1:
                x = 35;
                break;
            case 2:
                x = 20;
                break;
            case 3:
                x = 10;
                break;
            case 4:
                x = 30;
                break;
            case 5:
            case 6:
                break;
            default:
                x = 0;
                break;
        }

        return x;

    }

    /**
     * Keyed by troop type 1 to 6. Type 0, negative types and any other type return 0. The local
     * has no starting value, so every branch assigns it.
     */
    public static int getWeaponCost(byte troopType) {
        int x;
        switch (troopType) {
            case 1:
                x = 75;
                break;
            case 2:
                x = 40;
                break;
            case 3:
                x = 20;
                break;
            case 4:
                x = 55;
                break;
            case 5:
                x = 25;
                break;
            case 6:
                x = 35;
                break;
            default:
                x = 0;
                break;
        }
        return x;
    }

    /**
     * Weapon type 2, types above 12 and negative types keep the starting 10. Type 10 has the
     * largest value, 100. Types 0 to 5 match getReloadTime.
     */
    public static int getAttackRange(int weaponType) {
        int weaponGrp = 10;
        switch (weaponType) {
            case 0:
                weaponGrp = 25;
                break;
            case 1:
                weaponGrp = 3;
                break;
            case 3:
                weaponGrp = 2;
                break;
            case 4:
                weaponGrp = 30;
                break;
            case 5:
                weaponGrp = 20;
                break;
            case 6:
                weaponGrp = 40;
                break;
            case 7:
                weaponGrp = 60;
                break;
            case 8:
                weaponGrp = 18;
                break;
            case 9:
                weaponGrp = 22;
                break;
            case 10:
                weaponGrp = 100;
                break;
            case 11:
            	weaponGrp = 20;
            	break;
            case 12:
            	weaponGrp = 35;
            	break;
            default:
                break;
        }
        return weaponGrp;
    }

    /**
     * Types 5, 10 and 14 keep the starting 30, while every unlisted type gets 10. An empty case
     * added here therefore yields 30, not 10. Types 8 and 9 drop once GameSettings.pageIndex
     * reaches 14.
     */
    public static int getCooldown(int weaponType) {
        int radius = 30;
        switch (weaponType) {
            case 0:
                radius = 10;
                break;
            case 1:
                radius = 12;
                break;
            case 2:
                radius = 8;
                break;
            case 3:
                radius = 4;
                break;
            case 4:
                radius = 10;
                break;
            case 5:
            case 10:
            case 14:
                break;
            case 6:
                radius = 20;
                break;
            case 7:
                radius = 20;
                break;
            case 8:
                // Pages 0 to 13 give 15 and later pages give 10.
                radius = GameSettings.pageIndex < 14 ? 15 : 10;
                break;
            case 9:
                // The pair 160 and 100 is the same as for type 9 in getFireDelay, split at the
                // same page.
                radius = GameSettings.pageIndex < 14 ? 160 : 100;
                break;
            case 11:
            	radius = 5;
            	break;
            case 12:
            	radius = 15;
            	break;
            case 13:
            	radius = 1;
            	break;
            default:
                radius = 10;
                break;
        }
        return radius;
    }

    /**
     * Types 0 and 2 keep the starting 20, and unlisted types get 30. Types 8 and 9 change at page
     * 14 and type 13 at page 9, the same split points as in getReloadTime.
     */
    public static int getFireDelay(int weaponId) {
        int x = 20;

        switch (weaponId) {
            case 0:
            case 2:
                break;
            case 1:
                x = 10;
                break;
            case 3:
                x = 10;
                break;
            case 4:
                x = 30;
                break;
            case 5:
                x = 30;
                break;
            case 6:
                x = 45;
                break;
            case 7:
                x = 60;
                break;
            case 8:
                // Below page 14 type 8 waits 70; from page 14 on it waits 30.
                x = GameSettings.pageIndex < 14 ? 70 : 30;
                break;
            case 9:
                x = GameSettings.pageIndex < 14 ? 160 : 100;
                break;
            case 10:
                x = 90;
                break;
            case 11:
            	x = 25;
            	break;
            case 12:
            	x = 60;
            	break;
            case 13:
            	// Pages 0 to 8 give 50 and later pages give 45.
            	x = GameSettings.pageIndex < 9 ? 50 : 45;
            	break;
            case 14:
            	x = 60;
            	break;
            default:
                x = 30;
                break;
        }
        return x;
    }

    /**
     * Items 0, 5, 9, 10 and 14 return 1, and unlisted items return 10. Item 8 is the only one
     * whose value changes with GameSettings.pageIndex. The values match getMaxHits for items 0 to
     * 6 and 9 to 12, and for item 8 from page 14 on. They differ for items 7, 13 and 14.
     */
    public static byte getSpawnRate(int item) {
        int x = 1;
        switch (item) {
            case 0:
            case 5:
            case 10:
            case 14:
                break;
            case 1:
                x = 6;
                break;
            case 2:
                x = 3;
                break;
            case 3:
                x = 12;
                break;
            case 4:
                x = 3;
                break;
            case 6:
                x = 3;
                break;
            case 7:
                x = 2;
                break;
            case 8:
                // Item 8 doubles from 2 to 4 once the page index reaches 14.
                x = GameSettings.pageIndex < 14 ? 2 : 4;
                break;
            case 9:
            	if (GameSettings.pageIndex < 14) {
                }
                break;
            case 11:
            	x = 5;
            	break;
            case 12:
            	x = 10;
            	break;
            case 13:
            	x = 3;
            	break;
            default:
                x = 10;
                break;
        }

        // Every value is at most 12, so the byte cast changes nothing.
        return (byte) x;

    }

    /**
     * Does not depend on the page. Items 0, 5, 7, 9 and 10 give 1; items 13 and 14 and any
     * unlisted item give 10.
     */
    public static byte getMaxHits(int item) {
        int x = 1;
        switch (item) {
            case 0:
            case 5:
            case 7:
            case 9:
            case 10:
                break;
            case 1:
                x = 6;
                break;
            case 2:
                x = 3;
                break;
            case 3:
                x = 12;
                break;
            case 4:
                x = 3;
                break;
            case 6:
                x = 3;
                break;
            case 8:
                x = 4;
                break;
            case 11:
                x = 5;
                break;
            case 12:
                x = 10;
                break;
            default:
                x = 10;
                break;
        }
        return (byte) x;
    }

    /**
     * Returns a new array for page 11 and for pages 13 to 34. Each holds one or two entries taken
     * from 2700, 3300 and 3900, in ascending order. Pages 0 to 10, page 12 and unlisted pages
     * return null, so callers must check before iterating.
     */
    public static int[] getPickupSpawns() {
        int[] spawns = null;
        switch (GameSettings.pageIndex) {
            case 11:
                spawns = new int[] { 3900 };
                break;
            case 13:
                spawns = new int[] { 3900 };
                break;
            case 14:
                spawns = new int[] { 3300, 3900 };
                break;
            case 15:
                spawns = new int[] { 3300 };
                break;
            case 16:
                spawns = new int[] { 3300 };
                break;
            case 17:
                spawns = new int[] { 3300 };
                break;
            case 18:
                spawns = new int[] { 3300 };
                break;
            case 19:
                spawns = new int[] { 2700, 3900 };
                break;
            case 20:
                spawns = new int[] { 2700, 3900 };
                break;
            case 21:
                spawns = new int[] { 2700, 3900 };
                break;
            case 22:
                spawns = new int[] { 3300 };
                break;
            case 23:
                spawns = new int[] { 3300 };
                break;
            case 24:
                spawns = new int[] { 3300 };
                break;
            case 25:
                spawns = new int[] { 2700, 3300 };
                break;
            case 26:
                spawns = new int[] { 2700, 3300 };
                break;
            case 27:
                spawns = new int[] { 2700, 3300 };
                break;
            case 28:
                spawns = new int[] { 3900 };
                break;
            case 29:
                spawns = new int[] { 3300 };
                break;
            case 30:
                spawns = new int[] { 2700 };
                break;
            case 31:
                spawns = new int[] { 2700 };
                break;
            case 32:
                spawns = new int[] { 3300 };
                break;
            case 33:
                spawns = new int[] { 3900 };
                break;
            case 34:
                spawns = new int[] { 3900 };
                break;
            default:
                spawns = null;
                break;
        }

        return spawns;
    }

    /**
     * Pages 1 to 23, 28 and 31 get one to three ascending entries. Page 0, pages 24 to 27, 29, 30,
     * 32 to 34 and unlisted pages return null. Pages 1 and 2 use 1500, pages 3 and 4 use 2100 and
     * 2700, and later pages draw from 2700, 3300 and 3900.
     */
    public static int[] getBossSpawns() {
        int[] spawns = null;
        switch (GameSettings.pageIndex) {
            case 1:
                spawns = new int[] { 1500 };
                break;
            case 2:
                spawns = new int[] { 1500 };
                break;
            case 3:
                spawns = new int[] { 2100, 2700 };
                break;
            case 4:
                spawns = new int[] { 2100, 2700 };
                break;
            case 5:
                spawns = new int[] { 2700, 3300, 3900 };
                break;
            case 6:
                spawns = new int[] { 2700, 3300, 3900 };
                break;
            case 7:
                spawns = new int[] { 2700, 3300, 3900 };
                break;
            case 8:
                spawns = new int[] { 2700, 3300, 3900 };
                break;
            case 9:
                spawns = new int[] { 2700, 3300, 3900 };
                break;
            case 10:
                spawns = new int[] { 2700, 3300, 3900 };
                break;
            case 11:
                spawns = new int[] { 2700, 3300 };
                break;
            case 12:
                spawns = new int[] { 2700, 3300, 3900 };
                break;
            case 13:
                spawns = new int[] { 2700, 3300 };
                break;
            case 14:
                spawns = new int[] { 2700 };
                break;
            case 15:
                spawns = new int[] { 2700, 3900 };
                break;
            case 16:
                spawns = new int[] { 2700, 3900 };
                break;
            case 17:
                spawns = new int[] { 2700, 3900 };
                break;
            case 18:
                spawns = new int[] { 2700, 3900 };
                break;
            case 19:
                spawns = new int[] { 3300 };
                break;
            case 20:
                spawns = new int[] { 3300 };
                break;
            case 21:
                spawns = new int[] { 3300 };
                break;
            case 22:
                spawns = new int[] { 2700 };
                break;
            case 23:
                spawns = new int[] { 2700 };
                break;
            case 28:
                spawns = new int[] { 2700 };
                break;
            case 31:
                spawns = new int[] { 3300 };
                break;
            default:
                spawns = null;
                break;
        }
        return spawns;
    }

    /**
     * Unlike the other spawn lists, this one returns null only for page 0. Pages 1 and 2 get 300,
     * pages 3 and 4 add 900, and every other page gets 300, 900 and 1500, negative and unlisted
     * pages included.
     */
    public static int[] getGrenadeSpawns() {
        int[] spawns = null;
        switch (GameSettings.pageIndex) {

        case 0:
            spawns = null;
            break;
        case 1:
            spawns = new int[] { 300 };
            break;
        case 2:
            spawns = new int[] { 300 };
            break;
        case 3:
            spawns = new int[] { 300,900 };
            break;
        case 4:
            spawns = new int[] { 300,900 };
            break;
        default:
            spawns = new int[] { 300,900,1500 };
            break;

        }

    return spawns;
    }

    /**
     * Returns null for every page outside 22 to 34. Those pages get one or two ascending entries
     * taken from 2700, 3300 and 3900.
     */
    public static int[] getEliteSpawns() {
        int[] spawns = null;
        switch (GameSettings.pageIndex) {
        case 22:
            spawns = new int[] { 3900 };
            break;
        case 23:
            spawns = new int[] { 3900 };
            break;
        case 24:
            spawns = new int[] { 2700, 3900 };
            break;
        case 25:
            spawns = new int[] { 3900 };
            break;
        case 26:
            spawns = new int[] { 3900 };
            break;
        case 27:
            spawns = new int[] { 3900 };
            break;
        case 28:
            spawns = new int[] { 3300 };
            break;
        case 29:
            spawns = new int[] { 2700,3900 };
            break;
        case 30:
            spawns = new int[] { 3300 ,3900 };
            break;
        case 31:
            spawns = new int[] { 3900 };
            break;
        case 32:
            spawns = new int[] { 2700,3900 };
            break;
        case 33:
            spawns = new int[] { 2700,3300 };
            break;
        case 34:
            spawns = new int[] { 2700, 3300 };
            break;
        default:
            spawns = null;
            break;
    }
    return spawns;
    }

	/**
	 * Types 0 to 7 give fixed amounts from 12 to 250. Any other type gives 0, the same as the
	 * starting value.
	 */
	public static int getPickupValue(byte type) {
		int x = 0;
        switch (type) {
            case 0:
                x = 20;
                break;
            case 1:
                x = 12;
                break;
            case 2:
                x = 30;
                break;
            case 3:
                x = 150;
                break;
            case 4:
            	x = 70;
                break;
            case 5:
                x = 200;
                break;
            case 6:
                x = 120;
                break;
            case 7:
                x = 250;
                break;
            default:
                x = 0;
                break;
        }
        return x;
	}

    /**
     * Uses the same troop keys 1 to 6 as getWeaponCost but with separate numbers; type 3, for
     * example, is 100 here and 20 there. Other keys give 0.
     */
    public static int getTroopPrice(byte troopIndex) {
        int x;
        switch (troopIndex) {
            case 1:
                x = 2;
                break;
            case 2:
                x = 10;
                break;
            case 3:
                x = 100;
                break;
            case 4:
                x = 22;
                break;
            case 5:
                x = 16;
                break;
            case 6:
                x = 26;
                break;
            default:
                x = 0;
                break;
        }
        return x;

    }

    /**
     * Weapon types 0, 4 and 8, types above 12 and negative types keep the starting 10. Every value
     * is at most 100, so the byte cast keeps it unchanged. Unlike getCooldown, nothing here reads
     * GameSettings.pageIndex.
     */
    public static byte getAttackCooldown(int weaponType) {
        int radius = 10;
        switch (weaponType) {
            case 1:
                radius = 12;
                break;
            case 2:
                radius = 8;
                break;
            case 3:
                radius = 4;
                break;
            case 5:
                radius = 30;
                break;
            case 6:
                radius = 20;
                break;
            case 7:
                radius = 20;
                break;
            case 9:
                radius = 100;
                break;
            case 10:
            	radius = 20;
            	break;
            case 11:
            	radius = 5;
            	break;
            case 12:
            	radius = 15;
            	break;
            default:
                break;
         }
        return (byte) radius;
    }

    /**
     * Matches getFireDelay for types 0 to 7 and 11. At every page, types 8 and 9 take the values
     * getFireDelay gives from page 14 on. Types 10 and 12 use different numbers, and types 13, 14
     * and unlisted ones get 30. Every value fits in a byte.
     */
    public static byte getMoveCooldown(int weaponId) {
        int x = 20;
        switch (weaponId) {
        case 0:
        case 2:
            break;
        case 1:
            x = 10;
            break;
        case 3:
            x = 10;
            break;
        case 4:
            x = 30;
            break;
        case 5:
            x = 30;
            break;
        case 6:
            x = 45;
            break;
        case 7:
            x = 60;
            break;
        case 8:
            x = 30;
            break;
        case 9:
            x = 100;
            break;
        case 10:
            x = 60;
            break;
        case 11:
        	x = 25;
        	break;
        case 12:
        	x = 45;
        	break;
        default:
            x = 30;
            break;
        }
        return (byte) x;
    }

    /**
     * Keyed by GameSettings.pageIndex. It never decreases from 1000 at page 0 to 5000 at page 34.
     * The default leaves 1000, the page-0 value, for unknown pages. getHealth divides this by
     * three for unit type 11.
     */
    public static int getDistanceThreshold() {
        int x = 1000;
        switch (GameSettings.pageIndex) {
        case 0:
            x = 1000;
            break;
        case 1:
            x = 1000;
            break;
        case 2:
            x = 1250;
            break;
        case 3:
            x = 1250;
            break;
        case 4:
            x = 1500;
            break;
        case 5:
            x = 2000;
            break;
        case 6:
            x = 2000;
            break;
        case 7:
            x = 2000;
            break;
        case 8:
            x = 2000;
            break;
        case 9:
            x = 2000;
            break;
        case 10:
            x = 2250;
            break;
        case 11:
            x = 2500;
            break;
        case 12:
            x = 2750;
            break;
        case 13:
            x = 3000;
            break;
        case 14:
            x = 3000;
            break;
        case 15:
            x = 3250;
            break;
        case 16:
            x = 3250;
            break;
        case 17:
            x = 3250;
            break;
        case 18:
            x = 3500;
            break;
        case 19:
            x = 3500;
            break;
        case 20:
            x = 3750;
            break;
        case 21:
            x = 3750;
            break;
        case 22:
            x = 4000;
            break;
        case 23:
            x = 4000;
            break;
        case 24:
            x = 4000;
            break;
        case 25:
            x = 4250;
            break;
        case 26:
            x = 4250;
            break;
        case 27:
            x = 4250;
            break;
        case 28:
            x = 4500;
            break;
        case 29:
            x = 4500;
            break;
        case 30:
            x = 4750;
            break;
        case 31:
            x = 4750;
            break;
        case 32:
            x = 4750;
            break;
        case 33:
            x = 4750;
            break;
        case 34:
            x = 5000;
            break;
        default:
            break;
        }
        return x;

    }

    /**
     * Only pages 0 to 4 have their own values, the same numbers getMaxHealth gives for those
     * pages. Every other page gets 1000, which getHealth divides by three for unit type 12.
     */
    public static int getPickupLimit() {
        int x = 1000;
        switch (GameSettings.pageIndex) {
        case 0:
            x = 1200;
            break;
        case 1:
            x = 1300;
            break;
        case 2:
            x = 1600;
            break;
        case 3:
            x = 1800;
            break;
        case 4:
            x = 2000;
            break;
        default:
            break;
        }
        return x;
    }

    /**
     * Reads the static Soldier.weaponType rather than an argument or the page index, so the result
     * follows whichever weapon type is set at the time of the call. Type 0 and any unlisted type
     * get 50, types 5 and 6 keep the starting 40, and type 1 gets the fewest, 10.
     */
    public static int getStartingAmmo() {
        int x = 40;
        switch (Soldier.weaponType) {
        case 1:
            x = 10;
            break;
        case 2:
            x = 20;
            break;
        case 3:
            x = 20;
            break;
        case 4:
            x = 35;
            break;
        case 5:
        case 6:
            break;
        default:
            x = 50;
            break;
        }
        return x;
    }

    // Each entry is { unit type, spawn position } for the current stage
    public static int[][] getWaveSpawns() {
        // Page 0 and any unlisted page return null. Within each page the second values ascend, and
        // unit types run from 0 to 7. Pages 8 to 34 all use the same six positions, 2600, 2650,
        // 3200, 3250, 3700 and 3750, and differ only in unit types. Earlier pages have two to five
        // entries.
        int[][] spawns = null;
        switch (GameSettings.pageIndex) {
            case 1:
                spawns = new int[][] { { 1, 1300 }, { 0, 1400 } };
                break;
            case 2:
                spawns = new int[][] { { 1, 1300 }, { 0, 1350 }, { 1, 1400 } };
                break;
            case 3:
                spawns = new int[][] { { 0, 2050 }, { 1, 2500 }, { 1, 2550 } };
                break;
            case 4:
                spawns = new int[][] { { 1, 2000 }, { 0, 2050 }, { 0, 2500 }, { 1, 2550 } };
                break;
            case 5:
                spawns = new int[][] { { 0, 2650 }, { 1, 3200 }, { 1, 3700 }, { 2, 3750 } };
                break;
            case 6:
                spawns = new int[][] { { 0, 2650 }, { 2, 3200 }, { 1, 3250 }, { 1, 3700 }, { 2, 3750 } };
                break;
            case 7:
                spawns = new int[][] { { 1, 2600 }, { 0, 2650 }, { 1, 3200 }, { 2, 3700 }, { 2, 3750 } };
                break;
            case 8:
                spawns = new int[][] { { 0, 2600 }, { 0, 2650 }, { 1, 3200 }, { 1, 3250 }, { 5, 3700 }, { 2, 3750 } };
                break;
            case 9:
                spawns = new int[][] { { 1, 2600 }, { 5, 2650 }, { 5, 3200 }, { 0, 3250 }, { 2, 3700 }, { 5, 3750 } };
                break;
            case 10:
                spawns = new int[][] { { 1, 2600 }, { 0, 2650 }, { 1, 3200 }, { 2, 3250 }, { 0, 3700 }, { 3, 3750 } };
                break;
            case 11:
                spawns = new int[][] { { 1, 2600 }, { 1, 2650 }, { 1, 3200 }, { 2, 3250 }, { 3, 3700 }, { 1, 3750 } };
                break;
            case 12:
                spawns = new int[][] { { 3, 2600 }, { 0, 2650 }, { 1, 3200 }, { 3, 3250 }, { 2, 3700 }, { 1, 3750 } };
                break;
            case 13:
                spawns = new int[][] { { 1, 2600 }, { 5, 2650 }, { 0, 3200 }, { 3, 3250 }, { 2, 3700 }, { 3, 3750 } };
                break;
            case 14:
                spawns = new int[][] { { 5, 2600 }, { 1, 2650 }, { 3, 3200 }, { 5, 3250 }, { 2, 3700 }, { 1, 3750 } };
                break;
            case 15:
                spawns = new int[][] { { 3, 2600 }, { 1, 2650 }, { 0, 3200 }, { 2, 3250 }, { 2, 3700 }, { 1, 3750 } };
                break;
            case 16:
                spawns = new int[][] { { 0, 2600 }, { 3, 2650 }, { 3, 3200 }, { 5, 3250 }, { 2, 3700 }, { 1, 3750 } };
                break;
            case 17:
                spawns = new int[][] { { 5, 2600 }, { 3, 2650 }, { 2, 3200 }, { 5, 3250 }, { 2, 3700 }, { 1, 3750 } };
                break;
            case 18:
                spawns = new int[][] { { 3, 2600 }, { 5, 2650 }, { 2, 3200 }, { 5, 3250 }, { 1, 3700 }, { 2, 3750 } };
                break;
            case 19:
                spawns = new int[][] { { 3, 2600 }, { 2, 2650 }, { 3, 3200 }, { 5, 3250 }, { 2, 3700 }, { 4, 3750 } };
                break;
            case 20:
                spawns = new int[][] { { 5, 2600 }, { 5, 2650 }, { 5, 3200 }, { 5, 3250 }, { 5, 3700 }, { 5, 3750 } };
                break;
            case 21:
                spawns = new int[][] { { 2, 2600 }, { 3, 2650 }, { 6, 3200 }, { 5, 3250 }, { 2, 3700 }, { 4, 3750 } };
                break;
            case 22:
                spawns = new int[][] { { 2, 2600 }, { 5, 2650 }, { 6, 3200 }, { 0, 3250 }, { 5, 3700 }, { 4, 3750 } };
                break;
            case 23:
                spawns = new int[][] { { 3, 2600 }, { 5, 2650 }, { 5, 3200 }, { 4, 3250 }, { 3, 3700 }, { 4, 3750 } };
                break;
            case 24:
                spawns = new int[][] { { 3, 2600 }, { 0, 2650 }, { 4, 3200 }, { 4, 3250 }, { 6, 3700 }, { 2, 3750 } };
                break;
            case 25:
                spawns = new int[][] { { 3, 2600 }, { 2, 2650 }, { 3, 3200 }, { 5, 3250 }, { 2, 3700 }, { 4, 3750 } };
                break;
            case 26:
                spawns = new int[][] { { 0, 2600 }, { 3, 2650 }, { 3, 3200 }, { 5, 3250 }, { 2, 3700 }, { 1, 3750 } };
                break;
            case 27:
                spawns = new int[][] { { 5, 2600 }, { 1, 2650 }, { 3, 3200 }, { 5, 3250 }, { 2, 3700 }, { 1, 3750 } };
                break;
            case 28:
                spawns = new int[][] { { 2, 2600 }, { 5, 2650 }, { 6, 3200 }, { 0, 3250 }, { 5, 3700 }, { 4, 3750 } };
                break;
            case 29:
                spawns = new int[][] { { 3, 2600 }, { 0, 2650 }, { 4, 3200 }, { 7, 3250 }, { 6, 3700 }, { 2, 3750 } };
                break;
            case 30:
                spawns = new int[][] { { 3, 2600 }, { 5, 2650 }, { 3, 3200 }, { 5, 3250 }, { 3, 3700 }, { 5, 3750 } };
                break;
            case 31:
                spawns = new int[][] { { 2, 2600 }, { 3, 2650 }, { 6, 3200 }, { 4, 3250 }, { 2, 3700 }, { 4, 3750 } };
                break;
            case 32:
                spawns = new int[][] { { 5, 2600 }, { 3, 2650 }, { 7, 3200 }, { 5, 3250 }, { 2, 3700 }, { 4, 3750 } };
                break;
            case 33:
                spawns = new int[][] { { 2, 2600 }, { 5, 2650 }, { 6, 3200 }, { 5, 3250 }, { 7, 3700 }, { 4, 3750 } };
                break;
            case 34:
                spawns = new int[][] { { 4, 2600 }, { 3, 2650 }, { 5, 3200 }, { 4, 3250 }, { 2, 3700 }, { 7, 3750 } };
                break;
            default:
                spawns = null;
                break;
        }
        return spawns;
    }

    /**
     * Returns a new two-byte array for pages 3, 4, 11, 17, 23, 26 and 99, and null for any other
     * page. Across those seven pages the first bytes are 1 to 7 with no repeat, and the second
     * byte is 1 for each of them.
     */
    public static byte[] getWorldUnlockData() {
        byte[] data = null;
        switch (GameSettings.pageIndex) {
        case 3:
            data = new byte[] { 1, 1 };
            break;
        case 4:
            data = new byte[] { 7, 1 };
            break;
        case 11:
            data = new byte[] { 2, 1 };
            break;
        case 17:
            data = new byte[] { 5, 1 };
            break;
        case 23:
            data = new byte[] { 4, 1 };
            break;
        case 26:
            data = new byte[] { 6, 1 };
            break;
        case 99:
            data = new byte[] { 3, 1 };
            break;
        default:
            data = null;
            break;
        }

        return data;
    }

	/**
	 * Type 4 keeps the starting 50, and so does type 9 from page 14 on; below page 14 type 9 gets
	 * 35. Type 13 gives 250 at any page, like types 12 and 14. Unlisted types get 10, which is
	 * larger only than type 0's 5.
	 */
	public static int getRange(int currrentGun) {
        int range = 50;
        switch (currrentGun) {
            case 0:
                range = 5;
                break;
            case 1:
                range = 15;
                break;
            case 2:
                range = 30;
                break;
            case 3:
                range = 20;
                break;
            case 4:
            	break;
			case 5:
				range = 15;
				break;
			case 6:
				range = 25;
				break;
            case 7:
                range = 75;
                break;
            case 8:
                // Pages 0 to 13 give 40 and later pages give 60.
                range = GameSettings.pageIndex < 14 ? 40 : 60;
                break;
            case 9:
                if (GameSettings.pageIndex < 14) {
                    range = 35;
                }
                break;
			case 10:
				range = 125;
				break;
			case 11:
				range = 100;
				break;
			case 12:
				range = 250;
				break;
            case 13:
            	range = GameSettings.pageIndex < 9 ? 250 : 250;
            	break;
			case 14:
				range = 250;
				break;
            default:
                range = 10;
                break;
        }
        return range;
    }

}
