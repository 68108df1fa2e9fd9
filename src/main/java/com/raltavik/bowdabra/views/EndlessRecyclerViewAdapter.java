package com.raltavik.bowdabra.views;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the adapters of lists that grow page by page (see EndlessRecyclerViewScrollListener).
 * While the next page loads, the last row is the loading row (shouldLoadingView). A page that
 * came back empty or failed (setError) ends the loading; new data (hideLoadingOrError) clears
 * both.
 */
public abstract class EndlessRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private boolean loading;
    private boolean error;

    /** Whether the row at position is the loading row. */
    protected boolean shouldLoadingView(int position) {
        return loading && !error && position == getItemCount() - 1;
    }

    /** Called when the next page is asked for. */
    void showLoading() {
        loading = true;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setError(boolean error) {
        this.error = error;
        loading = false;
        notifyDataSetChanged();
    }

    /** Drops the loading row, and the error when error is false; the caller redraws the list. */
    public void hideLoadingOrError(boolean error) {
        loading = false;
        this.error = error;
    }
}
