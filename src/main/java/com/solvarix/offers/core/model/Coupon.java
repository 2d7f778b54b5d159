/*
 * Carries one coupon record with the same five JSON keys and field types as Certificate, but as a
 * separate type, so the two are never interchangeable in code. Absent keys leave the fields null,
 * and the setters accept any value, null included.
 */
package com.solvarix.offers.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Standard Coupon
 */
public class Coupon {
    @SerializedName("barcode")
    @Expose
    private String barcode;
    @SerializedName("barcode_std")
    @Expose
    private String barcodeStd;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * The two Date fields are parsed with the date format of the Gson instance in use, and a
     * string it can't parse fails the whole read. The setters keep the caller's Date instance
     * itself, so later changes to that Date show through the getters.
     */
    @SerializedName("end_date")
    @Expose
    private Date endDate;
    @SerializedName("start_date")
    @Expose
    private Date startDate;

    public String getBarcode() {
        return this.barcode;
    }

    public String getBarcodeStd() {
        return this.barcodeStd;
    }

    public String getCode() {
        return this.code;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeStd(String barcodeStd) {
        this.barcodeStd = barcodeStd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
