/*
 * Gson maps each element of the "data" array to a DataTestimonial with its title and description,
 * and getData returns that list as held.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The testimonial list under "data".
 */
public class TestimonialResponse {

    @SerializedName("data")
    @Expose
    private List<DataTestimonial> data;

    public List<DataTestimonial> getData() {
        return data;
    }
}
