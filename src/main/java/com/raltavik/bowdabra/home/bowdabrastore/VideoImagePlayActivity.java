/*
 * Plays the YouTube video of a product gallery item inside an embedded player view. start sends
 * the gallery as a parcelable extra, and onCreate reads it and then initializes the player. Once
 * the player is ready, the video id is the gallery's URL with the watch prefix removed, and
 * playback starts at zero seconds. Entering full screen switches to landscape, calls the
 * full-screen manager and adds a pause button. Leaving full screen goes back to portrait, undoes
 * the manager's state and hides that button.
 */
package com.raltavik.bowdabra.home.bowdabrastore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.ProductGallery;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.FullScreenManager;

public class VideoImagePlayActivity extends BaseActivity {
    private YouTubePlayerView youTubeVideo;
    private ProductGallery gallery;
    private FullScreenManager fullScreenManager;
    private YouTubePlayer youTubePlayers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_image_play);
        gallery = getIntent().getParcelableExtra("gallery");
        fullScreenManager = new FullScreenManager(this);
        youTubeVideo = findViewById(R.id.youTubeVideo);
        try {
            youTubeVideo.initialize(new YouTubePlayerInitListener() {
                @Override
                public void onInitSuccess(YouTubePlayer initializedYouTubePlayer) {
                    // Kept in a field so the onReady listener added next can load the video on
                    // this same player.
                    youTubePlayers = initializedYouTubePlayer;
                    initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady() {
                            try {
                                youTubePlayers.loadVideo(gallery.getVideourl().replace("https://www.youtube.com/watch?v=",""), 0);
                            } catch (Exception e) {
                            }
                        }
                    });
                    // Full-screen handling is attached only after initialization succeeds, because
                    // it needs the initialized player for the pause action.
                    addFullScreenListenerToPlayer(initializedYouTubePlayer);
                }
            }, true);
        } catch (Exception e) {
        }
    }

    /**
     * The player is final so both full-screen callbacks can hand it to addCustomActionToPlayer.
     */
    private void addFullScreenListenerToPlayer(final YouTubePlayer youTubePlayer) {
        youTubeVideo.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Each step on entry (landscape, the manager's full-screen state, the pause
                // action) is undone by the matching step on exit.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreenManager.enterFullScreen();
                addCustomActionToPlayer(youTubePlayer);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenManager.exitFullScreen();
                removeCustomActionFromPlayer();
            }
        });
    }

    private void addCustomActionToPlayer(final YouTubePlayer youTubePlayer) {
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_pause_36dp);

        // The action is set again on each entry into full screen; its click pauses the player
        // captured when the full-screen listener was added.
        youTubeVideo.getPlayerUIController().setCustomAction1(icon, v -> {
            if (youTubePlayer != null)
                youTubePlayer.pause();
        });
    }

    private void removeCustomActionFromPlayer() {
        // Exit only hides the action, and the next entry sets its icon and click handler again.
        youTubeVideo.getPlayerUIController().showCustomAction1(false);
    }

    /**
     * The gallery goes in as a parcelable under "gallery", the key onCreate reads it back with.
     */
    public static void start(Context context, ProductGallery gallery) {
        Intent intent = new Intent(context, VideoImagePlayActivity.class);
        intent.putExtra("gallery", gallery);
        context.startActivity(intent);
    }
}
