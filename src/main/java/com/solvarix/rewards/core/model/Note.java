/*
 * Holds one note on a redemption's progress as Gson maps it from JSON: message text, created and
 * updated times parsed with the Gson instance's date format, and a visibility flag.
 */
package com.solvarix.rewards.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A collection with the data model of a note used to describe the progress of a redemption
 */

public class Note extends BaseData {
    @SerializedName("created_at")
    @Expose
    private Date createdAt;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("updated_at")
    @Expose
    private Date updatedAt;

    /**
     * The JSON key is visible while the field and its accessors are spelled visibile; callers must
     * use isVisibile and setVisibile, and a missing key reads as false.
     */
    @SerializedName("visible")
    @Expose
    private boolean visibile;

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getMessage() {
        return message;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public boolean isVisibile() {
        return visibile;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVisibile(boolean visibile) {
        this.visibile = visibile;
    }
}
