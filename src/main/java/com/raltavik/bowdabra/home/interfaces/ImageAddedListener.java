/*
 * Callbacks for images added one by one, reported by path and position, plus a completion carrying
 * a URL.
 */
package com.raltavik.bowdabra.home.interfaces;

public interface ImageAddedListener {
    void imageAddedComplete(String url);
    void imageAddedSuccess(String path, int position);
    void imageAddedFailure(String path, int position);
}
