/*
 * Switches an activity between immersive full screen and normal display. Entering hides the system
 * bars through the window's decor view and sets each given view to GONE; exiting restores the bars
 * and makes those views VISIBLE. The views are fixed at construction, and none of them may be
 * null.
 */
package com.raltavik.bowdabra.manager;

import android.app.Activity;
import android.view.View;

public class FullScreenManager {
    private Activity context;
    private View[] views;

    public FullScreenManager(Activity context, View... views) {
        this.context = context;
        this.views = views;
    }

    public void enterFullScreen() {
        View decorView = context.getWindow().getDecorView();

        hideSystemUI(decorView);

        for(View view : views) {
            view.setVisibility(View.GONE);
            view.invalidate();
        }
    }

    public void exitFullScreen() {
        View decorView = context.getWindow().getDecorView();

        showSystemUI(decorView);

        for(View view : views) {
            view.setVisibility(View.VISIBLE);
            view.invalidate();
        }
    }

    private void hideSystemUI(View decorView) {
        // In sticky immersive mode a swipe reveals the bars briefly, after which the system hides
        // them again.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void showSystemUI(View decorView) {
        // Keeping only LAYOUT_STABLE clears the hide flags while leaving the content's layout
        // insets the same in both modes.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
