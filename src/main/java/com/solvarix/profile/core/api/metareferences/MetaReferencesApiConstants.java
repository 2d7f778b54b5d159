/*
 * Query parameter names for the client id and secret on meta references requests.
 */
package com.solvarix.profile.core.api.metareferences;

public class MetaReferencesApiConstants {

    static final String CLIENT_ID = "client_id";
    static final String CLIENT_SECRET = "client_secret";
}
