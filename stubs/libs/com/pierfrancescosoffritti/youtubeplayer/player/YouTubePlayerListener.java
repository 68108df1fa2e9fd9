/*
 * Stand-in for the youtubeplayer library's player listener, written for this app only.
 * Events a YouTubePlayer reports. The stand-in player plays nothing; it reports onReady when a
 * listener is added, and onVideoId/onStateChange when loadVideo or pause is called.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerListener {
    void onReady();

    /** state is one of the YouTubePlayer.STATE_* constants. */
    void onStateChange(int state);

    void onVideoId(String videoId);
}
