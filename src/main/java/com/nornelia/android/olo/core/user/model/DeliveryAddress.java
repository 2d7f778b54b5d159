/*
 * Address model that serves both as Gson response data and as an object callers fill in through
 * its setters. Most fields are plain strings mapped to the API's lowercase keys, such as
 * streetaddress and zipcode. The id has a getter but no setter in this class, so its value comes
 * only from parsed JSON.
 */
package com.nornelia.android.olo.core.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

/**
 * A delivery or dispatch address: a user's saved address, or the one set on a basket or order.
 */
public class DeliveryAddress {

    /**
     * A BigInteger, so ids of any size parse without overflow.
     */
    @Expose
    private BigInteger id;

    @Expose
    private String building;

    @Expose
    @SerializedName("streetaddress")
    private String streetAddress;

    @Expose
    private String city;

    @Expose
    @SerializedName("zipcode")
    private String zipCode;

    @Expose
    @SerializedName("phonenumber")
    private String phoneNumber;

    @Expose
    @SerializedName("specialinstructions")
    private String specialInstructions;

    @Expose
    @SerializedName("isdefault")
    private Boolean isDefault;

    public BigInteger getId() {
        return id;
    }

    public String getBuilding() {
        return building;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    /**
     * Returns null, not false, when the JSON had no isdefault flag, so check for null before
     * unboxing it to a boolean.
     */
    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }
}
