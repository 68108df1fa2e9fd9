package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification. "link_to" says what a tap opens ("blog", "website", "category" or
 * "product") and "link_to_data" holds the post id, address, category id or product id.
 */
public class DataNotif {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("notif_date")
    @Expose
    private String notifDate;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("link_to")
    @Expose
    private String linkTo;

    /**
     * Ids are sent as strings, e.g. "42".
     */
    @SerializedName("link_to_data")
    @Expose
    private String linkToData;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getNotif_date() {
        return notifDate;
    }

    public String getImage() {
        return image;
    }

    public String getLink_to() {
        return linkTo;
    }

    public String getLink_to_data() {
        return linkToData;
    }
}
