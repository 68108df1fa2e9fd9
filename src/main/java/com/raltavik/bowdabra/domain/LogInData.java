package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of a login answer. "status" is "200Ok" on success and "error" for
 * wrong credentials.
 */
public class LogInData {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("customer")
    @Expose
    private LogInCustomer customer;

    public String getStatus() {
        return status;
    }

    public LogInCustomer getCustomer() {
        return customer;
    }
}
