/*
 * Shows a list of member videos fetched from the server and plays one of them in an embedded
 * YouTube player, showing first the title and date of the video passed in the launching intent.
 * onCreate starts the request; onResponse fills the list and initializes the player; the player's
 * onReady callback then builds the parallel id and title lists that the up-next button and row
 * taps depend on. Each of those clicks loads a video by index into those lists and rotates the
 * displayed rows left by one, switching between the videos and newVideos copies by way of count.
 * Full-screen callbacks switch orientation, toolbar visibility and a custom pause action.
 */
package com.raltavik.bowdabra.vipmember;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.raltavik.bowdabra.domain.VIPVideosResponse;
import com.raltavik.bowdabra.domain.Videos;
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
 * Being its own Retrofit Callback, the activity receives the video request's result directly in
 * onResponse and onFailure.
 */
public class VIPMemberVideosActivity extends BaseActivity implements OnClickRetryListener, Callback<VIPVideosResponse> {

    private YouTubePlayerView videoData;
    private FullScreenManager fullScreenManager;
    private TextView videoDetails,timeVideo,filterVideosText,upNextText;
    private ImageView playButton;

    private Toolbar toolbar;
    private RelativeLayout videoLayout;
    private RecyclerView recyclerView;

    private VideoListAdapter adapter;

    /**
     * Supplies the title and date shown before the response arrives; nothing else reads it.
     */
    private Videos selectedVideo;

    /**
     * Passed to vipVideos as the first argument to choose which videos the server returns.
     */
    private String id;

    /**
     * Holds the latest request, which after retries is a clone, so onDestroy cancels the one
     * actually in flight.
     */
    private Call<VIPVideosResponse> call;

    /**
     * Video ids in response order, filled in onReady; it stays in that order when the rows are
     * rotated, so its indexes always match videosTitle.
     */
    private List<String> videosId = new ArrayList<String>();

    private List<String> videosTitle = new ArrayList<String>();

    /**
     * Index into videosId and videosTitle of the video now playing; it starts from the intent,
     * default 0.
     */
    private int position;

    List<Videos> newVideos;

    /**
     * With newVideos, holds the rows as shown; count says which of the two is current: 0 means
     * videos, 1 means newVideos.
     */
    List<Videos> videos;

    int count=0;

    /**
     * Set in onInitSuccess and again by the up-next click; row taps load videos through it.
     */
    private YouTubePlayer youTubePlayers;

    /**
     * Set only in onReady, so onPause pauses nothing before the player is ready.
     */
    private YouTubePlayer initializedYouTubePlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);

        // The intent must carry this extra, since its title and date are read unchecked a few
        // lines below.
        selectedVideo = getIntent().getParcelableExtra("videos");
        position = getIntent().getIntExtra("position", 0);
        id = getIntent().getStringExtra("id");

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fullScreenManager = new FullScreenManager(this);

        videoLayout = findViewById(R.id.videoLayout);
        videoData = findViewById(R.id.videoData);
        playButton = findViewById(R.id.playButton);
        videoDetails = findViewById(R.id.videoDetail);
        filterVideosText = findViewById(R.id.filterVideosText);
        timeVideo = findViewById(R.id.timeVideo);
        upNextText = findViewById(R.id.upNextText);

        msv = findViewById(R.id.msv);
        // The list area shows loading until onResponse or onFailure picks content or an error
        // state.
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoListAdapter(this);
        recyclerView.setAdapter(adapter);

        FontManager.setFontRegular(videoDetails,timeVideo,upNextText,filterVideosText);

        videoDetails.setText(selectedVideo.getTitle());
        timeVideo.setText(Utils.parseEventMonth(selectedVideo.getDate()));

        videoData.getPlayerUIController().showMenuButton(true);


        Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);
        // Enqueued asynchronously; the result comes back on onResponse or onFailure below.
        call = endpoint.vipVideos(id,"1");
        call.enqueue(this);

        filterVideosText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterVideosActivity.start(VIPMemberVideosActivity.this);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(Context context, Videos videos, int position , String id) {

        Intent starter = new Intent(context, VIPMemberVideosActivity.class);
        starter.putExtra("videos", videos);
        starter.putExtra("position", position);
        starter.putExtra("id", id);

        context.startActivity(starter);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit Call can run only once, so retry enqueues a clone of the same request and
        // keeps it in the field.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<VIPVideosResponse> call, final Response<VIPVideosResponse> response) {

        // A successful response with a null data list and one with an empty list both end in the
        // same general error with a custom message.
        if (response.isSuccessful() && response.body().getData() != null) {

            if (response.body().getData().size() > 0) {

                msv.setState(MultiStateView.ContentState.CONTENT);
                videos = response.body().getData();
                // The adapter field is replaced before setVideosList, because that method attaches
                // the field's adapter to the RecyclerView; the one made in onCreate is dropped.
                adapter = new VideoListAdapter(this);
                adapter.setVideosList(videos);

                videoData.initialize(new YouTubePlayerInitListener() {
                    @Override
                    public void onInitSuccess(@NonNull final YouTubePlayer initializedYouTubePlayer) {

                        youTubePlayers = initializedYouTubePlayer;

                        initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                            @Override
                            public void onReady() {

                                int i = 0;
                                VIPMemberVideosActivity.this.initializedYouTubePlayer = initializedYouTubePlayer;

                                // videosTitle and videosId are filled in the same order as the
                                // response data. One index, position, selects the matching title
                                // and id in both. An id drops the player options that some URLs
                                // carry, as the list's thumbnails do.
                                for (i = 0; i < response.body().getData().size(); i++) {

                                    videosTitle.add(response.body().getData().get(i).getTitle());
                                    videosId.add(response.body().getData().get(i).getReferralUrl().replace("https://www.youtube.com/embed/","").replace("?rel=0&showinfo=0",""));

                                }


                                // position from the intent must be a valid index into the response
                                // data, otherwise get throws here.
                                videoDetails.setText(videosTitle.get(position));
                                initializedYouTubePlayer.loadVideo(response.body().getData().get(position).getReferralUrl().replace("https://www.youtube.com/embed/","").replace("?rel=0&showinfo=0",""), 0.0f);

                            }
                        });

                        // The full-screen and up-next listeners are attached once the player is
                        // initialized, without waiting for onReady.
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
    public void onFailure(Call<VIPVideosResponse> call, Throwable t) {
        // Retry from this state goes through onClickRetry, which re-sends a clone of the request.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }


    private class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

        private Context context;
        private List<Videos> videosList;


        public VideoListAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_videos, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

            String imgSrc = "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(videosList.get(position).getReferralUrl().replace("?rel=0&showinfo=0",""))+ "/0.jpg";

            Glide
                    .with(context)
                    .load(imgSrc)
                    .error(R.drawable.place_holder)
                    .into(viewHolder.videoDataImg);


                // Titles are passed through Html.fromHtml, so markup or entities in them are
                // rendered rather than shown as raw text.
                viewHolder.videoDetail.setText(Html.fromHtml(videosList.get(position).getTitle()));
                viewHolder.timeVideo.setText(Utils.parseEventMonth(videosList.get(position).getDate()));


        }

        @Override
        public int getItemCount() {
            // Before setVideosList runs, the list is null and the view shows no rows.
            return videosList == null ? 0 : videosList.size();
        }

        public void setVideosList(List<Videos> videosList) {
            this.videosList = videosList;
            // Re-attaching the outer adapter field makes the RecyclerView show whichever adapter
            // was last assigned to it, then the refresh redraws every row.
            recyclerView.setAdapter(adapter);
            notifyDataSetChanged();
        }



        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView videoDataImg;
            private TextView videoDetail,timeVideo;

            public ViewHolder(View itemView) {
                super(itemView);

                videoDataImg = itemView.findViewById(R.id.videoData);
                videoDetail = itemView.findViewById(R.id.videoDetail);
                timeVideo = itemView.findViewById(R.id.timeVideo);

                FontManager.setFontRegular(videoDetail,timeVideo);

                // A tap on a row plays that row's video, then rotates the list as the up-next
                // listener does.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Until onReady has filled videosId (after onInitSuccess has set
                        // youTubePlayers), the click does nothing and position keeps the video
                        // onReady loads.
                        try{
                            if (videosId.isEmpty()) {
                                return;
                            }

                            // The tapped row's video, found by its id.
                            position = videosId.indexOf(videosList.get(getLayoutPosition()).getReferralUrl().replace("https://www.youtube.com/embed/","").replace("?rel=0&showinfo=0",""));

                            // position is now the video's index in response order, looked up from
                            // the tapped row of the rotated list; getLayoutPosition indexes the
                            // list as shown. Any exception in this handler, including an id
                            // missing from videosId, is caught and ignored.
                            youTubePlayers.loadVideo(videosId.get(position), 0.0f);

                            videoDetails.setText(videosTitle.get(position));

                            // The rotation does not depend on which row was tapped: it always
                            // moves the first row to the end. Example: A,B,C becomes B,C,A in
                            // newVideos with count 1, then C,A,B in videos with count 0.
                            if (count == 0) {

                                newVideos = new ArrayList<>();

                                for (int i = 1; i < videos.size(); i++) {

                                    newVideos.add(videos.get(i));

                                }

                                newVideos.add(videos.get(0));

                                adapter.setVideosList(newVideos);

                                count=1;
                             }else{

                                videos = new ArrayList<>();

                                Videos firstVideo = newVideos.get(0);

                                for (int i = 1; i < newVideos.size(); i++) {

                                    videos.add(newVideos.get(i));

                                }

                                videos.add(firstVideo);

                                adapter.setVideosList(videos);

                                count=0;

                            }

                        }catch (Exception e)
                        { }


                    }
                });


            }


        }



        public String getYoutubeVideoIdFromUrl(String inUrl) {
            String id = null;
            if (inUrl.toLowerCase().contains("youtu.be")) {
                id = inUrl.substring(inUrl.lastIndexOf("/") + 1);
            } else {
                String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
                Pattern compiledPattern = Pattern.compile(pattern);
                Matcher matcher = compiledPattern.matcher(inUrl);
                if (matcher.find()) {
                    id = matcher.group();
                }
            }

            return id;
        }






    }

    private void setNextVideoButtonClickListener(final YouTubePlayer youTubePlayer) {
        upNextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the player in the field so row taps, which read youTubePlayers, use this
                // same instance.
                youTubePlayers = youTubePlayer;
                try {
                    // Before onReady there is nothing to play, and position keeps the video
                    // onReady loads.
                    if (videosId.isEmpty()) {
                        return;
                    }

                    // Advances with wraparound: with 3 ids, position 2 goes back to 0, and
                    // position 0 goes to 1.
                    if ((position+1) >= videosId.size()) {
                        position=0;
                    } else {
                        position = position + 1;
                    }

                    youTubePlayer.loadVideo(videosId.get(position), 0.0f);

                    videoDetails.setText(videosTitle.get(position));

                    // Same rotation as a row tap; both handlers share count, videos and newVideos,
                    // so either click continues from the other's last state.
                    if (count == 0) {

                        newVideos = new ArrayList<>();

                        for (int i = 1; i < videos.size(); i++) {

                            newVideos.add(videos.get(i));

                        }

                        newVideos.add(videos.get(0));

                        adapter.setVideosList(newVideos);

                        count=1;
                    }else{

                        videos = new ArrayList<>();

                        Videos firstVideo = newVideos.get(0);

                        for (int i = 1; i < newVideos.size(); i++) {

                            videos.add(newVideos.get(i));

                        }

                        videos.add(firstVideo);

                        adapter.setVideosList(videos);

                        count=0;

                    }


                }catch (Exception e)
                { }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the player set in onReady is paused; before onReady there is nothing to pause.
        if (initializedYouTubePlayer != null)
            initializedYouTubePlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest call, possibly a retry clone, so no callback reaches the destroyed
        // activity's views.
        call.cancel();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Dismisses the player's menu each time this callback runs, such as after the orientation
        // changes requested by the full-screen listener.
        videoData.getPlayerUIController().getMenu().dismiss();
    }

    @Override
    public void onBackPressed() {
        // While in full screen, Back only leaves full screen; the next Back finishes the activity.
        if (videoData.isFullScreen()) {
            videoData.exitFullScreen();
        }
        else
            super.onBackPressed();
    }

    private void addFullScreenListenerToPlayer(final YouTubePlayer youTubePlayer) {

        videoData.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {

                // Entering full screen forces landscape and hides the toolbar; the exit callback
                // restores portrait and the toolbar.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreenManager.enterFullScreen();

                toolbar.setVisibility(View.GONE);
                // The pause action is set on every entry to full screen and hidden again on exit.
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

    private void addCustomActionToPlayer(final YouTubePlayer youTubePlayer) {
        Drawable pauseIcon = ContextCompat.getDrawable(this, R.drawable.ic_pause_36dp);
        // The button pauses the player passed in from onInitSuccess, after a null check.
        videoData.getPlayerUIController().setCustomAction1(pauseIcon, v -> {
            if (youTubePlayer != null) {
                youTubePlayer.pause();
            }
        });
    }

    private void removeCustomActionFromPlayer() {
        // Hides the custom action rather than clearing it; the next full-screen entry sets it
        // again.
        videoData.getPlayerUIController().showCustomAction1(false);
    }


}
