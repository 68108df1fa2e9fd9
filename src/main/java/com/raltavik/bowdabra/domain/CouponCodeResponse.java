package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to generating a coupon: the new coupon under "coupon".
 */
public class CouponCodeResponse {

    @SerializedName("coupon")
    @Expose
    private GeneratedCoupon coupon;

    public GeneratedCoupon getCoupon() {
        return coupon;
    }
}
