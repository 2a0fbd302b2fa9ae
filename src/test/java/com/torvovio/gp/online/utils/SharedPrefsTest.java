/*
 * Checks, under Robolectric with a bare Application as the context, that each value stored through
 * SharedPrefs.put is read back by SharedPrefs.get when given a default of the same type. A String,
 * an int, a boolean and a long each come back exactly as stored.
 */
package com.torvovio.gp.online.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsTest {

    @Test
    public void storesEachTypeAndOthersAsText() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefs.put(context, "s", "text", false);
        SharedPrefs.put(context, "i", 7, false);
        SharedPrefs.put(context, "b", true, false);
        SharedPrefs.put(context, "l", 9L, false);
        // A StringBuilder fits none of those types, and the last assertion expects it back as the
        // String "built" when read with a String default.
        SharedPrefs.put(context, "o", new StringBuilder("built"), false);
        assertEquals("text", SharedPrefs.get(context, "s", ""));
        assertEquals(7, (int) SharedPrefs.get(context, "i", 0));
        assertEquals(true, SharedPrefs.get(context, "b", false));
        assertEquals(9L, (long) SharedPrefs.get(context, "l", 0L));
        assertEquals("built", SharedPrefs.get(context, "o", ""));
    }
}
