package com.raltavik.bowdabra.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks its listener for the next page when the list is scrolled to within a few rows of its end.
 * It counts the page shown first as 0, so its first call passes page 1 (the callers then ask the
 * server for page + 1). One request at a time: the next waits until the list has grown, so a page
 * that adds nothing (the end of the list, or a failure) stops the requests until resetState().
 */
public class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount, RecyclerView view);
    }

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private final OnLoadMoreListener listener;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, OnLoadMoreListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            if (view.getAdapter() instanceof EndlessRecyclerViewAdapter) {
                // Posted: the adapter may not change while the list lays out or scrolls.
                view.post(((EndlessRecyclerViewAdapter<?>) view.getAdapter())::showLoading);
            }
            listener.onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /** Starts over from the first page, as after a refresh. */
    public void resetState() {
        currentPage = 0;
        previousTotalItemCount = 0;
        loading = true;
    }
}
