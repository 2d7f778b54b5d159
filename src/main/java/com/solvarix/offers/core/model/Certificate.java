/*
 * Holds one certificate record as Gson reads it from JSON. Each @SerializedName gives the
 * snake_case key for the field below it, so an object with barcode, barcode_std, code, start_date
 * and end_date fills the matching fields. Keys left out stay null, and the accessors read and
 * store the fields with no checks.
 */
package com.solvarix.offers.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Standard Certificate
 */
public class Certificate {
    @SerializedName("barcode")
    @Expose
    private String barcode;
    @SerializedName("barcode_std")
    @Expose
    private String barcodeStd;
    @SerializedName("code")
    @Expose
    private String code;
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
