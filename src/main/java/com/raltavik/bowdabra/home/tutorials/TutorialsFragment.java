/*
 * Lists recent tutorial posts, newest first and ten per page, with pull-to-refresh and endless
 * scrolling. Every page request goes through loadMoreActivities, which stores the call in
 * loadMorecall and makes the fragment its callback. Whether the refresh spinner is on is the
 * shared flag that onResponse reads to choose between replacing and appending rows, resetting the
 * scroll listener and flagging an adapter error. Tapping a row opens TutorialDetailActivity with
 * that post's id.
 */
package com.raltavik.bowdabra.home.tutorials;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.Blogs;
import com.raltavik.bowdabra.domain.RecentBlogResponse;
import com.raltavik.bowdabra.endpoint.ApiClientSecond;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseFragment;
import com.raltavik.bowdabra.manager.ErrorHandler;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.views.EndlessRecyclerViewAdapter;
import com.raltavik.bowdabra.views.EndlessRecyclerViewScrollListener;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * this is the tutorial fragment for showing the
 * all the main tutorials to the user
 * and passes the tutorial object to its list
 */

public class TutorialsFragment extends BaseFragment implements Callback<RecentBlogResponse>, SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerViewScrollListener.OnLoadMoreListener, OnClickRetryListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private static final String TAG = "TutorialsFragment";

    private TextView tutorialsText;
    private LinearLayout filterLayout;
    private TextView filterTutorialsText;
    private RecyclerView recyclerView;
    private TutorialAdapter adapter;
    private SwipeRefreshLayout swipeToRefresh;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Holds only the latest page request; onRefresh, onDestroy and onClickRetry act on it.
     */
    private Call<RecentBlogResponse> loadMorecall;
    private List<Blogs> blogsList;

    public TutorialsFragment() {

    }

    /**
     * Stores both strings in the arguments bundle, which onCreate reads back; the arguments
     * survive when the fragment is re-created.
     */
    public static TutorialsFragment newInstance(String param1, String param2) {
        TutorialsFragment fragment = new TutorialsFragment();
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
        View view = inflater.inflate(R.layout.fragment_tutorials, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        msv = (MultiStateView) view.findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);

        tutorialsText = (TextView) view.findViewById(R.id.tutorialsText);

        filterLayout = (LinearLayout) view.findViewById(R.id.filterLayout);
        filterTutorialsText = (TextView) view.findViewById(R.id.filterTutorialsText);
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);

        // The same layout manager is also given to the endless scroll listener below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        swipeToRefresh.setOnRefreshListener(this);

        // The fragment is the listener's OnLoadMoreListener, so onLoadMore receives the page
        // number it reports.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager, this);
        recyclerView.addOnScrollListener(scrollListener);

        adapter = new TutorialAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        // Asks for page 1 with a limit of 10. The refresh spinner is off, so the result is
        // appended to the empty adapter.
        loadMoreActivities(String.valueOf(1), "10");

        FontManager.setFontMedium(tutorialsText);
        FontManager.setFontLight(filterTutorialsText);

        // The filter text opens FilterTutorialsActivity.
        filterTutorialsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterTutorialsActivity.start(getActivity());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the scroll listener and cancels the pending page before dropping the adapter
        // and list references.
        recyclerView.removeOnScrollListener(scrollListener);
        loadMorecall.cancel();
        adapter = null;
        recyclerView = null;
    }

    /**
     * this method is used for calling more blog data
     * when user scrolls the list.
     *
     * @param page,  show the page number according to the scroll
     * @param limit how many item per data needs.
     */

    private void loadMoreActivities(String page, String limit) {

        // Sorts by date_desc and sends page and limit as strings. Each call overwrites
        // loadMorecall, so only the latest request can be cancelled or retried.
        loadMorecall = ApiClientSecond.getClient().create(Endpoint.class).getRecentBlog(page, "date_desc", limit);
        loadMorecall.enqueue(this);
    }

    @Override
    public void onRefresh() {
        // The cancelled call ends in onFailure, which returns early; the spinner stays on, so page
        // 1 then replaces the list.
        loadMorecall.cancel();
        loadMoreActivities("1", "10");
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

        Log.d(TAG, "page--> " + page + " totalItemsCount--> " + totalItemsCount);
        // Scroll-driven loads are skipped while refreshing, so a later page can't be appended
        // ahead of the new page 1. The request asks for page + 1: a reported page 1 sends "2" with
        // a limit of "10".
        if (!swipeToRefresh.isRefreshing()) {
            loadMoreActivities(String.valueOf(page + 1), "10");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(Call<RecentBlogResponse> call, Response<RecentBlogResponse> response) {
        // After a refresh the scroll listener's state is reset, because the list is about to
        // restart from page 1.
        if (swipeToRefresh.isRefreshing()) {
            scrollListener.resetState();
        }

        // A non-empty page replaces the list during a refresh and is appended otherwise.
        if (response.isSuccessful() && response.body().getBlogs() != null) {
            if (response.body().getBlogs().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                if (swipeToRefresh.isRefreshing()) {
                    adapter.setBlogsList(response.body().getBlogs());
                } else {
                    adapter.addMoreData(response.body().getBlogs());
                }
            } else {
                // For an empty page, if nothing is shown yet the general error reads "No Blogs
                // Found"; otherwise, outside a refresh, the adapter's error flag is set.
                if (adapter.getItemCount() == 0) {
                    msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                    msv.setCustomErrorString("No Blogs Found");
                } else if (!swipeToRefresh.isRefreshing()) {
                    adapter.setError(true);
                }
            }

            // The spinner is turned off only at the end, because the checks above read it to
            // choose between replacing and appending.
            if (swipeToRefresh.isRefreshing()) {
                swipeToRefresh.setRefreshing(false);
            }
        } else {
            // Covers an HTTP error or a null blog list, with the same empty-list message and
            // error-flag rules as an empty page.
            if (adapter.getItemCount() == 0) {
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Blogs Found");
            }
            if (!swipeToRefresh.isRefreshing()) {
                adapter.setError(true);
            }
            if (swipeToRefresh.isRefreshing()) {
                swipeToRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onFailure(Call<RecentBlogResponse> call, Throwable t) {
        // Cancelled calls, such as those from onRefresh or onDestroy, change nothing.
        if (call.isCanceled()) {
            return;
        }
        if (swipeToRefresh.isRefreshing()) {
            scrollListener.resetState();
        }
        // The full-screen network error appears only when the list is empty; when rows are
        // showing, the error handler and the adapter flag report the failure.
        if (adapter.getItemCount() == 0) {
            msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
        }
        ErrorHandler.handleError(getActivity(), t);

        if (!swipeToRefresh.isRefreshing()) {
            adapter.setError(true);
        }
        if (swipeToRefresh.isRefreshing()) {
            swipeToRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Call can be enqueued only once, so retrying enqueues a clone of the last page request.
        loadMorecall = loadMorecall.clone();
        loadMorecall.enqueue(this);
    }

    /**
     * displays the main tutorials list
     */

    private class TutorialAdapter extends EndlessRecyclerViewAdapter<TutorialAdapter.ViewHolder> {

        /**
         * Finds the views for its row type: item rows get the image, title, category and a click
         * that opens the detail, and type 10 rows get the progress bar.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView tutorialImages;
            private TextView tutorialDetail, moreText;
            private int viewType;

            private ProgressBar progressBar;

            public ViewHolder(View itemView, int viewType) {
                super(itemView);

                this.viewType = viewType;

                if (viewType == VIEW_ITEM) {
                    tutorialImages = (ImageView) itemView.findViewById(R.id.tutorialImages);
                    tutorialDetail = (TextView) itemView.findViewById(R.id.tutorialDetail);
                    moreText = (TextView) itemView.findViewById(R.id.moreText);
                    FontManager.setFontRegular(tutorialDetail, moreText);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getLayoutPosition maps the clicked row back to its post in blogs.
                            TutorialDetailActivity.start(context, blogs.get(getLayoutPosition()).getID());
                        }
                    });
                }
                if (viewType == 10) {
                    progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                }
            }
        }

        private Context context;
        /**
         * Starts empty; setBlogsList replaces it and addMoreData grows it.
         */
        private List<Blogs> blogs = new ArrayList<>();
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        /**
         * Created on the thread that builds the adapter, which is the UI thread in onViewCreated,
         * so posted tasks run there later.
         */
        private Handler handler = new Handler();


        public TutorialAdapter(Context context) {
            this.context = context;
        }

        @Override
        public TutorialAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 inflates a tutorial row and type 10 inflates the progress row.
            if (viewType == VIEW_ITEM) {
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_tutorial, parent, false);
                return new ViewHolder(view, viewType);
            } else if (viewType == 10) {
                View view = LayoutInflater.from(context).inflate(R.layout.progress_item, parent, false);
                return new ViewHolder(view, viewType);
            } else {
                return new ViewHolder(null, viewType);
            }
        }

        @Override
        public void onBindViewHolder(final TutorialAdapter.ViewHolder holder, int position) {

            // Glide loads the thumbnail and shows the placeholder drawable on error; the title and
            // category are rendered as HTML.
            Blogs tutorials = blogs.get(position);

            if (holder.viewType == VIEW_ITEM) {
                Glide.with(context).load(tutorials.getThumburl())
                        .error(R.drawable.place_holder)
                        .into(holder.tutorialImages);
                holder.tutorialDetail.setText(Html.fromHtml(tutorials.getPostTitle()));
                holder.moreText.setText(Html.fromHtml(tutorials.getCategoryName()));
            } else {
                holder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // shouldLoadingView, from EndlessRecyclerViewAdapter, decides which position gets the
            // loading row of type 10.
            if (shouldLoadingView(position)) {
                return 10;
            }
            return VIEW_ITEM;
        }

        @Override
        public int getItemCount() {
            return blogs == null ? 0 : blogs.size();
        }

        /**
         * Keeps the refresh response's list itself as its data, calls hideLoadingOrError(false),
         * then redraws every row.
         */
        public void setBlogsList(List<Blogs> blogsList) {
            blogs = blogsList;
            hideLoadingOrError(false);
            notifyDataSetChanged();
        }

        /**
         * Appends in place, creating the list first if it is null. The redraw is posted to the
         * handler, so it runs after the current call returns rather than inside it.
         */
        void addMoreData(final List<Blogs> list) {
            if (blogs == null) {
                blogs = new ArrayList<>();
            }
            blogs.addAll(list);
            hideLoadingOrError(false);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();

                }
            };
            handler.post(task);
        }
    }
}
