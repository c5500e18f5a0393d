package com.garlevel.frontlinesoldier;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.scroll.ScrollStage;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.util.AppCanvas;

/**
 * The game's canvas: it holds the game state, starts the game up, and in each state draws the
 * screen the state belongs to and hands it the touches.
 */
public class GameStateController extends AppCanvas {

	private static GameStateController instance;

	/** Level background and camera pan; built at start-up, after the screen scale is known. */
	public static ScrollStage missionMenu;
	/** Applied to disabled controls. */
	public static ColorFilter grayscaleFilter;

	// Record keys
	public static final String xpKey = "xp";
	public static final String upgradesKey = "upgrades";
	public static final String rateUsKey = "rateus";
	public static final String enemiesKilledKey = "enemieskilled";
	public static final String continueLevelKey = "continuelevel";
	public static final String selectedAlly1Key = "ally1";
	public static final String selectedAlly2Key = "ally2";
	public static final String selectedAlly3Key = "ally3";
	public static final String selectedAlly4Key = "ally4";
	public static final String selectedAlly5Key = "ally5";
	public static final String selectedWeaponKey = "weapon";

	public static boolean adShown;
	public static int defaultIndex;
	public static boolean currentLevel;

	/** The normal paint for units. */
	public Paint lightPaint;
	/** The hit-flash paint. */
	public Paint tintPaint;
	/** Step counter of the loading states. */
	public int stateStep;
	/** The pause menu. */
	ScrollContainer menuScreen;

	private byte gameState;
	private byte returnState;

	private GameStateController(Context context) {
		super(context);
		instance = this;
		lightPaint = new Paint();
		tintPaint = new Paint();
		tintPaint.setColorFilter(new LightingColorFilter(0xFFFFFF, 0x800000));
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		grayscaleFilter = new ColorMatrixColorFilter(cm);
	}

	public static GameStateController getInstance() {
		return instance;
	}

	public static AppCanvas getOrCreateInstance(Context context) {
		if (instance == null) {
			instance = new GameStateController(context);
		}
		return instance;
	}

	public byte getGameState() {
		return gameState;
	}

	public byte getReturnState() {
		return returnState;
	}

	public void setGameState2(byte state) {
		if (state == 26 && gameState != 26) {
			returnState = gameState;
		}
		gameState = state;
	}

	public void loadMenuScreen() {
	}

	public void releaseMenuScreen() {
		menuScreen = null;
	}

	@Override
	public void update() {
	}

	@Override
	public void paint(Canvas canvas) {
	}

	@Override
	public void onPointerPressed(int id, int x, int y) {
	}

	@Override
	public void onPointerDragged(int pointerId, int x, int y) {
	}

	@Override
	public void onPointerReleased(int pointerId, int x, int y) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
}
