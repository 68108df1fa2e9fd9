/*
 * Shows the blog posts that match a list of subcategory ids carried in the launching Intent.
 * onCreate reads the ids, shows the loading state and enqueues the blog filter request with this
 * activity as its callback. onResponse then fills the adapter or shows a general error, and
 * onFailure shows the network error, whose retry re-sends a clone of the same call. Tapping the
 * filter bar swaps this screen for the filter picker, and tapping a row opens that post's detail
 * screen.
 */
package com.raltavik.bowdabra.home.tutorials;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.Blogs;
import com.raltavik.bowdabra.domain.RecentBlogResponse;
import com.raltavik.bowdabra.endpoint.ApiClientSecond;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseActivity;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Retrofit callback, retry listener and click listener, so the one callApply field
 * carries the request through onCreate, onClickRetry and onDestroy.
 */
public class FilterTutorialResultActivity extends BaseActivity implements OnClickRetryListener, Callback<RecentBlogResponse>, View.OnClickListener {

    private Toolbar toolbar;
    private TextView instructionText, filterText;
    private LinearLayout filterLayout;
    private RecyclerView recyclerView;
    private FilterTutorialsAdapter adapter;
    /**
     * A Retrofit Call can be enqueued only once, so each retry replaces this field with a fresh
     * clone.
     */
    private Call<RecentBlogResponse> callApply;
    private ArrayList<String> categoryIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_tutorial_result);

        // Reads the list stored under the same "categoryId" key that start() writes; the unchecked
        // cast holds because start() puts an ArrayList of strings there.
        categoryIds = (ArrayList<String>) getIntent().getSerializableExtra("categoryId");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        instructionText = (TextView) findViewById(R.id.instructionText);
        filterText = (TextView) findViewById(R.id.filterText);
        filterLayout = (LinearLayout) findViewById(R.id.filterLayout);

        FontManager.setFontLight(filterText);
        FontManager.setFontMedium(instructionText);
        filterLayout.setOnClickListener(this);


        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FilterTutorialsAdapter(this);
        recyclerView.setAdapter(adapter);

        msv = (MultiStateView) findViewById(R.id.msv);
        // The loading state is set before the request goes out, so the screen does not show an
        // empty list while waiting.
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        Endpoint endpoint = ApiClientSecond.getClient().create(Endpoint.class);

        // Same arguments as the Apply request in FilterTutorialsActivity: an empty first value,
        // "currentpage", "date_asc" and the selected ids, so this screen fetches the same results
        // again.
        callApply = endpoint.getBlogFilter("", "currentpage", "date_asc", categoryIds);
        callApply.enqueue(this);

    }

    /**
     * The extra key must match the one onCreate reads back.
     */
    public static void start(Context context, ArrayList<String> categoryIds) {
        Intent intent = new Intent(context, FilterTutorialResultActivity.class);
        intent.putExtra("categoryId", categoryIds);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen, and the super call still runs afterward.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // clone() builds an identical request from the used one, keeping the same ids and sort
        // arguments.
        callApply = callApply.clone();
        callApply.enqueue(this);
    }

    @Override
    public void onResponse(Call<RecentBlogResponse> call, Response<RecentBlogResponse> response) {
        // A failed response, a null blog list and an empty blog list all end in the same general
        // error with a custom message.
        if (response.isSuccessful() && response.body().getBlogs() != null) {
            if (response.body().getBlogs().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                adapter.setBlogsList(response.body().getBlogs());
            } else {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Instructions Found");
            }
        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Instructions Found");
        }
    }

    @Override
    public void onFailure(Call<RecentBlogResponse> call, Throwable t) {
        // Reached when no response arrives at all; the network error state offers tap-to-retry,
        // which calls onClickRetry.
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request if it is still pending when the screen goes away.
        callApply.cancel();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.filterLayout:
                // finish() runs before the picker starts, so the picker replaces this screen
                // instead of stacking over it; the new picker begins with an empty selection.
                finish();
                FilterTutorialsActivity.start(this);

                break;
        }
    }


    /**
     * Lists the fetched posts, each with its thumbnail, HTML title and category name.
     */
    private class FilterTutorialsAdapter extends RecyclerView.Adapter<FilterTutorialsAdapter.ViewHolder> {

        private Context context;
        private List<Blogs> blogsList;

        public FilterTutorialsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public FilterTutorialsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_tutorial, parent, false);
            return new FilterTutorialsAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Glide loads the thumbnail off the main thread and shows the place_holder drawable if
            // loading fails.
            Glide
                    .with(context)
                    .load(blogsList.get(position).getThumburl())
                    .error(R.drawable.place_holder)
                    .into(holder.tutorialImages);

            // Titles and category names may contain HTML entities or tags, so Html.fromHtml
            // renders them as styled text.
            holder.tutorialDetail.setText(Html.fromHtml(blogsList.get(position).getPostTitle()));


            holder.moreText.setText(Html.fromHtml(blogsList.get(position).getCategoryName().trim()));
        }

        @Override
        public int getItemCount() {
            // The list is null until setBlogsList runs, so the RecyclerView shows no rows while
            // loading.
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

                tutorialImages = (ImageView) itemView.findViewById(R.id.tutorialImages);
                tutorialDetail = (TextView) itemView.findViewById(R.id.tutorialDetail);
                moreText = (TextView) itemView.findViewById(R.id.moreText);

                FontManager.setFontRegular(tutorialDetail, moreText);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition gives the row's position at click time, which selects
                        // the post whose ID is passed on.
                        TutorialDetailActivity.start(context, blogsList.get(getLayoutPosition()).getID());
                    }
                });

            }
        }
    }
}
