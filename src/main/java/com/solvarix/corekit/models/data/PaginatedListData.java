package com.solvarix.corekit.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of the paged list models: the total number of entries on the server for the query. The
 * list models reach the list presenters as BaseData.
 */
public class PaginatedListData extends BaseData {

    @SerializedName("total_entries")
    @Expose
    private int totalEntries;

    public int getTotalEntries() {
        return totalEntries;
    }

    public void setTotalEntries(int totalEntries) {
        this.totalEntries = totalEntries;
    }
}
