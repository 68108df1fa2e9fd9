/*
 * Same shape as BowdabraStoreResponse, so search results reuse BowdabraStore items and their
 * getters.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Store products matching a search, under "products".
 */
public class ProductSearchResponse {

    @SerializedName("products")
    @Expose
    private List<BowdabraStore> products;

    /**
     * Null when the answer has no "products" key.
     */
    public List<BowdabraStore> getProducts() {
        return products;
    }
}
