/*
 * Creates a bare Activity with Robolectric, initializes the GlobalStorage singleton on it and
 * checks that a string put under "challange" is returned by get.
 */
package com.garlevel.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalStorageTest {

    @Test
    public void savedValueIsReadBackFromAFreshStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        GlobalStorage.getInstance().init(activity, true);
        GlobalStorage.getInstance().put("challange", "7");
        assertEquals("7", GlobalStorage.getInstance().get("challange"));
    }
}
