/*
 * Carries a group order id, its deadline and a note for updating a group order, mapped to JSON by
 * Gson.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Update group order
 */
public class UpdateGroupOrderPost {


    /**
     * The Date is written in whatever date format the Gson instance is set up with. Nothing in
     * this class fixes that format.
     */
    @Expose
    private Date deadline;
    /**
     * Serialized as grouporderid. The id is a String here, not a BigInteger.
     */
    @SerializedName("grouporderid")
    @Expose
    private String groupOrderId;
    @Expose
    private String note;

    public Date getDeadline() {
        return deadline;
    }

    public String getGroupOrderId() {
        return groupOrderId;
    }

    public String getNote() {
        return note;
    }

    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }


    public void setGroupOrderId(String groupOrderId) {
        this.groupOrderId = groupOrderId;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
