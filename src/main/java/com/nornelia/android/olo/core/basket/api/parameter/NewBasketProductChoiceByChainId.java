/*
 * One selected choice inside a chain-id product. It refers back to its own type through choices,
 * so nested modifiers form a tree in which every level has the same shape.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

public class NewBasketProductChoiceByChainId {

    @SerializedName("chainchoiceid")
    @Expose
    private BigInteger chainChoiceId;
    /**
     * Each entry can carry its own choices. A null or empty list ends the tree at this level.
     */
    @Expose
    private List<NewBasketProductChoiceByChainId> choices;
    /**
     * This is the same custom-field type that BasketProduct.convertToNewBasketProduct fills when
     * it rebuilds a product by product id.
     */
    @SerializedName("customfields")
    @Expose
    private List<BatchProductChoiceCustomField> customFields;
    @Expose
    private Integer quantity;

    public BigInteger getChainChoiceId() {
        return chainChoiceId;
    }

    public List<NewBasketProductChoiceByChainId> getChoices() {
        return choices;
    }

    public List<BatchProductChoiceCustomField> getCustomFields() {
        return customFields;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setChainChoiceId(BigInteger chainChoiceId) {
        this.chainChoiceId = chainChoiceId;
    }

    public void setChoices(List<NewBasketProductChoiceByChainId> choices) {
        this.choices = choices;
    }

    public void setCustomFields(List<BatchProductChoiceCustomField> customFields) {
        this.customFields = customFields;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
