/*
 * Asks for the complete video list when the view is created and hands it to VideosAdapter, which
 * draws a thumbnail, the HTML title and a date for each row. The MultiStateView shows loading,
 * content, the message "No Videos Found" or a network error with retry, and a retry enqueues a
 * clone of the last request. VideosAdapter is public and static so VideosSearchFragment can reuse
 * it, and a tapped row passes its video and position to VideoDetailActivity. The filter label
 * opens FilterVideosActivity, and onDestroy cancels the pending request.
 */
package com.raltavik.bowdabra.home.videos;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.RecentVideoResponse;
import com.raltavik.bowdabra.domain.Videos;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseFragment;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.manager.Utils;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "Videos" tab of VideoTutorialFragment: every video, newest first, and the way to the video
 * filter. A video opens VideoDetailActivity at its position, which fetches the same list.
 */
public class VideosFragment extends BaseFragment implements Callback<RecentVideoResponse>, OnClickRetryListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private TextView videosText, filterVideosText;
    private RecyclerView recyclerView;
    private VideosAdapter adapter;
    private Call<RecentVideoResponse> call;

    public VideosFragment() {
    }

    public static VideosFragment newInstance(String param1, String param2) {
        VideosFragment fragment = new VideosFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // msv is the field inherited from BaseFragment; it is set before the request is sent,
        // because every callback sets its state.
        msv = (MultiStateView) view.findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        videosText = (TextView) view.findViewById(R.id.videosText);
        filterVideosText = (TextView) view.findViewById(R.id.filterVideosText);
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host activity serves as the context for both the row inflater and Glide inside the
        // adapter.
        adapter = new VideosAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        FontManager.setFontMedium(videosText);
        FontManager.setFontLight(filterVideosText);

        filterVideosText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter screen opens as its own activity; this list is not reloaded when it
                // closes.
                FilterVideosActivity.start(getActivity());
            }
        });

        // "-1" asks for every video, as VideoDetailActivity does, so positions match there.
        call = ApiClient.getClient().create(Endpoint.class).getRecentVideo("-1");
        // The response arrives on the main thread through ApiClient's executor, so the callbacks
        // update views directly.
        call.enqueue(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // call is null only if onViewCreated never ran, since that is where it is first set.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Call<RecentVideoResponse> call, Response<RecentVideoResponse> response) {
        // The answer needs a 2xx status, a non-null video list and at least one entry; anything
        // else shows the general error text.
        if (response.isSuccessful() && response.body().getVideo() != null && response.body().getVideo().size() > 0) {
            msv.setState(MultiStateView.ContentState.CONTENT);
            adapter.setVideosList(response.body().getVideo());
        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Videos Found");
        }
    }

    @Override
    public void onFailure(Call<RecentVideoResponse> call, Throwable t) {
        // Any transport failure sets the network state, whose tap-to-retry calls onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // An executed call can't be enqueued a second time, so a clone of the same request is
        // sent.
        call = call.clone();
        call.enqueue(this);
    }

    /**
     * A list of videos; a tap opens VideoDetailActivity with that video. The search's Videos tab
     * uses it too.
     */
    public static class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {

        private Context context;
        /**
         * The adapter holds the reference passed to setVideosList and does not copy it; the row
         * taps read from it too.
         */
        private List<Videos> videosList;

        public VideosAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_videos, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Videos video = videosList.get(position);
            // YouTube videos show YouTube's thumbnail, the others their own image.
            String image = video.getVideoType().equals("youtube")
                    ? "http://img.youtube.com/vi/" + video.getReferralUrl().replace("https://www.youtube.com/embed/", "") + "/0.jpg"
                    : video.getImage();
            // Any failed load shows place_holder instead.
            Glide.with(context).load(image).error(R.drawable.place_holder).into(holder.videoData);
            // Titles may hold HTML entities or tags, which fromHtml turns into styled text.
            holder.videoDetail.setText(Html.fromHtml(video.getTitle()));
            holder.timeVideo.setText(Utils.parseEventMonth(video.getDate()));
        }

        @Override
        public int getItemCount() {
            // Zero until setVideosList is first called, so an empty adapter binds nothing.
            return videosList == null ? 0 : videosList.size();
        }

        public void setVideosList(List<Videos> videosList) {
            this.videosList = videosList;
            // The whole list is replaced, so every row is redrawn.
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView videoData;
            private TextView videoDetail, timeVideo;

            public ViewHolder(View itemView) {
                super(itemView);
                videoData = (ImageView) itemView.findViewById(R.id.videoData);
                videoDetail = (TextView) itemView.findViewById(R.id.videoDetail);
                timeVideo = (TextView) itemView.findViewById(R.id.timeVideo);
                FontManager.setFontRegular(videoDetail, timeVideo);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the row is tapped, not when it was bound, so
                        // it matches the row as it is laid out now.
                        VideoDetailActivity.start(context, videosList.get(getLayoutPosition()), getLayoutPosition());
                    }
                });
            }
        }
    }
}
