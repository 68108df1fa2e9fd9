package com.raltavik.bowdabra.imageupload;

import android.net.Uri;

/**
 * One picked video: its file uri and its type ("video").
 */
public class VideoInfo {
    private Uri uri;
    private String type;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
