/*
 * Holds one product to add by its chain-wide id, in a form Gson maps to and from JSON using the
 * lowercase keys set on the fields. Its choices list holds NewBasketProductChoiceByChainId
 * entries, which can nest further choices, so a whole modifier tree travels inside one object.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

public class NewBasketProductByChainId {

    /**
     * The JSON key is chainproductid. BigInteger keeps ids of any size without overflow.
     */
    @SerializedName("chainproductid")
    @Expose
    private BigInteger chainProductId;
    @Expose
    private List<NewBasketProductChoiceByChainId> choices;
    @SerializedName("customdata")
    @Expose
    private String customData;
    /**
     * Integer rather than int, so an unset quantity stays null instead of turning into 0.
     */
    @Expose
    private Integer quantity;
    @Expose
    private String recipient;
    @SerializedName("specialinstructions")
    @Expose
    private String specialInstructions;

    public BigInteger getChainProductId() {
        return chainProductId;
    }

    public List<NewBasketProductChoiceByChainId> getChoices() {
        return choices;
    }

    public String getCustomData() {
        return customData;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setChainProductId(BigInteger chainProductId) {
        this.chainProductId = chainProductId;
    }

    public void setChoices(List<NewBasketProductChoiceByChainId> choices) {
        this.choices = choices;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }
}
