package com.raltavik.bowdabra.navigationdrawer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.FacebookLiveResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseFragment;
import com.raltavik.bowdabra.manager.ErrorHandler;
import com.raltavik.bowdabra.manager.FontManager;
import com.raltavik.bowdabra.views.EndlessRecyclerViewScrollListener;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows live videos one page at a time. Swipe-to-refresh reloads page 1 and scrolling near the end
 * loads the next page. Every page arrives in onResponse.
 */
public class FacebookLiveFragment extends BaseFragment implements OnClickRetryListener, Callback<FacebookLiveResponse>, SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerViewScrollListener.OnLoadMoreListener {
    private static final String TAG = "FacebookLiveFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Call<FacebookLiveResponse> call;
    private FacebookLiveAdapter adapter;
    private TextView text;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeToRefresh;
    private EndlessRecyclerViewScrollListener scrollListener;

    public static FacebookLiveFragment newInstance(String param1, String param2) {
        FacebookLiveFragment fragment = new FacebookLiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FacebookLiveFragment() {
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

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_facebook_live, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // msv is inherited from BaseFragment and stays in LOADING until the first response.
        msv = (MultiStateView) view.findViewById(R.id.msv);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        text = (TextView) view.findViewById(R.id.text);
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearManager);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        swipeToRefresh.setOnRefreshListener(this);
        // The scroll listener shares the list's LinearLayoutManager, which is how it detects when
        // the end of the list is reached.
        scrollListener = new EndlessRecyclerViewScrollListener(linearManager, this);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new FacebookLiveAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        FontManager.setFontMedium(text);

        // The first page is requested at start-up. Page numbers are sent as strings.
        loadMoreActivities(String.valueOf(1));

    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Call runs only once, so a retry re-sends the most recent page request through a clone.
        call = call.clone();
        call.enqueue(this);
    }

//.................................... Checking Facebook Live Video response and error response.............................

    @Override
    public void onResponse(Call<FacebookLiveResponse> call, Response<FacebookLiveResponse> response) {
        // isRefreshing decides the merge. A refresh replaces the list, while the first load and
        // later pages append to it. An empty page during a refresh keeps the old list. When not
        // refreshing, an empty page puts the footer into its error state; with nothing listed it
        // shows "No Videos Found".
        if (swipeToRefresh.isRefreshing()) scrollListener.resetState();
        if (response.isSuccessful()) {
            if (response.body().getData() != null) {
                if (response.body().getData().size() > 0) {
                    msv.setState(MultiStateView.ContentState.CONTENT);
                    if (swipeToRefresh.isRefreshing()) {
                        adapter.setFacebookLiveList(response.body().getData());
                    } else {
                        adapter.addMoreData(response.body().getData());
                    }
                } else {
                    if (!swipeToRefresh.isRefreshing()) adapter.setError(true);
                    if (adapter.getItemCount() == 0) {
                        msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                        msv.setCustomErrorString("No Videos Found");
                    }
                }
                if (swipeToRefresh.isRefreshing()) swipeToRefresh.setRefreshing(false);
            } else {
                // A null data field or an HTTP error replaces the whole screen with "No Videos
                // Found", even if earlier pages were already shown.
                msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
                msv.setCustomErrorString("No Videos Found");
                swipeToRefresh.setRefreshing(false);
            }
        } else {
            msv.setState(MultiStateView.ContentState.ERROR_GENERAL);
            msv.setCustomErrorString("No Videos Found");
            swipeToRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onFailure(Call<FacebookLiveResponse> call, Throwable t) {
        // A call cancelled by onDestroy or a refresh returns here, before the screen, the error
        // handler or the adapter is touched.
        if (call.isCanceled()) return;
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
        if (swipeToRefresh.isRefreshing()) scrollListener.resetState();
        ErrorHandler.handleError(getActivity(), t);
        if (!swipeToRefresh.isRefreshing()) adapter.setError(true);
        if (swipeToRefresh.isRefreshing()) swipeToRefresh.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the scroll listener and cancelling the call stops further page loads and
        // callbacks from reaching the adapter, which is dropped below.
        recyclerView.removeOnScrollListener(scrollListener);
        call.cancel();

        // Drop references to the adapter and list
        adapter = null;
        recyclerView = null;
    }

//.............................................Calling Webservice Through page number.............................................

    private void loadMoreActivities(String page) {
        // Each request replaces call, so retry and cancel always act on the latest page request.
        call = ApiClient.getClient().create(Endpoint.class).getFacebookLive("249", page);
        call.enqueue(this);
    }

    @Override
    public void onRefresh() {
        // Drops a page still on its way, so that it can't replace the refreshed list. The listener's
        // paging state is reset when page 1 is answered, so that scrolling then continues from the start.
        call.cancel();
        loadMoreActivities("1");
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        Log.d(TAG, "page--> " + page + " totalItemsCount--> " + totalItemsCount);
        // The request asks for page + 1, so a listener page of 1 fetches "2". None is asked for
        // during a refresh, whose answer would be mixed with it.
        if (!swipeToRefresh.isRefreshing()) loadMoreActivities(String.valueOf(page + 1));

    }


}
