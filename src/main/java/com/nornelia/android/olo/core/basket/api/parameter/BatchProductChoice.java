/*
 * Names one chosen option of a batch product by choice id, together with its quantity and an
 * optional list of BatchProductChoiceCustomField entries. Gson serializes it as a nested object
 * inside BatchProduct's "choices" array, or inside NewBasketProduct's "choicecustomfields".
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

public class BatchProductChoice {
    @Expose
    @SerializedName("choiceid")
    private BigInteger choiceId;
    @Expose
    @SerializedName("customfields")
    private List<BatchProductChoiceCustomField> customFields;
    @Expose
    private Integer quantity;

    public BigInteger getChoiceId() {
        return choiceId;
    }

    public List<BatchProductChoiceCustomField> getCustomFields() {
        return customFields;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setChoiceId(BigInteger choiceId) {
        this.choiceId = choiceId;
    }

    public void setCustomFields(List<BatchProductChoiceCustomField> customFields) {
        this.customFields = customFields;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
