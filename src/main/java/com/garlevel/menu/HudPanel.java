/*
 * Draws the in-game HUD and routes touches to its parts: a weapon bubble, an advanced bomb bubble,
 * a row of unit slots, a direction pad and the coin counter. init() has to run before paint. It
 * loads the control and coin-box sheets, reads the pad rectangles and works out where the pad and
 * coin bar sit. The bubbles and the SlotGroup exist only from certain pageIndex values, and every
 * method that forwards to them checks for null first. Pad touches are tracked through
 * selectedIndex, which tryPlaceUnit, tryMoveUnit, cancelSelection and reset read and write. angle
 * and the health-bar sheet are static, so all instances share them.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.graphics.BitmapFont;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.gauge.ShotTypeFive;
import com.garlevel.ui.gauge.ShotTypeFour;
import com.garlevel.ui.gauge.ShotTypeOne;
import com.garlevel.ui.gauge.ShotTypeThree;
import com.garlevel.ui.gauge.ShotTypeTwo;
import com.garlevel.util.MathUtil;

public class HudPanel {
    /**
     * Loaded the first time either getHealthBarSheet or init runs, and kept for the rest of the
     * process.
     */
    private static FrameSet healthBarSheet;
    /**
     * paint reads these as the x, y, width and height of the coin text area in frame 0 of the bar
     * sheet.
     */
    public static int[] healthBarBounds = new int[4];

    /**
     * Set by trySelectSlot to 180, 1, 270 or 90, depending on which pad rectangle was hit.
     */
    public static int angle = 0;

    static float minScaleA = 0.05f;
    static float maxScaleA = 1.5f;
    static final int pulseAlphaA = MathUtil.getPercentValue((int) MathUtil.getPercentage(maxScaleA - 1.0f, minScaleA), 255);
    public static int baseCost = GameSettings.scaleByYPercent(4);
    static float minScaleB = 0.05f;
    static float maxScaleB = 1.5f;
    static final int pulseAlphaB = MathUtil.getPercentValue((int) MathUtil.getPercentage(maxScaleB - 1.0f, minScaleB), 255);
    /**
     * Stored as a byte, so it keeps its value only while the scaled width fits in 127. It is used
     * as the gap between slot boxes, as the bar and pad margins, and as the slot-row origin (2x
     * and 4x).
     */
    public static final byte cellSize = (byte) GameSettings.scaleByXPercent(5);
    FrameSet buttonSheet;
    FrameSet coinBoxSheet;
    /**
     * Created by getBubble once pageIndex reaches 2. Until then it is null.
     */
    private WeaponSlot bubble;
    private WeaponSlot advancedBubble;
    /**
     * Created in init only when pageIndex is positive and collectUnits returns a list.
     */
    private SlotGroup slots;
    /**
     * Top-left corner of the coin bar, set in init.
     */
    int originX;
    private int originY;
    private Paint fillPaint = new Paint();
    Paint strokePaint = new Paint();
    public int animTick = 0;
    /**
     * -1 means no pad touch is active. Otherwise it holds the slot index of the pointer that owns
     * the pad.
     */
    private int selectedIndex = -1;
    /**
     * Eight rectangles, each x, y, w, h relative to baseX/baseY, filled from the controls sheet in
     * init.
     */
    private int[][] slotRects;
    private int baseX;
    /**
     * baseY starts at 500 only until init recomputes it from the screen height.
     */
    private int baseY;
    /**
     * Frame number from 1 to 4 that paint draws over the pad base while a touch is active.
     */
    public byte direction;
    int[] slotValues;

    public HudPanel() {
        this.slotRects = new int[8][4];
        this.baseX = 10;
        this.baseY = 500;
        this.direction = (byte) 1;
        this.slotValues = new int[4];
    }

    /**
     * Maps a unit id to a sound. For example, id 5 plays sound 32. Id 4 and any id without its own
     * case play sound 20.
     */
    public static void playEffect(int effect) {
        switch (effect) {
            case 0:
                SoundManager.getInstance().play(30);
                return;
            case 1:
                SoundManager.getInstance().play(31);
                return;
            case 2:
                SoundManager.getInstance().play(33);
                return;
            case 3:
                SoundManager.getInstance().play(35);
                return;
            case 5:
                SoundManager.getInstance().play(32);
                return;
            case 6:
                SoundManager.getInstance().play(34);
                return;
            default:
                SoundManager.getInstance().play(20);
                return;
        }
    }

    // Hit-tests the direction pad rectangles and updates the angle and direction for the one touched.
    private boolean trySelectSlot(int x, int y, int slotIndex) {
        for (int i = 0; i < this.slotRects.length; i++) {
            // Rectangles are tested in index order and the first hit wins, so overlapping
            // rectangles resolve to the lower index.
            if (MathUtil.pointInRect(this.baseX + this.slotRects[i][0], this.baseY + this.slotRects[i][1], this.slotRects[i][2], this.slotRects[i][3], x, y)) {
                // selectedIndex is claimed on any hit, before the direction is chosen.
                this.selectedIndex = slotIndex;
                // Rectangles 0, 4 and 6 give angle 180 and direction 1. Rectangles 1, 5 and 7 give
                // angle 1 and direction 2. Rectangle 2 gives 270 and 3, and rectangle 3 gives 90
                // and 4.
                switch (i) {
                    case 0:
                    case 4:
                    case 6:
                        angle = 180;
                        this.direction = (byte) 1;
                        return true;
                    case 1:
                    case 5:
                    case 7:
                        angle = 1;
                        this.direction = (byte) 2;
                        return true;
                    case 2:
                        angle = 270;
                        this.direction = (byte) 3;
                        return true;
                    case 3:
                        angle = 90;
                        this.direction = (byte) 4;
                        return true;
                    default:
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Can load the sheet before init has ever run, for example when UpgradeMenu takes its bitmap,
     * and fills healthBarBounds at the same time.
     */
    public static FrameSet getHealthBarSheet() {
        if (healthBarSheet == null) {
            healthBarSheet = new FrameSet();
            healthBarSheet.load("coin_health_bar.GT", FrameSet.readResource("/coin_health_bar.GT", FrontlineSoldierMidlet.getInstance()), true);
            healthBarSheet.getFrameRect(0, healthBarBounds, 0);
        }
        return healthBarSheet;
    }

    public void init() {
        GameSettings.plusButtonImage.load();
        // paint passes this value to the advanced bubble against a limit of 100.
        this.animTick = 100;
        this.fillPaint.setColor(285212672);
        this.fillPaint.setAlpha(200);
        this.strokePaint.setColor(-1996554240);
        this.strokePaint.setAlpha(100);
        // Each sheet is loaded once, and later init calls reuse the one already loaded.
        if (this.buttonSheet == null) {
            this.buttonSheet = new FrameSet();
            this.buttonSheet.load("controls.GT", FrameSet.readResource("/controls.GT", FrontlineSoldierMidlet.getInstance()), true);
        }
        if (this.coinBoxSheet == null) {
            this.coinBoxSheet = new FrameSet();
            this.coinBoxSheet.load("unit_coin_box.GT", FrameSet.readResource("/unit_coin_box.GT", FrontlineSoldierMidlet.getInstance()), true);
        }
        // Must run after buttonSheet is loaded. Each of the eight entries gets a fresh array
        // filled from the controls sheet with index i.
        for (int i = 0; i < this.slotRects.length; i++) {
            this.slotRects[i] = new int[4];
            this.buttonSheet.getFrameRect(0, this.slotRects[i], i);
        }
        getBubble();
        getAdvancedBubble();
        // collectUnits runs twice here: once to test for null and once to pass the list. A
        // repeated init replaces any earlier SlotGroup. The row starts at (2*cellSize,
        // 4*cellSize), so a cellSize of 24 gives (48, 96).
        if (GameSettings.pageIndex > 0 && collectUnits() != null) {
            this.slots = new SlotGroup(this, cellSize << 1, cellSize << 2, collectUnits());
        }
        if (healthBarSheet == null) {
            healthBarSheet = new FrameSet();
            healthBarSheet.load("coin_health_bar.GT", FrameSet.readResource("/coin_health_bar.GT", FrontlineSoldierMidlet.getInstance()), true);
        }
        healthBarSheet.getFrameRect(0, healthBarBounds, 0);
        // Puts the coin bar to the left of the buttons image with a gap. For example, screen 800,
        // buttons 120, cell 40 and bar 200 give 800-(120+40+200) = 440.
        this.originX = GameSettings.screenWidth - (GameSettings.buttonsImage.getWidth() + cellSize + healthBarSheet.getFrameWidth(0));
        this.originY = cellSize;
        // Puts the pad's bottom edge cellSize above the screen bottom. For example, 480-(24+150) =
        // 306.
        this.baseY = GameSettings.screenHeight - (cellSize + this.buttonSheet.getFrameHeight(0));
    }

    public void paint(Canvas canvas, Paint paint) {
        if (this.bubble != null) {
            this.bubble.drawAnimated(canvas, this.fillPaint);
            // When ammo is zero or less, a plus icon is drawn aligned to the bubble's top-right
            // corner.
            if (GameEngine.getInstance().getPlayerController().getAmmo() <= 0) {
                canvas.drawBitmap(GameSettings.plusButtonImage.getBitmap(), this.bubble.getPosX() + (this.bubble.getIconWidth() - GameSettings.plusButtonImage.getWidth()), this.bubble.getPosY(), this.fillPaint);
            }
        }
        if (this.advancedBubble != null) {
            this.advancedBubble.drawWithProgress(canvas, this.fillPaint, this.animTick, 100);
        }
        if (this.slots != null) {
            this.slots.paint(canvas, paint);
        }
        // Frame 9 is the pad base. The direction frame is drawn over it only while a touch holds
        // selectedIndex.
        this.buttonSheet.drawFrame(canvas, 9, this.baseX, this.baseY, 0, paint);
        if (this.selectedIndex != -1) {
            this.buttonSheet.drawFrame(canvas, this.direction, this.baseX, this.baseY, 0, paint);
        }
        healthBarSheet.drawFrame(canvas, 0, this.originX, this.originY, 0, paint);
        String coinsStr = new StringBuilder(String.valueOf(GameSettings.getCoins())).toString();
        GameSettings.drawer.setPaletteIndex(2);
        BitmapFont font = GameSettings.drawer;
        // Coin count is centred inside the bar's text area.
        int textX = this.originX + healthBarBounds[0] + (healthBarBounds[2] >> 1) - (GameSettings.drawer.getTextWidth(coinsStr) >> 1);
        int textY = this.originY + healthBarBounds[1];
        // Centres the text vertically. A bar height of 30 and a measured text height of 14 give an
        // offset of 15-7 = 8 below textY.
        font.drawTextPainted(canvas, coinsStr, textX, (healthBarBounds[3] >> 1) - (GameSettings.drawer.measureString(coinsStr) >> 1) + textY, 0, paint);
    }

    /**
     * Tests a rectangle from the screen origin to the row's right and bottom edges, so points left
     * of or above the row also count. With the row at (48, 96) and size 228x60, the point (10, 10)
     * returns true.
     */
    public boolean isInsideSlots(int pointerX, int pointerY) {
        boolean z = false;
        if (this.slots != null) {
            int slotRight = this.slots.getOriginX() + this.slots.getWidth();
            int slotBottom = this.slots.getOriginY() + this.slots.getHeight();
            if (MathUtil.pointInRect(0, 0, slotRight, slotBottom, pointerX, pointerY)) {
                z = true;
            }
        }
        return z;
    }

    /**
     * A new pad selection starts only when no pointer already holds one.
     */
    public boolean tryPlaceUnit(int x, int y, int unitIndex) {
        if (this.selectedIndex != -1) {
            return false;
        }
        return trySelectSlot(x, y, unitIndex);
    }

    /**
     * Returns the pair of frame indices used by the UnitSlot for ids 0 to 10, where ids 1 and 10
     * share a pair. Any other id returns null.
     */
    public byte[] getFrameIndices(int unitId) {
        byte[] result = null;
        switch (unitId) {
            case 0:
                result = new byte[]{3, 8};
                break;
            case 1:
                result = new byte[]{17, 22};
                break;
            case 2:
                result = new byte[]{6, 11};
                break;
            case 3:
                result = new byte[]{4, 9};
                break;
            case 4:
                result = new byte[]{15, 20};
                break;
            case 5:
                result = new byte[]{13, 18};
                break;
            case 6:
                result = new byte[]{5, 10};
                break;
            case 7:
                result = new byte[]{16, 21};
                break;
            case 8:
                result = new byte[]{7, 12};
                break;
            case 9:
                result = new byte[]{14, 19};
                break;
            case 10:
                result = new byte[]{17, 22};
                break;
        }
        return result;
    }

    /**
     * Ids 3, 9 and 10 keep the initial 23. Ids without a case get 26.
     */
    public int getSlotOffset(int slotType) {
        int result = 23;
        switch (slotType) {
            case 0:
                result = 35;
                break;
            case 1:
                result = 26;
                break;
            case 2:
                result = 26;
                break;
            case 3:
            case 9:
            case 10:
                break;
            case 4:
                result = 32;
                break;
            case 5:
                result = 29;
                break;
            case 6:
                result = 29;
                break;
            case 7:
                result = 35;
                break;
            case 8:
                result = 32;
                break;
            default:
                result = 26;
                break;
        }
        return result;
    }

    public WeaponSlot getBubble() {
        // Built only once, using the icon for the weapon type current at that moment. Later calls
        // return the cached slot unchanged.
        if (this.bubble == null && GameSettings.pageIndex >= 2) {
            this.bubble = new WeaponSlot(this, 10, 20, Soldier.getWeaponIcon(Soldier.weaponType));
        }
        return this.bubble;
    }

    /**
     * Only the pointer that owns the selection can clear it. Other slot indices return false and
     * leave it as it is.
     */
    public boolean cancelSelection(int x, int y, int slotIndex) {
        if (this.selectedIndex != slotIndex) {
            return false;
        }
        this.selectedIndex = -1;
        return true;
    }

    public WeaponSlot getAdvancedBubble() {
        if (this.advancedBubble == null && GameSettings.pageIndex >= 5) {
            // The bomb image is scaled to twice its width and height for this slot.
            this.advancedBubble = new WeaponSlot(this, 10, 20, MathUtil.scaleBitmap(GameSettings.bomberBombImage.getBitmap(), GameSettings.bomberBombImage.getWidth() << 1, GameSettings.bomberBombImage.getHeight() << 1));
        }
        return this.advancedBubble;
    }

    /**
     * Only the owning pointer can change the direction. A move outside every rectangle returns
     * false and keeps the selection.
     */
    public boolean tryMoveUnit(int x, int y, int slotIndex) {
        if (this.selectedIndex != slotIndex) {
            return false;
        }
        return trySelectSlot(x, y, slotIndex);
    }

    /**
     * animTick goes back to 100, matching init, and any pad selection is dropped.
     */
    public void reset() {
        this.animTick = 100;
        if (this.slots != null) {
            this.slots.reset();
        }
        this.selectedIndex = -1;
    }

    public boolean hitBubble(int i, int y, int slotIndex) {
        if (this.bubble == null) {
            return false;
        }
        // A press goes to the bubble's onPress. The matching release method uses onHover instead.
        return this.bubble.onPress(i, y, slotIndex);
    }

    public void onLoad() {
    }

    public boolean releaseBubble(int i, int y, int slotIndex) {
        if (this.bubble == null) {
            return false;
        }
        return this.bubble.onHover(i, y, slotIndex);
    }

    public void update() {
        // Called without a cap, so animTick keeps growing past 100 until the next reset or init.
        this.animTick++;
        if (this.slots != null) {
            this.slots.tick();
        }
    }

    public boolean hitAdvancedBubble(int x, int y, int slotIndex) {
        if (this.advancedBubble == null) {
            return false;
        }
        return this.advancedBubble.onPress(x, y, slotIndex);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public boolean releaseAdvancedBubble(int x, int y, int slotIndex) {
        if (this.advancedBubble == null) {
            return false;
        }
        return this.advancedBubble.onHover(x, y, slotIndex);
    }

    public int getOriginX() {
        return this.originX;
    }

    public boolean hitSlot(int x, int y, int slotIndex) {
        if (this.slots == null) {
            return false;
        }
        return this.slots.tryHit(x, y, slotIndex);
    }

    public int getOriginY() {
        return this.originY;
    }

    public boolean releaseSlot(int x, int y, int slotIndex) {
        if (this.slots == null) {
            return false;
        }
        return this.slots.tryRelease(x, y, slotIndex);
    }

    public int getBarHeight() {
        // Valid only after the health-bar sheet has been loaded, which fills healthBarBounds.
        return healthBarBounds[3];
    }

    public SlotGroup getSlotGroup() {
        return this.slots;
    }

    public int getBaseX() {
        return this.baseX;
    }

    public int getBaseY() {
        return this.baseY;
    }

    public int getButtonWidth() {
        return this.buttonSheet.getFrameWidth(0);
    }

    public int getButtonHeight() {
        return this.buttonSheet.getFrameHeight(0);
    }

    // First pass counts the available shot types, second pass fills the array.
    public int[] collectUnits() {
        int[] slots = null;
        int count = 0;
        int pass = 0;
        while (pass < 2) {
            // Allocates only when the first pass found at least one type. With none found, slots
            // stays null and the method returns null.
            if (pass == 1 && count != 0) {
                slots = new int[count];
                count = 0;
            }
            // Both passes call each getShotType again in the order One to Five, so the values must
            // not change between the passes.
            if (ShotTypeOne.getShotType() != -1) {
                if (pass == 1) {
                    slots[count] = ShotTypeOne.getShotType();
                }
                count++;
            }
            if (ShotTypeTwo.getShotType() != -1) {
                if (pass == 1) {
                    slots[count] = ShotTypeTwo.getShotType();
                }
                count++;
            }
            if (ShotTypeThree.getShotType() != -1) {
                if (pass == 1) {
                    slots[count] = ShotTypeThree.getShotType();
                }
                count++;
            }
            if (ShotTypeFour.getShotType() != -1) {
                if (pass == 1) {
                    slots[count] = ShotTypeFour.getShotType();
                }
                count++;
            }
            if (ShotTypeFive.getShotType() != -1) {
                if (pass == 1) {
                    slots[count] = ShotTypeFive.getShotType();
                }
                count++;
            }
            pass++;
        }
        // On page 1 the scan result is discarded. ShotTypeOne is forced to 0, and a one-element
        // array holding it is returned.
        if (GameSettings.pageIndex == 1) {
            slots = new int[1];
            ShotTypeOne.setShotType((byte) 0);
            slots[0] = ShotTypeOne.getShotType();
        }
        return slots;
    }
}
