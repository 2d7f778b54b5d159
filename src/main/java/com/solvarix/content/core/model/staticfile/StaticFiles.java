/*
 * Paginated list result for static files, whose list Gson fills from the static_files key.
 */
package com.solvarix.content.core.model.staticfile;

import com.solvarix.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StaticFiles extends PaginatedListData {
    /**
     * Starts as an empty list, so a response without static_files yields an empty list instead of
     * null.
     */
    @Expose
    @SerializedName(value = "static_files")
    private List<StaticFile> staticFiles = new ArrayList<>();

    public List<StaticFile> getStaticFiles() {
        return staticFiles;
    }

    public void setStaticFiles(List<StaticFile> staticFiles) {
        this.staticFiles = staticFiles;
    }
}
