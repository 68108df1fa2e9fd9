/*
 * Drives the app screen by screen under Robolectric against a local StubServer. It starts the
 * launcher activity and lets the main looper run. It then prints the activity's name and its
 * visible texts, and follows the activity that screen started next. The loop stops when a screen
 * starts nothing or after ten screens.
 */
package com.raltavik.bowdabra;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltavik.bowdabra.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in and the app under Robolectric, and prints each screen the app shows:
 * its activity and visible texts (the README's run command; not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        // The port comes from the "port" system property. The default 0 gives a free port, and
        // useAsSettings points the app at the server.
        StubServer server = new StubServer(Integer.getInteger("port", 0)).useAsSettings();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 0; next != null && screen < 10; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Twenty rounds of 250 ms looper time plus 50 ms real sleep give about 5 s of
            // simulated time. That lets server replies land and be handled.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(50);
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            next = shadowOf(activity).getNextStartedActivity();
        }
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            // For a WebView filled by loadDataWithBaseURL, tags become spaces and whitespace runs
            // collapse, leaving the readable text.
            System.out.println("  " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
