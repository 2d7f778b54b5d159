/*
 * One page of comments on a post, with paging from PaginatedListData.
 */
package com.solvarix.newsfeed.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.PaginatedListData;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments on a post.
 */
public class Comments extends PaginatedListData {
    /**
     * A missing key leaves this empty list in place.
     */
    @Expose
    private List<Comment> comments = new ArrayList<>();

    public List<Comment> getComments() {
        return comments;
    }
}
