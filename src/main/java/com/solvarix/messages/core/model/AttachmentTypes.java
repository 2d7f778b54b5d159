package com.solvarix.messages.core.model;

/**
 * This enum specifies the list of possible values of the types in attachments
 */

public enum AttachmentTypes {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    CHALLENGE,
    OFFER,
    OFFERRESPONSE,
    REWARD,
    NONE,
    AWARD,
    POST,
    PERSON,
    EVENT
}
