/*
 * Gson model whose JSON "blog" array becomes a list of Blogs, read through getBlogs and null when
 * the key is missing.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentBlogResponse {

    @SerializedName("blog")
    @Expose
    private List<Blogs> blog = null;
    public List<Blogs> getBlogs() {
        return blog;
    }
    public void setBlogs(List<Blogs> blog) {
        this.blog = blog;
    }

}
