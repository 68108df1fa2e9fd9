/*
 * Stand-in for the youtubeplayer library's UI controller, written for this app only.
 * Controls the few overlay parts the app uses: the menu button (none is drawn, so showing it
 * does nothing), the always-closed menu, and "custom action 1", a real ImageView inside the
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

    PlayerUIController(ImageView customAction1) {
        this.customAction1 = customAction1;
    }

    public void showMenuButton(boolean show) {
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
}
