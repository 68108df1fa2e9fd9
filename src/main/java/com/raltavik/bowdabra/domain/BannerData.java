package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" object of a banner page: "banner" lists image URLs, one per page of the home pager.
 */
public class BannerData {

    @SerializedName("banner")
    @Expose
    private List<String> banner;

    public List<String> getBanner() {
        return banner;
    }
}
