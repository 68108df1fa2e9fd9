/*
 * Gson reads the "products" array into BowdabraStore items. getProducts returns that same list
 * without copying it, so changes to it show up for every caller.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of store products under "products".
 */
public class BowdabraStoreResponse {

    @SerializedName("products")
    @Expose
    private List<BowdabraStore> products;

    public List<BowdabraStore> getProducts() {
        return products;
    }
}
