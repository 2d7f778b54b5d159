/*
 * Extends PaginatedListData with the list of Feed objects that Gson reads from the news_feeds
 * array.
 */
package com.solvarix.newsfeed.core.model;

import com.solvarix.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Feeds extends PaginatedListData {

    /**
     * Public and without an initializer, so it can be read directly and is null when news_feeds is
     * absent.
     */
    @SerializedName("news_feeds")
    @Expose
    public List<Feed> newsFeeds;

    /**
     * @return The feeds
     */
    public List<Feed> getNewsFeeds() {
        return newsFeeds;
    }

    /**
     * @param newsFeeds The news_feeds
     */
    public void setNewsFeeds(List<Feed> newsFeeds) {
        this.newsFeeds = newsFeeds;
    }

}
