/*
 * Stand-in for the youtubeplayer library's init listener, written for this app only.
 * YouTubePlayerView.initialize calls onInitSuccess synchronously with the view's player.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer youTubePlayer);
}
