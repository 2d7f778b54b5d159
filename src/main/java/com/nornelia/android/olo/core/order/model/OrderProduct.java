/*
 * Gson-mapped order line holding product name, quantity, chosen options, special instructions,
 * pass-through text and total cost, each read and replaced by a plain accessor with no checks.
 */
package com.nornelia.android.olo.core.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderProduct {
    @Expose
    private List<OrderProductChoice> choices;
    @Expose
    @SerializedName("custompassthroughdata")
    private String customPassthroughData;
    @Expose
    private String name;
    /**
     * Boxed so that a missing key stays null; unboxing quantity or totalCost straight to int or
     * double then throws NullPointerException.
     */
    @Expose
    private Integer quantity;
    @Expose
    @SerializedName("specialinstructions")
    private String specialInstructions;
    @Expose
    @SerializedName("totalcost")
    private Double totalCost;

    public List<OrderProductChoice> getChoices() { return this.choices; }
    public String getCustomPassthroughData() { return this.customPassthroughData; }
    public String getName() { return this.name; }
    public Integer getQuantity() { return this.quantity; }
    public String getSpecialInstructions() { return this.specialInstructions; }
    public Double getTotalCost() { return this.totalCost; }
    public void setChoices(List<OrderProductChoice> choices) { this.choices = choices; }
    public void setCustomPassthroughData(String customPassthroughData) { this.customPassthroughData = customPassthroughData; }
    public void setName(String name) { this.name = name; }
    public void setQuantity(Integer quantity) { this.quantity = quantity; }
    public void setSpecialInstructions(String specialInstructions) { this.specialInstructions = specialInstructions; }
    public void setTotalCost(Double totalCost) { this.totalCost = totalCost; }
}
