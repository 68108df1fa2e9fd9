/*
 * Gson target for one store product in full: name, price, HTML description, shop link and gallery.
 * ProductDetailResponse wraps it under "data".
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One store product in full.
 */
public class ProductDetail {

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * The price stays the server's string; nothing here parses it or handles currency.
     */
    @SerializedName("price")
    @Expose
    private String price;

    /**
     * HTML.
     */
    @SerializedName("short_description")
    @Expose
    private String shortDescription;

    /**
     * "" when the product has no shop link.
     */
    @SerializedName("referral_url")
    @Expose
    private String referralUrl;

    /**
     * One ProductGallery entry per gallery item. Null if the key is missing, not an empty list.
     */
    @SerializedName("product_gallery")
    @Expose
    private List<ProductGallery> productGallery;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getReferralUrl() {
        return referralUrl;
    }

    public List<ProductGallery> getProductGallery() {
        return productGallery;
    }
}
