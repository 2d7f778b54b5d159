/*
 * Carries every value sent when a basket is submitted for checkout: auth token, billing method and
 * billing account, card details, billing address, contact and guest details, prepaid data, custom
 * data and user type. It is a plain Gson body object with no logic. Each field is marked @Expose,
 * and most map to a lowercase wire key through @SerializedName. Callers fill in only the fields
 * they need through the setters. Fields left null are dropped from the JSON under Gson's default
 * null handling.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

public class BasketSubmitPost {
    /**
     * Sent under the JSON key "authtoken". Every field in this class is a reference or boxed type,
     * so an unset value stays null rather than taking a primitive default such as 0 or false.
     */
    @Expose
    @SerializedName("authtoken")
    private String authToken;
    /**
     * BigInteger keeps ids of any size exact, and Gson writes it as a JSON number, not a quoted
     * string.
     */
    @Expose
    @SerializedName("billingaccountid")
    private BigInteger billingAccountId;
    /**
     * Serialized as a JSON array of BillingFieldData objects. A null list leaves the key out,
     * while an empty list sends [].
     */
    @Expose
    @SerializedName("billingfields")
    private List<BillingFieldData> billingFields;
    /**
     * BillingMethod defines string constants of this kind, such as "creditcard". This field is a
     * plain String, so nothing here checks that the value is one of them.
     */
    @Expose
    @SerializedName("billingmethod")
    private String billingMethod;
    /**
     * A String here, so the scheme id is sent as a JSON string. BillingAccountData types the same
     * "billingschemeid" key as a BigInteger instead.
     */
    @Expose
    @SerializedName("billingschemeid")
    private String billingSchemeId;
    @Expose
    @SerializedName("cardnumber")
    private String cardNumber;
    @Expose
    private String city;
    @Expose
    @SerializedName("contactnumber")
    private String contactNumber;
    @Expose
    private String country;
    @Expose
    @SerializedName("customdata")
    private List<OrderCustomData> customData;
    @Expose
    private String cvv;
    @Expose
    @SerializedName("emailaddress")
    private String emailAddress;
    /**
     * Integer rather than int, so an unset expiry month is null and omitted instead of being sent
     * as 0. The same applies to expiryYear.
     */
    @Expose
    @SerializedName("expirymonth")
    private Integer expiryMonth;
    @Expose
    @SerializedName("expiryyear")
    private Integer expiryYear;
    @Expose
    @SerializedName("firstname")
    private String firstName;
    /**
     * Boolean has three states here: true, false, or null (not sent at all).
     */
    @Expose
    @SerializedName("guestoptin")
    private Boolean guestOptIn;
    @Expose
    @SerializedName("lastname")
    private String lastName;
    @Expose
    @SerializedName("orderref")
    private String orderRef;
    @Expose
    @SerializedName("prepaiddescription")
    private String prepaidDescription;
    @Expose
    @SerializedName("prepaidtransactionid")
    private String prepaidTransactionId;
    @Expose
    private String reference;
    @Expose
    @SerializedName("saveonfile")
    private String saveOnFile;
    @Expose
    private String state;
    @Expose
    @SerializedName("streetaddress")
    private String streetAddress;
    /**
     * Wire key "streetaddress2" holds the second address line, separate from "streetaddress".
     */
    @Expose
    @SerializedName("streetaddress2")
    private String streetAddress2;
    @Expose
    @SerializedName("usertype")
    private String userType;
    @Expose
    private String zip;

    /**
     * Getters return the stored references as they are. Editing a list returned by
     * getBillingFields or getCustomData changes what will be serialized.
     */
    public String getAuthToken() {
        return this.authToken;
    }

    public BigInteger getBillingAccountId() {
        return this.billingAccountId;
    }

    public List<BillingFieldData> getBillingFields() {
        return this.billingFields;
    }

    public String getBillingMethod() {
        return this.billingMethod;
    }

    public String getBillingSchemeId() {
        return this.billingSchemeId;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getCity() {
        return this.city;
    }

    public String getContactNumber() {
        return this.contactNumber;
    }

    public String getCountry() {
        return this.country;
    }

    public List<OrderCustomData> getCustomData() {
        return this.customData;
    }

    public String getCvv() {
        return this.cvv;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public Integer getExpiryMonth() {
        return this.expiryMonth;
    }

    public Integer getExpiryYear() {
        return this.expiryYear;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public Boolean getGuestOptIn() {
        return this.guestOptIn;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getOrderRef() {
        return this.orderRef;
    }

    public String getPrepaidDescription() {
        return this.prepaidDescription;
    }

    public String getPrepaidTransactionId() {
        return this.prepaidTransactionId;
    }

    public String getReference() {
        return this.reference;
    }

    public String getSaveOnFile() {
        return this.saveOnFile;
    }

    public String getState() {
        return this.state;
    }

    public String getStreetAddress() {
        return this.streetAddress;
    }

    public String getStreetAddress2() {
        return this.streetAddress2;
    }

    public String getUserType() {
        return this.userType;
    }

    public String getZip() {
        return this.zip;
    }

    /**
     * Setters store values as given, with no validation. Lists are kept by reference, not copied.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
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

    public void setBillingSchemeId(String billingSchemeId) {
        this.billingSchemeId = billingSchemeId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomData(List<OrderCustomData> customData) {
        this.customData = customData;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setExpiryMonth(Integer expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(Integer expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGuestOptIn(Boolean guestOptIn) {
        this.guestOptIn = guestOptIn;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public void setPrepaidDescription(String prepaidDescription) {
        this.prepaidDescription = prepaidDescription;
    }

    public void setPrepaidTransactionId(String prepaidTransactionId) {
        this.prepaidTransactionId = prepaidTransactionId;
    }

    public void setReference(String reference) {
        this.reference = reference;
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

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
