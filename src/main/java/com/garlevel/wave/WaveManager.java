/*
 * Runs a level's enemy script. loadLevel clears the unit list, places the stage's fixed structures
 * and preset spawns, then reads the level's row table from the wave resource into waveData. Each
 * update counts ticks; when the current group's delay has passed, it spawns one unit from the
 * current row, stepping through groups and then rows. After the last row it checks every tick
 * whether the level is finished and notifies the WaveListener. The static state field lets outside
 * code request one replay of the final row, after which spawning resumes at the saved row.
 */
package com.garlevel.wave;

import com.garlevel.binarydata.DataFile;
import com.garlevel.draworder.DepthSortable;
import com.garlevel.draworder.SortedDrawList;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.enemy.Bunker;
import com.garlevel.frontlinesoldier.enemy.CannonTower;
import com.garlevel.frontlinesoldier.enemy.EnemyBigTank;
import com.garlevel.frontlinesoldier.enemy.EnemyBike;
import com.garlevel.frontlinesoldier.enemy.EnemyBomber;
import com.garlevel.frontlinesoldier.enemy.EnemyBossTank;
import com.garlevel.frontlinesoldier.enemy.EnemyChopper;
import com.garlevel.frontlinesoldier.enemy.EnemyKnife;
import com.garlevel.frontlinesoldier.enemy.EnemyMachineGunner;
import com.garlevel.frontlinesoldier.enemy.EnemyPistol;
import com.garlevel.frontlinesoldier.enemy.EnemyPlane;
import com.garlevel.frontlinesoldier.enemy.EnemyRocketLauncher;
import com.garlevel.frontlinesoldier.enemy.EnemyTank;
import com.garlevel.frontlinesoldier.enemy.EnemyTurret;
import com.garlevel.frontlinesoldier.enemy.LaserTower;
import com.garlevel.frontlinesoldier.enemy.SniperTower;
import com.garlevel.graphics.FrameSet;

import java.io.ByteArrayInputStream;
import java.util.Vector;

/**
 * Spawns enemy waves for the current level using a wave script file
 * and the stage's fixed placements (towers, bunker, wave spawns).
 */
public class WaveManager {

	/**
	 * Static, so every instance shares it. A delay of d means a spawn every d updates; -1 is set
	 * once spawning has ended, and every later update still passes the tick test.
	 */
	private static int spawnDelay = 1;
	private int tickCounter;
	private int groupIndex;
	private int waveIndex;

	/**
	 * Outside code sets this to 1 to request a replay of the last row. update then moves it to 2,
	 * and checkWaveLow moves it to 3 when the replay ends. loadLevel resets it to 0 but reset does
	 * not.
	 */
	public static byte state = 0;
	static int[] counters = new int[12];

	private Vector<BattleUnit> units = new Vector<BattleUnit>();
	WaveListener listener;
	private int savedWaveIndex = -1;



	/**
	 * In state 2, returns to the saved wave and moves to state 3. Otherwise, when
	 * fewer than five units remain and all of them are stationary, stops spawning
	 * and notifies the listener.
	 */
	private void checkWaveLow(int waveNo) {
		// Only this branch ends a replay, and checkWaveLow runs only for pages below 35, so on
		// later pages state stays at 2.
		if (state == 2) {
			waveIndex = savedWaveIndex;
			savedWaveIndex = -1;
			groupIndex = 0;
			state = 3;
		} else if (units.size() < 5) {
			// check that there are only structures remaining
			for (int i = 0; i < units.size(); i++) {
				// An empty list passes the loop, so the listener is notified then too. Example:
				// three LaserTower units left notify; one EnemyKnife among them returns early.
				BattleUnit unit = units.elementAt(i);
				if (!(unit instanceof EnemyTurret || unit instanceof Bunker || unit instanceof SniperTower || unit instanceof CannonTower || unit instanceof LaserTower)) {
					return;
				}
			}
			// update keeps calling this every tick after the last row, so the listener is notified
			// again on each tick while the condition holds.
			spawnDelay = -1;
			if (listener != null) {
				listener.onWaveAdvance(GameSettings.pageIndex);
			}
		}
	}


	private void checkWaveEmpty(int waveNo) {
		// Used from page 35 on; it waits until every unit, structures included, is gone.
		if (units.size() < 1) {
			spawnDelay = -1;
			if (listener != null) {
				listener.onWaveDone(GameSettings.pageIndex);
			}
		}
	}


	/**
	 * Leaves state, savedWaveIndex and the loaded table as they are.
	 */
	public void reset() {
		spawnDelay = 1;
		tickCounter = 0;
		groupIndex = 0;
		waveIndex = 0;
		units.removeAllElements();
	}


	public void loadLevel(int levelIndex) {
		
		state = 0;
		savedWaveIndex = -1;
		spawnDelay = 1;
		tickCounter = 0;
		groupIndex = 0;
		waveIndex = 0;
		units.removeAllElements();

		// Fixed structures come first, at stage x positions scaled by scaleByXPercent; waveIndex
		// is still 0 here, so addUnit sets each one walking.
		int[] pickupSpawns = StageData.getPickupSpawns();
		if (pickupSpawns!=null) {
			for (int i = 0; i < pickupSpawns.length; i++) {
				addUnit(new LaserTower(GameSettings.scaleByXPercent(pickupSpawns[i]), (byte) -1));
			}
		}

		int[] bossSpawns = StageData.getBossSpawns();
		if (bossSpawns!=null) {
			for (int i = 0; i < bossSpawns.length; i++) {
				addUnit(new SniperTower(GameSettings.scaleByXPercent(bossSpawns[i]), (byte) -1));
			}
		}

		int[] eliteSpawns = StageData.getEliteSpawns();
		if (eliteSpawns!=null) {
			for (int i = 0; i < eliteSpawns.length; i++) {
				addUnit(new CannonTower(GameSettings.scaleByXPercent(eliteSpawns[i]), (byte) -1));
			}
		}

		// Stage index -1 gets a turret; every other stage gets a bunker.
		addUnit(StageData.getStageIndex()==-1?new EnemyTurret((byte) -1):new Bunker((byte) -1));

		int[][] stageSpawns = StageData.getWaveSpawns();
 
		if (stageSpawns!=null) {
			for (int i = 0; i < stageSpawns.length; i++) {
				// Each entry holds a unit id and an x percent. The key '1' matches neither A nor
				// H, so the direction is -1, and the scaled x is passed as the count argument.
				spawnUnitWithCount(stageSpawns[i][0], '1', GameSettings.scaleByXPercent(stageSpawns[i][1]));
			}
		}

		// A failed read is caught and dropped, and loading goes on.
		try {
			ByteArrayInputStream waveReader = new ByteArrayInputStream(FrameSet.readResource("/level.wavecre", FrontlineSoldierMidlet.getInstance()));
			waveData.readTable(levelIndex, waveReader);
			
		} catch (Exception e) {
			
		}
		
		// The first delay is taken only when row 0 exists and its first unit id is not negative.
		// Otherwise spawnDelay stays 1, so the first update already acts.
		if(getSpawnCounts() != null && getSpawnCounts()[groupIndex] >= 0) {
			spawnDelay = getDelays()[groupIndex];
		}
		

	}


	/**
	 * Ids outside 0..10 add nothing.
	 */
	public void spawnUnit(int unitId, char direction) {
		byte dir = keyToUnitType(direction);
		switch (unitId) {
			case 0:
				addUnit(new EnemyKnife(dir));
				break;
			case 1:
				addUnit(new EnemyPistol(dir));
				break;
			case 2:
				addUnit(new EnemyBike(dir));
				break;
			case 3:
				addUnit(new EnemyMachineGunner(dir));
				break;
			case 4:
				addUnit(new EnemyTank(dir));
				break;
			case 5:
				addUnit(new EnemyBomber(dir));
				break;
			case 6:
				addUnit(new EnemyRocketLauncher(dir));
				break;
			case 7:
				addUnit(new EnemyBigTank(dir));
				break;
			case 8:
				addUnit(new EnemyChopper(dir));
				break;
			case 9:
				addUnit(new EnemyPlane(dir));
				break;
			case 10:
				addUnit(new EnemyBossTank(dir));
				break;
		}
	}

	public void spawnUnitWithCount(int unitId, char direction, int count) {
		byte dir = keyToUnitType(direction);
		switch (unitId) {
			case 0:
				addUnit(new EnemyKnife(dir,count));
				break;
			case 1:
				addUnit(new EnemyPistol(dir,count));
				break;
			case 2:
				addUnit(new EnemyBike(dir,count));
				break;
			case 3:
				addUnit(new EnemyMachineGunner(dir,count));
				break;
			case 4:
				addUnit(new EnemyTank(dir,count));
				break;
			case 5:
				addUnit(new EnemyBomber(dir,count));
				break;
			case 6:
				addUnit(new EnemyRocketLauncher(dir,count));
				break;
			case 7:
				addUnit(new EnemyBigTank(dir,count));
				break;
			case 8:
				addUnit(new EnemyChopper(dir,count));
				break;
			case 9:
				addUnit(new EnemyPlane(dir,count));
				break;
			case 10:
				addUnit(new EnemyBossTank(dir,count));
				break;
		}
	}


	/**
	 * Maps a script key to a unit direction: A=right, H=left, anything else -1.
	 */
	private byte keyToUnitType(char direction) {
		switch (direction) {
			case 'A':
			case 'a':
				return BattleUnit.DIRECTION_RIGHT;
			case 'H':
			case 'h':
				return BattleUnit.DIRECTION_LEFT;
			default:
				return -1;
		}
	}


	public void setListener(WaveListener listener) {
		this.listener = listener;
	}


	/**
	 * A null unit is ignored. Units added while waveIndex is 0, during loadLevel and the first
	 * row, are set walking. The unit joins the draw list before reposition adjusts its depth slot.
	 */
	public void addUnit(BattleUnit unit) {
		if (unit != null) {
			if (waveIndex < 1) {
				unit.setWalking(true);
			}
			SortedDrawList.add((DepthSortable) unit);
			SortedDrawList.reposition((DepthSortable) unit);
			units.addElement(unit);

		}
	}


	public void update() {

		tickCounter++;

		// Example: row 0 has ids [0, 1] and delays [30, 10]. At tick 30 a knife spawns and the
		// delay becomes 10. Ten updates later a pistol spawns, groupIndex reaches the cell count
		// 2, and row 1's first delay takes over.
		if (tickCounter >= spawnDelay) {
			if (state == 1) {

				// Remembers the current row and jumps to the last one; its first group waits out
				// whatever spawnDelay already holds.
				savedWaveIndex = waveIndex;
				groupIndex = 0;
				state = 2;
				waveIndex = getWaveCount() - 1;


			}

			tickCounter = 0;

			if (waveIndex < getWaveCount()) {
				// more waves to spawn
				spawnUnit(getSpawnCounts()[groupIndex], getKeys()[groupIndex]);
				groupIndex++;
				if (groupIndex >= waveData.getCellCount(waveIndex)) {
					groupIndex = 0;
					waveIndex++;
				}
				// After the last group of the last wave there is no row left to read a delay from.
				if (waveIndex < getWaveCount()) {
					spawnDelay = getDelays()[groupIndex];
				}
			} else {
				// no more waves left to spawn
				tickCounter = spawnDelay;

				// tickCounter was just set to spawnDelay, so the next update passes the test again
				// and these end checks run every tick.
				if(GameSettings.pageIndex < 35) {
					checkWaveLow(GameSettings.pageIndex);
				} else {
					checkWaveEmpty(GameSettings.pageIndex);
				}
				
			}
		}
	}


	/**
	 * Returns the field itself, so callers see and change the very list this manager spawns into
	 * and checks.
	 */
	public Vector<BattleUnit> getUnits() {
		return units;
	}


	public int getWaveIndex() {
		return waveIndex;
	}


	// DATA


	private DataFile waveData = new DataFile();


	public int getWaveCount() {
		return waveData.getRowCount();
	}


	/**
	 * Entries are the unit ids update passes to spawnUnit; all three row accessors read the
	 * current waveIndex row.
	 */
	public int[] getSpawnCounts() {
		return waveData.getFrameIndices(waveIndex);
	}


	public int[] getDelays() {
		return waveData.getLeadValues(waveIndex);

	}


	public char[] getKeys() {
		return waveData.getChars(waveIndex);
	}

}
