/*
 * Switches between its inflated children, a centered spinner and a full-size error text by
 * visibility alone. The spinner and error text are added after inflation, so they are the last two
 * children. setState shows only the children that match the state. A tap on the error text calls
 * the retry listener, if one is set. setCustomErrorString replaces the general error text, and
 * updates it at once if that error is showing.
 */
package com.raltavik.bowdabra.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows its content (the children from the layout), a loading spinner, or an error text that
 * retries on a tap.
 */
public class MultiStateView extends FrameLayout {
    public enum ContentState {CONTENT, LOADING, ERROR_GENERAL, ERROR_NETWORK}

    private final ProgressBar loadingView;
    private final TextView errorView;
    private ContentState state = ContentState.CONTENT;
    private String customErrorString;
    private OnClickRetryListener retryListener;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClickRetry();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added here rather than in the constructor, so the layout's own children come first.
        // TestServer.shown relies on the error view being last and the spinner second to last.
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setState(state);
    }

    public void setState(ContentState state) {
        this.state = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child that is neither added view counts as content. So all inflated children are
            // shown or hidden together.
            boolean shown = child == loadingView ? state == ContentState.LOADING
                    : child == errorView ? state == ContentState.ERROR_GENERAL || state == ContentState.ERROR_NETWORK
                    : state == ContentState.CONTENT;
            child.setVisibility(shown ? VISIBLE : GONE);
        }
        if (state == ContentState.ERROR_NETWORK) {
            // The network error always shows this fixed text. The custom string applies only to
            // the general error.
            errorView.setText("No internet connection.\nTap to retry");
        } else if (state == ContentState.ERROR_GENERAL) {
            errorView.setText(customErrorString != null ? customErrorString : "Something went wrong.\nTap to retry");
        }
    }

    public void setCustomErrorString(String error) {
        customErrorString = error;
        if (state == ContentState.ERROR_GENERAL) {
            errorView.setText(error);
        }
    }

    public void setOnTapToRetryClickListener(OnClickRetryListener listener) {
        retryListener = listener;
    }
}
