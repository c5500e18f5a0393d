/*
 * Builds one fixed list of 22 shared TextStyle presets, indexed 0 to 21, and hands them out by
 * index. getInstance creates the single registry on first use. Its constructor calls createStyle
 * for each index, which sets size and color. For some presets it also adds stroke, shadow or
 * gradient effects when the resource folder is neither "lres" nor "mres". It then rescales sizes
 * against GameSettings.screenHeight. The styles are built during that first call, so the screen
 * height and resource folder at that moment fix every preset, and callers of getStyle share and
 * can change the same instances.
 */
package com.garlevel.text;

import android.graphics.Color;
import android.graphics.Typeface;

import com.garlevel.frontlinesoldier.GameSettings;
import com.garlevel.util.BitmapManager;
import com.garlevel.util.MathUtil;

import java.util.ArrayList;

public class TextStyleRegistry {

	   /**
	    * Presets in index order; position i holds the result of createStyle(i).
	    */
	   ArrayList<TextStyle> styles = new ArrayList<TextStyle>();

	    private static TextStyleRegistry instance;

	    /**
	     * Created lazily on the first call, with no locking; every later call returns the same
	     * instance.
	     */
	    public static TextStyleRegistry getInstance() {
	        if (instance == null) {
	            instance = new TextStyleRegistry();

	        }
	        return instance;
	    }

	    private TextStyleRegistry() {
	        // Indices 18 to 21 have no case in createStyle and fall to the default branch.
	        for (int i = 0; i <= 21; i++) {
	            TextStyle style = createStyle(i);
	            styles.add(style);
	        }
	    }

	    private TextStyle createStyle(int index) {

	        // Every branch below replaces this instance with a new TextStyle, so this one is
	        // discarded.
	        TextStyle style = new TextStyle();

	        switch (index) {

	        case 0:
                 // Plain presets follow this pattern: a base size for a reference screen height of
                 // 800, then rescale; on a 480-pixel screen this one ends at 21 (36 at -40
                 // percent).
                 style = new TextStyle();

                style.setTextSize(36);
                style.setFontStyle(Typeface.NORMAL);

                style.setColor(Color.WHITE);
                    style.rescale(800, GameSettings.screenHeight);

                break;

	            case 1:
	                 style = new TextStyle();

	                style.setTextSize(36);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(Color.RED);
	                style.rescale(800, GameSettings.screenHeight);

	                break;
	            case 2:
	                 style = new TextStyle();

	                style.setTextSize(34);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(Color.YELLOW);

	                // Low and medium resource folders keep the flat yellow; other folders get a
	                // white-to-yellow gradient with a black outline and shadow, which sends
	                // drawFill through its two-pass shadow-and-gradient path.
	                if (MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder()) || MathUtil.equalsIgnoreCase("mres", BitmapManager.getResFolder())) {

	                } else {
	                    style.setGradientEnabled(true);
	                    style.setColor(Color.WHITE);
	                    style.setGradientEndColor(Color.YELLOW);

	                    style.setStrokeColor(Color.BLACK);
	                    style.setRoundJoin(true);
	                    style.setStrokeEnabled(true);

	                    style.setShadowColor(Color.BLACK);
	                    // setShadow first applies the current radius and offsets; the setters that
	                    // follow each re-apply the layer, ending at radius 1, offset (1, 3),
	                    // black.
	                    style.setShadow(true);
	                    style.setShadowRadius(1);

	                    style.setShadowDx(1);
	                    style.setShadowDy(3);

	                }

	                // Scales the size, the stroke width and the shadow offset fields; the shadow
	                // layer already on the paints keeps offset (1, 3), because rescale does not
	                // re-apply it.
	                style.rescale(800, GameSettings.screenHeight);

	                break;
	            case 3:
                    style = new TextStyle();

                    style.setTextSize(36);
                    style.setFontStyle(Typeface.NORMAL);

                    style.setColor(Color.BLACK);
                    style.rescale(800, GameSettings.screenHeight);

                break;
	            case 4:
                    style = new TextStyle();

                    style.setTextSize(30);
                    style.setFontStyle(Typeface.NORMAL);

                    style.setColor(Color.YELLOW);

                    // On low and medium folders this preset scales against 900 instead of 800 and
                    // has no outline or shadow; e.g. a 480 screen gives -46 percent, so size 30
                    // becomes 16.
                    if (MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder())
						||
                    		MathUtil.equalsIgnoreCase("mres", BitmapManager.getResFolder())) {
                        style.rescale(900, GameSettings.screenHeight);
                    }
                    else{
                        style.setStrokeColor(Color.BLACK);
                        style.setRoundJoin(true);
                        style.setStrokeEnabled(true);

                        style.setShadowColor(Color.BLACK);
                        style.setShadow(true);
                        style.setShadowRadius(1);

                        style.setShadowDx(1);
                        style.setShadowDy(3);

                        // The effects branch scales against 800, like most presets.
                        style.rescale(800, GameSettings.screenHeight);

                    }
                    break;
	            case 5:
	                 style = new TextStyle();

	                style.setTextSize(30);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(0xff666666);

	                // Empty branch: low and medium folders keep a flat color with no outline or
	                // shadow.
	                if (MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder()) || MathUtil.equalsIgnoreCase("mres", BitmapManager.getResFolder())) {

	                }
	                else{

	                    style.setStrokeColor(Color.BLACK);
	                    style.setRoundJoin(true);
	                    style.setStrokeEnabled(true);

	                    style.setShadowColor(Color.BLACK);

	                    style.setShadow(true);
	                    style.setShadowRadius(1);

	                    style.setShadowDx(1);
	                    style.setShadowDy(3);

	                }
	                style.rescale(800, GameSettings.screenHeight);


	                break;
	            case 6:
	                 style = new TextStyle();

	                style.setTextSize(30);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(0xff88dbff);
	                // Other folders get a vertical gradient from the same start color to a second
	                // color, with no outline or shadow.
	                if (MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder()) || MathUtil.equalsIgnoreCase("mres", BitmapManager.getResFolder())) {

	                }
	                else{
	                    style.setGradientEnabled(true);
	                    style.setColor(0xff88dbff);
	                    style.setGradientEndColor(0xff166bae);

	                }
	                style.rescale(800, GameSettings.screenHeight);


                    break;
	            case 7:
	                style = new TextStyle();

	                style.setTextSize(24);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(0xaa041322);
	                style.rescale(800, GameSettings.screenHeight);


	                break;

	            case 8:
                    style = new TextStyle();

	                style.setTextSize(30);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(Color.WHITE);
	                style.rescale(800, GameSettings.screenHeight);


	                break;
	            case 9:
	                style = new TextStyle();

	                style.setTextSize(24);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(Color.WHITE);
	                style.rescale(800, GameSettings.screenHeight);

	                break;

	            case 10:
	                 style = new TextStyle();

	                style.setTextSize(45);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(Color.WHITE);

	                // Larger white preset; outside low and medium folders it gains the black
	                // outline and the (1, 3) shadow also used by presets 2, 4, 5 and 17.
	                if (MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder()) || MathUtil.equalsIgnoreCase("mres", BitmapManager.getResFolder())) {

	                }
	                else{
	                    style.setColor(Color.WHITE);


	                    style.setStrokeColor(Color.BLACK);
	                    style.setRoundJoin(true);
	                    style.setStrokeEnabled(true);

	                    style.setShadowColor(Color.BLACK);
	                    style.setShadow(true);
	                    style.setShadowRadius(1);

	                    style.setShadowDx(1);
	                    style.setShadowDy(3);

	                }
	                style.rescale(800, GameSettings.screenHeight);

	                break;
	            case 11:
	                 style = new TextStyle();

	                style.setTextSize(30);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(Color.YELLOW);
	                style.rescale(800, GameSettings.screenHeight);

	                break;
	            case 12:
	                style = new TextStyle();

	                style.setTextSize(30);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(0xffff9900);
	                style.rescale(800, GameSettings.screenHeight);

	                break;
	            case 13:

	                style = new TextStyle();

	                style.setTextSize(30);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(0xffff3300);
	                style.rescale(800, GameSettings.screenHeight);

	                break;
	            case 14:
	                style = new TextStyle();

	                style.setTextSize(30);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(0xff041322);
	                style.rescale(800, GameSettings.screenHeight);

	                break;
	            case 15:
	                style = new TextStyle();

	                style.setTextSize(22);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(Color.WHITE);

	                // Only the lres folder uses reference height 700, which shrinks less: a 480
	                // screen gives -31 percent and size 22 becomes 15; mres falls to 800 here,
	                // unlike in preset 4.
	                if (MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder())) {
	                    style.rescale(700, GameSettings.screenHeight);

	                }else{
	                    style.rescale(800, GameSettings.screenHeight);
	                }
	                break;
	            case 16:
	                 style = new TextStyle();

	                style.setTextSize(30);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(Color.WHITE);
	                style.rescale(800, GameSettings.screenHeight);



	                break;
	            case 17:
	                 style = new TextStyle();
	                style.setTextSize(40);
	                style.setFontStyle(Typeface.NORMAL);

	                style.setColor(Color.YELLOW);

	                // Same effects as preset 2, at a larger size.
	                if (MathUtil.equalsIgnoreCase("lres", BitmapManager.getResFolder()) || MathUtil.equalsIgnoreCase("mres", BitmapManager.getResFolder())) {

	                } else {
	                    style.setGradientEnabled(true);
	                    style.setColor(Color.WHITE);
	                    style.setGradientEndColor(Color.YELLOW);

	                    style.setStrokeColor(Color.BLACK);
	                    style.setRoundJoin(true);
	                    style.setStrokeEnabled(true);

	                    style.setShadowColor(Color.BLACK);
	                    style.setShadow(true);
	                    style.setShadowRadius(1);

	                    style.setShadowDx(1);
	                    style.setShadowDy(3);

	                }

	                style.rescale(800, GameSettings.screenHeight);

	                break;
	            default:

	                // Unconfigured default: size 250, blue fill and no rescale.
	                style = new TextStyle();

	                break;

	        }

	        return style;
	    }

	    public TextStyle getStyle(int index) {
	        // ArrayList.get throws IndexOutOfBoundsException outside 0 to 21; the returned style
	        // is the shared instance, so changes made through it reach every caller.
	        return styles.get(index);
	    }
	}
