/*
 * Stand-in for the youtubeplayer library's player listener, written for this app only.
 * The stand-in player plays nothing; it reports onReady when a listener is added.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerListener {
    void onReady();
}
