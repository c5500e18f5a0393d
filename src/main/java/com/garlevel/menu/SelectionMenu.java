/*
 * Runs the pre-level screen where the player fills five ally slots and picks one weapon. load
 * fills ResourceCache slots and loads the layout into menu. It then brings the controls in line
 * with the static slot types in ShotTypeOne to ShotTypeFive, with ShotIcon.shotType and with the
 * unlock levels from StageData. equipItem and purchaseItem change a slot, save it with saveInt and
 * call show, which re-runs refreshSelection and reinitialises the screen. draw paints a dark
 * overlay, the layout, a hand and arrow hint for a newly unlocked ally, and a label under the
 * suggested weapon. load must run before every other instance method, since menu is null until
 * then.
 */
package com.garlevel.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.overlay.HandEffectManager;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.Control;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.CustomControl;
import com.garlevel.ui.control.ImageControl;
import com.garlevel.ui.gauge.ShotIcon;
import com.garlevel.ui.gauge.ShotTypeFive;
import com.garlevel.ui.gauge.ShotTypeFour;
import com.garlevel.ui.gauge.ShotTypeOne;
import com.garlevel.ui.gauge.ShotTypeThree;
import com.garlevel.ui.gauge.ShotTypeTwo;
import com.garlevel.ui.gauge.WeaponGaugeBase;
import com.garlevel.util.BitmapManager;
import com.garlevel.util.MathUtil;

public class SelectionMenu {
	/**
	 * Created on the first getInstance call and then kept, so fields such as hintText and
	 * frameCount carry over from one load to the next.
	 */
	private static SelectionMenu instance;

	private SelectionMenu() {
	}

	public static SelectionMenu getInstance() {
		if (instance == null) {
			instance = new SelectionMenu();
		}
		return instance;
	}

	/**
	 * Null until load succeeds, and every findControlById call in this class depends on it.
	 */
	ScrollContainer menu;
	private Animation selectAnim;
	private Animation arrowAnim;
	/**
	 * animX to animHeight are the absolute bounds of the hinted control; they place the hand and
	 * arrow and serve as the hit area in onPointerPressed.
	 */
	private int animX;
	private int animY;
	private int animWidth;
	private int animHeight;
	/**
	 * labelX and labelY are set only by updateLabel, and only when it finds a control for the
	 * weapon.
	 */
	private int labelX;
	private int labelY;
	/**
	 * The ally value the hint points at, or -1 when there is none.
	 */
	public static byte selectedSlot = -1;
	
	private boolean animating = false;
	private boolean showArrow = false;
	private String hintText = "Recommended";
	/**
	 * A weapon id from the world unlock data, or -1; draw shows the label only when it is not -1.
	 */
	private byte highlightedIndex = -1;
	/**
	 * Counts enabled updateHint calls, and is reset only inside load.
	 */
	int frameCount = 0;
	
	/**
	 * Exactly one of the five slot sprites ends up shown. A slot value outside 1 to 5 leaves every
	 * sprite as it was.
	 */
	private void highlightSlot(byte slot) {
		// Controls 8 to 12 stand for slots one to five. Each cast must match that control's class
		// in the layout, or a ClassCastException is thrown.
		if (1 == slot) {
			((ShotTypeOne) UiUtils.findControlById(menu, 8)).setShowSprite(true);
			((ShotTypeTwo) UiUtils.findControlById(menu, 9)).setShowSprite(false);
			((ShotTypeThree) UiUtils.findControlById(menu, 10)).setShowSprite(false);
			((ShotTypeFour) UiUtils.findControlById(menu, 11)).setShowSprite(false);
			((ShotTypeFive) UiUtils.findControlById(menu, 12)).setShowSprite(false);
		} else if (2 == slot) {
			((ShotTypeOne) UiUtils.findControlById(menu, 8)).setShowSprite(false);
			((ShotTypeTwo) UiUtils.findControlById(menu, 9)).setShowSprite(true);
			((ShotTypeThree) UiUtils.findControlById(menu, 10)).setShowSprite(false);
			((ShotTypeFour) UiUtils.findControlById(menu, 11)).setShowSprite(false);
			((ShotTypeFive) UiUtils.findControlById(menu, 12)).setShowSprite(false);
		} else if (3 == slot) {
			((ShotTypeOne) UiUtils.findControlById(menu, 8)).setShowSprite(false);
			((ShotTypeTwo) UiUtils.findControlById(menu, 9)).setShowSprite(false);
			((ShotTypeThree) UiUtils.findControlById(menu, 10)).setShowSprite(true);
			((ShotTypeFour) UiUtils.findControlById(menu, 11)).setShowSprite(false);
			((ShotTypeFive) UiUtils.findControlById(menu, 12)).setShowSprite(false);
		} else if (4 == slot) {
			((ShotTypeOne) UiUtils.findControlById(menu, 8)).setShowSprite(false);
			((ShotTypeTwo) UiUtils.findControlById(menu, 9)).setShowSprite(false);
			((ShotTypeThree) UiUtils.findControlById(menu, 10)).setShowSprite(false);
			((ShotTypeFour) UiUtils.findControlById(menu, 11)).setShowSprite(true);
			((ShotTypeFive) UiUtils.findControlById(menu, 12)).setShowSprite(false);
		} else if (5 == slot) {
			((ShotTypeOne) UiUtils.findControlById(menu, 8)).setShowSprite(false);
			((ShotTypeTwo) UiUtils.findControlById(menu, 9)).setShowSprite(false);
			((ShotTypeThree) UiUtils.findControlById(menu, 10)).setShowSprite(false);
			((ShotTypeFour) UiUtils.findControlById(menu, 11)).setShowSprite(false);
			((ShotTypeFive) UiUtils.findControlById(menu, 12)).setShowSprite(true);
		}
	}

	/**
	 * slot is a slot number from 1 to 5, level is the value written as that slot's shot type, and
	 * itemIndex is the id of the ally's marker control; any other slot number changes nothing.
	 */
	private void purchaseItem(byte slot, byte level, int itemIndex) {
		// Nothing happens when this item's equipped marker is already visible. Picking an ally
		// that is already equipped is therefore a no-op.
		if(!((ImageControl)UiUtils.findControlById(menu, itemIndex)).isVisible()){
		if (1 == slot) {
			// The old ally's marker is hidden before the slot's shot type is overwritten, because
			// hideItem looks up the marker from the old type.
			hideItem((int)ShotTypeOne.getShotType());
				// Each branch then saves the slot under its own key, refreshes the slot control
				// and shows the new marker. show comes last so that refreshSelection sees the new
				// type.
				ShotTypeOne.setShotType(level);
				saveInt(GameStateController.selectedAlly1Key, ShotTypeOne.getShotType());
				((CustomControl) UiUtils.findControlById(menu, 8)).refreshContent();
				((ImageControl) UiUtils.findControlById(menu, itemIndex)).setVisible(true);
			show();
		} else if (2 == slot) {
			hideItem((int)ShotTypeTwo.getShotType());
				ShotTypeTwo.setShotType(level);
				saveInt(GameStateController.selectedAlly2Key, ShotTypeTwo.getShotType());
				((CustomControl) UiUtils.findControlById(menu, 9)).refreshContent();
				((ImageControl) UiUtils.findControlById(menu, itemIndex)).setVisible(true);
			show();
		} else if (3 == slot) {
			hideItem((int)ShotTypeThree.getShotType());
				ShotTypeThree.setShotType(level);
				saveInt(GameStateController.selectedAlly3Key, ShotTypeThree.getShotType());
				((CustomControl) UiUtils.findControlById(menu, 10)).refreshContent();
				((ImageControl) UiUtils.findControlById(menu, itemIndex)).setVisible(true);
			show();
		} else if (4 == slot) {
			hideItem((int)ShotTypeFour.getShotType());
				ShotTypeFour.setShotType(level);
				saveInt(GameStateController.selectedAlly4Key, ShotTypeFour.getShotType());
				((CustomControl) UiUtils.findControlById(menu, 11)).refreshContent();
				((ImageControl) UiUtils.findControlById(menu, itemIndex)).setVisible(true);
			show();
		} else if (5 == slot) {
			hideItem((int)ShotTypeFive.getShotType());
				ShotTypeFive.setShotType(level);
				saveInt(GameStateController.selectedAlly5Key, ShotTypeFive.getShotType());
				((CustomControl) UiUtils.findControlById(menu, 12)).refreshContent();
				((ImageControl) UiUtils.findControlById(menu, itemIndex)).setVisible(true);
			show();
		}
		}
	}

	/**
	 * Here slot is the ally value to store, not a slot number. Sound 20 plays when an empty slot
	 * is filled, and sound 13 plays before a replacement.
	 */
	void equipItem(byte slot, int itemIndex) {
		if(!((ImageControl)UiUtils.findControlById(menu, itemIndex)).isVisible()){
		// Slots are filled in order, so the ally goes into the first slot whose type is still -1.
		if (ShotTypeOne.getShotType() == -1) {
			SoundManager.getInstance().play(20);
			ShotTypeOne.setShotType(slot);
			saveInt(GameStateController.selectedAlly1Key, ShotTypeOne.getShotType());
			((CustomControl) UiUtils.findControlById(menu, 8)).refreshContent();
			((ImageControl) UiUtils.findControlById(menu, itemIndex)).setVisible(true);
			show();
		} else if (ShotTypeTwo.getShotType() == -1) {
			SoundManager.getInstance().play(20);
			ShotTypeTwo.setShotType(slot);
			saveInt(GameStateController.selectedAlly2Key, ShotTypeTwo.getShotType());
			((CustomControl) UiUtils.findControlById(menu, 9)).refreshContent();
			((ImageControl) UiUtils.findControlById(menu, itemIndex)).setVisible(true);
			show();
		} else if (ShotTypeThree.getShotType() == -1) {
			SoundManager.getInstance().play(20);
			ShotTypeThree.setShotType(slot);	
			saveInt(GameStateController.selectedAlly3Key, ShotTypeThree.getShotType());
			((CustomControl) UiUtils.findControlById(menu, 10)).refreshContent();
			((ImageControl) UiUtils.findControlById(menu, itemIndex)).setVisible(true);
			show();
		} else if (ShotTypeFour.getShotType() == -1) {
				SoundManager.getInstance().play(20);
				ShotTypeFour.setShotType(slot);
				saveInt(GameStateController.selectedAlly4Key, ShotTypeFour.getShotType());
				((CustomControl) UiUtils.findControlById(menu, 11)).refreshContent();
				((ImageControl) UiUtils.findControlById(menu, itemIndex)).setVisible(true);
			show();
		} else if (ShotTypeFive.getShotType() == -1) {
			SoundManager.getInstance().play(20);
			ShotTypeFive.setShotType(slot);
			saveInt(GameStateController.selectedAlly5Key, ShotTypeFive.getShotType());
			((CustomControl) UiUtils.findControlById(menu, 12)).refreshContent();
			((ImageControl) UiUtils.findControlById(menu, itemIndex)).setVisible(true);
			show();
		} else {
			// All slots are taken: replace the currently active one
			SoundManager.getInstance().play(13);
			// With all five slots full, the new ally replaces the one in ShotIcon.currentType
			// instead of filling an empty slot.
			purchaseItem(ShotIcon.currentType, slot, itemIndex);
		}
		}

	}

	/**
	 * index is the control id and slot is the ally value. Every call also sets the control's
	 * enabled state, whether or not a hint runs.
	 */
	private void updateHint(int index, boolean enabled, byte slot) {
		// The hint plays only for an ally whose unlock level is exactly startingLevel - 1, and
		// only when that level also equals the current page index. In effect, only the ally just
		// unlocked on this page gets the hand and arrow.
		if (enabled && StageData.getIconIndex(slot) == StageData.startingLevel - 1&&StageData.startingLevel-1 == GameSettings.pageIndex) {
			try {
				// The animations are fetched and reset only while no hint is running. A second
				// qualifying ally in the same pass therefore moves the hint without restarting the
				// animation.
				if (!animating) {
					selectAnim = HandEffectManager.getInstance().getHandEffect().getAnimation(0);
					selectAnim.reset();
					arrowAnim = GameEngine.getCoinEffect().getAnimation(3);
					arrowAnim.reset();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// clearSelection compares this ally value against the five slots.
			selectedSlot = slot;
			animating = true;
			showArrow = true;
			// Absolute screen coordinates are stored so that draw and the hit test in
			// onPointerPressed work in the same space.
			animX = UiUtils.getAbsoluteX(UiUtils.findControlById(menu, index));
			animY = UiUtils.getAbsoluteY(UiUtils.findControlById(menu, index));
			animWidth = UiUtils.findControlById(menu, index).getWidth();
			animHeight = UiUtils.findControlById(menu, index).getHeight();
		}
		
		// frameCount is not reset here, only in load(). It rises once per enabled call, so during
		// one updateAvailability pass selectedSlot clears after the fourth enabled call and the
		// hand stops after the sixth. For example, if ten allies are all enabled, the count
		// reaches 10 and a hint set early in the pass is already cancelled by the end of it.
		if(enabled)
			frameCount++;

		if(frameCount>3){
			selectedSlot = -1;
		}
		if(frameCount>5)
			animating = false; 
		// onEnabledChanged receives the inverse flag, which is true when the control is being
		// disabled.
		UiUtils.findControlById(menu, index).setEnabled(enabled);
		UiUtils.findControlById(menu, index).onEnabledChanged(!enabled);
	}

	/**
	 * slot is not used. This is the enabling half of updateHint without the hint, and it serves
	 * the weapon controls.
	 */
	private void setItemState(int index, boolean enabled, byte slot) {
		UiUtils.findControlById(menu, index).setEnabled(enabled);
		UiUtils.findControlById(menu, index).onEnabledChanged(!enabled);
	}

	/**
	 * The value is stored as its decimal text, so an empty slot (-1) is saved as the two
	 * characters "-1".
	 */
	static void saveInt(String key, int value) {
		// For example, ally 3 is written as the single character '3'.
		MathUtil.saveRecord(key, String.valueOf(value).getBytes());
	}

	/**
	 * The first empty slot is highlighted as the next target. If no slot is empty, the active slot
	 * is highlighted instead.
	 */
	private void refreshSelection() {
		// Slots are checked in order one to five, which matches the order in which equipItem fills
		// them.
		if (ShotTypeOne.getShotType() == -1) {
			((ShotTypeOne) UiUtils.findControlById(menu, 8)).setShowSprite(true);
			((ShotTypeTwo) UiUtils.findControlById(menu, 9)).setShowSprite(false);
			((ShotTypeThree) UiUtils.findControlById(menu, 10)).setShowSprite(false);
			((ShotTypeFour) UiUtils.findControlById(menu, 11)).setShowSprite(false);
			((ShotTypeFive) UiUtils.findControlById(menu, 12)).setShowSprite(false);
		} else if (ShotTypeTwo.getShotType() == -1) {
			((ShotTypeOne) UiUtils.findControlById(menu, 8)).setShowSprite(false);
			((ShotTypeTwo) UiUtils.findControlById(menu, 9)).setShowSprite(true);
			((ShotTypeThree) UiUtils.findControlById(menu, 10)).setShowSprite(false);
			((ShotTypeFour) UiUtils.findControlById(menu, 11)).setShowSprite(false);
			((ShotTypeFive) UiUtils.findControlById(menu, 12)).setShowSprite(false);
		} else if (ShotTypeThree.getShotType() == -1) {
			((ShotTypeOne) UiUtils.findControlById(menu, 8)).setShowSprite(false);
			((ShotTypeTwo) UiUtils.findControlById(menu, 9)).setShowSprite(false);
			((ShotTypeThree) UiUtils.findControlById(menu, 10)).setShowSprite(true);
			((ShotTypeFour) UiUtils.findControlById(menu, 11)).setShowSprite(false);
			((ShotTypeFive) UiUtils.findControlById(menu, 12)).setShowSprite(false);
		} else if (ShotTypeFour.getShotType() == -1) {
			((ShotTypeOne) UiUtils.findControlById(menu, 8)).setShowSprite(false);
			((ShotTypeTwo) UiUtils.findControlById(menu, 9)).setShowSprite(false);
			((ShotTypeThree) UiUtils.findControlById(menu, 10)).setShowSprite(false);
			((ShotTypeFour) UiUtils.findControlById(menu, 11)).setShowSprite(true);
			((ShotTypeFive) UiUtils.findControlById(menu, 12)).setShowSprite(false);
		} else if (ShotTypeFive.getShotType() == -1) {
			((ShotTypeOne) UiUtils.findControlById(menu, 8)).setShowSprite(false);
			((ShotTypeTwo) UiUtils.findControlById(menu, 9)).setShowSprite(false);
			((ShotTypeThree) UiUtils.findControlById(menu, 10)).setShowSprite(false);
			((ShotTypeFour) UiUtils.findControlById(menu, 11)).setShowSprite(false);
			((ShotTypeFive) UiUtils.findControlById(menu, 12)).setShowSprite(true);
		} else {	
			// With every slot full, the highlight follows WeaponGaugeBase.currentType, which
			// highlightSlot ignores outside 1 to 5.
			highlightSlot(WeaponGaugeBase.currentType);
		}
		
		((ShotTypeFive) UiUtils.findControlById(menu, 12)).setShowIcon(false);
		((ShotTypeFour) UiUtils.findControlById(menu, 11)).setShowIcon(false);
		((ShotTypeThree) UiUtils.findControlById(menu, 10)).setShowIcon(false);
		((ShotTypeTwo) UiUtils.findControlById(menu, 9)).setShowIcon(false);
		
		// Count the unlocked allies; the slots beyond that count show their lock icon
		int count = 0;
		// Scans ally indices 0 to 10 and counts those whose unlock level is set (not -1) and below
		// the starting level. That count decides how many of the five slots are open.
		for (byte i = 0; i < 11; i++){
			// The -1 test matters: without it an unset value, which lies below any startingLevel
			// of 0 or more, would be counted.
			if(StageData.getIconIndex(i) != -1 && StageData.getIconIndex(i) < StageData.startingLevel)
				count++;
		}
		// The cases fall through on purpose: a count of 1 shows the lock icon on slots two to
		// five, 2 on slots three to five, 3 on four and five, and 4 on slot five only. A count of
		// 0, or 5 and above, leaves every lock icon hidden.
		switch (count) {
		case 1:
			((ShotTypeTwo) UiUtils.findControlById(menu, 9)).setShowIcon(true);
		case 2:
			((ShotTypeThree) UiUtils.findControlById(menu, 10)).setShowIcon(true);
		case 3:
			((ShotTypeFour) UiUtils.findControlById(menu, 11)).setShowIcon(true);
		case 4:
			((ShotTypeFive) UiUtils.findControlById(menu, 12)).setShowIcon(true);
			break;
		default:
			break;
		}

	}

	/**
	 * Hides all ten ally markers, the same ids that hideItem and showItem map ally values to.
	 */
	private void hideItems() {

		((ImageControl) UiUtils.findControlById(menu, 60)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 61)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 62)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 63)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 64)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 66)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 68)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 70)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 72)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 74)).setVisible(false);

	}

	/**
	 * If the hinted ally is already equipped in any slot, the hint is dropped so it does not point
	 * at something already chosen.
	 */
	private void clearSelection() {
		// A match clears selectedSlot and animating but not showArrow, so an arrow that is already
		// playing runs to its end.
		int size = selectedSlot;
		if(size != -1){
		if (ShotTypeOne.getShotType() == size) {
			selectedSlot = -1;
			animating = false; 
		}
		if (ShotTypeTwo.getShotType() == size) {
			selectedSlot = -1;
			animating = false; 
		}
		if (ShotTypeThree.getShotType() == size) {
			selectedSlot = -1;
			animating = false; 
		}

		if (ShotTypeFour.getShotType() == size) {
			selectedSlot = -1;
			animating = false; 
		}

		if (ShotTypeFive.getShotType() == size) {
			selectedSlot = -1;
			animating = false; 
		}
		}

	}

	/**
	 * Maps an ally index to its marker control. The ids are not in index order and must stay
	 * identical to the ones in showItem. -1 and any other unknown value fall to default and do
	 * nothing.
	 */
	public void hideItem(int index) {
		switch (index) {
		case 0:
			((ImageControl) UiUtils.findControlById(menu, 60)).setVisible(false);
			break;
		case 1:
			((ImageControl) UiUtils.findControlById(menu, 61)).setVisible(false);
			break;
		case 2:
			((ImageControl) UiUtils.findControlById(menu, 64)).setVisible(false);
			break;
		case 3:
			((ImageControl) UiUtils.findControlById(menu, 63)).setVisible(false);
			break;
		case 4:
			((ImageControl) UiUtils.findControlById(menu, 70)).setVisible(false);
			break;
		case 5:
			((ImageControl) UiUtils.findControlById(menu, 62)).setVisible(false);
			break;
		case 6:
			((ImageControl) UiUtils.findControlById(menu, 66)).setVisible(false);
			break;
		case 7:
			((ImageControl) UiUtils.findControlById(menu, 72)).setVisible(false);
			break;
		case 8:
			((ImageControl) UiUtils.findControlById(menu, 74)).setVisible(false);
			break;
		case 9:
			((ImageControl) UiUtils.findControlById(menu, 68)).setVisible(false);
			break;
		default:
			break;
		}
	}

	/**
	 * A press first cancels the hand hint when it lands inside the hinted control, then passes the
	 * point to menu.onRelease.
	 */
	public void onPointerPressed(int x, int y) {
		// The press goes to menu.onRelease here, while the release goes to menu.onPress in
		// onPointerReleased; a change to one must keep both in step.
		if (animating && MathUtil.pointInRect(animX, animY, animWidth, animHeight, x, y)) {
			animating = false; 
		}
		menu.onRelease(x, y);
	}

	/**
	 * The order sets the layering: overlay first, then the layout, then the hand, arrow and label
	 * on top.
	 */
	public void draw(Canvas c, Paint p) {
		// The alpha of 0x33 lets the scene behind show through a dark overlay, which is drawn
		// before the menu.
		p.setColor(0x33000000);
		CanvasUtil.fillRect(0.0F, 0.0F, GameSettings.screenWidth, GameSettings.screenHeight, c, p);
		menu.drawContent(c, p);

		if (animating) {
			// The hand is placed a quarter of the control's width to the left of it and half its
			// height below its bottom edge.
			selectAnim.drawAdvance(c, animX - ((animWidth) >> 2), animY + animHeight + ((animHeight) >> 1), true, 90, -50, 0, 0, p);
		}
		if (showArrow) {
			// Centred on the control, so the same control gives (140, 220).
			arrowAnim.drawAndAdvance(c, animX + (animWidth >> 1), animY + (animHeight >> 1), false, p);
			// The arrow plays once; after its last frame it is no longer drawn.
			if (arrowAnim.isFinished())
				showArrow = false;
		}

		if (highlightedIndex != -1) {
			// Palette 9 is the same index updateLabel sets before it measures hintText.
			GameSettings.drawer.setPaletteIndex(9);
			GameSettings.drawer.drawTextPainted(c, hintText, labelX, labelY, 0, p);
		}
	}

	/**
	 * refreshSelection runs first, so the sprite and lock-icon flags are already set when the
	 * screen is reinitialised.
	 */
	public void show() {
		refreshSelection();
		UiUtils.reinitScreen(menu);
	}

	/**
	 * Weapon ids 1, 2, 4, 5 and 6 have marker controls. 3 and every other value do nothing,
	 * matching updateLabel, where weapon 3 has no control either.
	 */
	public void hideGroup(int index) {
		switch (index) {
		case 1:
			((ImageControl) UiUtils.findControlById(menu, 32)).setVisible(false);
			break;
		case 2:
			((ImageControl) UiUtils.findControlById(menu, 51)).setVisible(false);
			break;
		case 4:
			((ImageControl) UiUtils.findControlById(menu, 35)).setVisible(false);
			break;
		case 5:
			((ImageControl) UiUtils.findControlById(menu, 38)).setVisible(false);
			break;
		case 6:
			((ImageControl) UiUtils.findControlById(menu, 48)).setVisible(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Drag positions are forwarded to menu.onTap.
	 */
	public void onPointerDragged(int x, int y) {
		menu.onTap(x, y);
	}

	/**
	 * Must run before any other instance method. hintText is only ever changed to a blank here,
	 * and the singleton keeps it, so once blanked it stays blank.
	 */
	public void load() {
		// On the low and medium resolution folders the hint label is blanked to a single space, so
		// nothing visible is drawn.
		if (MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder()) || MathUtil.equalsIgnoreCase("mres", BitmapManager.getResFolder()))
			hintText = " ";
		
		// On pages 1 and 2 an empty first slot is filled with ally 0 and saved, so these pages
		// never open with no ally equipped.
		if ((GameSettings.pageIndex == 1 || GameSettings.pageIndex == 2) && ShotTypeOne.getShotType() == -1) {
			// pageIndex is the level stored by LevelProgress.startLevel.
			ShotTypeOne.setShotType((byte) 0);
			saveInt(GameStateController.selectedAlly1Key, ShotTypeOne.getShotType());
		}

		// The hint state is cleared so that nothing from an earlier visit is drawn before
		// updateAvailability decides again.
		highlightedIndex = -1;
		selectedSlot = -1;
		animating = false; 
		showArrow = false;

		// The resource slots are filled before the screen is loaded. Slots 1 and 3 are explicitly
		// set to null.
		ResourceCache.getInstance().putObject(0, GameSettings.drawer);
		ResourceCache.getInstance().putBitmap(0, GameSettings.bgButtonImage.getBitmap());
		ResourceCache.getInstance().putBitmap(1, (Bitmap) null);

		ResourceCache.getInstance().putBitmap(2, GameSettings.usedImage.getBitmap());
		ResourceCache.getInstance().putBitmap(3, (Bitmap) null);
		// Each cached bitmap is scaled to 70% in both directions. For example, a 200x100 image
		// becomes 140x70.
		ResourceCache.getInstance().putBitmap(4, MathUtil.scaleBitmapExact(GameSettings.cachedBitmapA, MathUtil.getPercentValue(70, GameSettings.cachedBitmapA.getWidth()), MathUtil.getPercentValue(70, GameSettings.cachedBitmapA.getHeight())));
		ResourceCache.getInstance().putBitmap(5, MathUtil.scaleBitmapExact(GameSettings.cachedBitmapD, MathUtil.getPercentValue(70, GameSettings.cachedBitmapD.getWidth()), MathUtil.getPercentValue(70, GameSettings.cachedBitmapD.getHeight())));

		ResourceCache.getInstance().putBitmap(6, MathUtil.scaleBitmapExact(GameSettings.cachedBitmapB, MathUtil.getPercentValue(70, GameSettings.cachedBitmapB.getWidth()), MathUtil.getPercentValue(70, GameSettings.cachedBitmapB.getHeight())));
		ResourceCache.getInstance().putBitmap(7, MathUtil.scaleBitmapExact(GameSettings.cachedBitmapE, MathUtil.getPercentValue(70, GameSettings.cachedBitmapE.getWidth()), MathUtil.getPercentValue(70, GameSettings.cachedBitmapE.getHeight())));
		ResourceCache.getInstance().putBitmap(8, MathUtil.scaleBitmapExact(GameSettings.cachedBitmapC, MathUtil.getPercentValue(70, GameSettings.cachedBitmapC.getWidth()), MathUtil.getPercentValue(70, GameSettings.cachedBitmapC.getHeight())));
		ResourceCache.getInstance().putBitmap(9, MathUtil.scaleBitmapExact(GameSettings.cachedBitmapF, MathUtil.getPercentValue(70, GameSettings.cachedBitmapF.getWidth()), MathUtil.getPercentValue(70, GameSettings.cachedBitmapF.getHeight())));

		ResourceCache.getInstance().putBitmap(10, GameSettings.backIcon.getBitmap());
		ResourceCache.getInstance().putBitmap(11, GameSettings.nextIcon.getBitmap());

		ResourceCache.getInstance().putBitmap(12, GameSettings.buttonsImage.getBitmap());
		ResourceCache.getInstance().putBitmap(13, GameSettings.buttonsSelectedImage.getBitmap());

		// Keys 14 to 24 hold the eleven unit icons in a fixed order.
		ResourceCache.getInstance().putBitmap(14, GameSettings.knifeIconImage.getBitmap());
		ResourceCache.getInstance().putBitmap(15, GameSettings.pistolIconImage.getBitmap());
		ResourceCache.getInstance().putBitmap(16, GameSettings.bomberIconImage.getBitmap());
		ResourceCache.getInstance().putBitmap(17, GameSettings.machineGunnerIconImage.getBitmap());
		ResourceCache.getInstance().putBitmap(18, GameSettings.bikeIconImage.getBitmap());
		ResourceCache.getInstance().putBitmap(19, GameSettings.rocketLauncherIconImage.getBitmap());
		ResourceCache.getInstance().putBitmap(20, GameSettings.airplaneIconImage.getBitmap());
		ResourceCache.getInstance().putBitmap(21, GameSettings.tankIconImage.getBitmap());
		ResourceCache.getInstance().putBitmap(22, GameSettings.bigTankIconImage.getBitmap());
		ResourceCache.getInstance().putBitmap(23, GameSettings.chopperIconImage.getBitmap());
		ResourceCache.getInstance().putBitmap(24, GameSettings.bossTankIconImage.getBitmap());

		try {
			// The layout is authored for 480x320 and scaled to the actual screen size. Everything
			// after this call needs menu, which is why the steps stay inside this try.
			menu = UiUtils.loadScreen(FrameSet.readResource("/menu_allise_and_weapon_selection.menuex", FrontlineSoldierMidlet.getInstance()), 480, 320, GameSettings.screenWidth, GameSettings.screenHeight,
					GameSettings.musicEnabled);
			// Order matters here. The label picks the weapon before the markers are shown, and all
			// markers are hidden before the equipped ones are shown again, so stale markers do not
			// remain.
			frameCount = 0;
			updateLabel();
			updateAvailability();
			clearSelection();
			hideItems();
			hideDefaultItems();
			// An empty slot is -1 and falls to showItem's default, so it shows no marker.
			showItem((int)ShotTypeOne.getShotType());
			showItem((int)ShotTypeTwo.getShotType());
			showItem((int)ShotTypeThree.getShotType());
			showItem((int)ShotTypeFour.getShotType());
			showItem((int)ShotTypeFive.getShotType());
			showGroup((int)ShotIcon.shotType);
			// The listener is set last, once every control is in its starting state.
			menu.setEventListener(new SelectionMenu2Listener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The screen is shown directly when a weapon is already chosen without a hint, or when
		// weapon 1 is still locked. Otherwise weapon 1 becomes the default when none is chosen,
		// and it is saved before showing.
		if ((highlightedIndex == -1 && ShotIcon.shotType != -1) || StageData.getWeaponSlotValue((byte) 1) > StageData.startingLevel - 1) {
			show();
		} else {
			hideDefaultItems();
			if (ShotIcon.shotType == -1) {
				// A weapon that is already chosen is kept; only -1 is replaced.
				ShotIcon.shotType = 1;
			}
			// Saved as decimal text, like the ally slots.
			saveInt(GameStateController.selectedWeaponKey, ShotIcon.shotType);
			((CustomControl) UiUtils.findControlById(menu, 13)).refreshContent();
			showGroup((int)ShotIcon.shotType);
			show();
		}
		
	}

	

	/**
	 * Same index-to-id table as hideItem; a change to one must be made to the other.
	 */
	public void showItem(int index) {
		 switch (index) {
			case 0:
				((ImageControl) UiUtils.findControlById(menu, 60)).setVisible(true);
				break;
			case 1:
				((ImageControl) UiUtils.findControlById(menu, 61)).setVisible(true);
				break;
			case 2:
				((ImageControl) UiUtils.findControlById(menu, 64)).setVisible(true);
				break;
			case 3:
				((ImageControl) UiUtils.findControlById(menu, 63)).setVisible(true);
				break;
			case 4:
				((ImageControl) UiUtils.findControlById(menu, 70)).setVisible(true);
				break;
			case 5:
				((ImageControl) UiUtils.findControlById(menu, 62)).setVisible(true);
				break;
			case 6:
				((ImageControl) UiUtils.findControlById(menu, 66)).setVisible(true);
				break;
			case 7:
				((ImageControl) UiUtils.findControlById(menu, 72)).setVisible(true);
				break;
			case 8:
				((ImageControl) UiUtils.findControlById(menu, 74)).setVisible(true);
				break;
			case 9:
				((ImageControl) UiUtils.findControlById(menu, 68)).setVisible(true);
				break;
			default:
				break;
        }
		
	}

	/**
	 * The release entry point forwards to menu.onPress.
	 */
	public void onPointerReleased(int x, int y) {
		menu.onPress(x, y);
	}

	/**
	 * Hides the five weapon markers, the same ids showGroup uses, so at most one is visible after
	 * a later showGroup call.
	 */
	public void hideDefaultItems() {
		((ImageControl) UiUtils.findControlById(menu, 32)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 35)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 38)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 48)).setVisible(false);
		((ImageControl) UiUtils.findControlById(menu, 51)).setVisible(false);
	}

	/**
	 * Weapon 3 and every unknown value show nothing, as in hideGroup.
	 */
	public void showGroup(int index) {
		switch (index) {
		case 1:
			((ImageControl) UiUtils.findControlById(menu, 32)).setVisible(true);
			break;
		case 2:
			((ImageControl) UiUtils.findControlById(menu, 51)).setVisible(true);
			break;
		case 4:
			((ImageControl) UiUtils.findControlById(menu, 35)).setVisible(true);
			break;
		case 5:
			((ImageControl) UiUtils.findControlById(menu, 38)).setVisible(true);
			break;
		case 6:
			((ImageControl) UiUtils.findControlById(menu, 48)).setVisible(true);
			break;
		default:
			break;
		}

	}

	/**
	 * Example with startingLevel 4: an ally whose unlock level is 3 is enabled and may get the
	 * hint, while an ally at 4 stays disabled.
	 */
	public void updateAvailability() {
		// The first argument is a control id and the last is an ally index; the pairs do not
		// follow either order. An ally counts as available once its unlock level is at most
		// startingLevel - 1.
		updateHint(21, StageData.getIconIndex((byte) 0) <= StageData.startingLevel - 1, (byte) 0);
		updateHint(22, StageData.getIconIndex((byte) 1) <= StageData.startingLevel - 1, (byte) 1);
		updateHint(23, StageData.getIconIndex((byte) 5) <= StageData.startingLevel - 1, (byte) 5);
		updateHint(24, StageData.getIconIndex((byte) 3) <= StageData.startingLevel - 1, (byte) 3);
		updateHint(25, StageData.getIconIndex((byte) 2) <= StageData.startingLevel - 1, (byte) 2);

		updateHint(17, StageData.getIconIndex((byte) 9) <= StageData.startingLevel - 1, (byte) 9);
		updateHint(18, StageData.getIconIndex((byte) 4) <= StageData.startingLevel - 1, (byte) 4);
		updateHint(16, StageData.getIconIndex((byte) 6) <= StageData.startingLevel - 1, (byte) 6);
		updateHint(19, StageData.getIconIndex((byte) 7) <= StageData.startingLevel - 1, (byte) 7);
		updateHint(20, StageData.getIconIndex((byte) 8) <= StageData.startingLevel - 1, (byte) 8);

		// Weapons use startingLevel as their limit, one level more permissive than the allies'
		// check above.
		setItemState(30, StageData.getWeaponSlotValue((byte) 1) <= StageData.startingLevel, (byte) 1);
		// With startingLevel 4, a weapon whose value is 4 is enabled here, while an ally at 4 is
		// not.
		setItemState(49, StageData.getWeaponSlotValue((byte) 2) <= StageData.startingLevel, (byte) 2);
		setItemState(33, StageData.getWeaponSlotValue((byte) 4) <= StageData.startingLevel, (byte) 4);
		setItemState(36, StageData.getWeaponSlotValue((byte) 5) <= StageData.startingLevel, (byte) 5);
		setItemState(46, StageData.getWeaponSlotValue((byte) 6) <= StageData.startingLevel, (byte) 6);
	}

	/**
	 * Needs menu loaded. It sets highlightedIndex, which draw and load read, and may overwrite
	 * ShotIcon.shotType with the suggested weapon.
	 */
	public void updateLabel() {
		GameSettings.drawer.setPaletteIndex(9);
		// The first entry of the world unlock data names the weapon to label. A value of 7 is
		// redirected to weapon 1.
		highlightedIndex = (StageData.getWorldUnlockData() == null) ? -1 : StageData.getWorldUnlockData()[0];
		if (highlightedIndex == 7) {
			highlightedIndex = 1;
			ShotIcon.shotType = highlightedIndex;
		} else if (highlightedIndex != -1 && StageData.getWeaponSlotValue(highlightedIndex) <= StageData.startingLevel - 1) {
			ShotIcon.shotType = highlightedIndex;
		} else {
			// Setting -1 turns the label off in draw.
			highlightedIndex = -1;
		}
		Control control;
		switch (highlightedIndex) {
		case 1:
			control = UiUtils.findControlById(menu, 30);
			break;

		case 2:
			control = UiUtils.findControlById(menu, 49);
			break;

		// Weapon 3 has no control, so labelX and labelY keep the values they held before, 0 on the
		// first call.
		case 3:
			control = null;
			break;

		case 4:
			control = UiUtils.findControlById(menu, 33);
			break;

		case 5:
			control = UiUtils.findControlById(menu, 36);
			break;

		case 6:
			control = UiUtils.findControlById(menu, 46);
			break;

		default:
			control = null;
			break;
		}
		if (control != null) {
			// The label is centred under the control. For example, a control at x 200 that is 100
			// wide, with a 40-wide text, gives 200 + 50 - 20 = 230.
			labelX = UiUtils.getAbsoluteX(control) + (control.getWidth() >> 1) - (GameSettings.drawer.getTextWidth(hintText) >> 1);
			// The top of the label sits on the bottom edge of the control.
			labelY = UiUtils.getAbsoluteY(control) + control.getHeight();
		}
	}

	/**
	 * Clears the whole resource cache, including the entries other screens may have put there.
	 */
	public void release() {
		// After release, load must run again before the screen is used.
		menu.release();
		ResourceCache.getInstance().clear();
	}

	/**
	 * Simulates a tap at the centre of control 52 by running the press and drag handlers with the
	 * same point. The position used is the control's own position, not its absolute one.
	 */
	public void updatePointer() {
		Control control = UiUtils.findControlById(menu, 52);
		int x = control.getPositionX() + (control.getWidth() >> 1);
		int y = control.getPositionY() + (control.getHeight() >> 1);
		// Both handlers get the same point, so the press also cancels the hint if the point falls
		// on the hinted control.
		onPointerPressed(x, y);
		onPointerDragged(x, y);
	}
}
