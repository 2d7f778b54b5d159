package com.solvarix.codes.core.api;

/**
 * Codes Api Constants
 */
final class CodesApiConstants {

    /**
     * Type
     */
    static final String TYPE = "type";

    /**
     * Value
     */
    static final String VALUE = "value";

    /**
     * Response method
     */
    static final String RESPONSE_METHOD = "response_method";

    /**
     * Ticket code
     */
    static final String TICKET_CODE = "ticket_code";

    /**
     * Embed prize
     */
    static final String EMBED_PRIZE = "embed_prize";

}
