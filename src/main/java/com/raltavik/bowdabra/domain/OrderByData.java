/*
 * Gson model for four sort options keyed date, pricehigh, pricelow and popular. Each value is kept
 * as a raw string, exactly as the server sends it, with no parsing into numbers or dates. A key
 * missing from the JSON leaves its field null, so callers should check for null before using any
 * of the four getters.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderByData {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("pricehigh")
    @Expose
    private String pricehigh;
    @SerializedName("pricelow")
    @Expose
    private String pricelow;
    @SerializedName("popular")
    @Expose
    private String popular;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPricehigh() {
        return pricehigh;
    }

    public void setPricehigh(String pricehigh) {
        this.pricehigh = pricehigh;
    }

    public String getPricelow() {
        return pricelow;
    }

    public void setPricelow(String pricelow) {
        this.pricelow = pricelow;
    }

    public String getPopular() {
        return popular;
    }

    public void setPopular(String popular) {
        this.popular = popular;
    }
}
