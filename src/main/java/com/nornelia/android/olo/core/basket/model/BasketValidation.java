/*
 * Carries a basket validation response that Gson maps from lower-case JSON keys through
 * @SerializedName; fields without that annotation (subtotal, tax, taxes, total) match by their own
 * names. Every field is a boxed or reference type, so a key missing from the JSON leaves null
 * rather than zero or false. Gson fills the fields by reflection, so the setters run only when app
 * code calls them. Lists are handed out and stored as the same object, not copied. @Expose matters
 * only if the Gson instance excludes fields that lack it, and every field here carries it.
 */
package com.nornelia.android.olo.core.basket.model;

import com.nornelia.android.olo.core.basket.model.upsell.UpsellGroup;
import com.nornelia.android.olo.core.restaurant.model.ContextualPricing;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class BasketValidation {

    @Expose
    @SerializedName("basketid")
    private String basketId;

    @Expose
    @SerializedName("contextualpricing")
    private ContextualPricing contextualPricing;

    @Expose
    @SerializedName("customerhandoffcharge")
    private Double customerHandoffCharge;

    @Expose
    @SerializedName("posreferenceresponse")
    private String posReferenceResponse;

    /**
     * Gson builds this Date with the date format or type adapter registered on the Gson instance
     * that reads the response.
     */
    @Expose
    @SerializedName("readytime")
    private Date readyTime;

    @Expose
    private Double subtotal;

    @Expose
    private Double tax;

    /**
     * Holds one Tax per JSON object in the array; tax above is a single Double read separately,
     * and nothing here checks that these entries add up to it.
     */
    @Expose
    private List<Tax> taxes;

    @Expose
    private Double total;

    @Expose
    @SerializedName("totalfees")
    private Double totalFees;

    @Expose
    @SerializedName("upsellgroups")
    private List<UpsellGroup> upsellgroups;

    public String getBasketId() {
        return basketId;
    }

    public ContextualPricing getContextualPricing() {
        return contextualPricing;
    }

    public Double getCustomerHandoffCharge() {
        return customerHandoffCharge;
    }

    public String getPosReferenceResponse() {
        return posReferenceResponse;
    }

    public Date getReadyTime() {
        return readyTime;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public Double getTax() {
        return tax;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }

    public Double getTotal() {
        return total;
    }

    public Double getTotalFees() {
        return totalFees;
    }

    public List<UpsellGroup> getUpsellgroups() {
        return upsellgroups;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public void setContextualPricing(ContextualPricing contextualPricing) {
        this.contextualPricing = contextualPricing;
    }

    public void setCustomerHandoffCharge(Double customerHandoffCharge) {
        this.customerHandoffCharge = customerHandoffCharge;
    }

    public void setPosReferenceResponse(String posReferenceResponse) {
        this.posReferenceResponse = posReferenceResponse;
    }

    public void setReadyTime(Date readyTime) {
        this.readyTime = readyTime;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setTotalFees(Double totalFees) {
        this.totalFees = totalFees;
    }

    public void setUpsellgroups(List<UpsellGroup> upsellgroups) {
        this.upsellgroups = upsellgroups;
    }
}
