package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" object of blogdetail.php: the post under "posts".
 */
public class DetailTutorialsData {

    @SerializedName("posts")
    @Expose
    private BlogDetail posts;

    public BlogDetail getPosts() {
        return posts;
    }
}
