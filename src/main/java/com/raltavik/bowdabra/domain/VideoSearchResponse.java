/*
 * Same shape as FilterlResponse: a "data" array of Videos. A missing key leaves the list null.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Videos matching a search, under "data".
 */
public class VideoSearchResponse {

    @SerializedName("data")
    @Expose
    private List<Videos> data;

    public List<Videos> getData() {
        return data;
    }
}
