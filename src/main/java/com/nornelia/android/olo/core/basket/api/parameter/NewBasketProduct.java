/*
 * Holds one product to add to or update in a basket, as a Gson body. The chosen options are stored
 * on the wire as one comma-delimited string. getOptionList parses that string into BigInteger ids,
 * and setOptionList rebuilds the string from a list, so both views share the single options field.
 * A copy constructor clones another instance field by field.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A representation of a new or update product in the basket
 */
public class NewBasketProduct {
    @Expose
    @SerializedName("productid")
    private BigInteger productId;
    @Expose
    private Integer quantity;
    @Expose
    private String options; // Comma-delimited list of numeric choice IDs
    @Expose
    @SerializedName("specialinstructions")
    private String specialInstructions;
    @Expose
    private String recipient;
    @Expose
    @SerializedName("customdata")
    private String customData;
    /**
     * Serialized as the "choicecustomfields" array. A null list omits the key, and an empty list
     * sends [].
     */
    @Expose
    @SerializedName("choicecustomfields")
    private List<BatchProductChoice> choiceCustomFields;

    public NewBasketProduct(){}

    /**
     * A null source leaves every field null. Otherwise each field is copied by assignment, so the
     * copy shares the same choiceCustomFields list with the source.
     */
    public NewBasketProduct(NewBasketProduct prod) {
        if(prod != null) {
            this.productId = prod.getProductId();
            this.quantity = prod.getQuantity();
            this.options = prod.getOptions();
            this.specialInstructions = prod.getSpecialInstructions();
            this.recipient = prod.getRecipient();
            this.customData = prod.getCustomData();
            this.choiceCustomFields = prod.getChoiceCustomFields();
        }
    }

    /**
     * Parses the options string into a new mutable list. For example, "12,34" yields [12, 34], and
     * null or "" yields an empty list.
     */
    private List<BigInteger> convertCommaDelimitedToList(String commaDelimitedList) {
        List<BigInteger> result = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and "", so neither one reaches split.
        if(!TextUtils.isEmpty(commaDelimitedList)) {
            // String.split drops trailing empty tokens: "12,34," gives two tokens. An inner empty
            // token, as in "12,,34", still gives ["12", "", "34"].
            String[] tokens = commaDelimitedList.split(",");
            BigInteger[] numbers = new BigInteger[tokens.length];
            for(int i = 0; i < numbers.length; i++) {
                // The BigInteger(String) constructor throws NumberFormatException on an empty
                // token or one with spaces, such as " 34". That exception is thrown out of
                // getOptionList.
                numbers[i] = new BigInteger(tokens[i]);
            }
            // Arrays.asList returns a fixed-size view. Copying it into the ArrayList is what lets
            // callers add or remove items from the returned list.
            List<BigInteger> numberList = Arrays.asList(numbers);
            result.addAll(numberList);
            return result;
        } else {
            // Each call returns a new list, so a caller that mutates it does not affect later
            // calls.
            return new ArrayList<>();
        }
    }

    /**
     * Joins ids with commas and no spaces. For example, [12, 34] gives "12" after the first pass
     * and "12,34" after the second. A null list throws NullPointerException in the for-each loop.
     */
    private String generateCommaDelimitedOption(List<BigInteger> optionList) {
        String result = "";
        for(BigInteger option : optionList) {
            // An empty result marks the first id, which gets no leading comma.
            if(TextUtils.isEmpty(result))
                result += option;
            else
                result += "," + option;
        }
        return result;
    }

    public List<BatchProductChoice> getChoiceCustomFields() {
        return choiceCustomFields;
    }

    public String getCustomData() {
        return customData;
    }

    /**
     * Converts the comma-delimited {@code options} into a list of {@code BigInteger} values
     * @return a list of all choice IDs related to the product
     */
    public List<BigInteger> getOptionList() {
        // The string is re-parsed on every call. Changes to the returned list do not reach options
        // until the list is passed back through setOptionList.
        return convertCommaDelimitedToList(this.options);
    }

    public String getOptions() {
        return options;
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

    public void setChoiceCustomFields(List<BatchProductChoice> choiceCustomFields) {
        this.choiceCustomFields = choiceCustomFields;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    /**
     * Converts a list of numeric choice IDs into a comma-delimited {@code options}
     * @param optionList a list of all related choice IDs
     */
    public void setOptionList(List<BigInteger> optionList) {
        // An empty list sets options to "" rather than null, so Gson still sends "options": ""
        // instead of leaving the key out.
        this.options = generateCommaDelimitedOption(optionList);
    }

    /**
     * Sets the value of options in comma-delimited format
     * @param options the new options field
     */
    public void setOptions(String options) {
        this.options = options;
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
