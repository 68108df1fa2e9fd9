package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Store products matching a category and price filter, under "products".
 */
public class StoreFilterResponse {

    @SerializedName("products")
    @Expose
    private List<ProductFilter> products;

    public List<ProductFilter> getProducts() {
        return products;
    }
}
