package com.solvarix.newsfeed.core.model;

import com.google.gson.annotations.Expose;

/**
 * The data of a posted comment.
 */
public class SingleComment {
    @Expose
    private Comment comment;

    public Comment getComment() {
        return comment;
    }
}
