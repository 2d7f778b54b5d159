/*
 * Describes one billing account entry for a payment: how much to charge (amount), the tip share
 * (tipportion), the method and scheme, optional stored account id, card details, billing address,
 * and extra billing fields. Like the other parameter classes, it is a Gson body object with
 * @Expose fields and lowercase wire keys. The getters and setters only read and write fields.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

public class BillingAccountData {
    /**
     * Double, so the amount is held as binary floating point rather than an exact decimal. When
     * unset it is null and dropped from the JSON.
     */
    @Expose
    private Double amount;
    @Expose
    @SerializedName("billingaccountid")
    private BigInteger billingAccountId;
    @Expose
    @SerializedName("billingfields")
    private List<BillingFieldData> billingFields;
    @Expose
    @SerializedName("billingmethod")
    private String billingMethod;
    /**
     * BigInteger here, so Gson writes the scheme id as a JSON number. BasketSubmitPost sends the
     * same key as a String.
     */
    @Expose
    @SerializedName("billingschemeid")
    private BigInteger billingSchemeId;
    @Expose
    @SerializedName("cardnumber")
    private String cardNumber;
    @Expose
    private String city;
    @Expose
    private String country;
    @Expose
    private String cvv;
    /**
     * Boxed Integer, so an unset expiry month or year stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("expirymonth")
    private Integer expiryMonth;
    @Expose
    @SerializedName("expiryyear")
    private Integer expiryYear;
    /**
     * A String rather than a Boolean, so whatever text is set is sent as is under "saveonfile".
     */
    @Expose
    @SerializedName("saveonfile")
    private String saveOnFile;
    @Expose
    private String state;
    @Expose
    @SerializedName("streetaddress")
    private String streetAddress;
    @Expose
    @SerializedName("streetaddress2")
    private String streetAddress2;
    /**
     * Also a Double. It sits next to amount as a separate key, "tipportion", and nothing in this
     * class relates the two values.
     */
    @Expose
    @SerializedName("tipportion")
    private Double tipPortion;
    @Expose
    private String zip;

    /**
     * Getters return stored references directly. The billingFields list is shared with the caller,
     * not copied.
     */
    public Double getAmount() {
        return amount;
    }

    public BigInteger getBillingAccountId() {
        return billingAccountId;
    }

    public List<BillingFieldData> getBillingFields() {
        return billingFields;
    }

    public String getBillingMethod() {
        return billingMethod;
    }

    public BigInteger getBillingSchemeId() {
        return billingSchemeId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCvv() {
        return cvv;
    }

    public Integer getExpiryMonth() {
        return expiryMonth;
    }

    public Integer getExpiryYear() {
        return expiryYear;
    }

    public String getSaveOnFile() {
        return saveOnFile;
    }

    public String getState() {
        return state;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getStreetAddress2() {
        return streetAddress2;
    }

    public Double getTipPortion() {
        return tipPortion;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Setters accept any value, null included, with no range or format checks.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setBillingAccountId(BigInteger billingAccountId) {
        this.billingAccountId = billingAccountId;
    }

    public void setBillingFields(List<BillingFieldData> billingFields) {
        this.billingFields = billingFields;
    }

    public void setBillingMethod(String billingMethod) {
        this.billingMethod = billingMethod;
    }

    public void setBillingSchemeId(BigInteger billingSchemeId) {
        this.billingSchemeId = billingSchemeId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpiryMonth(Integer expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(Integer expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setSaveOnFile(String saveOnFile) {
        this.saveOnFile = saveOnFile;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setStreetAddress2(String streetAddress2) {
        this.streetAddress2 = streetAddress2;
    }

    public void setTipPortion(Double tipPortion) {
        this.tipPortion = tipPortion;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
