package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Represents the inner json object of responseSetting of response by
 * challengeType
 */
public class GameResponseSetting {
    /**
     * Stored as plain text; nothing in this class parses its contents.
     */
    @SerializedName("generic_blob")
    @Expose
    private String genericBlob;
    /**
     * The name given matches the field name, which keeps the JSON key fixed even if the field is
     * renamed.
     */
    @SerializedName("subtype")
    @Expose
    private String subtype;

    /**
     * @return The genericBlob
     */
    public String getGenericBlob() {
        return genericBlob;
    }

    /**
     * @param genericBlob The generic_blob
     */
    public void setGenericBlob(String genericBlob) {
        this.genericBlob = genericBlob;
    }

    /**
     * @return The subtype
     */
    public String getSubtype() {
        return subtype;
    }

    /**
     * @param subtype The subtype
     */
    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

}
