/*
 * Gson model of the member's profile and status inside a Summary: identity and names, avatar link,
 * locale, rank, visitor and referral flags, email confirmation state and segment data.
 */
package com.solvarix.summary.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SummaryMember {
    /**
     * A missing rank key leaves 0, and missing boolean keys leave false.
     */
    @Expose
    private int rank;
    @Expose
    private boolean visitor;
    @Expose
    private boolean referred;
    /**
     * member_since stays a raw string while confirmed_at is parsed into a Date by Gson, so the two
     * dates follow different rules; the accepted confirmed_at format depends on how the Gson
     * instance is configured.
     */
    @Expose
    @SerializedName("member_since")
    private String memberSince;
    @Expose
    @SerializedName("confirmed_at")
    private Date confirmedDate;
    @Expose
    @SerializedName("email_confirmation_required")
    private boolean emailConfirmationRequired;
    @Expose
    @SerializedName("locale_code")
    private String localeCode;
    /**
     * Declared as Object, so Gson fills it with whatever generic structure the JSON holds, such as
     * a map, list, string, number or boolean.
     */
    @Expose
    @SerializedName("sl_segments")
    private Object slSegments;
    @Expose
    @SerializedName("member_id")
    private String memberId;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    /**
     * Held as text; no URL validation happens here.
     */
    @Expose
    @SerializedName("avatar_url")
    private String avatarUrl;

    public boolean isReferred() {
        return referred;
    }

    public int getRank() {
        return rank;
    }

    public boolean isVisitor() {
        return visitor;
    }

    /**
     * Callers must check the runtime type before casting, since the shape is not fixed by this
     * class.
     */
    public Object getSlSegments() {
        return slSegments;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getMemberSince() {
        return memberSince;
    }

    public Date getConfirmedDate() {
        return confirmedDate;
    }

    public boolean isEmailConfirmationRequired() {
        return emailConfirmationRequired;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setConfirmedDate(Date confirmedDate) {
        this.confirmedDate = confirmedDate;
    }

    public void setEmailConfirmationRequired(boolean emailConfirmationRequired) {
        this.emailConfirmationRequired = emailConfirmationRequired;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberSince(String memberSince) {
        this.memberSince = memberSince;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setReferred(boolean referred) {
        this.referred = referred;
    }

    public void setSlSegments(Object slSegments) {
        this.slSegments = slSegments;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }
}
