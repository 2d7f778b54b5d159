/*
 * Request body for starting a group order. It carries the basket id as a string, the restaurant id
 * as a BigInteger, a deadline date, and a free-text note. Gson writes each value under its key.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.Date;

public class CreateGroupOrderPost {
    @Expose
    @SerializedName("basketid")
    private String basketId;
    /**
     * java.util.Date has no wire format of its own. The text Gson produces depends on the date
     * settings of the Gson instance that serializes this object.
     */
    @Expose
    private Date deadline;
    @Expose
    private String note;
    /**
     * BigInteger, so the restaurant id is sent as a JSON number, while basketid is sent as a
     * string.
     */
    @Expose
    @SerializedName("restaurantid")
    private BigInteger restaurantId;

    public String getBasketId() {
        return basketId;
    }

    public Date getDeadline() {
        return deadline;
    }

    public String getNote() {
        return note;
    }

    public BigInteger getRestaurantId() {
        return restaurantId;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRestaurantId(BigInteger restaurantId) {
        this.restaurantId = restaurantId;
    }
}
