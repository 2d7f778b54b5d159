/*
 * Holds one group of options and its selection limits, as Gson reads it from JSON. Its options
 * list holds ProductOption objects, each of which may hold further groups in modifiers, so groups
 * and options nest in turn. The limits on selections and quantities are stored as raw strings and
 * nothing here enforces them; any check against a user's choices must parse and apply them
 * elsewhere.
 */
package com.nornelia.android.olo.core.product.model;

import com.nornelia.android.olo.core.Metadatum;
import com.nornelia.android.olo.core.restaurant.model.menu.ItemAvailability;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

/**
 * A group of product options together with the selection rules that apply to them.
 */
@SuppressWarnings("unused")
public class ProductOptionGroup {

    @Expose
    private ItemAvailability availability;

    /**
     * chainModifierId and id are two separate BigInteger identifiers.
     */
    @Expose @SerializedName("chainmodifierid")
    private BigInteger chainModifierId;

    /**
     * A string, like the min and max limits, so callers must parse it before use.
     */
    @Expose @SerializedName("choicequantityincrement")
    private String choiceQuantityIncrement;

    @Expose
    private String description;

    @Expose @SerializedName("explanationtext")
    private String explanationText;

    /**
     * Boxed flag, null when hidechoicecost is absent.
     */
    @Expose @SerializedName("hidechoicecost")
    private Boolean hideChoiceCost;

    @Expose
    private BigInteger id;

    /**
     * Boxed Boolean, so an absent mandatory key gives null rather than false; callers must handle
     * null explicitly.
     */
    @Expose
    private Boolean mandatory;

    /**
     * maxAggregateQuantity, maxChoiceQuantity and maxSelects are three distinct string limits,
     * each paired with a min field below; they are not checked against one another here.
     */
    @Expose @SerializedName("maxaggregatequantity")
    private String maxAggregateQuantity;

    @Expose @SerializedName("maxchoicequantity")
    private String maxChoiceQuantity;

    @Expose @SerializedName("maxselects")
    private String maxSelects;

    @Expose
    private List<Metadatum> metadata;

    /**
     * To compare a min with its max, callers must parse both first, since string comparison puts
     * "10" before "9".
     */
    @SuppressWarnings("unused")
    @Expose @SerializedName("minaggregatequantity")
    private String minAggregateQuantity;

    @Expose @SerializedName("minchoicequantity")
    private String minChoiceQuantity;

    @SuppressWarnings("unused")
    @Expose @SerializedName("minselects")
    private String minSelects;

    /**
     * The group's choices; null when the options key is absent, so any loop over them must check
     * for null first.
     */
    @Expose
    private List<ProductOption> options;


    /**
     * Kept as a string, unlike the BigInteger ids, and reached only through deprecated accessors.
     */
    @Expose @SerializedName("parentchoiceid")
    private String parentChoiceId;

    /**
     * Boxed flag read from supportschoicequantities, null when absent.
     */
    @SuppressWarnings("unused")
    @Expose @SerializedName("supportschoicequantities")
    private Boolean supportsChoiceQuantities;

    public ItemAvailability getAvailability() {
        return availability;
    }

    public BigInteger getChainModifierId() {
        return chainModifierId;
    }

    public String getChoiceQuantityIncrement() {
        return choiceQuantityIncrement;
    }

    public String getDescription() {
        return description;
    }

    public String getExplanationText() {
        return explanationText;
    }

    public Boolean getHideChoiceCost() {
        return hideChoiceCost;
    }

    public BigInteger getId() {
        return id;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public String getMaxAggregateQuantity() {
        return maxAggregateQuantity;
    }

    public String getMaxChoiceQuantity() {
        return maxChoiceQuantity;
    }

    public String getMaxSelects() {
        return maxSelects;
    }

    public List<Metadatum> getMetadata() {
        return metadata;
    }

    public String getMinAggregateQuantity() {
        return minAggregateQuantity;
    }

    public String getMinChoiceQuantity() {
        return minChoiceQuantity;
    }

    public String getMinSelects() {
        return minSelects;
    }

    /**
     * Returns the list itself, not a copy, so changes through it alter this group.
     */
    public List<ProductOption> getOptions() {
        return options;
    }

    @Deprecated
    public String getParentChoiceId() {
        return parentChoiceId;
    }

    public Boolean getSupportsChoiceQuantities() {
        return supportsChoiceQuantities;
    }

    public void setAvailability(ItemAvailability availability) {
        this.availability = availability;
    }

    public void setChainModifierId(BigInteger chainModifierId) {
        this.chainModifierId = chainModifierId;
    }

    public void setChoiceQuantityIncrement(String choiceQuantityIncrement) {
        this.choiceQuantityIncrement = choiceQuantityIncrement;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExplanationText(String explanationText) {
        this.explanationText = explanationText;
    }

    public void setHideChoiceCost(Boolean hideChoiceCost) {
        this.hideChoiceCost = hideChoiceCost;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setMaxAggregateQuantity(String maxAggregateQuantity) {
        this.maxAggregateQuantity = maxAggregateQuantity;
    }

    public void setMaxChoiceQuantity(String maxChoiceQuantity) {
        this.maxChoiceQuantity = maxChoiceQuantity;
    }

    public void setMaxSelects(String maxSelects) {
        this.maxSelects = maxSelects;
    }

    public void setMetadata(List<Metadatum> metadata) {
        this.metadata = metadata;
    }

    public void setMinAggregateQuantity(String minAggregateQuantity) {
        this.minAggregateQuantity = minAggregateQuantity;
    }

    public void setMinChoiceQuantity(String minChoiceQuantity) {
        this.minChoiceQuantity = minChoiceQuantity;
    }

    public void setMinSelects(String minSelects) {
        this.minSelects = minSelects;
    }

    public void setOptions(List<ProductOption> options) {
        this.options = options;
    }

    @Deprecated
    public void setParentChoiceId(String parentChoiceId) {
        this.parentChoiceId = parentChoiceId;
    }

    public void setSupportsChoiceQuantities(Boolean supportsChoiceQuantities) {
        this.supportsChoiceQuantities = supportsChoiceQuantities;
    }
}
