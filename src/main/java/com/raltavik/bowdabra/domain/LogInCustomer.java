/*
 * Holds the customer fields that Gson reads from a login or profile answer: hash, email, id, names
 * and roles. Every field except roles is a plain string, and each getter returns its field as
 * stored, with no checks or conversion.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "customer" object of a login answer.
 */
public class LogInCustomer {

    /**
     * Only getHash reads this value, and this class neither checks nor changes it.
     */
    @SerializedName("hash")
    @Expose
    private String hash;

    @SerializedName("customer_email")
    @Expose
    private String customerEmail;

    /**
     * The id is kept as a string, so callers compare it as text, not as a number.
     */
    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("user_name")
    @Expose
    private String userName;

    /**
     * The customer's roles; login and profile answers both read them here.
     */
    @SerializedName("roles")
    @Expose
    private VipMemberStatus roles;

    public String getHash() {
        return hash;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Null when the answer has no "roles" key, so callers must check for null before reading
     * membership status.
     */
    public VipMemberStatus getRoles() {
        return roles;
    }
}
