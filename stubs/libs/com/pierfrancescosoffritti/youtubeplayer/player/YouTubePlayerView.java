/*
 * Stand-in for the youtubeplayer library's YouTubePlayerView, written for this app only.
 * A FrameLayout usable from XML that plays nothing: it holds one stand-in YouTubePlayer and an
 * (initially hidden) custom-action ImageView. initialize() hands the player to the init listener
 * synchronously; handleNetworkEvents is accepted and ignored. enterFullScreen/exitFullScreen only
 * flip a flag and call the full-screen listeners (the view's size is not changed).
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {
    private final YouTubePlayer player = new YouTubePlayer();
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final PlayerUIController uiController;
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ImageView customAction1 = new ImageView(context);
        customAction1.setVisibility(View.GONE);
        addView(customAction1, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        uiController = new PlayerUIController(customAction1);
    }

    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        initListener.onInitSuccess(player);
    }

    public PlayerUIController getPlayerUIController() {
        return uiController;
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        if (listener == null || fullScreenListeners.contains(listener)) {
            return false;
        }
        return fullScreenListeners.add(listener);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        for (YouTubePlayerFullScreenListener l : new ArrayList<>(fullScreenListeners)) {
            l.onYouTubePlayerEnterFullScreen();
        }
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        for (YouTubePlayerFullScreenListener l : new ArrayList<>(fullScreenListeners)) {
            l.onYouTubePlayerExitFullScreen();
        }
    }

    /** The view's single player, the same one initialize hands out (for tests). */
    public YouTubePlayer getPlayer() {
        return player;
    }
}
