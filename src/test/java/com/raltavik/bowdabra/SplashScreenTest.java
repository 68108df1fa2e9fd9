/*
 * Checks the splash screen's routing and its first-launch date. On a fresh install it stores
 * today's date as yyyy-MM-dd and opens SignUpActivity. Once is_login is true, it opens
 * HomeActivity and leaves an already stored date unchanged.
 */
package com.raltavik.bowdabra;

import android.app.Activity;
import android.os.Looper;

import com.raltavik.bowdabra.home.HomeActivity;
import com.raltavik.bowdabra.home.SignUpActivity;
import com.raltavik.bowdabra.manager.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Starts the splash and returns the screen it opens after 2 s. */
    private static String next() {
        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Idling 1900 ms and then 100 ms brackets the delay. Nothing may start before the first
        // step, and the splash must be finishing after the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallStoresTheDateAndSignsUpThenLoggedInGoesHome() {
        AppPreferences pref = AppPreferences.getInstance();
        assertEquals(SignUpActivity.class.getName(), next());
        // The expected date is formatted with the same pattern the stored value should have.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), pref.getString("current_date"));

        // Later launches keep the first launch's date.
        pref.putString("current_date", "2020-01-01");
        // With the login flag set, the splash goes home instead of to sign-up.
        pref.putBoolean("is_login", true);
        assertEquals(HomeActivity.class.getName(), next());
        assertEquals("2020-01-01", pref.getString("current_date"));
    }
}
