/*
 * Draws a tutorial dialog over a darkened screen and moves the tutorial forward when its OK button
 * is tapped. load takes a dialog animation and three sprite rectangles (text box, OK button,
 * arrow) from the shoot-effect resource. It picks the message from StageData by screen state, page
 * and overlay stage, then scales everything so the wrapped text fits. A press on OK arms
 * okPressed, and a release inside the same rectangle changes game state. On tutorial pages it also
 * moves MessageOverlay.stage on and adds hand-pointer segments. unload drops the sprites, after
 * which paint skips them.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.Animation;
import com.garlevel.animation.DrawUtils;
import com.garlevel.animation.Rect2;
import com.garlevel.frontlinesoldier.GameEngine;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.frontlinesoldier.GameStateController;
import com.garlevel.frontlinesoldier.StageData;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.overlay.HandEffectManager;
import com.garlevel.frontlinesoldier.overlay.MessageOverlay;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.util.MathUtil;

public class TutorialPopup {
	private Animation dialogMenu;
	private Rect2 titleSprite;
	private Rect2 okButtonSprite;
	private Rect2 arrowSprite;
	/**
	 * Set by a press inside the OK rectangle and cleared at the end of every release, so a tap
	 * counts only when both the press and the release land on the button.
	 */
	private boolean okPressed = false;
	private String messageText = "";
	/**
	 * Static title-box height, recorded by load.
	 */
	private static int lastHeight = 0;
	/**
	 * Each load that shows a hint passes this counter to StageData.getHintText and then increments
	 * it, so successive popups get successive hints. Nothing in this class resets it.
	 */
	public static byte hintCounter = 0;

	public TutorialPopup() {
	}

	public void resetPressed() {
		okPressed = false;
	}

	public void onPressed(int pX, int pY) {
		// The hit rectangle is the button bitmap: its left edge sits at centre x plus the sprite's
		// x, and its vertical middle at centre y plus the sprite's y. For example, a 480x320
		// screen, a sprite at (-40, 50) and an 80x30 bitmap give x 200..280 and y 195..225.
		if (MathUtil.pointInRect((GameSettings.screenWidth >> 1) + okButtonSprite.getX(), (GameSettings.screenHeight >> 1) + okButtonSprite.getY() - (GameSettings.buyButtonPressedImage.getHeight() >> 1), GameSettings.buyButtonPressedImage.getWidth(), GameSettings.buyButtonPressedImage.getHeight(), pX, pY)) {
			okPressed = true;
		}
	}

	public void paint(Canvas canvas, Paint paint) {
		paint.setColor(0xaa000000);
		CanvasUtil.fillRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight, canvas, paint);
		// Restores full opacity after the translucent fill so the dialog art is drawn opaque.
		paint.setAlpha(255);

		if (dialogMenu != null) {
			// The animation is anchored at screen centre; all sprite offsets below are relative to
			// the same centre.
			dialogMenu.drawAdvance(canvas, GameSettings.screenWidth >> 1, GameSettings.screenHeight >> 1, false, 0, 0, 0, 0, paint);
			GameSettings.drawer.setPaletteIndex(3);
			// The message is wrapped into the title box and shifted down by a quarter line height.
			GameSettings.drawer.drawTextWidth(canvas, messageText, (GameSettings.screenWidth >> 1) + titleSprite.getX(), (GameSettings.screenHeight >> 1) + titleSprite.getY() + (GameSettings.drawer.getLineHeight() >> 2), titleSprite.getWidth(), titleSprite.getHeight(), 0, paint);
		}
		GameSettings.drawer.setPaletteIndex(3);

		if (okButtonSprite != null) {
			canvas.drawBitmap(GameSettings.buyButtonPressedImage.getBitmap(), (GameSettings.screenWidth >> 1) + okButtonSprite.getX(), (GameSettings.screenHeight >> 1) + okButtonSprite.getY() - (GameSettings.buyButtonPressedImage.getHeight() >> 1), paint);
			// Centres the "OK" label inside the button bitmap, horizontally by text width and
			// vertically by measured height.
			GameSettings.drawer.drawTextPainted(canvas, "OK", (GameSettings.screenWidth >> 1) + okButtonSprite.getX() + ((GameSettings.buyButtonPressedImage.getWidth() >> 1) - (GameSettings.drawer.getTextWidth("OK") >> 1)), (GameSettings.screenHeight >> 1) + okButtonSprite.getY() + ((GameSettings.buyButtonPressedImage
							.getHeight() >> 1) - (GameSettings.drawer.measureString("OK") >> 1)) - (GameSettings.buyButtonPressedImage.getHeight() >> 1), 0, paint);
			// The arrow bitmap's bottom edge is placed at the arrow sprite's y.
			canvas.drawBitmap(GameSettings.generalImage.getBitmap(), (GameSettings.screenWidth >> 1) + arrowSprite.getX(), (GameSettings.screenHeight >> 1) + arrowSprite.getY() - GameSettings.generalImage.getHeight(), paint);
			if (okPressed) {
				paint.setColor(0x0000ff00);
				CanvasUtil.fillRect((GameSettings.screenWidth >> 1) + okButtonSprite.getX(), (GameSettings.screenHeight >> 1) + okButtonSprite.getY() - (GameSettings.buyButtonPressedImage.getHeight() >> 1), GameSettings.buyButtonPressedImage.getWidth(), GameSettings.buyButtonPressedImage.getHeight(), canvas, paint);
			}

		}
	}

	public void load() {
		lastHeight = 0;
		GameSettings.buyButtonPressedImage.load();
		GameSettings.generalImage.load();
		GameSettings.drawer.setPaletteIndex(3);
		try {
			// Animation 26 and items 1314, 1316 and 1317 are looked up in the shoot-effect
			// resource; reset is called again after each transform below.
			dialogMenu = GameEngine.getShootEffect().getAnimation(26);
			dialogMenu.reset();
			titleSprite = (Rect2) DrawUtils.findItemById(GameEngine.getShootEffect(), 1314);
			okButtonSprite = (Rect2) DrawUtils.findItemById(GameEngine.getShootEffect(), 1316);
			arrowSprite = (Rect2) DrawUtils.findItemById(GameEngine.getShootEffect(), 1317);

			if (lastHeight == 0) {
				// Records the title-box height before any scaling is applied in this load.
				lastHeight = titleSprite.getHeight();
			} else {
				if (titleSprite.getHeight() != lastHeight) {
					
					int per = ((lastHeight - titleSprite.getHeight()) * 100) / (titleSprite.getHeight());
					dialogMenu.transform(per, per);
					dialogMenu.reset();
					titleSprite.scale(per, per);
					okButtonSprite.scale(per, per);
					arrowSprite.scale(per, per);
				}
			}
			int i =0;
			// With screenState 1 the tip text for pageIndex is used. Otherwise overlay stage 0
			// uses the mission text and any other stage uses the next hint.
			if(GameSettings.screenState==1){
				messageText = StageData.getTipText(GameSettings.pageIndex);
			}else
				if(MessageOverlay.stage==0){
					messageText = StageData.getMissionText(GameSettings.pageIndex);
				}else{
					messageText = StageData.getHintText(GameSettings.pageIndex, hintCounter);
					hintCounter++;
				}
			// Height the wrapped message needs inside the title box
			{
				// Estimates the height of the wrapped text: number of lines times the string's
				// measured height, plus a quarter line height for each gap between lines.
				String[] lines = GameSettings.drawer.splitText(messageText, titleSprite.getWidth(), titleSprite.getHeight());
				i = lines.length * GameSettings.drawer.measureString(messageText);
				// For example, 3 lines with measureString 20 and line height 24 give 60 + (2*24 >>
				// 2) = 72.
				i = i + (((lines.length - 1) * GameSettings.drawer.getLineHeight()) >> 2);
			}
			int per = 0;
			// per is the percentage by which the text outgrows the box. With a 60-pixel box and 72
			// needed, (12*100)/60 = 20. A box that already fits leaves per at 0.
			if (titleSprite.getHeight() < i) {
				per = ((i - titleSprite.getHeight()) * 100) / (titleSprite.getHeight());
			}
			System.out.println("=============port=========== "+per);
			// Overflow above 50 percent is capped to 10 rather than growing the dialog that far.
			if (per > 50) {
				per = 10;
			}
			// The animation and all three sprites get the same per value, so the button, arrow and
			// text box stay aligned with the dialog art.
			dialogMenu.transform(per, per);
			dialogMenu.reset();
			titleSprite.scale(per, per);
			okButtonSprite.scale(per, per);
			arrowSprite.scale(per, per);

		} catch (Exception e) {
			// An exception leaves whatever fields were set before it in place.
			e.printStackTrace();
		}
	}

	public void onReleased(int pX, int pY) {

		// Only a release that follows an armed press and also lands inside the OK rectangle acts;
		// any other release just disarms.
		if (okPressed) {
			if (MathUtil.pointInRect((GameSettings.screenWidth >> 1) + okButtonSprite.getX(), (GameSettings.screenHeight >> 1) + okButtonSprite.getY() - (GameSettings.buyButtonPressedImage.getHeight() >> 1), GameSettings.buyButtonPressedImage.getWidth(), GameSettings.buyButtonPressedImage.getHeight(), pX, pY)) {
				okPressed = false;
				// With screenState 0 the state changes to 4 before the popup's sprites are
				// dropped.
				if(GameSettings.screenState==0){
					GameStateController.getInstance().setGameState((byte) 4);
				}
				// Sprites are cleared before branching; the code below reads HUD and player
				// objects, not this popup's sprites.
				unload();
				if (GameSettings.screenState == 1) {

					// The tip screen (screenState 1) moves to screenState 2 and game state 21,
					// after WeaponUpgradeScreen re-places its effect.
					GameSettings.screenState = 2;
					WeaponUpgradeScreen.getInstance().updateEffectPosition();
					GameStateController.getInstance().setGameState((byte) 21);
				} else {
					// On page 0 the tutorial steps through MessageOverlay.stage. Stages 0 and 1
					// set BattleUnit.debugEnabled, and stage 0 also adds a labelled hand at the
					// HUD button. Stage 3 moves to 4 and stage 9 to 10, each adding a hand at the
					// bullet manager, and stage 6 moves to 7.
					if (GameSettings.pageIndex == 0 && MessageOverlay.stage==0) {
						BattleUnit.debugEnabled = true;
						HandEffectManager.getInstance().addLabeledSegment(GameEngine.getInstance().getHudManager().getBaseX(),
								GameEngine.getInstance().getHudManager().getBaseY(),GameEngine.getInstance().getHudManager().getButtonWidth(), 
								GameEngine.getInstance().getHudManager().getButtonHeight(), 
								GameEngine.getInstance().getHudManager().getButtonWidth(), 0, 315, "You can use the arrow keys to move.");
					}else
					 if (GameSettings.pageIndex == 0 && MessageOverlay.stage==1) {
						BattleUnit.debugEnabled = true;
					}else
				 if (GameSettings.pageIndex == 0 && MessageOverlay.stage==3) {
						MessageOverlay.stage =4;
						HandEffectManager.getInstance().addSegment(
								GameEngine.getInstance().getPlayerController().getBulletManager().getX(),
								GameEngine.getInstance().getPlayerController().getBulletManager().getY(),
								GameEngine.getInstance().getPlayerController().getBulletManager().getSize(), 
								GameEngine.getInstance().getPlayerController().getBulletManager().getHeight(),
								-GameEngine.getInstance().getPlayerController().getBulletManager().getSize(),
								+( -GameEngine.getInstance().getPlayerController().getBulletManager().getHeight() >> 1),
								215);
					}else if(GameSettings.pageIndex == 0 && MessageOverlay.stage==6){
					    MessageOverlay.stage =7;
					    BattleUnit.debugEnabled = true;
					}else if(GameSettings.pageIndex == 0 && MessageOverlay.stage==9){
						HandEffectManager.getInstance().addSegment(
								GameEngine.getInstance().getPlayerController().getBulletManager().getX(),
								GameEngine.getInstance().getPlayerController().getBulletManager().getY(),
								GameEngine.getInstance().getPlayerController().getBulletManager().getSize(), 
								GameEngine.getInstance().getPlayerController().getBulletManager().getHeight(),
								-GameEngine.getInstance().getPlayerController().getBulletManager().getSize(),
								+( -GameEngine.getInstance().getPlayerController().getBulletManager().getHeight() >> 1),
								215);
						MessageOverlay.stage =10;
					} else if (GameSettings.pageIndex == 1 && MessageOverlay.stage==0) {
						MessageOverlay.stage =1;
						
						int slots[] = GameEngine.getInstance().getHudManager().getSlotGroup().getCounters();
						// Sets the first slot's limit to its current counter plus 10; for example,
						// a counter of 3 gives a limit of 13.
						GameEngine.getInstance().getHudManager().getSlotGroup().getLimits()[0] = slots[0]+10;
					
						HandEffectManager.getInstance().addSegment(GameEngine.getInstance().getHudManager().getSlotGroup().getOriginX(),
								GameEngine.getInstance().getHudManager().getSlotGroup().slots[0].getBottom(), 
								GameEngine.getInstance().getHudManager().getSlotGroup().getWidth(), 
								GameEngine.getInstance().getHudManager().getSlotGroup().slots[0].getTopY(),			
								GameEngine.getInstance().getHudManager().getSlotGroup().getWidth(), 
								GameEngine.getInstance().getHudManager().getSlotGroup().slots[0].getTopY(), 45);
								
					} else if (GameSettings.pageIndex == 2 && MessageOverlay.stage==0) {
						MessageOverlay.stage =1;
						int width =  GameSettings.buttonsSelectedImage.getWidth();
						// The hand targets the bubble, offset left by one and a half button widths
						// and up by half a width. For example, width 40 gives offsets -60 and -20.
						HandEffectManager.getInstance().addSegment(GameEngine.getInstance().getHudManager().getBubble().getPosX(),
								GameEngine.getInstance().getHudManager().getBubble().getPosY(), 
								width, 
								width,
								-(width + (width >> 1)),
								-(width >> 1),
								215);
					}else if(GameSettings.pageIndex>2 && SelectionMenu.selectedSlot!=-1){
						// Finds the HUD slot whose unit id equals SelectionMenu.selectedSlot; if
						// unitIds is null or no id matches, us stays null and no hand is added.
						UnitSlot us  = null;

						int slots[] = GameEngine.getInstance().getHudManager().getSlotGroup().unitIds;
						
						for(int i=0;slots!=null && i<slots.length;i++){
							if(SelectionMenu.selectedSlot == slots[i]){
								us = GameEngine.getInstance().getHudManager().getSlotGroup().slots[i];
								break;
							}
						}
						
						if(us!=null)
						HandEffectManager.getInstance().addSegment(
								us.getPosX(), 
								us.getBottom(), 
								us.getWidth(), 
								us.getTopY(),         	 	
								us.getWidth(),         
								us.getTopY(), 
								45);
						
					}else if (GameSettings.pageIndex == 5) {
						// Page 5 counts its own steps: the first OK changes to state 23, the
						// second points a hand at the advanced bubble, and later ones only
						// increment the stage.
						MessageOverlay.stage++;
						if(MessageOverlay.stage==1){
							GameStateController.getInstance().setGameState((byte) 23);
						}else if(MessageOverlay.stage==2){
							int width =  GameSettings.buttonsSelectedImage.getWidth();
									HandEffectManager.getInstance().addSegment(GameEngine.getInstance().getHudManager().getAdvancedBubble().getPosX(),
										GameEngine.getInstance().getHudManager().getAdvancedBubble().getPosY(), 
										width, 
										width,
										-(width + (width >> 1)),
										-(width >> 1),
										215);
						}
					}
				}
			}
		}
		okPressed = false;
	}

	public void onDragged(int pX, int pY) {

	}

	public void unload() {
		// paint then skips the dialog and text; button and arrow are skipped because
		// okButtonSprite is null. load must run again before the popup can reappear.
		dialogMenu = null;
		okButtonSprite = null;
		titleSprite = null;
		arrowSprite = null;

	}
}
