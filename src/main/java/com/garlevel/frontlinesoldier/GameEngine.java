/*
 * Runs the battle screen: it owns the player soldier, HUD, effect layer, unit manager, projectile
 * manager, health bar and the wave manager of battle units, and routes touches, per-frame updates
 * and drawing through them. The managers are built one per call by updateLoadStep, and each level
 * is then prepared either by advanceLoadStep over several calls or by restartLevel in one call.
 * updateGame advances battle units, units, projectiles, waves, player, HUD and effect layer in
 * that order, while drawContent paints the same objects plus the shared sorted draw list. Much of
 * the state it reads is static in GameSettings, MessageOverlay and
 * GameStateController.missionMenu, and those flags gate input and updates.
 */
package com.garlevel.frontlinesoldier;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.animation.AnimationSet;
import com.garlevel.animation.DrawUtils;
import com.garlevel.common.TouchSlotWidget;
import com.garlevel.common.SoundLock;
import com.garlevel.frontlinesoldier.effects.EffectManager;
import com.garlevel.frontlinesoldier.enemy.BattleUnit;
import com.garlevel.frontlinesoldier.enemy.Bunker;
import com.garlevel.frontlinesoldier.enemy.CannonTower;
import com.garlevel.frontlinesoldier.enemy.EnemyTurret;
import com.garlevel.frontlinesoldier.enemy.LaserTower;
import com.garlevel.frontlinesoldier.enemy.SniperTower;
import com.garlevel.frontlinesoldier.listener.IndexListener;
import com.garlevel.frontlinesoldier.overlay.CoinOverlay;
import com.garlevel.frontlinesoldier.overlay.HandEffectManager;
import com.garlevel.frontlinesoldier.overlay.MessageOverlay;
import com.garlevel.frontlinesoldier.overlay.TargetOverlay;
import com.garlevel.frontlinesoldier.projectiles.ProjectileManager;
import com.garlevel.frontlinesoldier.soldier.Soldier;
import com.garlevel.frontlinesoldier.units.Unit;
import com.garlevel.frontlinesoldier.units.UnitManager;
import com.garlevel.graphics.FrameSet;
import com.garlevel.menu.HudPanel;
import com.garlevel.menu.LevelProgress;
import com.garlevel.menu.TutorialPopup;
import com.garlevel.draworder.Renderable;
import com.garlevel.draworder.SortedDrawList;
import com.garlevel.battle.ActiveUnits;
import com.garlevel.util.FrameTimer;
import com.garlevel.util.MathUtil;
import com.garlevel.util.RenderThread;
import com.garlevel.util.ResourceCache;
import com.garlevel.wave.WaveListener;
import com.garlevel.wave.WaveManager;

/**
 * Acts as the touch widget of the battle screen and as listener for both its own index events and
 * the wave manager's wave events.
 */
public class GameEngine extends TouchSlotWidget
        implements WaveListener, IndexListener {

    /**
     * Set by the constructor, so getInstance returns the most recently built engine.
     */
    private static GameEngine instance;
    /**
     * Shared by every engine and parsed only on first use by getShootEffect and getCoinEffect.
     */
    private static AnimationSet shootEffect;
    private static AnimationSet coinEffect;
    /**
     * Holds the battle units; unlike the other managers it is created in the constructor, so it
     * exists before any load step runs.
     */
    private WaveManager gameObjects;
    /**
     * This and the managers below stay null until updateLoadStep creates them, so update, draw and
     * touch methods must not run before loading ends.
     */
    private Soldier playerController;
    private HudPanel hudManager;
    private EffectManager levelLayer;
    private UnitManager unitManager;
    private ProjectileManager particleManager;
    private HealthBar healthBar;

    // load
    public int loadStep = -1;
    public LevelProgress levelProgress;

    /**
     * Registers itself both as the widget's listener and as the wave manager's listener, so
     * onIndexSelected, onWaveAdvance and onWaveDone are called on this object.
     */
    public GameEngine(Object objectOne, Object objectTwo) {
        super(objectOne, objectTwo);
        gameObjects = new WaveManager();
        setListener(this);
        instance = this;
        levelProgress = new LevelProgress();
        gameObjects.setListener(this);
    }

    public static GameEngine getInstance() {
        return instance;
    }

    /**
     * Parses the scene lazily; if reading or parsing throws, the trace is printed, null is
     * returned, and the next call tries again.
     */
    public static AnimationSet getShootEffect() {
        try {
            if (shootEffect == null) {
                shootEffect = DrawUtils.parseScene(FrameSet.readResource("/shoot.effect",
                        FrontlineSoldierMidlet.getInstance()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return shootEffect;
    }

    public static AnimationSet getCoinEffect() {
        try {
            if (coinEffect == null) {
                // The coin sprite is put into entry 0 of the UI resource cache before the coin
                // scene is parsed, and again on every retry after a failed parse.
                com.garlevel.ui.ResourceCache.getInstance().putEntry(0, CoinOverlay.getCoinSprite());
                coinEffect = DrawUtils.parseScene(FrameSet.readResource("/coin.effect",
                        FrontlineSoldierMidlet.getInstance()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return coinEffect;
    }

    /**
     * Puts the shared counters back to zero and clears every flag that blocks play, including
     * finalSequenceActive and initialized, so updateGame and touch input work again for the next
     * level.
     */
    private void resetGameState() {
        GameSettings.levelIndex = 0;
        GameSettings.frameCount = 0;
        GameSettings.waveIndex = 0;
        GameSettings.killCount = 0;
        GameSettings.tapCount = 0;
        GameSettings.screenState = 0;
        GameSettings.debugMode = false;
        TargetOverlay.blinkOn = false;
        MessageOverlay.stage = 0;
        MessageOverlay.active = false;
        GameSettings.initialized = false;
        GameSettings.storedCoins = 0;
        BattleUnit.debugEnabled = false;
        GameSettings.finalSequenceActive = false;
        TutorialPopup.hintCounter = 0;
    }

    /**
     * Only index 1 has an effect; index 0 and any other value do nothing.
     */
    @Override
    public void onIndexSelected(int selectedIndex) {

        switch (selectedIndex) {
            case 0: {
                break;
            }
            case 1: {
                // Acts only while the game state is 4, then switches to state 12 when the level
                // progress is active and to state 11 otherwise.
                if (GameStateController.getInstance().getGameState() == 4) {
                    if (levelProgress.isActive()) {
                        GameStateController.getInstance().setGameState((byte) 12);
                    } else {
                        GameStateController.getInstance().setGameState((byte) 11);
                    }
                }
            }
            break;
        }

    }

    @Override
    public void onHover(int touchX, int touchY, int touchId) {
        // Touch moves reach the player only while the mission menu, the final sequence and any
        // message overlay are all inactive.
        if (!GameStateController.missionMenu.isActive() && !GameSettings.finalSequenceActive
                && !MessageOverlay.active) {
            playerController.onTouchMove(touchX, touchY, touchId);
        }
    }

    /**
     * Applies damage to everything whose box overlaps a square of side StageData.baseHeight whose
     * top is originY and whose horizontal centre is originX + radius/2; e.g. originX 100, radius
     * 40, baseHeight 20 gives a square from x 110 to 130.
     */
    public void handleCollisionHit(int originX, int originY, int radius,
                                   int damage) {

        // Once the final sequence has started, hits hurt nothing.
        if (!GameSettings.finalSequenceActive) {

            for (int j = 0; j < unitManager.getUnits().size(); j++) {
                Unit unit = (Unit) unitManager.getUnits().elementAt(j);

                // Units in state 2 are skipped, so they take no further damage.
                if (unit.getState() != 2) {
                    if (MathUtil.rectsIntersect(originX + (radius >> 1)
                                    - (StageData.baseHeight >> 1), originY,
                            StageData.baseHeight, StageData.baseHeight,
                            unit.getLeft(), unit.getTop(), unit.getWidth(),
                            unit.getHeight())) {
                        unit.takeDamage(damage);
                    }
                }
            }

            for (int j = 0; j < getGameObjects().getUnits().size(); j++) {
                BattleUnit enemy = (BattleUnit) getGameObjects().getUnits()
                        .elementAt(j);
                if (enemy.getState() != 2) {
                    if (MathUtil.rectsIntersect(originX + (radius >> 1)
                                    - (StageData.baseHeight >> 1), originY,
                            StageData.baseHeight, StageData.baseHeight,
                            enemy.getLeft(), enemy.getTop(), enemy.getWidth(),
                            enemy.getHeight())) {
                        // Battle units also receive a y value half their height above their top
                        // edge.
                        enemy.takeDamage(damage, enemy.getTop()
                                - (enemy.getHeight() >> 1));
                    }
                }

            }

            // also check soldier
            if (MathUtil.rectsIntersect(originX + (radius >> 1)
                            - (StageData.baseHeight >> 1), originY,
                    StageData.baseHeight, StageData.baseHeight,
                    Soldier.getSoldierScreenX(),
                    Soldier.getSoldierScreenY(), Soldier.getEdgeOffset(),
                    Soldier.getBodySize())) {
                // The soldier's box uses getEdgeOffset as its width and getBodySize as its height
                // at the soldier's screen position.
                playerController.takeDamage(damage);
            }

        }
    }

    @Override
    protected void drawContent(Canvas canvas, Paint paint) {
        try {
            // Painting order sets the stacking: mission menu and health bar first, then the sorted
            // draw list, player, projectiles and effect layer, and the hand effects last so they
            // lie on top.
            GameStateController.missionMenu.draw(canvas, paint);

            healthBar.draw(canvas, paint);
            // Each Renderable draws its overlay and then itself, scaled by the health bar's static
            // ratios so positions map into the bar.
            for (int i = 0; i < SortedDrawList.getItems().size(); i++) {
                if ((SortedDrawList.getItems().size() > i)) {
                    Object object = SortedDrawList.getItems()
                            .elementAt(i);
                    if (object instanceof Renderable) {
                        ((Renderable) object)
                                .drawOverlay(canvas, paint);
                        ((Renderable) object).draw(HealthBar.scaleX,
                                HealthBar.scaleY, HealthBar.barGap, canvas, paint);
                    }
                }
            }
            playerController.draw(canvas, paint);

            particleManager.drawAll(canvas, paint);

            levelLayer.draw(canvas, paint);
            // HUD and the player's bullets are hidden while the mission menu is active.
            if (!GameStateController.missionMenu.isActive()) {
                hudManager.paint(canvas, paint);
                playerController.getBulletManager().draw(canvas, paint);

            }
            HandEffectManager.getInstance().draw(canvas, paint);
        } catch (Exception ex) {
            // Any exception in a draw call skips the rest of this frame instead of leaving the
            // method.
            System.out.println("in game Engine Paint error==========");
            ex.printStackTrace();
        }

    }

    @Override
    public void onIndexChanged(int selectedIndex) {

    }

    @Override
    protected void onPressOutside(int touchX, int touchY, int touchId) {
        if (!GameStateController.missionMenu.isActive() && !GameSettings.finalSequenceActive) {

            // The hand effect and HUD get the press even while a message overlay blocks the
            // player.
            HandEffectManager.getInstance().onTouch(touchX, touchY);
            if (!MessageOverlay.active) {
                playerController.onTouchDown(touchX, touchY, touchId);
            }
            hudManager.hitSlot(touchX, touchY, touchId);
        }
    }

    /**
     * Runs one step of the first load per call, driven by loadStep: from -1 the default branch
     * only moves to 0, steps 0 to 9 each build one part, and step 10 resets loadStep to -1 and
     * returns true, so twelve calls are needed. Later steps use objects built by earlier ones,
     * which is why the order is fixed.
     */
    public boolean updateLoadStep() {

        switch (loadStep) {
            case 0: {
                loadAssets();
                hudManager = new HudPanel();
                hudManager.init();
                loadStep++;
                break;

            }

            case 1: {
                playerController = new Soldier();
                playerController.load();
                loadStep++;
                break;

            }
            case 2: {
                levelLayer = new EffectManager();
                levelLayer.reset();
                loadStep++;
                break;

            }

            case 3: {

                loadStep++;
                break;

            }
            case 4: {
                loadStep++;
                unitManager = new UnitManager();
                unitManager.clearUnits();
                break;

            }

            case 5: {
                loadStep++;
                healthBar = new HealthBar();
                healthBar.init();
                break;

            }

            case 6: {
                particleManager = new ProjectileManager();
                loadStep++;

                break;
            }

            case 7: {
                loadStep++;
                HandEffectManager.getInstance().clear();
                break;

            }

            case 8: {
                loadStep++;
                break;

            }

            case 9: {
                loadStep++;
                GameStateController.getInstance().loadMenuScreen();
                break;

            }
            case 10: {

                loadStep++;
                // Putting loadStep back to -1 lets advanceLoadStep start its own sequence from
                // step 0.
                loadStep = -1;
                return true;
            }

            default: {

                loadStep++;
                break;
            }
        }
        return false;

    }

    /**
     * Tears down level objects. Each one is null-checked because this may run before loading
     * finished. unitManager is dropped afterwards, so a new load is needed before updateGame or
     * restartLevel.
     */
    public void releaseResources() {
        if (playerController != null)
            playerController.unload();
        if (hudManager != null)
            hudManager.onLoad();


        if (levelLayer != null) {
            levelLayer.clearAll();
        }

        if (gameObjects != null) {
            gameObjects.reset();
        }

        if (particleManager != null) {
            particleManager.clear();
        }

        if (unitManager != null) {
            unitManager.reset();
        }

        unitManager = null;

        // Release runs in a fixed order: player, HUD, effect layer, waves, projectiles and units
        // are cleared before the cached "GameLoad" object is released and a collection is
        // requested.
        onResumed();

        if (ResourceCache.getInstance() != null) {
            HandEffectManager.getInstance().clearAll();
        }
        if (healthBar != null) {
            healthBar.onResume();
        }

        if (ResourceCache.getInstance() != null) {
            ResourceCache.getInstance().releaseObject("GameLoad");
        }
        System.gc();
    }

    /**
     * Every wave advance sets debugMode, which only resetGameState clears again.
     */
    @Override
    public void onWaveAdvance(int newIndex) {
        GameSettings.debugMode = true;
    }

    @Override
    protected void onReleaseOutside(int touchX, int touchY, int touchId) {
        if (!GameStateController.missionMenu.isActive() && !GameSettings.finalSequenceActive) {

            // The hand effect and HUD see the release even while a message overlay keeps it from
            // the player.
            HandEffectManager.getInstance().onRelease(touchX, touchY);
            if (!MessageOverlay.active) {
                playerController.onTouchUp(touchX, touchY, touchId);
            }
            hudManager.releaseSlot(touchX, touchY, touchId);
        }
    }

    /**
     * Does the same level setup as advanceLoadStep but all at once, and needs every manager from
     * updateLoadStep to exist; the starting coins are added after the mission menu is reset with
     * the page's scaled time limit.
     */
    public void restartLevel() {

        resetGameState();
        SortedDrawList.getItems().removeAllElements();
        playerController.reset();

        GameStateController.missionMenu.reset(
                GameSettings.backgroundImages,
                GameSettings.joinBackgroundImages,
                GameSettings.bg04Image,
                30,
                GameSettings
                        .scaleByXPercent(StageData
                                .getTimeLimit(GameSettings.pageIndex)));
        GameSettings.addCoins(StageData
                .getStartingMoney());
        hudManager.reset();

        levelLayer.clearLightning();
        unitManager.loadLevel();
        particleManager.reset();

        healthBar.updateScale();
        HandEffectManager.getInstance().resetEffects();
        ActiveUnits.clearAll();

        gameObjects.loadLevel(GameSettings.pageIndex);
        SoundLock.getInstance().reset();
    }

    @Override
    public void onWaveDone(int completedIndex) {
    }

    /**
     * Prepares the level one step per call, so the work spreads over frames: loadStep is raised
     * first, steps 0 to 9 each run one reset, steps 10 to 13 do nothing, and step 14 resets
     * loadStep to -1 and returns true. Starting from -1 this needs fifteen calls, and the first
     * load must be finished so the managers exist.
     */
    public boolean advanceLoadStep() {
        loadStep++;

        switch (loadStep) {

            case 0: {
                resetGameState();
                SortedDrawList.getItems().removeAllElements();
                playerController.reset();
                break;
            }

            case 1: {
                hudManager.reset();
                break;
            }

            case 2: {
                levelLayer.clearLightning();

                break;
            }

            case 3: {
                GameStateController.missionMenu
                        .reset(GameSettings.backgroundImages,
                                GameSettings.joinBackgroundImages,
                                GameSettings.bg04Image,
                                30,
                                GameSettings
                                        .scaleByXPercent(StageData
                                                .getTimeLimit(GameSettings.pageIndex)));
                // The wave manager loads the page only after the mission menu has been reset for
                // the same pageIndex.
                gameObjects.loadLevel(GameSettings.pageIndex);

                break;
            }

            case 4: {
                GameSettings
                        .addCoins(StageData
                                .getStartingMoney());
                unitManager.loadLevel();
                break;
            }

            case 5: {
                healthBar.updateScale();
                break;

            }

            case 6: {
                particleManager.reset();
                break;

            }

            case 7: {

                SoundLock.getInstance().reset();

                break;
            }

            case 8: {
                HandEffectManager.getInstance().resetEffects();
                break;

            }

            case 9: {
                ActiveUnits.clearAll();
                break;
            }

            case 14: {

                loadStep = -1;
                return true;
            }

            default: {

                break;
            }

        }

        return false;

    }

    /**
     * Drops any HUD selection, live bullets, the current touch and aiming, and puts the player in
     * state 1, so no input started before this call keeps acting.
     */
    public void resetPlayerState() {
        hudManager.cancelSelection(0, 0, hudManager.getSelectedIndex());
        playerController.getBulletManager().reset();
        playerController.onTouchUp(0, 0,
                playerController.getTouchId());
        playerController.setState((byte) 1);
        playerController.cancelAim();
        levelLayer.clearLightning();
    }

    /**
     * Advances one frame; levelIndex counts frames and every fps frames the frame timer is ticked,
     * e.g. with fps 30 at frames 30, 60 and so on.
     */
    public void updateGame() {

        GameSettings.levelIndex++;
        if ((GameSettings.levelIndex % RenderThread.fps) == 0) {
            // While waveIndex is 0 the tick result is dropped and frameCount is set to fps;
            // otherwise the tick result is added and waveIndex grows.
            if (GameSettings.waveIndex == 0) {
                FrameTimer.tickFps();

                GameSettings.frameCount = RenderThread.fps;
            } else {
                GameSettings.frameCount += FrameTimer.tickFps();
                GameSettings.waveIndex++;
            }

        }

        // The mission menu is updated every frame, but the rest of the world waits while it is
        // active or while initialized is set.
        GameStateController.missionMenu.update();

        if (GameStateController.missionMenu.isActive() || GameSettings.initialized) {
            return;
        }

        HandEffectManager.getInstance().updateEffects();

        // Runs backwards so removing an element does not shift the ones still to be visited.
        for (int i = (gameObjects.getUnits().size() - 1); i >= 0; i--) {
            // During the final sequence every battle unit not in state 2 takes damage equal to its
            // own health.
            if (GameSettings.finalSequenceActive
                    && ((BattleUnit) gameObjects.getUnits()
                    .elementAt(i)).getState() != 2) {
                ((BattleUnit) gameObjects.getUnits()
                        .elementAt(i)).takeDamage(
                        ((BattleUnit) gameObjects.getUnits()
                                .elementAt(i)).getHealth(), 1);
            }
            ((BattleUnit) gameObjects.getUnits().elementAt(i)).update();

            // award coins and remove finished units
            if (((BattleUnit) gameObjects.getUnits().elementAt(i))
                    .isAttacking()) {
                GameSettings.enemiesKilled++;
                // The coin reward comes from StageData by the unit's type and is shown as text on
                // a sprite that starts at the unit's bottom-left corner.
                int value = StageData
                        .getRange(((BattleUnit) gameObjects
                                .getUnits().elementAt(i)).getType());
                HandEffectManager.getInstance()
                        .addHomingSprite(
                                ((BattleUnit) gameObjects.getUnits()
                                        .elementAt(i)).getLeft(),
                                ((BattleUnit) gameObjects.getUnits()
                                        .elementAt(i)).getTop()
                                        + ((BattleUnit) gameObjects
                                        .getUnits().elementAt(i))
                                        .getHeight(), "" + value);
                GameSettings.addCoins(value);
                // The unit leaves the draw list as well as the wave manager's list, so it is
                // neither drawn nor updated again.
                SortedDrawList
                        .getItems()
                        .removeElement(
                                gameObjects.getUnits().elementAt(i));
                gameObjects.getUnits().removeElementAt(i);
                i--;
            }
        }
        // After the battle units, the rest update in a fixed order: units, projectiles, wave
        // manager, player, HUD, effect layer.
        unitManager.updateUnits();

        particleManager.updateAll();
        gameObjects.update();
        playerController.update();

        hudManager.update();

        levelLayer.update();
    }

    public LevelProgress getLevelProgress() {
        return levelProgress;
    }

    public WaveManager getGameObjects() {
        return gameObjects;
    }

    /**
     * Loads the pause menu, coin and HUD button images the game screen draws.
     */
    public void loadAssets() {
        GameSettings.pauseIcon.load();
        GameSettings.playImage.load();
        GameSettings.playSelectedImage.load();
        GameSettings.soundIcon.load();
        GameSettings.soundOffIcon.load();
        GameSettings.coinImage.load();
        GameSettings.homeIcon.load();
        GameSettings.replayIcon.load();
        GameSettings.swapGunButtonImage.load();
        GameSettings.shootButtonImage
                .load();
        GameSettings.buttonRightImage
                .load();
        GameSettings.buttonLeftImage
                .load();
        // The battlefield, HUD and pickup images: nothing else loads them, and ScrollStage.init
        // reads the first background's height before its layer loads it.
        GameSettings.bg1Image.load();
        GameSettings.bg05Image.load();
        GameSettings.targetPointImage.load();
        GameSettings.healthBarRedImage.load();
        GameSettings.healthBarGreenImage.load();
        GameSettings.healthBarBlueImage.load();
        GameSettings.healthImage.load();
        GameSettings.ammoAk47Image.load();
        GameSettings.ammoFireImageA.load();
        GameSettings.ammoFireImageB.load();
        GameSettings.ammoFireImageC.load();
        GameSettings.ammoFireImageD.load();
        GameSettings.ammoFireImageE.load();
        GameSettings.bulletGunImage.load();
        GameSettings.bulletTankImage.load();
        GameSettings.bomberBombImage.load();
        GameSettings.missileChopperImage.load();
        GameSettings.baseAllyImage.load();
        GameSettings.baseEnemyImage.load();
        GameSettings.wallImage.load();
        GameSettings.tarImage.load();
        GameSettings.handImage.load();
        GameSettings.buttonsImage.load();
        GameSettings.buttonsSelectedImage.load();
        GameSettings.buttonsGrayImage.load();
        // Only the second star image is loaded here.
        GameSettings.starImages[1].load();
    }

    public void onResumed() {
    }

    public HudPanel getHudManager() {
        return hudManager;
    }

    public UnitManager getUnitManager() {
        return unitManager;
    }

    public ProjectileManager getParticleManager() {
        return particleManager;
    }

    public Soldier getPlayerController() {
        return playerController;
    }

    public void startFinalSequence() {
        // The flag is set first, so touch handlers and handleCollisionHit ignore input and hits
        // from here on.
        GameSettings.finalSequenceActive = true;
        resetPlayerState();
        // The player is put in state 5 after resetPlayerState has set state 1.
        getPlayerController().setState((byte) 5);
        for (int i = 0; i < this.unitManager.getUnits().size(); i++) {
            if (GameSettings.finalSequenceActive) {
                // Every unit not already in state 3 or state 2 is moved to state 3.
                if (((Unit) this.unitManager
                        .getUnits().elementAt(i)).getState() != 3
                        && ((Unit) this.unitManager
                        .getUnits().elementAt(i)).getState() != 2) {
                    ((Unit) this.unitManager
                            .getUnits().elementAt(i))
                            .setState((byte) 3);
                }
            }
        }
    }

    /**
     * Counts battle units not in state 2 that are SniperTower, LaserTower or CannonTower;
     * EnemyTurret and Bunker are not counted.
     */
    public int countTurrets() {
        int turretCount = 0;
        for (int i = (gameObjects.getUnits().size() - 1); i >= 0; i--) {
            if (((BattleUnit) gameObjects.getUnits()
                    .elementAt(i)).getState() != 2
                    && (gameObjects.getUnits()
                    .elementAt(i) instanceof SniperTower
                    || gameObjects.getUnits()
                    .elementAt(i) instanceof LaserTower || gameObjects
                    .getUnits().elementAt(i) instanceof CannonTower)) {
                turretCount++;
            }
        }
        return turretCount;
    }

    /**
     * Sets state 2 on live enemies that are not towers, turrets or bunkers and whose left edge
     * lies strictly inside the visible window, offset by stageScrollX.
     */
    public void markRangedTargets() {
        for (int i = (gameObjects.getUnits().size() - 1); i >= 0; i--) {
            BattleUnit battleUnit = ((BattleUnit) gameObjects.getUnits()
                    .elementAt(i));
            // E.g. with stageScrollX 200 and screenWidth 800, a unit matches only when its left
            // edge is above 200 and below 1000.
            if (battleUnit.getState() != 2
                    && !(battleUnit instanceof SniperTower
                    || battleUnit instanceof LaserTower
                    || battleUnit instanceof CannonTower
                    || battleUnit instanceof EnemyTurret
                    || battleUnit instanceof Bunker)
                    && (battleUnit.getLeft() - GameSettings.stageScrollX > 0)
                    && (battleUnit.getLeft()
                    - GameSettings.stageScrollX < GameSettings.screenWidth)) {
                ((BattleUnit) gameObjects.getUnits()
                        .elementAt(i)).setState((byte) 2);
            }
        }
    }

    /**
     * Counts units in the unit manager not in state 2 that are TowerUnit or ArtilleryUnit
     * instances.
     */
    public int countEnemyUnits() {
        int enemyCount = 0;
        for (int i = (unitManager.getUnits().size() - 1); i >= 0; i--) {
            if (((Unit) unitManager.getUnits()
                    .elementAt(i)).getState() != 2
                    && (unitManager.getUnits()
                    .elementAt(i) instanceof com.garlevel.frontlinesoldier.units.TowerUnit || unitManager
                    .getUnits()
                    .elementAt(i) instanceof com.garlevel.frontlinesoldier.units.ArtilleryUnit)) {
                enemyCount++;
            }
        }
        return enemyCount;
    }
}
