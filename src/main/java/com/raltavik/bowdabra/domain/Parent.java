package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A top-level category: its name and term id.
 */
public class Parent {

    /**
     * May hold HTML entities such as "&amp;".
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
