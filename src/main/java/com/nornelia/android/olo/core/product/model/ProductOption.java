/*
 * Holds one selectable option as Gson reads it from JSON: price and calorie values, availability,
 * labels, metadata, custom fields and nested option groups. Through modifiers each option can hold
 * ProductOptionGroup objects whose options are again ProductOption, so the data forms a tree of
 * any depth. There is no logic; every accessor returns or stores the field as it is.
 */
package com.nornelia.android.olo.core.product.model;

import com.nornelia.android.olo.core.Metadatum;
import com.nornelia.android.olo.core.restaurant.model.menu.ItemAvailability;
import com.nornelia.android.olo.core.restaurant.model.menu.ItemLabel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

/**
 * Product Options are sub selections that can be made when ordering a menu item.
 * An option may carry its own nested option groups in {@link #modifiers}.
 */
public class ProductOption {

    /**
     * Flags sent with the option that name its effect on the parent's calories and price; nothing
     * here applies them, and null means the key was absent.
     */
    @Expose @SerializedName("adjustsparentcalories")
    private Boolean adjustsParentCalories;

    @Expose @SerializedName("adjustsparentprice")
    private Boolean adjustsParentPrice;

    @Expose
    private ItemAvailability availability;

    /**
     * Calories arrive as strings with a separator, as on Product, so callers must parse them.
     */
    @Expose @SerializedName("basecalories")
    private String baseCalories;

    @Expose @SerializedName("caloriesseparator")
    private String caloriesSeparator;

    /**
     * chainOptionId and id are two separate BigInteger identifiers.
     */
    @Expose  @SerializedName("chainoptionid")
    private BigInteger chainOptionId;

    /**
     * A Boolean flag sent by the server, kept apart from modifiers, which holds the nested groups
     * themselves when they are included.
     */
    @Expose
    private Boolean children;

    /**
     * A Double cost, null when absent; it is not added to any total here.
     */
    @Expose
    private Double cost;

    /**
     * Reached only through deprecated accessors, which still read and write it.
     */
    @Expose @SerializedName("displayid")
    private String displayId;

    /**
     * The option's custom fields; each ProductCustomField gives a label, a required flag and a
     * maximum length.
     */
    @Expose
    private List<ProductCustomField> fields;

    @Expose
    private BigInteger id;

    /**
     * Boxed, so an absent isdefault key reads as null, which callers must check before unboxing.
     */
    @Expose @SerializedName("isdefault")
    private Boolean isDefault;

    @Expose @SerializedName("maxcalories")
    private String maxCalories;

    @SerializedName("menuitemlabels")
    @Expose
    private List<ItemLabel> menuItemLabels;

    @Expose
    private List<Metadatum> metadata;

    /**
     * Nested groups, each listing further ProductOption objects, so code walking this tree must
     * recurse and stop where modifiers is null or empty.
     */
    @Expose
    private List<ProductOptionGroup> modifiers;

    @Expose
    private String name;


    public Boolean getAdjustsParentCalories() {
        return adjustsParentCalories;
    }

    public Boolean getAdjustsParentPrice() {
        return adjustsParentPrice;
    }

    public ItemAvailability getAvailability() {
        return availability;
    }

    public String getBaseCalories() {
        return baseCalories;
    }

    public String getCaloriesSeparator() {
        return caloriesSeparator;
    }

    public BigInteger getChainOptionId() {
        return chainOptionId;
    }

    public Boolean getChildren() {
        return children;
    }

    public Double getCost() {
        return cost;
    }

    @Deprecated
    public String getDisplayId() {
        return displayId;
    }

    public List<ProductCustomField> getFields() {
        return fields;
    }

    public BigInteger getId() {
        return id;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public String getMaxCalories() {
        return maxCalories;
    }

    public List<ItemLabel> getMenuItemLabels() {
        return menuItemLabels;
    }

    public List<Metadatum> getMetadata() {
        return metadata;
    }

    /**
     * Returns the list itself, not a copy, so edits through it change this option's tree.
     */
    public List<ProductOptionGroup> getModifiers() {
        return modifiers;
    }

    public String getName() {
        return name;
    }


    public void setAdjustsParentCalories(Boolean adjustsParentCalories) {
        this.adjustsParentCalories = adjustsParentCalories;
    }

    public void setAdjustsParentPrice(Boolean adjustsParentPrice) {
        this.adjustsParentPrice = adjustsParentPrice;
    }

    public void setAvailability(ItemAvailability availability) {
        this.availability = availability;
    }

    public void setBaseCalories(String baseCalories) {
        this.baseCalories = baseCalories;
    }

    public void setCaloriesSeparator(String caloriesSeparator) {
        this.caloriesSeparator = caloriesSeparator;
    }

    public void setChainOptionId(BigInteger chainOptionId) {
        this.chainOptionId = chainOptionId;
    }

    public void setChildren(Boolean children) {
        this.children = children;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    @Deprecated
    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public void setFields(List<ProductCustomField> fields) {
        this.fields = fields;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setMaxCalories(String maxCalories) {
        this.maxCalories = maxCalories;
    }

    public void setMenuItemLabels(List<ItemLabel> menuItemLabels) {
        this.menuItemLabels = menuItemLabels;
    }

    public void setMetadata(List<Metadatum> metadata) {
        this.metadata = metadata;
    }

    public void setModifiers(List<ProductOptionGroup> modifiers) {
        this.modifiers = modifiers;
    }

    public void setName(String name) {
        this.name = name;
    }

}
