/*
 * Gson model for the data object of a coupon reply: the "coupon" array becomes a list of
 * CouponCode, which stays null when the key is missing, and "status" is kept as a raw string.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataCouponCode {

    @SerializedName("coupon")
    @Expose
    private List<CouponCode> coupon = null;

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CouponCode> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponCode> coupon) {
        this.coupon = coupon;
    }

}
