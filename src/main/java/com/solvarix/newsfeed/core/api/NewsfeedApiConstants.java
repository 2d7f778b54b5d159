package com.solvarix.newsfeed.core.api;

/**
 * List of API param names and values specific to the newsfeed API requests.
 */
final class NewsfeedApiConstants {

    /**
     * Parameter names used as keys in query and form maps; each is sent exactly as written.
     */
    static final String FEED_NAME = "feed_name";
    static final String CATEGORY = "category";
    static final String BODY = "body";
    static final String FLAG = "flag";
    static final String MESSAGE = "message";
    static final String COMMENT_ID = "comment_id";
}
