/*
 * Root data object of the summary response, inheriting from BaseData and tying together tier data,
 * permissions, member badges, a metrics map, an address flag and the member's profile.
 */
package com.solvarix.summary.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Summary extends BaseData {
    /**
     * The JSON key is the singular tier, but it fills a Tiers object that itself holds the full
     * tier list.
     */
    @Expose
    @SerializedName("tier")
    private Tiers tiers;
    @Expose
    private Permissions permissions;
    @Expose
    @SerializedName("member_badges")
    private List<MemberBadge> memberBadges;
    /**
     * Each entry maps a metric key from the response to its Metric values; the key set comes from
     * the server, not from this class.
     */
    @Expose
    private Map<String, Metric> metrics;
    /**
     * A primitive, so a missing key reads as false.
     */
    @Expose
    @SerializedName("address_verification_enabled")
    private boolean addressVerificationEnabled;
    @Expose
    @SerializedName("member")
    private SummaryMember summaryMember;

    public Permissions getPermissions() {
        return permissions;
    }

    public Map<String, Metric> getMetrics() {
        return metrics;
    }

    public SummaryMember getSummaryMember() {
        return summaryMember;
    }

    public Tiers getTiers() {
        return tiers;
    }

    public List<MemberBadge> getMemberBadges() {
        return memberBadges;
    }

    public boolean isAddressVerificationEnabled() {
        return addressVerificationEnabled;
    }


    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    public void setAddressVerificationEnabled(boolean addressVerificationEnabled) {
        this.addressVerificationEnabled = addressVerificationEnabled;
    }

    public void setMemberBadges(List<MemberBadge> memberBadges) {
        this.memberBadges = memberBadges;
    }

    public void setMetrics(Map<String, Metric> metrics) {
        this.metrics = metrics;
    }

    public void setSummaryMember(SummaryMember summaryMember) {
        this.summaryMember = summaryMember;
    }

    public void setTiers(Tiers tiers) {
        this.tiers = tiers;
    }


}
