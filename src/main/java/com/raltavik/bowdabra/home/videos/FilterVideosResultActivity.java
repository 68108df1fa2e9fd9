/*
 * Posts the term ids chosen on the filter screen to the filter apply endpoint and lists the
 * returned videos with a YouTube thumbnail, a title and a formatted date. onCreate reads the ids
 * from the intent extra that start writes, then enqueues the request with the activity as
 * callback; onResponse hands the videos to the adapter or sets an error state. Tapping a row opens
 * VideoDetailActivity with that video and its position, and tapping the filter bar goes back to
 * FilterVideosActivity. Retry enqueues a clone of the request, and onDestroy cancels the stored
 * one.
 */
package com.raltavik.bowdabra.home.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.FilterlResponse;
import com.raltavik.bowdabra.domain.Videos;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.FontManager;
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
 * The activity is the request callback, the retry listener and the click listener for the filter
 * bar.
 */
public class FilterVideosResultActivity extends BaseActivity implements OnClickRetryListener, Callback<FilterlResponse>, View.OnClickListener {
    private FilterVideoAdapter adapter;
    private TextView instructionText;
    private TextView filterText;
    private LinearLayout filterLayout;
    private RecyclerView recyclerView;
    /**
     * The empty list is replaced in onCreate by the intent extra, so it holds whatever list start
     * was given.
     */
    private ArrayList<String> categoryIds = new ArrayList<>();
    private Toolbar toolbar;
    /**
     * The video request currently in flight; onClickRetry swaps in a clone and onDestroy cancels
     * the one stored here.
     */
    private Call<FilterlResponse> call;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_videos_result);
        // The key "categoryId" must match the one used in start; an ArrayList is Serializable, so
        // it arrives through getSerializableExtra.
        categoryIds = (ArrayList<String>) getIntent().getSerializableExtra("categoryId");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        instructionText = findViewById(R.id.instructionText);
        filterText = findViewById(R.id.filterText);
        filterLayout = findViewById(R.id.filterLayout);
        FontManager.setFontLight(filterText);
        FontManager.setFontMedium(instructionText);
        filterLayout.setOnClickListener(this);
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FilterVideoAdapter(this);
        recyclerView.setAdapter(adapter);
        msv = (MultiStateView) findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        final Endpoint endpoint = ApiClient.getClient().create(Endpoint.class);
        // The same call, with the same ids and "1", that FilterVideosActivity made before opening
        // this screen.
        call = endpoint.filterApply(categoryIds, "1");
        call.enqueue(this);
    }

    public static void start(Context context,ArrayList<String> categoryIds) {
     Intent intent=new Intent(context, FilterVideosResultActivity.class);
     intent.putExtra("categoryId",categoryIds);
     context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit Call can be executed only once, so retry enqueues a clone of the original
        // request.
        call = call.clone();
        call.enqueue(this);
    }

    private class FilterVideoAdapter extends RecyclerView.Adapter<FilterVideoAdapter.ViewHolder> {
        private Context context;
        private List<Videos> videosList;

        public FilterVideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public FilterVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the adapter_videos layout, the one whose ids the ViewHolder looks up.
            final View view = LayoutInflater.from(context).inflate(R.layout.adapter_videos, parent, false);
            final FilterVideoAdapter.ViewHolder viewHolder = new FilterVideoAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FilterVideoAdapter.ViewHolder holder, int position) {
            // The thumbnail address is header, video id and footer joined, e.g. id "abc" gives
            // ".../vi/abc/0.jpg"; Glide shows place_holder if that load fails.
            String URL_THUMB_HEADER = "http://img.youtube.com/vi/";
            final String URL_THUMB_FOOTER = "/0.jpg";
            String thumbNail = URL_THUMB_HEADER + getYoutubeVideoIdFromUrl(videosList.get(position).getReferralUrl()) + URL_THUMB_FOOTER;
            Glide.with(context).load(thumbNail).error(R.drawable.place_holder).into(holder.videoData);
            holder.videoDetail.setText(videosList.get(position).getTitle());
            // The raw date is turned into its display form by Utils.parseEventMonth.
            holder.timeVideo.setText(Utils.parseEventMonth(videosList.get(position).getDate()));
        }

        @Override
        public int getItemCount() {
            return videosList == null ? 0 : videosList.size();
        }

        public void setFilterVideosList(List<Videos> videosList) {
            this.videosList = videosList;
            notifyDataSetChanged();
        }

        // Extracts the video id from a youtu.be link or a watch/videos/embed url, null if none is found
        public String getYoutubeVideoIdFromUrl(String inUrl) {
            if (inUrl.toLowerCase().contains("youtu.be")) {return inUrl.substring(inUrl.lastIndexOf("/") + 1);}
            // The lookbehind starts the match just after "watch?v=", "/videos/" or "embed/" and
            // stops at '#', '&' or '?', e.g. "...watch?v=abc&t=5" gives "abc".
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(inUrl);
            if (matcher.find()) return matcher.group();
            return null;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView videoDetail;
            private TextView timeVideo;
            private ImageView playButton;
            private ImageView videoData;

            public ViewHolder(View itemView) {
                super(itemView);
                videoData = itemView.findViewById(R.id.videoData);
                videoDetail = itemView.findViewById(R.id.videoDetail);
                timeVideo = itemView.findViewById(R.id.timeVideo);
                playButton = itemView.findViewById(R.id.playButton);
                FontManager.setFontRegular(videoDetail, timeVideo);
                // getLayoutPosition is read at tap time, so the video opened is the one at the
                // row's current position in videosList.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoDetailActivity.start(context, videosList.get(getLayoutPosition()), getLayoutPosition());
                    }
                });
            }
        }
    }

    @Override
    public void onResponse(@NonNull Call<FilterlResponse> call, @NonNull Response<FilterlResponse> response) {
        // body() is read only for a successful response; null data shows the general error with
        // "No Videos Found".
        if (!response.isSuccessful() || response.body().getData() == null) {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Videos Found");
        } else {
            if (response.body().getData().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                adapter.setFilterVideosList(response.body().getData());
            } else {
                // An empty video list shows the same "No Videos Found" error as null data.
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Videos Found");
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<FilterlResponse> call, @NonNull Throwable t) {
        // The network error state's tap to retry calls onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callback from setting states on views after
        // this screen is gone.
        call.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.filterLayout:
                // This screen is closed before the filter screen opens, and the new filter screen
                // starts with an empty categoryIds list, so nothing is ticked.
                finish();
                FilterVideosActivity.start(this);
                break;
        }
    }
}
