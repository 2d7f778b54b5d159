package com.nornelia.android.olo.core.basket.model.order;

import com.nornelia.android.olo.core.basket.model.Basket;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GroupOrder
{
    @Expose
    private Basket basket;
    @Expose
    private Date deadline;
    @Expose
    private String id;
    /**
     * Boxed Boolean, so a missing "isopen" key stays null rather than false. Check for null before
     * unboxing.
     */
    @SerializedName("isopen")
    @Expose
    private Boolean isOpen;
    @Expose
    private String note;
    /**
     * The JSON key is the all-lowercase "ownername". Renaming the field does not change the name
     * on the wire.
     */
    @SerializedName("ownername")
    @Expose
    private String ownerName;

    // -----------------------------------//
    // Getters //
    // -----------------------------------//
    public Basket getBasket()
    {
        return basket;
    }

    /**
     * The deadline of group order, when it is expected to be closed.
     */
    public Date getDeadline()
    {
        return deadline;
    }

    /**
     * The group order ID
     *
     * @return id
     */
    public String getId()
    {
        return id;
    }

    /**
     * Identifies whether the associated group order is open or not.
     */
    public Boolean getIsOpen()
    {
        return isOpen;
    }

    /**
     * Free-text note for the order.
     * <p/>
     * This field is intended as a freeform text for this basket, similar to an email “subject” field.
     */
    public String getNote()
    {
        return note;
    }

    /**
     * The name of the group order owner
     */
    public String getOwnerName()
    {
        return ownerName;
    }

    // -----------------------------------//
    // Setters //
    // -----------------------------------//
    public void setBasket(Basket basket)
    {
        this.basket = basket;
    }

    public void setDeadline(Date deadline)
    {
        this.deadline = deadline;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIsOpen(Boolean isOpen)
    {
        this.isOpen = isOpen;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

}
