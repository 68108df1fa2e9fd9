/*
 * Gson model that holds the JSON "data" object of a reply as DetailTutorialsData, or null when it
 * is missing.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TutorialsDetailResponse {
    @SerializedName("data")
    @Expose
    private DetailTutorialsData data;

    public DetailTutorialsData getData() {
        return data;
    }

    public void setData(DetailTutorialsData data) {
        this.data = data;
    }
}
