/*
 * Shows one chosen video in an embedded YouTube player, with its title and date, above a list of
 * videos fetched from the server. onCreate reads the video from the intent and enqueues the
 * request; onResponse fills the list adapter and starts the player. Once the player is ready, the
 * video ids and titles are collected, and the chosen video is found among them by its id and
 * loaded. The Up Next text and every list row then share the position, id, title and list fields
 * to step to the following video and rotate the list. Full-screen callbacks switch orientation,
 * the toolbar and a custom pause action.
 */
package com.raltavik.bowdabra.home.videos;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.RecentVideoResponse;
import com.raltavik.bowdabra.domain.Videos;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.manager.FullScreenManager;
import com.raltavik.bowdabra.manager.Utils;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailActivity extends BaseActivity implements OnClickRetryListener, Callback<RecentVideoResponse> {


    /**
     * Video passed in the intent under "videos"; its title, date and embed URL seed the screen
     * before the list arrives.
     */
    private Videos selectedVideo;
    private Toolbar toolbar;
    private FullScreenManager fullScreenManager;
    private RelativeLayout videoLayout;
    private YouTubePlayerView videoData;
    private ImageView playButton;
    private TextView videoDetails;
    private TextView filterVideosText;
    private TextView timeVideo;
    private TextView upNextText;
    /**
     * The first is set when the player initialises and is used by row clicks; the second only once
     * the player reports ready, so onPause leaves a not-yet-ready player alone.
     */
    private YouTubePlayer youTubePlayers, initializedYouTubePlayer;
    /**
     * Parallel lists filled in response order when the player is ready: index i of each describes
     * the same video, and position indexes both.
     */
    private List<String> videosId = new ArrayList<String>();
    private List<String> videosTitle = new ArrayList<String>();
    private RecyclerView recyclerView;
    /**
     * Kept so that a retry can clone it and onDestroy can cancel whichever request is still
     * pending.
     */
    private Call<RecentVideoResponse> call;
    /**
     * The list currently shown and its rotated copy; each next-video step builds one from the
     * other, with count recording which one holds the current order.
     */
    List<Videos> videos;
    List<Videos> newVideos;
    private VideoListAdapter adapter;
    /**
     * Index into videosId and videosTitle of the playing video; replaced in onReady by a lookup of
     * the selected video's id, so the intent's value is only a starting value.
     */
    private int position;
    /**
     * 0 means the next step rotates videos into newVideos; 1 means it rotates newVideos back into
     * videos.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // Key and type must match start(); a missing extra leaves selectedVideo null, and the
        // title and date calls below depend on it.
        selectedVideo = getIntent().getParcelableExtra("videos");
        position = getIntent().getIntExtra("position", 0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fullScreenManager = new FullScreenManager(this);
        videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        videoData = (YouTubePlayerView) findViewById(R.id.videoData);
        playButton = (ImageView) findViewById(R.id.playButton);
        videoDetails = (TextView) findViewById(R.id.videoDetail);
        filterVideosText = (TextView) findViewById(R.id.filterVideosText);
        timeVideo = (TextView) findViewById(R.id.timeVideo);
        upNextText = (TextView) findViewById(R.id.upNextText);
        msv = (MultiStateView) findViewById(R.id.msv);
        // Stays in the loading state until onResponse or onFailure replaces it.
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FontManager.setFontRegular(videoDetails, upNextText);
        FontManager.setFontLight(filterVideosText, timeVideo);
        videoDetails.setText(selectedVideo.getTitle());
        timeVideo.setText(Utils.parseEventMonth(selectedVideo.getDate()));
        videoData.getPlayerUIController().showMenuButton(true);
        Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);
        // The response handled in onResponse supplies the whole list, and the selected video is
        // located inside it.
        call = endpoint.getRecentVideo("-1");
        call.enqueue(this);
        filterVideosText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterVideosActivity.start(VideoDetailActivity.this);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the intent whose "videos" and "position" extras onCreate reads back.
     */
    public static void start(Context context, Videos videos, int position) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("videos", videos);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit Call can run only once, so a retry enqueues a fresh copy of it, kept so that
        // onDestroy cancels it.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<RecentVideoResponse> call, Response<RecentVideoResponse> response) {
        // A failed status, a null video list and an empty one (the else branch) all end in the
        // same "No Videos Found" state; only network failures reach onFailure.
        if (response.isSuccessful() && response.body().getVideo() != null) {
            if (response.body().getVideo().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                videos = response.body().getVideo();
                adapter = new VideoListAdapter(this);
                adapter.setVideosList(videos);
                // The player is initialised only once there is a list to draw ids from; the
                // listener and button wiring below all wait for this callback.
                videoData.initialize(new YouTubePlayerInitListener() {
                    @Override
                    public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {

                        youTubePlayers = initializedYouTubePlayer;

                        initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                            @Override
                            public void onReady() {

                                VideoDetailActivity.this.initializedYouTubePlayer = initializedYouTubePlayer;

                                for (int i = 0; i < response.body().getVideo().size(); i++) {
                                    videosTitle.add(response.body().getVideo().get(i).getTitle());
                                    videosId.add(response.body().getVideo().get(i).getReferralUrl().replace("https://www.youtube.com/embed/", ""));
                                }

                                // The fetched list holds every video, and the intent's position may
                                // be one of a shorter list (the filter's), so the video is looked up.
                                position = videosId.indexOf(selectedVideo.getReferralUrl().replace("https://www.youtube.com/embed/", ""));
                                videoDetails.setText(videosTitle.get(position));

                                // Loads from the start (0 seconds) the video at the looked-up
                                // position.
                                initializedYouTubePlayer.loadVideo(response.body().getVideo().get(position).getReferralUrl().replace("https://www.youtube.com/embed/", ""), 0);
                            }
                        });

                        // Both listeners receive the player instance from this callback, so the
                        // full-screen pause action and the Up Next click act on this player.
                        addFullScreenListenerToPlayer(initializedYouTubePlayer);
                        setNextVideoButtonClickListener(initializedYouTubePlayer);
                    }
                }, true);
            } else {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Videos Found");
            }
        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Videos Found");
        }
    }

    @Override
    public void onFailure(Call<RecentVideoResponse> call, Throwable t) {
        // Network errors get their own state; tapping retry calls onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request that is still in flight so its callback never touches the destroyed
        // views.
        call.cancel();
    }

    /**
     * Makes the Up Next text advance to the following video, wrapping past the last one, and
     * rotate the list shown below by one.
     */
    private void setNextVideoButtonClickListener(final YouTubePlayer youTubePlayer) {
        upNextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youTubePlayers = youTubePlayer;
                try {
                    // Wrap-around: with three videos, position 2 goes to 0, otherwise position
                    // rises by one.
                    if (position + 1 >= videosId.size()) {
                        position = 0;
                    } else {
                        position = position + 1;
                    }
                    youTubePlayer.loadVideo(videosId.get(position), 0);
                    videoDetails.setText(videosTitle.get(position));
                    // Each step moves the head of the current list to its end, e.g. [A,B,C]
                    // becomes [B,C,A] and then [C,A,B]; the two branches alternate so each reads
                    // the list the other built.
                    if (count == 0) {
                        newVideos = new ArrayList<>();
                        for (int j = 1; j < videos.size(); j++) {
                            newVideos.add(videos.get(j));
                        }
                        newVideos.add(videos.get(0));
                        adapter.setVideosList(newVideos);
                        count = 1;
                    } else {
                        videos = new ArrayList<>();
                        Videos firstVideo = newVideos.get(0);
                        for (int j = 1; j < newVideos.size(); j++) {
                            videos.add(newVideos.get(j));
                        }
                        videos.add(firstVideo);
                        adapter.setVideosList(videos);
                        count = 0;
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();

        // Pauses playback only once the player has reported ready.
        if (initializedYouTubePlayer != null) {
            initializedYouTubePlayer.pause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // dismiss the menu popup when orientation change occurs
        videoData.getPlayerUIController().getMenu().dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only a second press leaves the screen.
        if (videoData.isFullScreen())
            videoData.exitFullScreen();
        else
            super.onBackPressed();
    }

    /**
     * Ties full screen to landscape and a hidden toolbar, and windowed mode to portrait and a
     * visible toolbar.
     */
    private void addFullScreenListenerToPlayer(final YouTubePlayer youTubePlayer) {
        videoData.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreenManager.enterFullScreen();
                toolbar.setVisibility(View.GONE);
                // The pause action is added on each entry to full screen and hidden on exit.
                addCustomActionToPlayer(youTubePlayer);

            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenManager.exitFullScreen();
                toolbar.setVisibility(View.VISIBLE);
                removeCustomActionFromPlayer();
            }
        });
    }

    private void addCustomActionToPlayer(final YouTubePlayer player) {
        Drawable customActionDrawable = ContextCompat.getDrawable(this, R.drawable.ic_pause_36dp);
        // Uses the player passed in at initialisation; the null check skips the pause if none was
        // given.
        videoData.getPlayerUIController().setCustomAction1(customActionDrawable, v -> {
            if (player != null)
                player.pause();
        });
    }

    private void removeCustomActionFromPlayer() {
        videoData.getPlayerUIController().showCustomAction1(false);
    }

    /**
     * Lists videos with a thumbnail, title and date; each row click advances playback exactly as
     * Up Next does.
     */
    private class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

        private Context context;
        private List<Videos> videosList;

        public VideoListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_videos, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // YouTube entries get their thumbnail from the id parsed out of the referral URL;
            // others use their own image field. Both fall back to a placeholder on load error.
            if (videosList.get(position).getVideoType().equals("youtube")) {
                String image = "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(videosList.get(position).getReferralUrl()) + "/0.jpg";
                Glide.with(context).load(image).
                        error(R.drawable.place_holder).into(holder.videoDataImg);
            } else {
                Glide.with(context).load(videosList.get(position).getImage()).
                        error(R.drawable.place_holder).into(holder.videoDataImg);
            }
            // Titles may carry HTML markup, so they are rendered rather than shown raw.
            holder.videoDetail.setText(Html.fromHtml(videosList.get(position).getTitle()));
            holder.timeVideo.setText(Utils.parseEventMonth(videosList.get(position).getDate()));
        }


        @Override
        public int getItemCount() {
            // Before any list is set the adapter reports zero rows.
            return videosList == null ? 0 : videosList.size();
        }

        /**
         * Re-attaches the outer adapter field to the RecyclerView on every call before notifying,
         * so it relies on that field already pointing to this adapter.
         */
        public void setVideosList(List<Videos> videosList) {
            this.videosList = videosList;
            recyclerView.setAdapter(adapter);
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView videoDetail;
            private TextView timeVideo;
            private ImageView videoDataImg;

            public ViewHolder(View itemView) {
                super(itemView);
                videoDataImg = (ImageView) itemView.findViewById(R.id.videoData);
                videoDetail = (TextView) itemView.findViewById(R.id.videoDetail);
                timeVideo = (TextView) itemView.findViewById(R.id.timeVideo);
                FontManager.setFontRegular(videoDetail, timeVideo);
                // The date view is passed to both font setters; the light font is applied second.
                FontManager.setFontLight(timeVideo);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The clicked row's own index is not used: every row advances position
                            // by one with wrap-around and rotates the list, like the Up Next text.
                            if (position + 1 >= videosId.size()) {
                                position = 0;
                            } else {
                                position = position + 1;
                            }
                            // Uses the player stored at initialisation; the catch below ignores
                            // any exception from this step.
                            youTubePlayers.loadVideo(videosId.get(position), 0);
                            videoDetails.setText(videosTitle.get(position));
                            if (count == 0) {
                                newVideos = new ArrayList<>();
                                for (int j = 1; j < videos.size(); j++) {
                                    newVideos.add(videos.get(j));
                                }
                                newVideos.add(videos.get(0));
                                adapter.setVideosList(newVideos);
                                count = 1;

                            } else {
                                videos = new ArrayList<>();
                                Videos firstVideo = newVideos.get(0);
                                for (int j = 1; j < newVideos.size(); j++) {
                                    videos.add(newVideos.get(j));
                                }
                                videos.add(firstVideo);
                                adapter.setVideosList(videos);
                                count = 0;

                            }
                        } catch (Exception e) {

                        }


                    }
                });
            }
        }

        /**
         * Short links return everything after the last slash; other URLs take the text following
         * "watch?v=", "/videos/" or "embed/" up to a '#', '&' or '?', e.g. ".../embed/abc123?x=1"
         * gives "abc123". Returns null when nothing matches.
         */
        public String getYoutubeVideoIdFromUrl(String inUrl) {
            String VID = null;
            if (inUrl.toLowerCase().contains("youtu.be")) {
                VID = inUrl.substring(inUrl.lastIndexOf("/") + 1);
                return VID;
            }
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(inUrl);
            if (matcher.find()) {
                VID = matcher.group();
            }
            return VID;
        }
    }
}
