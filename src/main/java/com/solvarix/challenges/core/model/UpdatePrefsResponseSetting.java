/*
 * Carries an update-preferences setting: a subtype, a flag for validating the profile address and
 * a list of Preference entries, all bound from JSON by Gson.
 */
package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdatePrefsResponseSetting {

    /**
     * No initialiser, so attributes is null, not empty, when the key is absent.
     */
    @SerializedName("attributes")
    @Expose
    private List<Preference> attributes;

    @SerializedName("subtype")
    @Expose
    private String subtype;

    /**
     * Primitive boolean, so a missing validate_profile_address key reads as false.
     */
    @SerializedName("validate_profile_address")
    @Expose
    private boolean validateProfileAddress;

    public List<Preference> getAttributes() {
        return attributes;
    }

    public String getSubtype() {
        return subtype;
    }

    public boolean isValidateProfileAddress() {
        return validateProfileAddress;
    }

    public void setAttributes(List<Preference> attributes) {
        this.attributes = attributes;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setValidateProfileAddress(boolean validateProfileAddress) {
        this.validateProfileAddress = validateProfileAddress;
    }

}
