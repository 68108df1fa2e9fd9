package com.raltavik.bowdabra.domain;

import android.os.Parcel;

/**
 * One live video: a Videos item (the same keys), read by the live screens as getVideo_type() and
 * passed to the player screen as a Parcel of its own type.
 */
public class FacebookLiveVideo extends Videos {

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

    protected FacebookLiveVideo(Parcel in) {
        super(in);
    }

    /** "youtube" for YouTube videos. */
    public String getVideo_type() {
        return getVideoType();
    }
}
