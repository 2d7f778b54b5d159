/*
 * Query parameter names for the client credentials sent with static file requests.
 */
package com.solvarix.content.core.api.staticfile;

public class StaticFilesApiConstants {
    final static String CLIENT_ID = "client_id";
    final static String CLIENT_SECRET = "client_secret";
}
