package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The banner page of getpagecontent: its image URLs sit in the "data" object.
 */
public class BannerResponse {

    @SerializedName("data")
    @Expose
    private BannerData data;

    public BannerData getData() {
        return data;
    }
}
