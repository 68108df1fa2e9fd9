/*
 * Gson maps the "video" array, whose key is singular, to Videos items, which can then be written
 * to a Parcel.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The latest videos under "video".
 */
public class RecentVideoResponse {

    @SerializedName("video")
    @Expose
    private List<Videos> video;

    public List<Videos> getVideo() {
        return video;
    }
}
