/*
 * One page of content pages, with the total count inherited from PaginatedListData.
 */
package com.solvarix.content.core.model.contentpages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvarix.corekit.models.data.PaginatedListData;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of content pages.
 */
public class ContentPages extends PaginatedListData {
    /**
     * Read from the key content_pages; the list is empty, not null, when that key is absent.
     */
    @SerializedName("content_pages")
    @Expose
    private List<ContentPage> contentPages = new ArrayList<>();

    public List<ContentPage> getContentPages() {
        return contentPages;
    }
}
