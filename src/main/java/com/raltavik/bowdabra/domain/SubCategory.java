package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A sub category: its name and term id.
 */
public class SubCategory {

    /**
     * May hold HTML entities.
     */
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("term_id")
    @Expose
    private Integer termId;

    public String getName() {
        return name;
    }

    public Integer getTermId() {
        return termId;
    }
}
