/*
 * Holds a coupon's code, barcode text and barcode standard as Gson maps them from JSON, with plain
 * accessors and no checks.
 */
package com.solvarix.rewards.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A collection with the data model of a coupon
 */

public class Coupon extends BaseData {
    @SerializedName("barcode")
    @Expose
    private String barcode;

    /**
     * The JSON key barcode_std is read into barcodeStandard; renaming the Java field leaves the
     * JSON key unchanged as long as this annotation stays.
     */
    @SerializedName("barcode_std")
    @Expose
    private String barcodeStandard;

    @SerializedName("code")
    @Expose
    private String code;

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeStandard() {
        return barcodeStandard;
    }

    public String getCode() {
        return code;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeStandard(String barcodeStandard) {
        this.barcodeStandard = barcodeStandard;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
