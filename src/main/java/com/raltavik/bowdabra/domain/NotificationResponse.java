/*
 * Gson fills this from a notification list answer; each entry of the "data" array becomes a
 * DataNotif.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The notification list under "data".
 */
public class NotificationResponse {

    @SerializedName("data")
    @Expose
    private List<DataNotif> data;

    public List<DataNotif> getData() {
        return data;
    }
}
