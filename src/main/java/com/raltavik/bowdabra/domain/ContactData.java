package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of a shop page, its HTML under "post_content".
 */
public class ContactData {

    @SerializedName("post_content")
    @Expose
    private String postContent;

    public String getPostContent() {
        return postContent;
    }
}
