/*
 * Gson model that holds the JSON "data" object of a reply as a SubmitContactData, or null when
 * that key is missing.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactSubmitResponse {

    @SerializedName("data")
    @Expose
    private SubmitContactData data;

    public SubmitContactData getData() {
        return data;
    }

    public void setData(SubmitContactData data) {
        this.data = data;
    }
}
