/*
 * Describes one product line of a batch request: product id, quantity, recipient, special
 * instructions, a free-form customdata string, and a list of choices. Each BatchProductChoice can
 * carry its own BatchProductChoiceCustomField list, so Gson writes a three-level JSON tree:
 * product, choices, custom fields.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

public class BatchProduct {
    /**
     * Written as a JSON array of choice objects. A null list omits the key, while an empty list
     * sends [].
     */
    @Expose
    private List<BatchProductChoice> choices;
    /**
     * Here customdata is a single string, unlike the OrderCustomData list in BasketSubmitPost.
     */
    @Expose
    @SerializedName("customdata")
    private String customData;
    @Expose
    @SerializedName("productid")
    private BigInteger productId;
    /**
     * Integer, so an unset quantity is null rather than 0 and is not sent.
     */
    @Expose
    private Integer quantity;
    @Expose
    private String recipient;
    @Expose
    @SerializedName("specialinstructions")
    private String specialInstructions;

    public List<BatchProductChoice> getChoices() {
        return choices;
    }

    public String getCustomData() {
        return customData;
    }

    public BigInteger getProductId() {
        return productId;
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

    public void setChoices(List<BatchProductChoice> choices) {
        this.choices = choices;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setProductId(BigInteger productId) {
        this.productId = productId;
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
