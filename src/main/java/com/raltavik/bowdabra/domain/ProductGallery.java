/*
 * Gson model of one gallery entry, holding a thumbnail, a code, a video URL and vimeo and youtube
 * flags, which can also travel through Android Parcels. writeToParcel and the Parcel constructor
 * must handle the fields in the same order (thumb, code, vimeo, youtube, videourl), because a
 * Parcel stores no field names. CREATOR calls that constructor when Android rebuilds an instance.
 */
package com.raltavik.bowdabra.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductGallery implements Parcelable {

    @SerializedName("thumb")
    @Expose

    private String thumb;

    @SerializedName("code")
    @Expose
    private String code;


    @SerializedName("vimeo")
    @Expose
    private Boolean vimeo;
    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates an
     * empty array of the requested length.
     */
    public  static final Creator<ProductGallery> CREATOR =new Creator<ProductGallery>() {
        @Override
        public ProductGallery createFromParcel(Parcel parcel) {
            return new ProductGallery(parcel);
        }

        @Override
        public ProductGallery[] newArray(int length) {
            return new ProductGallery[length];
        }
    };
    @SerializedName("youtube")
    @Expose
    private Boolean youtube;

    @SerializedName("videourl")
    @Expose
    private String videourl;

    protected ProductGallery(Parcel in) {
        thumb = in.readString();
        code = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte tmpVimeo = in.readByte();
        // Worked case: a stored 2 is neither 0 nor 1, so vimeo reads back as false.
        vimeo = tmpVimeo == 0 ? null : tmpVimeo == 1;
        byte tmpYoutube = in.readByte();
        youtube = tmpYoutube == 0 ? null : tmpYoutube == 1;
        videourl = in.readString();
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getVimeo() {
        return vimeo;
    }

    public void setVimeo(Boolean vimeo) {
        this.vimeo = vimeo;
    }

    public Boolean getYoutube() {
        return youtube;
    }

    public void setYoutube(Boolean youtube) {
        this.youtube = youtube;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(thumb);
        parcel.writeString(code);
        // Each nullable Boolean is packed into one byte, so a null flag comes back as null rather
        // than false.
        parcel.writeByte((byte) (vimeo == null ? 0 : vimeo ? 1 : 2));
        parcel.writeByte((byte) (youtube == null ? 0 : youtube ? 1 : 2));
        parcel.writeString(videourl);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }
}
