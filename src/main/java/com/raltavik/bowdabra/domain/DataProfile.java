package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of fetch_userprofile; its customer is the one a login answers with.
 */
public class DataProfile {

    @SerializedName("customer")
    @Expose
    private LogInCustomer customer;

    public LogInCustomer getCustomer() {
        return customer;
    }
}
