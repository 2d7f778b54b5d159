/*
 * Gson-mapped record of one upsell item: its id, name, short description, cost and quantity
 * bounds. It only stores these values and does no checks or conversions.
 */
package com.nornelia.android.olo.core.basket.model.upsell;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class UpsellItem
{
    /**
     * Cost is kept as the text the server sends, not parsed into a number, so any formatting or
     * arithmetic is left to callers.
     */
    @Expose
    private String cost;
    /**
     * BigInteger lets Gson read an id of any size from a JSON number without overflow.
     */
    @Expose
    private BigInteger id;
    /**
     * These are boxed Integers, so a missing bound stays null instead of 0; unboxing a null one
     * throws NullPointerException.
     */
    @SerializedName("maxquantity")
    @Expose
    private Integer maxQuantity;
    @SerializedName("minquantity")
    @Expose
    private Integer minQuantity;
    @Expose
    private String name;
    @SerializedName("shortdescription")
    @Expose
    private String shortDescription;

    // -----------------------------------//
    // Getters //
    // -----------------------------------//
    public String getCost()
    {
        return cost;
    }

    public BigInteger getId()
    {
        return id;
    }

    public Integer getMaxQuantity()
    {
        return maxQuantity;
    }

    public Integer getMinQuantity()
    {
        return minQuantity;
    }

    public String getName()
    {
        return name;
    }

    public String getShortDescription()
    {
        return shortDescription;
    }

    // -----------------------------------//
    // Setters //
    // -----------------------------------//
    public void setCost(String cost)
    {
        this.cost = cost;
    }

    public void setId(BigInteger id)
    {
        this.id = id;
    }

    public void setMaxQuantity(Integer maxQuantity)
    {
        this.maxQuantity = maxQuantity;
    }

    public void setMinQuantity(Integer minQuantity)
    {
        this.minQuantity = minQuantity;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setShortDescription(String shortDescription)
    {
        this.shortDescription = shortDescription;
    }

}
