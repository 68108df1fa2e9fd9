/*
 * Stand-in for the youtubeplayer library's YouTubePlayer, written for this app only.
 * No video is played and nothing touches the network. The player remembers the last video id
 * and start time handed to loadVideo (getVideoId/getStartSeconds) and its state (getState), and
 * reports to its listeners as a player would: onReady as soon as a listener is added (the player
 * is always ready), onVideoId + onStateChange(STATE_PLAYING) on loadVideo, and
 * onStateChange(STATE_PAUSED) on pause. Listeners are called synchronously on the caller's thread.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {
    public static final int STATE_UNSTARTED = -1;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private String videoId;
    private float startSeconds;
    private int state = STATE_UNSTARTED;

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
        this.startSeconds = startSeconds;
        for (YouTubePlayerListener l : new ArrayList<>(listeners)) {
            l.onVideoId(videoId);
        }
        setState(STATE_PLAYING);
    }

    public void pause() {
        if (videoId != null) {
            setState(STATE_PAUSED);
        }
    }

    /** The id last passed to loadVideo, or null if none was loaded. */
    public String getVideoId() {
        return videoId;
    }

    public float getStartSeconds() {
        return startSeconds;
    }

    /** One of the STATE_* constants. */
    public int getState() {
        return state;
    }

    private void setState(int newState) {
        state = newState;
        for (YouTubePlayerListener l : new ArrayList<>(listeners)) {
            l.onStateChange(newState);
        }
    }
}
