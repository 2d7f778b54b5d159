/*
 * Holds a delivery's service name, driver name and phone number, id and status as Gson reads them
 * from JSON, with plain getters and setters and no logic.
 */
package com.nornelia.android.olo.core.order.model.delivery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class Delivery {

    @SerializedName("deliveryservice")
    @Expose
    private String deliveryService;
    @SerializedName("drivername")
    @Expose
    private String driverName;
    @SerializedName("driverphonenumber")
    @Expose
    private String driverPhoneNumber;
    /**
     * BigInteger holds an id of any length without the overflow a long could hit.
     */
    @Expose
    private BigInteger id;
    /**
     * The status is kept as the raw string, and no set of allowed values is checked here.
     */
    @Expose
    private String status;

    public String getDeliveryService() {
        return deliveryService;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public BigInteger getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setDeliveryService(String deliveryService) {
        this.deliveryService = deliveryService;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhoneNumber(String driverPhoneNumber) {
        this.driverPhoneNumber = driverPhoneNumber;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
