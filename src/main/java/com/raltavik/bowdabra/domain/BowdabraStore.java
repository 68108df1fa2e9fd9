package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One store product. "regular_price" is shown struck through above "product_price", and
 * "referral_url" is "" when the product has no shop link.
 */
public class BowdabraStore {

    /**
     * The id the detail screen asks get_single_product for.
     */
    @SerializedName("product_id")
    @Expose
    private Integer productId;

    /**
     * May hold HTML entities.
     */
    @SerializedName("product_name")
    @Expose
    private String productName;

    @SerializedName("product_image")
    @Expose
    private String productImage;

    @SerializedName("regular_price")
    @Expose
    private String regularPrice;

    @SerializedName("product_price")
    @Expose
    private String productPrice;

    @SerializedName("referral_url")
    @Expose
    private String referralUrl;

    public Integer getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getReferralUrl() {
        return referralUrl;
    }
}
