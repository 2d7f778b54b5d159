/*
 * Gson-mapped page of posts extending PaginatedListData: the feed list, a pinned Post held apart
 * from it, and whether the user may post and comment.
 */
package com.solvarix.newsfeed.core.model;

import com.solvarix.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Newsfeed extends PaginatedListData {

    /**
     * Starts as an empty list, so a response without feed gives an empty list rather than null;
     * setFeed can still store null.
     */
    @Expose
    private List<Post> feed = new ArrayList<Post>();
    /**
     * Held separately from feed; null when no pinned key is sent.
     */
    @Expose
    private Post pinned;
    /**
     * Both permissions default to true, so when allowed_to_post or allowed_to_comment is absent,
     * the matching getter returns true.
     */
    @SerializedName("allowed_to_post")
    @Expose
    private boolean isUserAllowedToPost = true;
    @SerializedName("allowed_to_comment")
    @Expose
    private boolean isUserAllowedToComment = true;

    /**
     * @return The feed
     */
    public List<Post> getFeed() {
        return feed;
    }

    /**
     * @param feed The feed
     */
    public void setFeed(List<Post> feed) {
        this.feed = feed;
    }

    public Post getPinned() {
        return pinned;
    }

    public void setPinned(Post pinned) {
        this.pinned = pinned;
    }

    /**
     * @return The isUserAllowedToPost
     */
    public boolean isUserAllowedToPost() {
        return isUserAllowedToPost;
    }

    /**
     * @param isUserAllowedToPost The isUserAllowedToPost
     */
    public void setIsUserAllowedToPost(boolean isUserAllowedToPost) {
        this.isUserAllowedToPost = isUserAllowedToPost;
    }

    /**
     * @return The isUserAllowedToComment
     */
    public boolean isUserAllowedToComment() {
        return isUserAllowedToComment;
    }

    /**
     * @param isUserAllowedToComment The isUserAllowedToComment
     */
    public void setIsUserAllowedToComment(boolean isUserAllowedToComment) {
        this.isUserAllowedToComment = isUserAllowedToComment;
    }
}
