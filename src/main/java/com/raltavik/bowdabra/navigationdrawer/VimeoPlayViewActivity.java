/*
 * Plays a YouTube video passed in by intent and lists the videos fetched from the server below the
 * player. onCreate shows a loading state and sends a Retrofit request. onResponse fills the
 * adapter and initializes the player, and once the player is ready it builds parallel id and title
 * lists, looks up the intent's video in them and loads it. The "up next" text and row taps then
 * move position through those lists, load that id and rotate the shown list by one, with count
 * choosing whether videos or newVideos holds the order. Fullscreen switches orientation, the
 * toolbar and a pause action, and back leaves fullscreen first.
 */
package com.raltavik.bowdabra.navigationdrawer;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.FacebookLiveResponse;
import com.raltavik.bowdabra.domain.FacebookLiveVideo;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.home.videos.FilterVideosActivity;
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

/**
 * Acts as its own Retrofit callback and as the multi-state view's retry listener, so a failed
 * request is sent again from onClickRetry.
 */
public class VimeoPlayViewActivity extends BaseActivity implements OnClickRetryListener, Callback<FacebookLiveResponse> {

    private RecyclerView recyclerView;
    private TextView videoDetails, timeVideo, upNextText;
    private TextView filterVideosText;

    private Toolbar toolbar;

    /**
     * Stored when initialization succeeds, before the player is ready; row taps load videos
     * through it.
     */
    private YouTubePlayer youTubePlayers;
    private FullScreenManager fullScreenManager;

    private VideoListAdapter adapter;

    private YouTubePlayerView videoData;
    private ImageView playButton;
    private RelativeLayout videoLayout;

    /**
     * Intent key for the parcelable video; start writes it and onCreate reads it.
     */
    private static final String EXTRA_VIDEO = "videoUrl";
    private FacebookLiveVideo facebookLiveVideo;
    /**
     * Set only in onReady, so onPause pauses only a player that has reached ready.
     */
    private YouTubePlayer initializedYouTubePlayer;
    /**
     * Current request; each retry replaces it with a clone, and onDestroy cancels it.
     */
    private Call<FacebookLiveResponse> call;

    /**
     * Parallel to videosTitle, so index i of each holds the id and title of the i-th fetched
     * video. An id is the referral URL with the exact embed prefix removed, so a URL in any other
     * form stays whole.
     */
    private List<String> videosId = new ArrayList<>();
    private List<String> videosTitle = new ArrayList<>();
    /**
     * Index into videosId and videosTitle of the playing video, or -1 when the intent's video is
     * not among them.
     */
    private int position;
    /**
     * Toggle of 0 or 1: at 0 the list shown is videos, and at 1 it is newVideos.
     */
    int count;
    List<FacebookLiveVideo> newVideos;
    List<FacebookLiveVideo> videos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vimeo_play_view);

        count = 0;

        // The position extra is read here but replaced in onReady by a lookup of this video's id.
        facebookLiveVideo = getIntent().getParcelableExtra(EXTRA_VIDEO);
        position = getIntent().getIntExtra("position", 0);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar above makes the action bar non-null here; onOptionsItemSelected
        // handles the home arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fullScreenManager = new FullScreenManager(this);

        videoLayout = findViewById(R.id.videoLayout);
        videoData = findViewById(R.id.videoData);
        playButton = findViewById(R.id.playButton);
        videoDetails = findViewById(R.id.videoDetail);
        filterVideosText = findViewById(R.id.filterVideosText);
        LinearLayout filterLayout = findViewById(R.id.filterLayout);
        // The filter row is hidden on this screen, though its text still gets a click listener
        // below.
        filterLayout.setVisibility(View.GONE);
        timeVideo = findViewById(R.id.timeVideo);
        upNextText = findViewById(R.id.upNextText);
        msv = findViewById(R.id.msv);
        // Loading stays until onResponse or onFailure sets another state.
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FontManager.setFontRegular(videoDetails, upNextText);
        FontManager.setFontLight(filterVideosText, timeVideo);

        // The header shows the intent's video at once; onReady may replace the title with the one
        // from the fetched list.
        videoDetails.setText(facebookLiveVideo.getTitle());
        timeVideo.setText(Utils.parseEventMonth(facebookLiveVideo.getDate()));

        videoData.getPlayerUIController().showMenuButton(true);

        // The request runs in the background, and Retrofit delivers onResponse or onFailure to
        // this activity on the main thread.
        call = ApiClient.getClient().create(Endpoint.class).getFacebookLive("249", "1");
        call.enqueue(this);

        filterVideosText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterVideosActivity.start(VimeoPlayViewActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled, and it closes the screen; super still receives every
        // item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit Call can run only once, so the used call is cloned into a new call with the
        // same request before it is enqueued again.
        call = call.clone();
        call.enqueue(this);
    }


    @Override
    public void onResponse(Call<FacebookLiveResponse> call, final Response<FacebookLiveResponse> response) {

        // The && short-circuits, so body() is read only on a successful response; a null data list
        // and an empty one both show "No Videos Found".
        if (response.isSuccessful() && response.body().getData() != null) {

            if (response.body().getData().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                videos = response.body().getData();
                // The field must be assigned before setVideosList, because that method attaches
                // the adapter field to the recycler view.
                adapter = new VideoListAdapter(this);
                adapter.setVideosList(videos);

                // The two listeners below are attached on init success, while the id and title
                // lists are built later, in onReady.
                videoData.initialize(new YouTubePlayerInitListener() {
                    @Override
                    public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
                        youTubePlayers = initializedYouTubePlayer;
                        initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                            @Override
                            public void onReady() {
                                // The parameter shadows the field, so the qualified this is needed
                                // to store it.
                                VimeoPlayViewActivity.this.initializedYouTubePlayer = initializedYouTubePlayer;

                                // Titles and ids are appended in response order, which keeps the
                                // two lists aligned by index.
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    videosTitle.add(response.body().getData().get(i).getTitle());
                                    videosId.add(response.body().getData().get(i).getReferralUrl().replace("https://www.youtube.com/embed/", ""));
                                }

                                // The fetched list is the first page only, so the video of the
                                // intent is looked up; one of a later page is at -1 and plays
                                // alone.
                                position = videosId.indexOf(facebookLiveVideo.getReferralUrl().replace("https://www.youtube.com/embed/", ""));
                                videoDetails.setText(position < 0 ? facebookLiveVideo.getTitle() : videosTitle.get(position));

                                // The intent's video loads from second 0 whether or not the lookup
                                // found it.
                                initializedYouTubePlayer.loadVideo(facebookLiveVideo.getReferralUrl().replace("https://www.youtube.com/embed/", ""), 0);
                            }
                        });

                        addFullScreenListenerToPlayer(initializedYouTubePlayer);
                        // Until onReady fills videosId, a next tap reaches get(0) on an empty
                        // list, and that handler's catch absorbs the exception.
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
    public void onFailure(Call<FacebookLiveResponse> call, Throwable t) {
        // The network error state offers tap to retry, which calls onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the current request when the screen is destroyed.
        call.cancel();
    }


    /**
     * Makes the "up next" text step to the next video in fetched order, wrapping to the first, and
     * rotate the list below by one.
     */
    private void setNextVideoButtonClickListener(final YouTubePlayer youTubePlayer) {
        upNextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                youTubePlayers = youTubePlayer;

                try {

                    // With 5 ids and position 4, 4 + 1 >= 5, so position becomes 0; a position of
                    // -1 also yields 0, the first fetched video.
                    if (position + 1 >= videosId.size()) {
                        position = 0;

                    } else {
                        position = position + 1;
                    }

                    youTubePlayer.loadVideo(videosId.get(position), 0);

                    videoDetails.setText(videosTitle.get(position));

                    // Example: with count 0, videos [A,B,C] gives newVideos [B,C,A] and count 1;
                    // the next step copies that into a fresh videos list [C,A,B] and sets count
                    // back to 0.
                    if (count == 0) {
                        newVideos = new ArrayList<>();
                        for (int i = 1; i < videos.size(); i++) {
                            newVideos.add(videos.get(i));
                        }

                        newVideos.add(videos.get(0));

                        adapter.setVideosList(newVideos);
                        count = 1;

                    } else {
                        videos = new ArrayList<>();
                        FacebookLiveVideo firstVideo = newVideos.get(0);

                        for (int i = 1; i < newVideos.size(); i++) {
                            videos.add(newVideos.get(i));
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
        // initializedYouTubePlayer stays null until onReady, so nothing is paused before then.
        if (initializedYouTubePlayer != null)
            initializedYouTubePlayer.pause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // dismisses the player menu
        videoData.getPlayerUIController().getMenu().dismiss();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen; otherwise the default back handling closes
        // the activity.
        if (videoData.isFullScreen())
            videoData.exitFullScreen();
        else
            super.onBackPressed();
    }

    /**
     * Entering fullscreen forces landscape, calls the full-screen manager, hides the toolbar and
     * adds the pause action; exiting undoes each step.
     */
    private void addFullScreenListenerToPlayer(final YouTubePlayer youTubePlayer) {
        videoData.addFullScreenListener(
                new YouTubePlayerFullScreenListener() {
                    @Override
                    public void onYouTubePlayerEnterFullScreen() {
                        // Exit locks the screen to portrait rather than returning to sensor
                        // orientation.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        fullScreenManager.enterFullScreen();

                        toolbar.setVisibility(View.GONE);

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

    /*
     * Adds a custom pause action to the player.
     */

    private void addCustomActionToPlayer(YouTubePlayer player) {
        // Set up on every entry to fullscreen and hidden on exit, so the pause button shows only
        // while fullscreen; it pauses the player captured when the listener was added.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_pause_36dp);

        videoData.getPlayerUIController().setCustomAction1(drawable, v -> {
            if (player != null) {
                player.pause();
            }
        });
    }

    private void removeCustomActionFromPlayer() {
        // Only hides custom action 1; the next entry into fullscreen sets it again.
        videoData.getPlayerUIController().showCustomAction1(false);
    }

    /**
     * Adapter for the list under the player; its row taps read and change the activity's position,
     * count, videos and newVideos.
     */
    private class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
        private Context context;
        private List<FacebookLiveVideo> videosList;

        public VideoListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_videos, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            String imgUrl = "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(videosList.get(position).getReferralUrl()) + "/0.jpg";
            Glide.with(context).load(imgUrl).error(R.drawable.place_holder).into(holder.videoDataImg);
            // Titles are parsed as HTML, so entities and tags do not show as raw text.
            holder.videoDetail.setText(Html.fromHtml(videosList.get(position).getTitle()));
            holder.timeVideo.setText(Utils.parseEventMonth(videosList.get(position).getDate()));
        }

        @Override
        public int getItemCount() {
            // No rows until setVideosList is first called.
            if (videosList == null) {
                return 0;
            } else {
                return videosList.size();
            }
        }


        public void setVideosList(List<FacebookLiveVideo> videosList) {
            this.videosList = videosList;
            // Re-attaches the outer adapter field, which is this instance because onResponse
            // assigns it before the first call, then redraws every row.
            recyclerView.setAdapter(adapter);
            notifyDataSetChanged();
        }

        /**
         * The click handler maps a row to the fetched lists by id, not by row index, because the
         * shown list is rotated.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView videoDataImg;
            private TextView videoDetail, timeVideo;

            public ViewHolder(View itemView) {
                super(itemView);
                videoDataImg = itemView.findViewById(R.id.videoData);
                videoDetail = itemView.findViewById(R.id.videoDetail);
                timeVideo = itemView.findViewById(R.id.timeVideo);
                FontManager.setFontRegular(videoDetail, timeVideo);
                FontManager.setFontLight(timeVideo);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {

                            // The tapped row's video, found by its id.
                            position = videosId.indexOf(videosList.get(getLayoutPosition()).getReferralUrl().replace("https://www.youtube.com/embed/", ""));

                            // A row whose id is not in videosId gives -1, get(-1) throws, and the
                            // catch leaves the player and title as they were.
                            youTubePlayers.loadVideo(videosId.get(position), 0);

                            videoDetails.setText(videosTitle.get(position));

                            // The shown list rotates by one on every tap, whichever row was
                            // tapped, just as with the next button.
                            if (count == 0) {
                                newVideos = new ArrayList<>();

                                for (int i = 1; i < videos.size(); i++) {
                                    newVideos.add(videos.get(i));
                                }

                                newVideos.add(videos.get(0));

                                adapter.setVideosList(newVideos);
                                count = 1;

                            } else {
                                videos = new ArrayList<>();
                                FacebookLiveVideo firstVideo = newVideos.get(0);

                                for (int i = 1; i < newVideos.size(); i++) {
                                    videos.add(newVideos.get(i));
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

        public String getYoutubeVideoIdFromUrl(String inUrl) {
            if (inUrl.toLowerCase().contains("youtu.be")) {
                return inUrl.substring(inUrl.lastIndexOf("/") + 1);
            }
            // The lookbehind matches after watch?v=, /videos/ or embed/ and stops at #, & or ?, so
            // .../embed/abc?x=1 gives abc; with no match the method returns null.
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(inUrl);
            if (matcher.find()) {
                return matcher.group();
            } else {
                return null;
            }
        }


    }

    /**
     * Launches this screen with the video and a list position under the keys that onCreate reads.
     */
    public static void start(Context context, FacebookLiveVideo video, int position) {
        Intent intent = new Intent(context, VimeoPlayViewActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

}
