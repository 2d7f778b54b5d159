/*
 * Models one loyalty reward as Gson reads it: descriptive text, availability and applied flags,
 * quantities, value, validity, and ids for membership, items and categories. Most fields use
 * @SerializedName to map lower-case JSON keys such as quantityapplied; the rest match their field
 * names. Every field is boxed or a reference, so a missing key yields null, and a null Boolean,
 * Integer or Double unboxed in a condition or arithmetic throws NullPointerException. Getters and
 * setters only read or assign fields, and list getters return the stored list without copying.
 */
package com.nornelia.android.olo.core.basket.model.loyalty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

public class LoyaltyReward {

    /**
     * Null, false and true are three distinct states here; Boolean.TRUE.equals(getApplied())
     * treats null as not applied.
     */
    @Expose
    private Boolean applied;

    @Expose
    @SerializedName("availableoffline")
    private Boolean availableOffline;

    @Expose
    @SerializedName("availableonline")
    private Boolean availableOnline;

    /**
     * Ids held as BigInteger, so Gson accepts integers of any size; a JSON number with a
     * fractional part such as 1.5 makes it throw.
     */
    @Expose
    private List<BigInteger> categories;

    @Expose
    private String description;

    /**
     * Left as a raw String: no date parsing happens on read, so whatever format the JSON uses is
     * kept unchanged.
     */
    @Expose
    @SerializedName("expirationdate")
    private String expirationDate;

    @Expose
    @SerializedName("externalreference")
    private String externalReference;

    @Expose
    @SerializedName("fineprint")
    private String finePrint;

    @Expose
    @SerializedName("imageurl")
    private String imageUrl;

    @Expose
    private List<BigInteger> items;

    @Expose
    private String label;

    @Expose
    @SerializedName("membershipid")
    private BigInteger membershipId;

    /**
     * Quantities are Doubles, so a JSON value of 2 is stored as 2.0.
     */
    @Expose
    @SerializedName("quantityapplied")
    private Double quantityApplied;

    @Expose
    @SerializedName("quantityavailable")
    private Double quantityAvailable;

    @Expose
    private String reference;

    @Expose
    @SerializedName("rewardid")
    private BigInteger rewardId;

    @Expose
    private String type;

    /**
     * Integer holds values up to 2147483647; Gson throws on a larger JSON number rather than
     * wrapping it.
     */
    @Expose
    @SerializedName("validminutes")
    private Integer validMinutes;

    /**
     * Null when the key is missing, so unboxing it for arithmetic throws NullPointerException.
     */
    @Expose
    private Double value;

    /**
     * Strings read from the JSON key vendorrefs: null if the key is absent, an empty list if it is
     * given as an empty array.
     */
    @Expose
    @SerializedName("vendorrefs")
    private List<String> vendorRefs;

    public Boolean getApplied() {
        return applied;
    }

    public Boolean getAvailableOffline() {
        return availableOffline;
    }

    public Boolean getAvailableOnline() {
        return availableOnline;
    }

    public List<BigInteger> getCategories() {
        return categories;
    }

    public String getDescription() {
        return description;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getExternalReference() {
        return externalReference;
    }

    public String getFinePrint() {
        return finePrint;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<BigInteger> getItems() {
        return items;
    }

    public String getLabel() {
        return label;
    }

    public BigInteger getMembershipId() {
        return membershipId;
    }

    public Double getQuantityApplied() {
        return quantityApplied;
    }

    public Double getQuantityAvailable() {
        return quantityAvailable;
    }

    public String getReference() {
        return reference;
    }

    public BigInteger getRewardId() {
        return rewardId;
    }

    public String getType() {
        return type;
    }

    public Integer getValidMinutes() {
        return validMinutes;
    }

    public Double getValue() {
        return value;
    }

    public List<String> getVendorRefs() {
        return vendorRefs;
    }

    public void setApplied(Boolean applied) {
        this.applied = applied;
    }

    public void setAvailableOffline(Boolean availableOffline) {
        this.availableOffline = availableOffline;
    }

    public void setAvailableOnline(Boolean availableOnline) {
        this.availableOnline = availableOnline;
    }

    public void setCategories(List<BigInteger> categories) {
        this.categories = categories;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setExternalReference(String externalReference) {
        this.externalReference = externalReference;
    }

    public void setFinePrint(String finePrint) {
        this.finePrint = finePrint;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItems(List<BigInteger> items) {
        this.items = items;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMembershipId(BigInteger membershipId) {
        this.membershipId = membershipId;
    }

    public void setQuantityApplied(Double quantityApplied) {
        this.quantityApplied = quantityApplied;
    }

    public void setQuantityAvailable(Double quantityAvailable) {
        this.quantityAvailable = quantityAvailable;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setRewardId(BigInteger rewardId) {
        this.rewardId = rewardId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidMinutes(Integer validMinutes) {
        this.validMinutes = validMinutes;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void setVendorRefs(List<String> vendorRefs) {
        this.vendorRefs = vendorRefs;
    }
}
