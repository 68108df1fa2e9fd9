/*
 * Gson model that holds the JSON "data" object as a DataCat, which stays null when the reply lacks
 * that key.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductResponse {

    @SerializedName("data")
    @Expose
    private DataCat data = null;

    public DataCat getData() {
        return data;
    }

    public void setData(DataCat data) {
        this.data = data;
    }
}
