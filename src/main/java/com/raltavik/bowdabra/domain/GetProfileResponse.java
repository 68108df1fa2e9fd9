/*
 * Gson model that holds the JSON "data" object of a reply as a DataProfile, or null when that key
 * is absent.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProfileResponse {

    @SerializedName("data")
    @Expose
    private DataProfile data;

    public DataProfile getData() {
        return data;
    }

    public void setData(DataProfile data) {
        this.data = data;
    }
}
