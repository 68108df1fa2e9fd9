package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Items of one VIP category under "data". "type" is "pdf" when the items are PDFs; they
 * are videos otherwise.
 */
public class VIPVideosResponse {

    @SerializedName("data")
    @Expose
    private List<Videos> data;

    @SerializedName("type")
    @Expose
    private String type;

    public List<Videos> getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
