package com.raltavik.bowdabra.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Title and referral URL from JSON, also passable through a Parcel.
 */
public class VIPVideos implements Parcelable{

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("referral_url")
    @Expose
    private String referralUrl;


    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays.
     */
    public  static final Creator<VIPVideos> CREATOR =new  Creator<VIPVideos>() {
        @Override
        public VIPVideos createFromParcel(Parcel parcel) {
            return new VIPVideos(parcel);
        }

        @Override
        public VIPVideos[] newArray(int length) {
            return new VIPVideos[length];
        }
    };

    /**
     * Must read title and then referralUrl, the same order writeToParcel writes them. Swapping
     * either side swaps the values.
     */
    protected VIPVideos(Parcel in) {
        title = in.readString();
        referralUrl = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReferralUrl() {
        return referralUrl;
    }

    public void setReferralUrl(String referralUrl) {
        this.referralUrl = referralUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(referralUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
