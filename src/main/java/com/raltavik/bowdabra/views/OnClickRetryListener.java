/*
 * Callback MultiStateView calls when its error text is tapped.
 */
package com.raltavik.bowdabra.views;

public interface OnClickRetryListener {
    void onClickRetry();
}
