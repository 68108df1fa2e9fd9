package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One testimonial: its title (the name of who wrote it) and its text, as the share screen posts
 * them.
 */
public class DataTestimonial {

    @SerializedName("testimonial_title")
    @Expose
    private String title;

    @SerializedName("testimonial_description")
    @Expose
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
