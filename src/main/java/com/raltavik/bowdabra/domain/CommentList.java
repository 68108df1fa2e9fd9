package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One comment on a blog post. "comment_date" is "yyyy-MM-dd HH:mm:ss".
 */
public class CommentList {

    @SerializedName("comment_author")
    @Expose
    private String commentAuthor;

    @SerializedName("comment_date")
    @Expose
    private String commentDate;

    /**
     * May hold HTML markup.
     */
    @SerializedName("comment_content")
    @Expose
    private String commentContent;

    public String getCommentAuthor() {
        return commentAuthor;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getCommentContent() {
        return commentContent;
    }
}
