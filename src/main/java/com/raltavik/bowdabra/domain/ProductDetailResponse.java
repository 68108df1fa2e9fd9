/*
 * Unwraps one product: Gson maps the "data" object to a ProductDetail, which getData returns
 * unchanged.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product under "data".
 */
public class ProductDetailResponse {

    @SerializedName("data")
    @Expose
    private ProductDetail data;

    public ProductDetail getData() {
        return data;
    }
}
