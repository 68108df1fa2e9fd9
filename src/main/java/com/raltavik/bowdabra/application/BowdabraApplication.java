package com.raltavik.bowdabra.application;

import android.app.Application;

import com.squareup.otto.Bus;
import com.raltavik.bowdabra.manager.AppPreferences;
import com.raltavik.bowdabra.manager.FontManager;

/**
 * Holds the app-wide event bus and sets up the fonts and preferences before any screen starts.
 */
public class BowdabraApplication extends Application {
    public static Bus bus;

    @Override
    public void onCreate() {
        super.onCreate();
        bus = new Bus();
        FontManager.initialize(this);
        AppPreferences.initialize(this);
    }
}
