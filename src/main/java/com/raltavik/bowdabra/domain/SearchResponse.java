/*
 * Gson model of a search reply. "success" is kept as a raw string, and the "blog" array becomes a
 * list of Blogs that stays null when the key is absent.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("blog")
    @Expose
    private List<Blogs> blog = null;

    public List<Blogs> getBlogs() {
        return blog;
    }

    public void setBlogs(List<Blogs> blog) {
        this.blog = blog;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
