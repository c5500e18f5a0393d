/*
 * Keeps the list of live units for a stage. spawnUnit maps a type code to a unit class and
 * registers the new unit both here and in SortedDrawList. loadLevel seeds the base and any
 * TowerUnits, and updateUnits advances each unit and drops finished ones from both lists.
 */
package com.garlevel.frontlinesoldier.units;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.draworder.DepthSortable;
import com.garlevel.draworder.SortedDrawList;

import java.util.Vector;

public class UnitManager {
	Vector<Unit> units = new Vector<Unit>();

	public Vector<Unit> getUnits() {
		return units;
	}

	public void spawnUnit(int type) {
		Unit u = null;
		switch (type) {
		case 0:
			u = new Knife();
			break;
		case 1:
			u = new PistolUnit();
			break;
		case 2:
			u = new Motorbike();
			break;
		case 3:
			u = new MachineGunner();
			break;
		case 4:
			u = new TankUnit();
			break;
		case 5:
			u = new Bomber();
			break;
		case 6:
			u = new RocketLauncherUnit();
			break;
		case 7:
			u = new BigTankUnit();
			break;
		case 8:
			u = new Helicopter();
			break;
		case 9:
			u = new Airplane();
			break;
		case 10:
			u = new BossTankUnit();
			break;
		case 15:
			u = new Tower();
			break;
		case 12:
			u = new ArtilleryUnit();
			break;
		}
		// Type codes with no case, such as 11, leave u null and add nothing.
		if (u != null) {
			u.setBlocked(true);
			SortedDrawList.add((DepthSortable) u);
			SortedDrawList.reposition((DepthSortable) u);

			units.addElement(u);
		}
	}

	

	public void clearUnits() {
		units.removeAllElements();

	}

	public void reset() {
		units.removeAllElements();

	}

	public void loadLevel() {
		units.removeAllElements();
		// The base is always the first unit in a freshly loaded level.
		spawnUnit(15);
		
		int[] grenadeSpawns = StageData.getGrenadeSpawns();
		if (grenadeSpawns != null) {
			for (int i = 0; i < grenadeSpawns.length; i++) {
				// Each spawn value is an x percentage scaled to stage pixels.
				TowerUnit unit = new TowerUnit(GameSettings.scaleByXPercent(grenadeSpawns[i]));

				SortedDrawList.add((DepthSortable) unit);
				SortedDrawList.reposition((DepthSortable) unit);

				units.addElement(unit);

			}
		}

	}

	public void updateUnits() {
		for (int i = 0; i < units.size(); i++) {
			units.elementAt(i).update();
			if (units.elementAt(i).isFinished()) {
				SortedDrawList.getItems().removeElement(units.elementAt(i));
				units.removeElementAt(i);
				// After a removal the next unit shifts into slot i, and stepping i back keeps it
				// from being skipped.
				i--;
			}
		}
	}
}
