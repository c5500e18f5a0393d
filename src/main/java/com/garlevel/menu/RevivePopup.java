/*
 * Runs the revive offer shown while the soldier is down. open() offers either a free video revive
 * or a gem-priced revive, depending on whether a rewarded ad can be shown, then fills
 * ResourceCache slots and loads the menu_revive screen with a RevivePopupListener. draw() first
 * plays an animation that shrinks a cutout toward the soldier, and only after fadeStep passes 10
 * does it draw the menu and the gem counter and accept touches. reset() restarts the animation,
 * and close() releases the screen and clears the cache.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.adssdk.rewarded.RewardedAdManager;
import com.garlevel.common.SoundManager;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.BorderFrame;
import com.garlevel.ui.Control;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.MultilineTextControl;
import com.garlevel.ui.control.TextControl;

public class RevivePopup {

	private ScrollContainer menu;
	private static RevivePopup instance = new RevivePopup();
	
	private RevivePopup() {
	}
	
	public static RevivePopup getInstance() {
		if(instance == null) {
			instance = new RevivePopup();
		}
		return instance;
	}
	

	public void handlePress(int tx, int ty) {
		// Touches are ignored until the opening animation has finished, that is until fadeStep
		// exceeds 10.
		if (this.menu != null && fadeStep > 10)
			this.menu.onRelease(tx, ty);
	}

	public void draw(Canvas canvas, Paint paint) {
		if (this.menu != null && fadeStep > 10) {
			paint.setColor(0x99440000);
			CanvasUtil.fillRect(0.0F, 0.0F, GameSettings.screenWidth, GameSettings.screenHeight, canvas, paint);
			paint.setColor(-16777216);
			// The black band across the top is as tall as frame 1 of the health bar sheet plus
			// offsetY above and below it.
			CanvasUtil.fillRect(0,0, GameSettings.screenWidth, offsetY*2 + HudPanel.getHealthBarSheet().getFrameHeight(1), canvas, paint);
			this.menu.render(canvas, paint);
			HudPanel.getHealthBarSheet().drawFrame(canvas, 1, offsetX, offsetY, 0, paint);
			String str = new StringBuilder(String.valueOf(GameSettings.getGems())).toString();
			GameSettings.drawer.setPaletteIndex(2);
			// The gem count is centred in the box given by healthBarBounds. For example, box x 10
			// and width 60 with text width 20 put the text at offsetX + 10 + 30 - 10 = offsetX +
			// 30. The vertical position uses entries 1 and 3 the same way.
			GameSettings.drawer.drawTextPainted(canvas, str, offsetX + HudPanel.healthBarBounds[0] + (HudPanel.healthBarBounds[2] >> 1)
					 - (GameSettings.drawer.getTextWidth(str) >> 1), offsetY + HudPanel.healthBarBounds[1] + (HudPanel.healthBarBounds[3] >> 1)
							- (GameSettings.drawer.measureString(str) >> 1), 0, paint);
		} else {
			// shrink the dark overlay towards the soldier over the first ten frames
			fadeStep++;
			if (fadeStep == 0) {
				fadeStep = 1;
			}
			// Each step moves the cutout a tenth of the way, and the division runs before the
			// multiplication. For example, width 480 and edge offset 40 give 480 - 440/10*5 = 260
			// at step 5 and 40 at step 10.
			int newLoc1 = GameSettings.screenWidth - (GameSettings.screenWidth - Soldier.getEdgeOffset())/10*fadeStep;
			int newLoc2 = GameSettings.screenHeight - (GameSettings.screenHeight - Soldier.getBodySize()) / 10*fadeStep;
			int newLoc3 = Soldier.getSoldierX()/10*fadeStep;
			int newLoc4 = Soldier.getSoldierScreenY()/10*fadeStep;
			CanvasUtil.fillRectWithCutout(canvas, newLoc3 - Soldier.getEdgeOffset(), newLoc4, newLoc1, newLoc2,
					0x99440000, 0, 0, GameSettings.screenWidth, GameSettings.screenHeight, paint);
		}
		// The player is drawn last in both branches, so the soldier stays above the overlay and
		// the menu.
		GameEngine.getInstance().getPlayerController().draw(canvas, paint);
	}
	private int fadeStep = 0;
	
	public void reset() {
		fadeStep = 0;
		UiUtils.reinitScreen(this.menu);
	}

	public void handleMove(int tx, int ty) {
	}

	public void handleRelease(int tx, int ty) {
		if (this.menu != null && fadeStep > 10)
			this.menu.onTap(tx, ty);
	}
boolean adReady = false;
 
	public void open() {
		SoundManager.getInstance().stopAllSoundsAndMusic();
		GameSettings.tapCount++;
		GameSettings.freeGemsIcon.load();
		GameSettings.crossIcon.load();
		GameSettings.tickIcon.load();
		GameSettings.videoOkIcon.load();
		{
			adReady = false;
			// Whether an ad can be shown decides the slot 6 icon, the price label text and the
			// info text below.
			adReady = RewardedAdManager.getInstance().canShow();
		
			ResourceCache.getInstance().putObject(0, GameSettings.drawer);

			ResourceCache.getInstance().putBitmap(0, GameSettings.popupB1Image.getBitmap());
			ResourceCache.getInstance().putBitmap(1, GameSettings.popupB2Image.getBitmap());
			ResourceCache.getInstance().putBitmap(2, GameSettings.popupB8Image.getBitmap());
			ResourceCache.getInstance().putBitmap(3, GameSettings.popupB9Image.getBitmap());
			ResourceCache.getInstance().putBitmap(4, GameSettings.buttonsImage.getBitmap());
			ResourceCache.getInstance().putBitmap(5, GameSettings.buttonsSelectedImage.getBitmap());
			if(adReady){
				ResourceCache.getInstance().putBitmap(6, GameSettings.videoOkIcon.getBitmap());
				
			}else {
				ResourceCache.getInstance().putBitmap(6, GameSettings.tickIcon.getBitmap());
			}
			ResourceCache.getInstance().putBitmap(7, GameSettings.crossIcon.getBitmap());
			ResourceCache.getInstance().putBitmap(8, HudPanel.getHealthBarSheet().getFrameBitmap(0));
			// Slots 0 to 3 must be filled above before the border frame reads them.
			BorderFrame borderFrame = new BorderFrame(ResourceCache.getInstance().getBitmap(0),
					ResourceCache.getInstance().getBitmap(1), ResourceCache.getInstance().getBitmap(2), -1,
					ResourceCache.getInstance().getBitmap(3));
			ResourceCache.getInstance().putFrame(0, borderFrame);
			try {
				this.menu = UiUtils.loadScreen(FrameSet.readResource("/menu_revive.menuex", FrontlineSoldierMidlet.getInstance()), 480, 320,
						GameSettings.screenWidth, GameSettings.screenHeight, GameSettings.musicEnabled);
				TextControl control = (TextControl) UiUtils.findControlById(this.menu, 4);
				
				if(adReady) {
					control.setText("");
				} else {
					// Without an ad the label shows the gem cost from StageData followed by " ^".
					control.setText(new StringBuilder().append(StageData.getRewardCoins()).append(" ^").toString());
				}
				control.setFontIndex(0);
				control = (TextControl) UiUtils.findControlById(this.menu, 2);
				control.setFontIndex(2);

				MultilineTextControl info = (MultilineTextControl) UiUtils.findControlById(this.menu, 3);
				if(adReady){
					info.setText("Would you like to watch a video and revive for FREE?");
				}
				info.setExtraWidth(GameSettings.scaleBySmallWidth(info.getExtraWidth()));
				info.setFontId(6);

				Control control2 = UiUtils.findControlById(this.menu, 8);
				// Control 8's position is kept so that draw() can place the health bar frame and
				// the gem count there.
				this.offsetX =control2.getPositionX();
				this.offsetY =control2.getPositionY();
				
				this.menu.setEventListener(new RevivePopupListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	int offsetX;
	int offsetY;

	public void close() {
		// Clearing the cache removes every slot, including the drawer object in slot 0, so open()
		// must refill the cache before the popup is used again.
		GameSettings.tickIcon.unload();
		GameSettings.crossIcon.unload();
		this.menu.release();
		ResourceCache.getInstance().clear();
	}

}
