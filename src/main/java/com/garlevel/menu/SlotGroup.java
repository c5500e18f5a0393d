/*
 * Lays out a row of unit-spawn slots on the HUD, one UnitSlot per id, placed left to right from
 * the origin with cellSize gaps. Each slot has a counter, which tick() raises by one, and a limit
 * taken from StageData.getBonusPoints in reset(). tryHit fires a slot only when its counter is
 * above its limit. A fire zeroes the counter, spawns the unit, plays its sound and increments
 * GameSettings.killCount. reset() sets each counter equal to its limit, so a slot becomes ready
 * one tick after a reset.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;

public class SlotGroup {
    final HudPanel owner;
    /**
     * The id count is cast to byte, so it matches ids.length only up to 127.
     */
    final byte count;
    int[] counters;
    int[] limits;
    int[] unitIds;
    public UnitSlot[] slots;
    int originX;
    int originY;
    int height;
    int width;

    public SlotGroup(HudPanel hud, int originX, int originY, int[] ids) {
        this.owner = hud;
        this.count = (byte) ids.length;
        this.counters = new int[this.count];
        this.limits = new int[this.count];
        this.unitIds = new int[this.count];
        this.slots = new UnitSlot[this.count];
        this.originX = originX;
        this.originY = originY;
        for (int i = 0; i < this.count; i++) {
            byte[] indices = hud.getFrameIndices(ids[i]);
            this.unitIds[i] = ids[i];
            // The x position steps by box width plus gap. With box 60, cell 24 and origin 48, slot
            // 2 sits at 48+2*84 = 216.
            this.slots[i] = new UnitSlot(hud, ((hud.coinBoxSheet.getFrameWidth(0) + HudPanel.cellSize) * i) + this.originX, this.originY, StageData.getScoreValue(ids[i]), hud.getSlotOffset(ids[i]), indices, ids[i]);
            // Width is the first box plus box-and-gap for each later one, so 3 slots give 60+84+84
            // = 228. With an empty id list, height and width stay 0.
            if (i == 0) {
                this.height = hud.coinBoxSheet.getFrameHeight(0);
                this.width += hud.coinBoxSheet.getFrameWidth(0);
            } else {
                this.width += hud.coinBoxSheet.getFrameWidth(0) + HudPanel.cellSize;
            }
        }
    }

    public void reset() {
        for (int i = 0; i < this.count; i++) {
            this.slots[i].reset();
            this.limits[i] = StageData.getBonusPoints(this.unitIds[i]);
            this.counters[i] = this.limits[i];
        }
    }

    public void paint(Canvas canvas, Paint stroke) {
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i].drawWithProgress(canvas, stroke, this.counters[i], this.limits[i]);
        }
    }

    public boolean tryHit(int x, int y, int slotIndex) {
        for (int i = 0; i < this.count; i++) {
            // Needs a counter strictly greater than its limit. A slot that was just reset (counter
            // equal to limit) does not fire until the next tick.
            if (this.counters[i] > this.limits[i] && this.slots[i].onPress(x, y, slotIndex)) {
                this.counters[i] = 0;
                GameEngine.getInstance().getUnitManager().spawnUnit(this.unitIds[i]);
                HudPanel.playEffect(this.unitIds[i]);
                GameSettings.killCount++;
                return true;
            }
        }
        return false;
    }

    public void tick() {
        for (int i = 0; i < this.count; i++) {
            this.counters[i] = this.counters[i] + 1;
            this.slots[i].update();
        }
    }

    public boolean tryRelease(int x, int y, int slotIndex) {
        for (int i = 0; i < this.count; i++) {
            // Only the first slot with available false is asked, and its onHover result is
            // returned even when false. Later slots are not checked.
            if (!this.slots[i].available) {
                return this.slots[i].onHover(x, y, slotIndex);
            }
        }
        return false;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getOriginX() {
        return this.originX;
    }

    public int getOriginY() {
        return this.originY;
    }

    public int[] getCounters() {
        return this.counters;
    }

    public int[] getLimits() {
        return this.limits;
    }
}
