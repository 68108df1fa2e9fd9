package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One blog post (tutorial) in a list.
 */
public class Blogs {

    /**
     * The post id the detail screen asks blogdetail.php for.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * May hold HTML markup.
     */
    @SerializedName("post_title")
    @Expose
    private String postTitle;

    @SerializedName("thumburl")
    @Expose
    private String thumburl;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    public Integer getID() {
        return id;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getThumburl() {
        return thumburl;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
