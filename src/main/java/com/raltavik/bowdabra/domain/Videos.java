/*
 * Gson fills the six string fields by their serialized keys, and Parcelable lets an item travel
 * between screens. writeToParcel and the Parcel constructor must stay in step, and Android
 * rebuilds items through CREATOR. FacebookLiveVideo reuses the constructor but declares its own
 * CREATOR so it comes back as its own type.
 */
package com.raltavik.bowdabra.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video (or VIP PDF) item from JSON, also passable through a Parcel. "video_type" is
 * "youtube" for YouTube videos; "date" is "yyyy-MM-dd HH:mm:ss".
 */
public class Videos implements Parcelable{

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("referral_url")
    @Expose
    private String referralUrl;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("video_type")
    @Expose
    private String videoType;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("thumb")
    @Expose
    private String thumb;


    /**
     * Android finds this static field by name when unparceling; newArray only sizes an array whose
     * slots stay null.
     */
    public  static final Creator<Videos> CREATOR =new  Creator<Videos>() {
        @Override
        public Videos createFromParcel(Parcel parcel) {
            return new Videos(parcel);
        }

        @Override
        public Videos[] newArray(int length) {
            return new Videos[length];
        }
    };

    /**
     * Must read title, referralUrl, date, videoType, image and thumb, the same order
     * writeToParcel writes them. Swapping either side swaps the values.
     */
    protected Videos(Parcel in) {
        title = in.readString();
        referralUrl = in.readString();
        date = in.readString();
        videoType = in.readString();
        image = in.readString();
        thumb = in.readString();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only title and referral URL have setters; the other fields change only through Gson or a
     * Parcel.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getReferralUrl() {
        return referralUrl;
    }

    public void setReferralUrl(String referralUrl) {
        this.referralUrl = referralUrl;
    }

    public String getDate() {
        return date;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * A new field needs a writeString here and a readString at the same position in the
     * constructor; the flags argument is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(referralUrl);
        parcel.writeString(date);
        parcel.writeString(videoType);
        parcel.writeString(image);
        parcel.writeString(thumb);
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
