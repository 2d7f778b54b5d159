/*
 * Query-parameter keys under which PunchcardParams stores and reads its values in the shared query
 * map.
 */
package com.solvarix.zallavex.core.api;

/**
 * Constants used specifically for {@link PunchcardParams}
 */
class PunchcardApiConstants {

    /**
     * Changing a value here changes the key for both the getter and the setter in PunchcardParams.
     */
    static final String PUNCHCARD = "punchcard";
    static final String PUNCHES = "punches";
    static final String PUNCH_NAMES = "punch_names";
    static final String PUNCH_VALUE = "punch_value";
    static final String RESPONDABLE = "respondable";
    static final String VIRTUAL = "virtual";
    static final String DETAILS_SORT_BY = "details_sort_by";
    static final String DETAILS_SORT_DIR = "details_sort_dir";

}
