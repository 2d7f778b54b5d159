/*
 * Gson-mapped brand-wide settings: order-ahead days, the delivery-instructions length limit, lists
 * of delivery modes, login providers and time modes, and a push-notification block. Each field is
 * read from the lowercase JSON key in its annotation. Getters return the stored objects unchanged,
 * so callers share the same list instances the setters store.
 */
package com.nornelia.android.olo.core.restaurant.model.brand;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandSettings {

    /**
     * Integer rather than int, so a missing key leaves null instead of zero; check before
     * unboxing.
     */
    @SerializedName("advanceorderdays")
    @Expose
    private Integer advanceOrderDays;
    @SerializedName("deliveryinstructionsmaxlength")
    @Expose
    private Integer deliveryInstructionsMaxLength;
    /**
     * These lists start null and stay null when the JSON omits them, so an absent key differs from
     * an empty array.
     */
    @SerializedName("deliverymodes")
    @Expose
    private List<BrandDeliveryMode> deliveryModes = null;
    @SerializedName("loginproviders")
    @Expose
    private List<LoginProvider> loginProviders = null;
    @SerializedName("pushnotifications")
    @Expose
    private PushNotification pushNotifications;
    @SerializedName("timemodes")
    @Expose
    private List<BrandTimeMode> timeModes = null;

    public Integer getAdvanceOrderDays() {
        return advanceOrderDays;
    }

    public Integer getDeliveryInstructionsMaxLength() {
        return deliveryInstructionsMaxLength;
    }

    public List<BrandDeliveryMode> getDeliveryModes() {
        return deliveryModes;
    }

    public List<LoginProvider> getLoginProviders() {
        return loginProviders;
    }

    public PushNotification getPushNotifications() {
        return pushNotifications;
    }

    public List<BrandTimeMode> getTimeModes() {
        return timeModes;
    }

    public void setAdvanceOrderDays(Integer advanceOrderDays) {
        this.advanceOrderDays = advanceOrderDays;
    }

    public void setDeliveryInstructionsMaxLength(Integer deliveryInstructionsMaxLength) {
        this.deliveryInstructionsMaxLength = deliveryInstructionsMaxLength;
    }

    public void setDeliveryModes(List<BrandDeliveryMode> deliveryModes) {
        this.deliveryModes = deliveryModes;
    }

    public void setLoginProviders(List<LoginProvider> loginProviders) {
        this.loginProviders = loginProviders;
    }

    public void setPushNotifications(PushNotification pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public void setTimeModes(List<BrandTimeMode> timeModes) {
        this.timeModes = timeModes;
    }
}
