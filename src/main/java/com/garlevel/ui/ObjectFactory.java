/*
 * Maps numeric type codes to newly built UI objects: text, image and tab controls, a scroll
 * container, layouts and effects. createObject switches on the type code; code 1004 hands off to
 * createCustomObject, which picks a custom control class by a second id, and the result then gets
 * the object id. Every other code is built directly from its case. One lazily created instance is
 * shared through getInstance.
 */
package com.garlevel.ui;

import com.garlevel.ui.control.CustomControl;
import com.garlevel.ui.control.DummyControl;
import com.garlevel.ui.control.GradualUpdateControl;
import com.garlevel.ui.control.ImageControl;
import com.garlevel.ui.control.MultilineTextControl;
import com.garlevel.ui.control.ProgressControl;
import com.garlevel.ui.control.TabControl;
import com.garlevel.ui.control.TabPane;
import com.garlevel.ui.control.TextControl;
import com.garlevel.ui.control.ToggleIconControl;
import com.garlevel.effect.BounceEffect;
import com.garlevel.effect.OrbitEffect;
import com.garlevel.effect.ScaleEffect;
import com.garlevel.effect.SlideEffect;
import com.garlevel.ui.gauge.AnimatedSpriteControl;
import com.garlevel.ui.gauge.AvatarIconControl;
import com.garlevel.ui.gauge.PoseSprite;
import com.garlevel.ui.gauge.ShotIcon;
import com.garlevel.ui.gauge.ShotTypeFive;
import com.garlevel.ui.gauge.ShotTypeFour;
import com.garlevel.ui.gauge.ShotTypeOne;
import com.garlevel.ui.gauge.ShotTypeThree;
import com.garlevel.ui.gauge.ShotTypeTwo;
import com.garlevel.layout.AnchorLayout;
import com.garlevel.layout.CachedLayout;
import com.garlevel.layout.CellLayout;
import com.garlevel.layout.GridLayout;
import com.garlevel.layout.LinearLayout;
import com.garlevel.util.ObjectReader;
import com.garlevel.util.StreamReadable;

public class ObjectFactory extends ObjectReader {
	private static ObjectFactory instance;

	private ObjectFactory() {

	}

	public static ObjectFactory getInstance() {
		if (instance == null) {
			instance = new ObjectFactory();
		}
		return instance;
	}

	/**
	 * True exactly for the type codes that createObject builds with an object id, 1000–1005 and
	 * 1013–1017; the layout and effect codes 1006–1012, 1018 and 1019 give false.
	 */
	public static boolean isBuiltinType(int objId) {
		return (objId >= 1000 && objId <= 1005)
		        || objId == 1013 || objId == 1014
		        || objId == 1015 || objId == 1016 || objId == 1017;
	}

	/**
	 * Instantiates custom controls by their custom object id.
	 *
	 * @param customObjectId
	 *            project-defined identifier.
	 *
	 * @return newly constructed custom control or {@code null} when unknown.
	 */
	public CustomControl createCustomObject(int objectId, int customObjectId) {
		// The custom id alone picks the class; ids without a case, such as 7 or any negative
		// value, yield null.
		CustomControl customObj = null;
		switch (customObjectId) {
			case 0: {
				customObj = new AnimatedSpriteControl();
			}
				break;
			case 1: {
				customObj = new ShotTypeOne();
			}
				break;
			case 2: {
				customObj = new ShotTypeTwo();
			}
				break;
			case 3: {
				customObj = new ShotTypeThree();
			}
				break;
			case 4: {
				customObj = new ShotTypeFour();
			}
				break;
			case 5: {
				customObj = new ShotTypeFive();
			}
				break;
			case 6: {
				customObj = new ShotIcon();
			}
				break;
			case 8: {
				customObj = new AvatarIconControl();
			}
			break;
			case 9: {
				customObj = new PoseSprite();
			}
			break;
			

		}
		return customObj;

	}

	@Override
	public StreamReadable createObject(int type, int objectId, int customObjId) {
		StreamReadable object = null;
		switch (type) {
			case 1000: {
				object = new TextControl(objectId);
			}
				break;
			case 1001: {
				object = new ImageControl(objectId);
			}
				break;

			case 1002: {
				object = new MultilineTextControl(objectId);
			}
				break;
			case 1003: {
				object = new DummyControl(objectId);
			}
				break;
			case 1004: {
				object = createCustomObject(objectId, customObjId);
				// An unknown custom id stops loading with a RuntimeException instead of returning
				// null, so every custom id in the data needs a case in createCustomObject.
				if (object == null) {
					throw new RuntimeException("You forgot to add custom object declreations in MenuSerilize");
				} else {
					((CustomControl) object).setControlId(objectId);
				}
			}
				break;
			case 1005: {
				object = new ScrollContainer(objectId);
			}
				break;
			case 1006: {
				object = new CellLayout();
			}
				break;
			case 1007: {
				object = new LinearLayout();
			}
				break;
			case 1008: {
				object = new CachedLayout();
			}
				break;
			case 1009: {
				object = new AnchorLayout();
			}
				break;
			case 1010: {
				object = new OrbitEffect();
			}
				break;
			case 1011: {
				object = new BounceEffect();
			}
				break;

			case 1012: {
				object = new SlideEffect();
			}
				break;
			case 1013: {
				object = new ToggleIconControl(objectId);
			}
				break;

			case 1014: {
				object = new ProgressControl(objectId);
			}
				break;

			case 1015: {
				object = new GradualUpdateControl(objectId);
			}
				break;
			case 1016: {
				object = new TabControl(objectId);
			}
				break;

			case 1017: {
				object = new TabPane(objectId);
			}
				break;

			case 1018: {
				object = new GridLayout();
			}
				break;

			case 1019: {
				object = new ScaleEffect();
			}
			break;
		}
		// Null when the type code matches no case.
		return object;
	}
}
