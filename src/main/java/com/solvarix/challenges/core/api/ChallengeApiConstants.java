/*
 * Key names shared by the challenge request classes: query keys, the location header name, and
 * form field names for answers. Keys ending in [] are filled with list values, the others with
 * single values.
 */
package com.solvarix.challenges.core.api;

public final class ChallengeApiConstants {
    static final String SHOW_AS_ALERT = "show_as_alert";
    static final String SHOW_POLL_RESULT = "show_poll_result";
    static final String RESPONDABLE = "respondable";
    static final String CATEGORY = "category";


    /**
     * Header name, read and written by ChallengeHeaders.
     */
    static final String HEADER_LOCATION = "Sl-User-Location";

    // Answer
    static final String ANSWER_LIST_GROUP_ID = "answer[group_id][]";
    static final String ANSWER_CHALLENGE_ID = "challenge_id";
    static final String ANSWER_LOCATION_ID = "answer[location_id]";
    static final String ANSWER_TRACKER_NAME = "answer[tracker_name]";
    static final String ANSWER_COMMENT = "answer[comment]";
    static final String ANSWER_TEXT = "answer[text]";
    static final String ANSWER_LIST_TEXT = "answer[text][]";
    static final String ANSWER_ATTACHMENT = "answer[attachment]";

}
