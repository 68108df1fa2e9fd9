package com.raltavik.bowdabra.imageupload;

import android.net.Uri;

/**
 * One file to upload: its uri and its type ("images" or "video").
 */
public class UploadInfo {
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
