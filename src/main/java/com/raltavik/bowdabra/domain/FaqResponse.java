package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The FAQ-type pages of getpagecontent; their items have the same shape as ContactData.
 */
public class FaqResponse {

    @SerializedName("data")
    @Expose
    private List<ContactData> data;

    public List<ContactData> getData() {
        return data;
    }
}
