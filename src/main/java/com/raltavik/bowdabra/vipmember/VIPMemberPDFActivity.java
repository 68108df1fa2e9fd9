/*
 * Loads the items for one category id taken from the launching intent. It shows them as a
 * two-column grid of PDFs when the response type is pdf, and otherwise as a single-column list of
 * videos. The activity is its own Retrofit callback. onCreate enqueues the request with the
 * MultiStateView loading, and onResponse picks the layout manager and adapter. Retry clones the
 * last call, because a Retrofit call runs only once. Both inner adapters use the activity as
 * context, keep the list handed to them and open a detail screen for the tapped position.
 */
package com.raltavik.bowdabra.vipmember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.VIPVideosResponse;
import com.raltavik.bowdabra.domain.Videos;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.manager.Utils;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VIPMemberPDFActivity extends BaseActivity implements OnClickRetryListener, Callback<VIPVideosResponse> {

    private Toolbar toolbar;
    /**
     * Holds the latest request; retry swaps in a clone, so onDestroy cancels whichever one is
     * current.
     */
    private Call<VIPVideosResponse> call;
    private VIPVideoAdapter adapterVideo;
    private VIPMemberPDFAdapter adapterPDF;
    /**
     * Both come from the extras written by start; id is also forwarded to the video detail screen.
     */
    private String id, titleName;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipmember_pdf);

        toolbar = findViewById(R.id.toolbar);
        id = getIntent().getStringExtra("id");
        titleName = getIntent().getStringExtra("titleName");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        msv = findViewById(R.id.msv);
        // Stays in loading state until a callback switches it to content or an error.
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        recyclerView = findViewById(R.id.RecyclerView);
        // Both adapters are built up front, but onResponse attaches only the one matching the
        // response type.
        adapterPDF = new VIPMemberPDFAdapter(this);
        adapterVideo = new VIPVideoAdapter(this);

        // The second argument is the same fixed string on every request, including retries, which
        // clone this call.
        call = ApiClient.getClient().create(Endpoint.class).vipVideos(id, "1");

        call.enqueue(this);
    }

    public static void start(Context context, String id, String titleName) {

        Intent intent = new Intent(context, VIPMemberPDFActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("titleName", titleName);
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
        // A Retrofit Call can be executed only once, so retry enqueues a fresh copy of the same
        // request.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<VIPVideosResponse> call, Response<VIPVideosResponse> response) {

        if (response.isSuccessful() && response.body().getData() != null) {

            // A null data list and an empty one both end in the same No Videos error state.
            if (response.body().getData().size() > 0) {

                msv.setState(MultiStateView.ContentState.CONTENT);

                // Any type other than exactly pdf is treated as videos.
                if (response.body().getType().equals("pdf")) {

                    toolbar.setTitle(titleName);
                    // The layout manager is chosen here rather than in onCreate because grid
                    // versus list depends on the response type.
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                    recyclerView.setAdapter(adapterPDF);
                    adapterPDF.setPDFList(response.body().getData());
                } else {
                    toolbar.setTitle(titleName);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(adapterVideo);
                    adapterVideo.setVideosList(response.body().getData());
                }

            } else {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Videos");
            }

        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Videos");

        }
    }

    @Override
    public void onFailure(Call<VIPVideosResponse> call, Throwable t) {
        // Network failures get their own state, separate from empty results; its retry tap leads
        // to onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the current request, whether it is the original or a retry clone.
        call.cancel();
    }

    /**
     * Grid adapter for pdf responses; its list is null until setPDFList, and getItemCount treats
     * that as zero rows.
     */
    private class VIPMemberPDFAdapter extends RecyclerView.Adapter<VIPMemberPDFAdapter.ViewHolder> {
        private Context context;
        private List<Videos> vipVideosList;

        public VIPMemberPDFAdapter(Context context) {
            this.context = context;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_pdf, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Loads the item's image into the row, falling back to the pdf drawable on error.
            Glide
                    .with(context)
                    .load(vipVideosList.get(position).getReferralUrl())
                    .error(R.drawable.pdf)
                    .load(vipVideosList.get(position).getThumb())
                    .into(holder.pdfImage);

            // Titles may contain HTML markup, so they are rendered through Html.fromHtml rather
            // than set as plain text.
            holder.pdfText.setText(Html.fromHtml(vipVideosList.get(position).getTitle()));
        }

        @Override
        public int getItemCount() {
            return vipVideosList == null ? 0 : vipVideosList.size();
        }

        /**
         * Keeps the list as passed in, then redraws every row.
         */
        public void setPDFList(List<Videos> vipVideosList) {
            this.vipVideosList = vipVideosList;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView pdfImage;
            private TextView pdfText;

            public ViewHolder(View itemView) {
                super(itemView);

                pdfImage = itemView.findViewById(R.id.pdfImage);
                pdfText = itemView.findViewById(R.id.pdfText);

                FontManager.setFontMedium(pdfText);


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLayoutPosition maps the tapped row back to its item; the same index
                        // is also passed to the detail screen.
                        PDFDetailActivity.start(context, vipVideosList.get(getLayoutPosition()), getLayoutPosition());
                    }
                });
            }
        }
    }

    /**
     * List adapter for any non-pdf response, set up the same way as the pdf adapter.
     */
    private class VIPVideoAdapter extends RecyclerView.Adapter<VIPVideoAdapter.ViewHolder> {

        private Context context;
        private List<Videos> videosList;

        public VIPVideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_videos, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Builds a YouTube thumbnail image address from the video id that
            // getYoutubeVideoIdFromUrl extracts from the item's referral URL.
            String url = "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(videosList.get(position).getReferralUrl()) + "/0.jpg";
            Glide.with(context).load(url).error(R.drawable.logo).into(holder.videoData);
            holder.videoDetail.setText(videosList.get(position).getTitle());
            holder.timeVideo.setText(Utils.parseEventMonth(videosList.get(position).getDate()));
        }

        @Override
        public int getItemCount() {
            return videosList == null ? 0 : videosList.size();
        }

        public void setVideosList(List<Videos> videosList) {
            this.videosList = videosList;
            notifyDataSetChanged();
        }

        /**
         * A youtu.be link, matched without regard to case, yields everything after its last slash;
         * for a link ending in /abc123 that gives abc123. Other URLs go through the lookbehind
         * regex. For watch?v=abc123&t=5 it yields abc123, stopping at the first #, & or ?. If
         * neither rule matches, the result is null.
         */
        public String getYoutubeVideoIdFromUrl(String inUrl) {
            if (inUrl.toLowerCase().contains("youtu.be")) {
                return inUrl.substring(inUrl.lastIndexOf("/") + 1);
            }
            // Takes the id that follows "watch?v=", "/videos/" or "embed/"
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(inUrl);
            if (matcher.find()) {
                return matcher.group();
            }
            return null;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView videoData, playButton;
            private TextView videoDetail, timeVideo;

            public ViewHolder(View itemView) {
                super(itemView);

                videoData = itemView.findViewById(R.id.videoData);
                videoDetail = itemView.findViewById(R.id.videoDetail);
                timeVideo = itemView.findViewById(R.id.timeVideo);
                playButton = itemView.findViewById(R.id.playButton);

                FontManager.setFontRegular(videoDetail, timeVideo);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the tapped item, its position and this activity's category id.
                        VIPMemberVideosActivity.start(context, videosList.get(getLayoutPosition()), getLayoutPosition(), id);
                    }
                });
            }
        }
    }
}
