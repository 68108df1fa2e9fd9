package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of a registration answer: the status and customer of a login answer, and
 * the server's "message" when the status is "error" (a taken email).
 */
public class DataRegistration extends LogInData {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
