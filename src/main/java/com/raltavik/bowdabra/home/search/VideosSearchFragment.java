/*
 * Sends the search once the view exists, using the query from the first argument, and fills a
 * shared VideosFragment.VideosAdapter with the matches. The MultiStateView goes from loading to
 * content. It shows the general error "No Videos Found" when the list is empty or the response is
 * not usable, and the network error when the request fails, where a retry tap sends a clone of the
 * same request. The call field holds the latest request so onDestroy can cancel it.
 */
package com.raltavik.bowdabra.home.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltavik.bowdabra.R;
import com.raltavik.bowdabra.domain.VideoSearchResponse;
import com.raltavik.bowdabra.endpoint.ApiClient;
import com.raltavik.bowdabra.endpoint.Endpoint;
import com.raltavik.bowdabra.home.BaseFragment;
import com.raltavik.bowdabra.home.videos.VideosFragment;
import com.raltavik.bowdabra.views.MultiStateView;
import com.raltavik.bowdabra.views.OnClickRetryListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Videos tab of SearchResultActivity. It lists the videos that match the query text and opens a
 * video's detail screen when its row is tapped.
 */
public class VideosSearchFragment extends BaseFragment implements OnClickRetryListener, Callback<VideoSearchResponse> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The query text sent to searchVideos; it stays null when no arguments were set.
     */
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private VideosFragment.VideosAdapter adapter;
    private Call<VideoSearchResponse> call;

    public VideosSearchFragment() {
        // Required empty public constructor
    }

    /**
     * The query goes in as param1; arguments survive the fragment being recreated, so onCreate can
     * read it back.
     */
    public static VideosSearchFragment newInstance(String param1, String param2) {
        VideosSearchFragment fragment = new VideosSearchFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        msv = view.findViewById(R.id.msv);
        recyclerView = view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The videos tab's adapter is reused, so rows look and open the same as there.
        adapter = new VideosFragment.VideosAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        msv.setState(MultiStateView.ContentState.LOADING);
        msv.setOnTapToRetryClickListener(this);
        // ApiClient.getClient returns the cached Retrofit, so this only builds a new Endpoint
        // proxy and request.
        call = ApiClient.getClient().create(Endpoint.class).searchVideos(mParam1);
        call.enqueue(this);
    }

    @Override
    public void onClickRetry() {
        msv.setState(MultiStateView.ContentState.LOADING);
        // A Retrofit call that has been executed can't be enqueued again; clone makes a fresh call
        // with the same request.
        call = call.clone();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<VideoSearchResponse> call, Response<VideoSearchResponse> response) {
        // An empty list and an unsuccessful response both end in the general error with the same
        // text; only a transport failure reaches the network state.
        if (response.isSuccessful() && response.body().getData() != null) {
            if (response.body().getData().size() > 0) {
                msv.setState(MultiStateView.ContentState.CONTENT);
                // The adapter keeps this list itself, and its row taps read videos from it.
                adapter.setVideosList(response.body().getData());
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
    public void onFailure(Call<VideoSearchResponse> call, Throwable t) {
        msv.setState(MultiStateView.ContentState.ERROR_NETWORK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        call.cancel();
    }
}
