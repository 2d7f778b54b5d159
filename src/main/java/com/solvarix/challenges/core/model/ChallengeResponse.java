/*
 * Holds one response to a challenge as returned by the API, with its nested challenge, comments,
 * poll results and status fields, bound from JSON by Gson and exposed through plain getters and
 * setters. The two lists comments and response start out empty, while pollResult and the other
 * references stay null until they are set.
 */
package com.solvarix.challenges.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChallengeResponse extends BaseData {
    @Expose
    @SerializedName("approval_status")
    private String approvalStatus;
    @Expose
    @SerializedName("attachment_url")
    private String attachmentUrl;
    /**
     * A full Challenge object nested under the key challenge; null when that key is absent.
     */
    @Expose
    private Challenge challenge;
    @Expose
    @SerializedName("created_at")
    private Date createdAt;
    /**
     * The empty-list initializer runs in the implicit no-arg constructor, so a missing comments
     * key leaves an empty list; an explicit JSON null still replaces it with null.
     */
    @Expose
    private List<Comment> comments = new ArrayList<>();
    /**
     * Primitive, so 0.0 when metric_amount is absent or null.
     */
    @Expose
    @SerializedName("metric_amount")
    private double metricAmount;
    @Expose
    @SerializedName("metric_name")
    private String metricName;
    @Expose
    @SerializedName("poll_result")
    private List<PollResult> pollResult;
    @Expose
    @SerializedName("show_in_gallery")
    private String showInGallery;
    /**
     * Same rule as comments: empty when the key is absent, and null only when it is sent as null
     * or set to null.
     */
    @Expose
    private List<String> response = new ArrayList<>();
    @Expose
    private String status;
    @Expose
    @SerializedName("updated_at")
    private Date updatedAt;

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public Challenge getChallenge() {
        return challenge;
    }

    /**
     * Returns the stored list itself, so adding to it changes this response.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public double getMetricAmount() {
        return metricAmount;
    }

    public String getMetricName() {
        return metricName;
    }

    public List<PollResult> getPollResult() {
        return pollResult;
    }

    public List<String> getResponse() {
        return response;
    }

    public String getShowInGallery() {
        return showInGallery;
    }

    public String getStatus() {
        return status;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public void setChallenge(Challenge challenge) {
        this.challenge = challenge;
    }

    /**
     * Replaces the list outright and accepts null, which removes the empty-list default.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setMetricAmount(double metricAmount) {
        this.metricAmount = metricAmount;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public void setPollResult(List<PollResult> pollResult) {
        this.pollResult = pollResult;
    }

    public void setResponse(List<String> response) {
        this.response = response;
    }

    public void setShowInGallery(String showInGallery) {
        this.showInGallery = showInGallery;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
