package com.tormelor.pritavel.content;

import app.contentpages.ContentPageActivity;

/**
 * The app's content page screen (about, contact, terms, the CONTENT_PAGE action). The extras
 * "primary_id" (page name), "content_page_title", "content_screen_name",
 * "content_page_open_url_externally" and "content_page_allow_zoom" pass through to the
 * ContentPageFragment.
 */
public class PritaVelContentPageActivity extends ContentPageActivity {
}
