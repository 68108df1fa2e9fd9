/*
 * Gson reads the "data" array into FacebookLiveVideo items, so each item can later be parceled as
 * its own type.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of live videos under "data".
 */
public class FacebookLiveResponse {

    @SerializedName("data")
    @Expose
    private List<FacebookLiveVideo> data;

    /**
     * Null when the answer has no "data" key.
     */
    public List<FacebookLiveVideo> getData() {
        return data;
    }
}
