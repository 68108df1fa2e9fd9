/*
 * Stand-in for the youtubeplayer library's full-screen listener, written for this app only.
 * YouTubePlayerView calls these when enterFullScreen/exitFullScreen change its state.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerFullScreenListener {
    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
