package com.raltavik.bowdabra.imageupload.interfaces;

import android.net.Uri;

/**
 * Implemented by the screen that starts a PickingImage: receives each stored image's file uri.
 */
public interface URIListener {
    void imageURI(Uri uri);
}
