package com.nornelia.android.olo.core.basket.model;

import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoiceCustomField;
import com.nornelia.android.olo.core.basket.api.parameter.NewBasketProduct;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * One product line of a basket, as returned by the server.
 */
public class BasketProduct {

    @SerializedName("basecost")
    @Expose
    private Double baseCost;

    @Expose
    private List<BasketChoice> choices;

    /**
     * Arbitrary custom data for your use
     */
    @SerializedName("customdata")
    @Expose
    private String customData;

    /**
     * Unique id
     */
    @Expose
    private BigInteger id;

    @Expose
    private String name;

    @Expose
    private BigInteger productId;

    @Expose
    private Integer quantity;

    /**
     * User initial of the recipient. Only supplied to multi-panel keypads on drive-thrus if multiple recipients were specified
     */
    @Expose
    private String recipient;

    @SerializedName("specialinstructions")
    @Expose
    private String specialInstructions;

    /**
     * Supplied by the server; nothing here derives it from baseCost, quantity or choice costs.
     */
    @SerializedName("totalcost")
    @Expose
    private Double totalCost;

    /**
     * @return Double
     */
    public Double getBaseCost() {
        return baseCost;
    }

    /**
     * @return List<BasketChoice>
     */
    public List<BasketChoice> getChoices() {
        return choices;
    }

    /**
     * Arbitrary custom data for your use
     *
     * @return String
     */
    public String getCustomData() {
        return customData;
    }

    /**
     * Unique id
     *
     * @return BigInteger
     */
    public BigInteger getId() {
        return id;
    }

    /**
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * @return BigInteger
     */
    public BigInteger getProductId() {
        return productId;
    }

    /**
     * @return Integer
     */
    public Integer getQuantity() {
        return quantity;
    }

    /**
     * User initial of the recipient
     *
     * @return String
     */
    public String getRecipient() {
        return recipient;
    }

    /**
     * @return String
     */
    public String getSpecialInstructions() {
        return specialInstructions;
    }

    /**
     * @return Double
     */
    public Double getTotalCost() {
        return totalCost;
    }

    /**
     * @param baseCost Double
     */
    public void setBaseCost(Double baseCost) {
        this.baseCost = baseCost;
    }

    /**
     * @param choices List<BasketChoice>
     */
    public void setChoices(List<BasketChoice> choices) {
        this.choices = choices;
    }

    /**
     * Arbitrary custom data for your use
     *
     * @param customData String
     */
    public void setCustomData(String customData) {
        this.customData = customData;
    }

    /**
     * Unique id
     *
     * @param id BigInteger
     */
    public void setId(BigInteger id) {
        this.id = id;
    }

    /**
     * @param name String
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param productId BigInteger
     */
    public void setProductId(BigInteger productId) {
        this.productId = productId;
    }

    /**
     * @param quantity Integer
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * User initial of the recipient.
     *
     * @param recipient String
     *                  Only supplied to multi-panel keypads on drive-thrus if multiple recipients were specified
     */
    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    /**
     * @param specialInstructions String
     */
    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    /**
     * @param totalCost Double
     */
    public void setTotalCost(Double totalCost) {
        this.totalCost = totalCost;
    }


    /**
     * Builds a new basket product from this product, carrying over the selected options
     * and each choice's custom fields.
     */
    public NewBasketProduct convertToNewBasketProduct() {
        // Only what is needed to re-add the item is copied. id, name, baseCost and totalCost, and
        // each choice's id, cost, name, indent and metric, are not carried over.
        NewBasketProduct newBasketProduct = new NewBasketProduct();
        newBasketProduct.setProductId(productId);
        newBasketProduct.setQuantity(quantity);
        newBasketProduct.setSpecialInstructions(specialInstructions);
        newBasketProduct.setRecipient(recipient);
        newBasketProduct.setCustomData(customData);
        // Both lists are filled in one loop, so entry i of the option list and entry i of the
        // choice list always describe the same BasketChoice.
        List<BigInteger> selectedOptionList = new ArrayList<>();
        List<BatchProductChoice> choiceDataList = new ArrayList<>();
        // A null choice list gives two empty lists rather than null.
        if (choices != null) {
            for (BasketChoice basketChoice : choices) {
                // A null optionId is added as a null element, not skipped.
                selectedOptionList.add(basketChoice.getOptionId());
                List<BatchProductChoiceCustomField> batchProductChoiceCustomFieldList = new ArrayList<>();
                BatchProductChoice batchProductChoice = new BatchProductChoice();
                // The choiceId is the menu option id, the same value as the entry just added to
                // the option list.
                batchProductChoice.setChoiceId(basketChoice.getOptionId());
                batchProductChoice.setQuantity(basketChoice.getQuantity());
                // Null custom fields give this choice an empty list.
                if (basketChoice.getCustomFields() != null) {
                    for (BasketChoiceCustomField basketChoiceCustomField : basketChoice.getCustomFields()) {
                        // New objects are built each time, so later edits to the request do not
                        // touch this basket's fields.
                        BatchProductChoiceCustomField batchProductChoiceCustomField = new BatchProductChoiceCustomField();
                        batchProductChoiceCustomField.setFieldId(basketChoiceCustomField.getFieldId());
                        batchProductChoiceCustomField.setValue(basketChoiceCustomField.getValue());
                        batchProductChoiceCustomFieldList.add(batchProductChoiceCustomField);
                    }
                }
                batchProductChoice.setCustomFields(batchProductChoiceCustomFieldList);
                choiceDataList.add(batchProductChoice);
            }
        }

        newBasketProduct.setOptionList(selectedOptionList);
        newBasketProduct.setChoiceCustomFields(choiceDataList);

        return newBasketProduct;
    }
}
