/*
 * Stand-in for the youtubeplayer library's YouTubePlayer, written for this app only.
 * No video is played and nothing touches the network. The player remembers the last video id
 * handed to loadVideo (getVideoId) and reports onReady to each listener as soon as it is added
 * (the player is always ready), synchronously on the caller's thread; pause has nothing to stop.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {
    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private String videoId;

    /** Adds the listener (once) and immediately reports onReady to it. */
    public boolean addListener(YouTubePlayerListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        listeners.add(listener);
        listener.onReady();
        return true;
    }

    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
    }

    public void pause() {
    }

    /** The id last passed to loadVideo, or null if none was loaded. */
    public String getVideoId() {
        return videoId;
    }
}
