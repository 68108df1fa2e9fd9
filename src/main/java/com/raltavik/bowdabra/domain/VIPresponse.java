/*
 * Gson model that holds the JSON "data" object as a VIPresponseData, which stays null when the
 * reply lacks it.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VIPresponse {
    @SerializedName("data")
    @Expose
    private VIPresponseData data;

    public VIPresponseData getData() {
        return data;
    }

    public void setData(VIPresponseData data) {
        this.data = data;
    }
}
