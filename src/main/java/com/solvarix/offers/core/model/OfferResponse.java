/*
 * Holds one response to an offer as Gson reads it from JSON. It carries the offer it refers to, an
 * optional certificate and coupon, an order transaction id, a processing status and creation and
 * update timestamps. A usage window, set by usage_start_date, usage_end_date and a usage_schedule
 * string, is kept apart from those timestamps. The accessors read and store fields with no checks.
 */
package com.solvarix.offers.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class OfferResponse extends BaseData {
    /**
     * certificate and coupon are separate nullable objects. Either, both or neither may be
     * present, depending on the JSON, and nothing here requires one of them.
     */
    @SerializedName("certificate")
    @Expose
    private Certificate certificate;
    @SerializedName("coupon")
    @Expose
    private Coupon coupon;
    @SerializedName("created_at")
    @Expose
    private Date createdAt;
    /**
     * Points to an Offer whose responses list may also hold this object. If both links are set,
     * Gson's reflective serialization follows the cycle without end, so only one side should be
     * set before writing JSON.
     */
    @SerializedName("offer")
    @Expose
    private Offer offer;
    @SerializedName("order_transaction_id")
    @Expose
    private String orderTransactionId;
    /**
     * Kept as a free-form string; no set of allowed statuses is checked here.
     */
    @SerializedName("processing_status")
    @Expose
    private String processingStatus;
    @SerializedName("updated_at")
    @Expose
    private Date updatedAt;
    @SerializedName("usage_end_date")
    @Expose
    private Date usageEndDate;
    @SerializedName("usage_schedule")
    @Expose
    private String usageSchedule;
    @SerializedName("usage_start_date")
    @Expose
    private Date usageStartDate;
    /**
     * Defaults to false when the key is missing, and is kept apart from the Offer's own
     * respondable flag.
     */
    @SerializedName("respondable")
    @Expose
    private boolean respondable;

    public Certificate getCertificate() {
        return certificate;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Offer getOffer() {
        return offer;
    }

    public String getOrderTransactionId() {
        return orderTransactionId;
    }

    public String getProcessingStatus() {
        return processingStatus;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Date getUsageEndDate() {
        return usageEndDate;
    }

    public String getUsageSchedule() {
        return usageSchedule;
    }

    public Date getUsageStartDate() {
        return usageStartDate;
    }

    public boolean isRespondable() {
        return respondable;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    public void setOrderTransactionId(String orderTransactionId) {
        this.orderTransactionId = orderTransactionId;
    }

    public void setProcessingStatus(String processingStatus) {
        this.processingStatus = processingStatus;
    }

    public void setRespondable(boolean respondable) {
        this.respondable = respondable;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUsageEndDate(Date usageEndDate) {
        this.usageEndDate = usageEndDate;
    }

    public void setUsageSchedule(String usageSchedule) {
        this.usageSchedule = usageSchedule;
    }

    public void setUsageStartDate(Date usageStartDate) {
        this.usageStartDate = usageStartDate;
    }
}
