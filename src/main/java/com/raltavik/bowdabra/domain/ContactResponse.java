package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of getpagecontent: its items under "data".
 */
public class ContactResponse {

    @SerializedName("data")
    @Expose
    private List<ContactData> data;

    public List<ContactData> getData() {
        return data;
    }
}
