/*
 * Gson model that wraps the "customer" object found in the data of a forgot-password reply as a
 * ForgotPasswordCustomer.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPasswordData {

    @SerializedName("customer")
    @Expose
    private ForgotPasswordCustomer customer;

    public ForgotPasswordCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(ForgotPasswordCustomer customer) {
        this.customer = customer;
    }
}
