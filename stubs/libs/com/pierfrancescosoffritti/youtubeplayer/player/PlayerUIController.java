/*
 * Stand-in for the youtubeplayer library's UI controller, written for this app only.
 * Controls the few overlay parts the app uses: a menu-button visibility flag (no menu button is
 * drawn), the always-closed menu, and "custom action 1", a real ImageView inside the
 * YouTubePlayerView. setCustomAction1 sets its icon and click listener and shows it;
 * showCustomAction1 shows or hides it.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class PlayerUIController {
    private final ImageView customAction1;
    private final PlayerMenu menu = new PlayerMenu();
    private boolean menuButtonShown;

    PlayerUIController(ImageView customAction1) {
        this.customAction1 = customAction1;
    }

    public void showMenuButton(boolean show) {
        menuButtonShown = show;
    }

    public boolean isMenuButtonShown() {
        return menuButtonShown;
    }

    public PlayerMenu getMenu() {
        return menu;
    }

    public void setCustomAction1(Drawable icon, View.OnClickListener clickListener) {
        customAction1.setImageDrawable(icon);
        customAction1.setOnClickListener(clickListener);
        showCustomAction1(true);
    }

    public void showCustomAction1(boolean show) {
        customAction1.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The custom action's view, so tests can check its visibility or performClick() it. */
    public ImageView getCustomAction1View() {
        return customAction1;
    }
}
