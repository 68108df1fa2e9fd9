/*
 * Gson model that holds the JSON "data" object as a DataFilter, the same shape that
 * FilterTutorialsResponse reads.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterVideosResponse {
    @SerializedName("data")
    @Expose
    private DataFilter data;

    public DataFilter getData() {
        return data;
    }

    public void setData(DataFilter data) {
        this.data = data;
    }
}
