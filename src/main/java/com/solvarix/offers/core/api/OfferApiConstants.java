/*
 * Holds the request parameter names that the offers API code puts on query strings: OfferParams
 * reads and writes most of them through its param map, while the two bracketed names are used as
 * repeated list parameters in OffersInterface.
 */
package com.solvarix.offers.core.api;

final class OfferApiConstants {

    static final String APPLY_TO_CATEGORIES = "apply_to_categories";
    /**
     * The [] suffix is part of the key itself; Retrofit repeats the key once per list element,
     * giving for example categories[]=a&categories[]=b.
     */
    static final String CATEGORIES = "categories[]";
    static final String CLIP_STATUS = "clip_status";
    static final String DISPLAYABLE_PROCESSING_STATUSES = "displayable_processing_statuses";
    static final String END_INDEX = "end_index";
    static final String HAS_PROCESSING_STATUS = "has_processing_status";
    static final String HAS_USABLE = "has_usable";
    static final String INCLUDE_CLIPPED = "include_clipped";
    static final String INCLUDE_RESPONSES = "include_responses";
    static final String OFFER_ID = "offer_id";
    static final String OFFER_TYPE = "offer_type";
    static final String OFFER_WITH_RESPONSES = "offer_with_responses";
    static final String PLACEMENT = "placement";
    static final String PRIORITIZED_CATEGORY = "prioritized_category";
    static final String PROCESSING_STATUS = "processing_status[]";
    static final String RESPONDABLE = "respondable";
    static final String RESULT_WITH_CATEGORIES = "result_with_categories";
    static final String SET = "set";
    static final String SHOW_CLIPPED = "show_clipped";
    static final String SHOW_TARGET = "show_target";
    static final String START_INDEX = "start_index";
    static final String USABLE = "usable";

}
