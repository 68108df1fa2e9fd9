package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" object of the VIP category list: a flat list of categories.
 */
public class VIPData {

    @SerializedName("categories")
    @Expose
    private List<Parent> categories;

    public List<Parent> getCategories() {
        return categories;
    }
}
