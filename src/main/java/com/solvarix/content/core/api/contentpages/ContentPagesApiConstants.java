/*
 * Query parameter keys for client credentials on content page requests.
 */
package com.solvarix.content.core.api.contentpages;

final class ContentPagesApiConstants {

  /** Pages Query Params **/
  static final String CLIENT_ID = "client_id";
  static final String CLIENT_SECRET = "client_secret";

}
