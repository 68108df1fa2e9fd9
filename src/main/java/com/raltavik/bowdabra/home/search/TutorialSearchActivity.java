/*
 * Runs a tutorial search for the text passed to start and lists the matching blog posts inside a
 * state view that switches between loading, content and error screens. onCreate reads the text
 * from the intent, wires the list and adapter, then sends the search through the second API client
 * with the "date_asc" order value, and the response callbacks choose the screen and hand the posts
 * to the inner adapter. Retry clones the last request, onDestroy cancels it, and tapping a row
 * opens the tutorial detail screen for that post.
 */
package com.raltavik.bowdabra.home.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.Blogs;
import com.raltavik.bowdabra.domain.SearchResponse;
import com.raltavik.bowdabra.endpoint.ApiClientSecond;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.home.tutorials.TutorialDetailActivity;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TutorialSearchActivity extends BaseActivity implements OnClickRetryListener, Callback<SearchResponse> {
    private RecyclerView recyclerView;
    private TutorialsAdapter adapter;
    private String _searchText;
    private Toolbar toolbar;
    /**
     * Last non-empty list of posts received; the adapter holds the same list reference.
     */
    private List<Blogs> blogsList;
    /**
     * Request kept for cloning on retry and for cancelling in onDestroy.
     */
    private Call<SearchResponse> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_search_activity);
        // The key "search" must match the one start puts; if the extra is absent the search term
        // is null.
        _searchText = getIntent().getStringExtra("search");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        msv = findViewById(R.id.msv);
        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TutorialsAdapter(TutorialSearchActivity.this);
        recyclerView.setAdapter(adapter);
        // Loading is shown before the request goes out; retry taps on an error screen come back to
        // onClickRetry.
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        call = ApiClientSecond.getClient().create(Endpoint.class).searchResult(_searchText, "currentpage", "date_asc");
        call.enqueue(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(Context context, String search) {
        Intent starter = new Intent(context, TutorialSearchActivity.class);
        starter.putExtra("search", search);
        context.startActivity(starter);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit call runs only once, so retry sends a clone with the same search parameters.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
        // Content appears only for a successful reply whose post list is non-empty; 0 posts, a
        // missing list or an HTTP error status all show the "No Data In Search" error screen.
        if (response.isSuccessful() && response.body().getBlogs() != null) {
            if (response.body().getBlogs().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                blogsList = response.body().getBlogs();
                adapter.setBlogsList(blogsList);
            } else {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Data In Search");
            }
        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Data In Search");
        }
    }

    @Override
    public void onFailure(Call<SearchResponse> call, Throwable t) {
        // A request that could not complete, such as one without a connection, shows the network
        // error screen.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request still pending when the screen is destroyed.
        call.cancel();
    }

    /**
     * Rows show a thumbnail and trimmed title; until setBlogsList runs the list is null and
     * getItemCount returns 0, so no row is bound without data.
     */
    private class TutorialsAdapter extends RecyclerView.Adapter<TutorialsAdapter.ViewHolder> {
        private Context context;
        private List<Blogs> blogsList;

        public TutorialsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_tutorial, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            Glide.with(context).load(blogsList.get(position).getThumburl()).error(R.drawable.place_holder).into(holder.tutorialImages);
            // Trimming removes leading and trailing whitespace the title may carry so the text
            // starts flush in its view.
            holder.tutorialDetail.setText(blogsList.get(position).getPostTitle().trim());
        }

        @Override
        public int getItemCount() {
            return blogsList == null ? 0 : blogsList.size();
        }

        public void setBlogsList(List<Blogs> blogsList) {
            this.blogsList = blogsList;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView tutorialImages;
            private TextView tutorialDetail, moreText;

            public ViewHolder(View itemView) {
                super(itemView);
                tutorialImages = itemView.findViewById(R.id.tutorialImages);
                tutorialDetail = itemView.findViewById(R.id.tutorialDetail);
                moreText = itemView.findViewById(R.id.moreText);
                FontManager.setFontRegular(tutorialDetail, moreText);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the row is tapped, so a recycled holder opens
                        // the post it now shows.
                        TutorialDetailActivity.start(context, blogsList.get(getLayoutPosition()).getID());
                    }
                });
            }
        }
    }
}
