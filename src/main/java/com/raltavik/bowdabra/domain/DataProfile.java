package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of fetch_userprofile.
 */
public class DataProfile {

    @SerializedName("customer")
    @Expose
    private ProfileCustomer customer;

    public ProfileCustomer getCustomer() {
        return customer;
    }
}
