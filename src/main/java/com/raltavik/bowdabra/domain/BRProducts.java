package com.raltavik.bowdabra.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recommended product, filled by Gson and passed to the detail screen as a Parcel.
 * "sale_price" and "referral_url" are "" when there is no sale price or no shop link.
 */
public class BRProducts implements Parcelable {

    /**
     * May hold HTML markup.
     */
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("sale_price")
    @Expose
    private String salePrice;

    /**
     * HTML description.
     */
    @SerializedName("content")
    @Expose
    private String content;

    @SerializedName("thumb")
    @Expose
    private String thumb;

    @SerializedName("referral_url")
    @Expose
    private String referralUrl;

    public static final Creator<BRProducts> CREATOR = new Creator<BRProducts>() {
        @Override
        public BRProducts createFromParcel(Parcel parcel) {
            return new BRProducts(parcel);
        }

        @Override
        public BRProducts[] newArray(int length) {
            return new BRProducts[length];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them: title, price, salePrice,
     * content, thumb, referralUrl.
     */
    protected BRProducts(Parcel in) {
        title = in.readString();
        price = in.readString();
        salePrice = in.readString();
        content = in.readString();
        thumb = in.readString();
        referralUrl = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSale_price() {
        return salePrice;
    }

    public String getContent() {
        return content;
    }

    public String getThumb() {
        return thumb;
    }

    public String getReferral_url() {
        return referralUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(price);
        parcel.writeString(salePrice);
        parcel.writeString(content);
        parcel.writeString(thumb);
        parcel.writeString(referralUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
