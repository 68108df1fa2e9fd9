package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "customer" object of a profile answer; only its roles are read.
 */
public class ProfileCustomer {

    @SerializedName("roles")
    @Expose
    private Roles roles;

    public Roles getRoles() {
        return roles;
    }
}
