/*
 * Describes one vendor as Gson reads it for loyalty use: identity and external reference, names
 * and street address, distance, the rewards offered, and flags for delivery, pickup, curbside and
 * online ordering. Renamed fields map from lower-case JSON keys such as candeliver and
 * streetaddress; the rest use their own names. Missing keys leave null in every field, and getters
 * return stored objects, including the rewards list, without copying.
 */
package com.nornelia.android.olo.core.basket.model.loyalty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

public class LoyaltyVendor {

    @Expose
    @SerializedName("candeliver")
    private Boolean canDeliver;

    @Expose
    @SerializedName("canpickup")
    private Boolean canPickup;

    /**
     * Boxed Double, null when the JSON has no distance; unboxing it to sort or compare vendors
     * throws NullPointerException in that case.
     */
    @Expose
    private Double distance;

    /**
     * Read from the key extref and held apart from the numeric id.
     */
    @Expose
    @SerializedName("extref")
    private String extRef;

    @Expose
    private BigInteger id;

    @Expose
    private String name;

    /**
     * Same LoyaltyReward type as membership rewards, so reward entries are read identically here.
     */
    @Expose
    private List<LoyaltyReward> rewards;

    @Expose
    @SerializedName("storename")
    private String storeName;

    @Expose
    @SerializedName("streetaddress")
    private String streetAddress;

    /**
     * Each capability flag is a boxed Boolean with three states; Boolean.TRUE.equals treats a
     * missing flag as false.
     */
    @Expose
    @SerializedName("supportscurbside")
    private Boolean supportsCurbside;

    @Expose
    @SerializedName("supportsonlineordering")
    private Boolean supportsOnlineOrdering;

    public Boolean getCanDeliver() {
        return canDeliver;
    }

    public Boolean getCanPickup() {
        return canPickup;
    }

    public Double getDistance() {
        return distance;
    }

    public String getExtRef() {
        return extRef;
    }

    public BigInteger getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<LoyaltyReward> getRewards() {
        return rewards;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public Boolean getSupportsCurbside() {
        return supportsCurbside;
    }

    public Boolean getSupportsOnlineOrdering() {
        return supportsOnlineOrdering;
    }

    public void setCanDeliver(Boolean canDeliver) {
        this.canDeliver = canDeliver;
    }

    public void setCanPickup(Boolean canPickup) {
        this.canPickup = canPickup;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setExtRef(String extRef) {
        this.extRef = extRef;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewards(List<LoyaltyReward> rewards) {
        this.rewards = rewards;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setSupportsCurbside(Boolean supportsCurbside) {
        this.supportsCurbside = supportsCurbside;
    }

    public void setSupportsOnlineOrdering(Boolean supportsOnlineOrdering) {
        this.supportsOnlineOrdering = supportsOnlineOrdering;
    }
}
