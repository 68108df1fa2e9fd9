/*
 * Stand-in for the youtubeplayer library's AbstractYouTubePlayerListener, written for this app
 * only. Empty implementations of every YouTubePlayerListener method, so callers override only
 * what they need (the app overrides onReady).
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {
    }

    @Override
    public void onStateChange(int state) {
    }

    @Override
    public void onVideoId(String videoId) {
    }
}
