package com.raltavik.bowdabra.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One live video, filled by Gson and passed to the player screen as a Parcel. Its keys are
 * those of Videos: "video_type" is "youtube" for YouTube videos, and "date" is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class FacebookLiveVideo implements Parcelable {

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

    public static final Creator<FacebookLiveVideo> CREATOR = new Creator<FacebookLiveVideo>() {
        @Override
        public FacebookLiveVideo createFromParcel(Parcel parcel) {
            return new FacebookLiveVideo(parcel);
        }

        @Override
        public FacebookLiveVideo[] newArray(int length) {
            return new FacebookLiveVideo[length];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them: title, referralUrl, date,
     * videoType, image.
     */
    protected FacebookLiveVideo(Parcel in) {
        title = in.readString();
        referralUrl = in.readString();
        date = in.readString();
        videoType = in.readString();
        image = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getReferralUrl() {
        return referralUrl;
    }

    public String getDate() {
        return date;
    }

    public String getVideo_type() {
        return videoType;
    }

    public String getImage() {
        return image;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(referralUrl);
        parcel.writeString(date);
        parcel.writeString(videoType);
        parcel.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
