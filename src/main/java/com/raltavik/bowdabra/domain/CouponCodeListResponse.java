/*
 * Gson model that holds the JSON "data" object as a DataCouponCode, which carries the coupon list
 * and its status.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponCodeListResponse {

    @SerializedName("data")
    @Expose
    private DataCouponCode data;

    public DataCouponCode getData() {
        return data;
    }

    public void setData(DataCouponCode data) {
        this.data = data;
    }
}
