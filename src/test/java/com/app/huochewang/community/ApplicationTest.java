/*
 * Checks that Application seeds app_config with empty strings for the session keys and a false
 * login flag. It also checks that a later onCreate keeps values already stored instead of
 * resetting them.
 */
package com.app.huochewang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void seedsConfigOnceAndKeepsStoredValues() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        SharedPreferences config = app.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        for (String key : new String[]{"email", "password", "token", "user_data", "notice"}) {
            // The null default makes a missing key fail, so every key must exist and hold an empty
            // string.
            assertEquals("", config.getString(key, null));
        }
        assertFalse(config.getBoolean("login_status", true));

        config.edit().putString("email", "a@b.c").putBoolean("login_status", true).commit();
        // This is a second onCreate, after the one Robolectric runs when it creates the
        // application.
        app.onCreate();
        assertEquals("a@b.c", config.getString("email", null));
        assertTrue(config.getBoolean("login_status", false));
    }
}
