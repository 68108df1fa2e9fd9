/*
 * Stand-in for the youtubeplayer library's AbstractYouTubePlayerListener, written for this app
 * only. An empty onReady, so callers override only what they need (the app overrides onReady).
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {
    }
}
