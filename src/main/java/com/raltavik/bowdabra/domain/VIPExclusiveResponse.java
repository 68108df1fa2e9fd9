/*
 * Gson model that holds the JSON "data" object as a VIPData, which stays null when the reply lacks
 * it.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VIPExclusiveResponse {
    @SerializedName("data")
    @Expose
    private VIPData data;

    public VIPData getData() {
        return data;
    }

    public void setData(VIPData data) {
        this.data = data;
    }
}
