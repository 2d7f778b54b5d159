package com.solvarix.profile.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The attributes a profile update changed (data of PUT api/profile).
 */
public class MemberAttributes {
    @SerializedName("member_attributes")
    @Expose
    private List<MemberAttribute> memberAttributes = new ArrayList<>();

    public List<MemberAttribute> getMemberAttributes() {
        return memberAttributes;
    }
}
