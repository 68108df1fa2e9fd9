/*
 * Gson holder for one coupon. Both its code and its amount stay strings, exactly as the server
 * sends them.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coupon of the user's coupon list.
 */
public class CouponCode {

    @SerializedName("couponcode")
    @Expose
    private String couponcode;

    /**
     * This is a string, not a number, so no arithmetic or formatting happens here.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getCouponcode() {
        return couponcode;
    }

    public String getAmount() {
        return amount;
    }
}
