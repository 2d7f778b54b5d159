/*
 * Plain data holder for one image record mapped to and from JSON by Gson; each accessor only reads
 * or writes its field, with no checks or conversion.
 */
package com.nornelia.android.olo.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @Expose
    private String description;
    @Expose
    @SerializedName("filename")
    private String fileName;
    @Expose
    @SerializedName("groupname")
    private String groupName;
    @Expose
    @SerializedName("isdefault")
    private Boolean isDefault;
    @Expose
    private String url;

    public String getDescription() {
        return description;
    }

    public String getFileName() { return fileName; }

    public String getGroupName() {
        return groupName;
    }

    public Boolean getIsDefault() { return isDefault; }

    @Deprecated
    public String getUrl() {
        return url;
    }

    public void setDescription(String description) { this.description = description; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIsDefault(Boolean isDefault) { this.isDefault = isDefault; }

    @Deprecated
    public void setUrl(String url) { this.url = url; }
}
