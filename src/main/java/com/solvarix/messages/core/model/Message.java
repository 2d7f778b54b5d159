/*
 * An inbox message with its title, text, sent date and the Attachment it points at, read by Gson.
 */
package com.solvarix.messages.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvarix.corekit.models.data.BaseData;

import java.util.Date;

/**
 * A message in the member's inbox, with what it points at (its attachment).
 */
public class Message extends BaseData {
    @Expose
    private String title;

    @Expose
    private String text;

    /**
     * Read as a Date, so parsing depends on the Date adapter registered with Gson; with the
     * TimezoneDateTypeDeserializer of BaseJson, the UTC pattern is tried first, then the local
     * one.
     */
    @SerializedName("sent_date")
    @Expose
    private Date sentDate;

    @Expose
    private Attachment attachment;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public Attachment getAttachment() {
        return attachment;
    }
}
