package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

/**
 * A selected modifier inside a basket product. id identifies this choice line, while optionId
 * names the menu option. Conversion copies optionId, not id.
 */
public class BasketChoice {

    @Expose
    private Double cost;
    @SerializedName("customfields")
    @Expose
    private List<BasketChoiceCustomField> customFields;
    @Expose
    private BigInteger id;
    /**
     * Not carried into the request built by convertToNewBasketProduct, and neither is metric.
     */
    @Expose
    private Integer indent;
    @Expose
    private Integer metric;
    @Expose
    private String name;
    /**
     * Becomes both the option list entry and the choiceId during conversion; a null here turns
     * into a null element there.
     */
    @SerializedName("optionid")
    @Expose
    private BigInteger optionId;
    @Expose
    private Integer quantity;

    /**
     * @return Double
     */
    public Double getCost() {
        return cost;
    }

    /**
     * Custom fields
     *
     * @return List<BasketChoiceCustomField>
     */
    public List<BasketChoiceCustomField> getCustomFields() {
        return customFields;
    }

    /**
     * Choice unique id
     *
     * @return BigInteger
     */
    public BigInteger getId() {
        return id;
    }

    /**
     * @return Integer
     */
    public Integer getIndent() {
        return indent;
    }

    /**
     * @return Integer
     */
    public Integer getMetric() {
        return metric;
    }

    /**
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * ID of the customer modifier option
     *
     * @return BigInteger
     */
    public BigInteger getOptionId() {
        return optionId;
    }

    /**
     * @return Integer
     */
    public Integer getQuantity() {
        return quantity;
    }

    /**
     * @param cost Double
     */
    public void setCost(Double cost) {
        this.cost = cost;
    }

    /**
     * Custom fields
     *
     * @param customFields List<BasketChoiceCustomField>
     */
    public void setCustomFields(List<BasketChoiceCustomField> customFields) {
        this.customFields = customFields;
    }

    /**
     * Choice unique id
     *
     * @param id BigInteger
     */
    public void setId(BigInteger id) {
        this.id = id;
    }

    /**
     * @param indent Integer
     */
    public void setIndent(Integer indent) {
        this.indent = indent;
    }

    /**
     * @param metric Integer
     */
    public void setMetric(Integer metric) {
        this.metric = metric;
    }

    /**
     * @param name String
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * ID of the customer modifier option
     *
     * @param optionId BigInteger
     */
    public void setOptionId(BigInteger optionId) {
        this.optionId = optionId;
    }

    /**
     * @param quantity Integer
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
