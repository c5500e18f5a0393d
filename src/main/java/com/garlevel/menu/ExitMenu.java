/*
 * Owns the single exit-confirmation screen. show() puts fonts, popup bitmaps and a border frame
 * into shared ResourceCache slots, which the loaded layout draws from. It then builds a
 * ScrollContainer from the menu_exit.menuex resource and hooks up an ExitListener that reacts to
 * its buttons. paint dims the whole screen before drawing the menu. Pointer input goes to the
 * container only once it has loaded. A press goes to onRelease and a drag to onTap.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.graphics.CanvasUtil;
import com.garlevel.graphics.FrameSet;
import com.garlevel.ui.BorderFrame;
import com.garlevel.ui.ResourceCache;
import com.garlevel.ui.ScrollContainer;
import com.garlevel.ui.UiUtils;
import com.garlevel.ui.control.TextControl;

public class ExitMenu {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ExitMenu instance;
    /**
     * Stays null until show() loads the layout, and the paint and pointer methods do nothing while
     * it is null.
     */
    private ScrollContainer menuView;

    private ExitMenu() {
    }

    public static ExitMenu getInstance() {
        if (instance == null) {
            instance = new ExitMenu();
        }
        return instance;
    }

    public void pointerPressed(int x, int y) {
        if (this.menuView != null) {
            this.menuView.onRelease(x, y);
        }
    }

    public void pointerReleased(int i, int i1) {
    }

    public void paint(Canvas canvas, Paint paint) {
        if (this.menuView != null) {
            // ARGB 0x88000000, which is black at a little over half opacity, so the game behind
            // stays faintly visible.
            paint.setColor(-2013265920);
            CanvasUtil.fillRect(0.0f, 0.0f, GameSettings.screenWidth, GameSettings.screenHeight, canvas, paint);
            this.menuView.render(canvas, paint);
        }
    }

    public void hide() {
        UiUtils.reinitScreen(this.menuView);
    }

    public void pointerDragged(int x, int y) {
        if (this.menuView != null) {
            this.menuView.onTap(x, y);
        }
    }

    public void show() {
        GameSettings.tickIcon.load();
        GameSettings.crossIcon.load();
        // These slot numbers belong to the shared cache and are read by the loaded layout. Another
        // screen that fills the same slots replaces these values.
        ResourceCache.getInstance().putObject(0, GameSettings.drawer);
        ResourceCache.getInstance().putBitmap(0, GameSettings.popupB1Image.getBitmap());
        ResourceCache.getInstance().putBitmap(1, GameSettings.popupB2Image.getBitmap());
        ResourceCache.getInstance().putBitmap(2, GameSettings.popupB8Image.getBitmap());
        ResourceCache.getInstance().putBitmap(3, GameSettings.popupB9Image.getBitmap());
        ResourceCache.getInstance().putBitmap(4, GameSettings.buttonsImage.getBitmap());
        ResourceCache.getInstance().putBitmap(5, GameSettings.buttonsSelectedImage.getBitmap());
        ResourceCache.getInstance().putBitmap(6, GameSettings.crossIcon.getBitmap());
        ResourceCache.getInstance().putBitmap(7, GameSettings.tickIcon.getBitmap());
        // Builds the popup border from the bitmaps just stored in slots 0 to 3.
        ResourceCache.getInstance().putFrame(0, new BorderFrame(ResourceCache.getInstance().getBitmap(0), ResourceCache.getInstance().getBitmap(1), ResourceCache.getInstance().getBitmap(2), 0, ResourceCache.getInstance().getBitmap(3)));
        try {
            // The layout is authored for 480x320 and scaled to the real screen size.
            this.menuView = UiUtils.loadScreen(FrameSet.readResource("/menu_exit.menuex", FrontlineSoldierMidlet.getInstance()), 480, 320, GameSettings.screenWidth, GameSettings.screenHeight, GameSettings.musicEnabled);
            // Control 2 is cast to TextControl. Any failure here or in loading is printed and
            // swallowed, and menuView keeps whatever value it had.
            TextControl label = (TextControl) UiUtils.findControlById(this.menuView, 2);
            label.setFontIndex(0);
            label.setFocusedFontIndex(0);
            this.menuView.setEventListener(new ExitListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Ends by passing the loaded view through UiUtils.reinitScreen, the same step hide()
        // performs.
        hide();
    }
}
