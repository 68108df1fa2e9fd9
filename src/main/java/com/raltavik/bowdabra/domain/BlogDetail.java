package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One blog post in full, with its comments.
 */
public class BlogDetail {

    @SerializedName("post_title")
    @Expose
    private String postTitle;

    /**
     * HTML body of the post.
     */
    @SerializedName("post_content")
    @Expose
    private String postContent;

    /**
     * The post's web address, which is what gets shared.
     */
    @SerializedName("guid")
    @Expose
    private String guid;

    /**
     * An empty list when the post has no comments.
     */
    @SerializedName("comments")
    @Expose
    private List<CommentList> comments;

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getGuid() {
        return guid;
    }

    public List<CommentList> getComments() {
        return comments;
    }
}
