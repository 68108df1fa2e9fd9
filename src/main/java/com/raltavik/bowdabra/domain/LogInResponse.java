/*
 * Gson model that holds the JSON "data" object of a reply as a LogInData, or null when that key is
 * absent.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogInResponse {

    @SerializedName("data")
    @Expose
    private LogInData data;

    public LogInData getData() {
        return data;
    }

    public void setData(LogInData data) {
        this.data = data;
    }
}
