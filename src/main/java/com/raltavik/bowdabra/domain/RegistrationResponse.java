/*
 * Gson model that holds the JSON "data" object of a reply as a DataRegistration, or null when it
 * is absent.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationResponse {

    @SerializedName("data")
    @Expose
    private DataRegistration data;

    public DataRegistration getData() {
        return data;
    }

    public void setData(DataRegistration data) {
        this.data = data;
    }
}
