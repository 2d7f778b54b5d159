/*
 * Holds one orderable product as Gson reads it from JSON: ids, names and descriptions, cost,
 * calories, quantity limits, availability hours, images, labels and metadata. Each field has a
 * plain getter and setter with no checks, so values stay exactly as sent. Several numeric values
 * are kept as strings. The display id, image file name and hour fields are reached through
 * deprecated accessors.
 */
package com.nornelia.android.olo.core.product.model;

import com.nornelia.android.olo.core.Image;
import com.nornelia.android.olo.core.Metadatum;
import com.nornelia.android.olo.core.restaurant.model.menu.ItemAvailability;
import com.nornelia.android.olo.core.restaurant.model.menu.ItemLabel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

/**
 * Represents an orderable Product.
 */
public class Product {

    /**
     * A nested ItemAvailability object, left null when the JSON has no availability key.
     */
    @Expose @SerializedName("availability")
    private ItemAvailability availability;

    /**
     * Calories are strings rather than numbers, so callers must parse them and handle null or
     * non-numeric text; maxCalories holds the other end of the range.
     */
    @Expose @SerializedName("basecalories")
    private String baseCalories;

    /**
     * Separator for the base and max calories.
     */
    @Expose @SerializedName("caloriesseparator")
    private String caloriesSeparator;

    /**
     * chainProductId and id are two separate BigInteger identifiers; neither is derived from the
     * other here.
     */
    @Expose @SerializedName("chainproductid")
    private BigInteger chainProductId;

    /**
     * A Double, so the cost is a binary floating value that may not hold a decimal amount exactly;
     * it is null when absent.
     */
    @Expose @SerializedName("cost")
    private Double cost;

    @Expose
    private String description;

    /**
     * Reached only through deprecated accessors, as are endHour, imageFilename and startHour.
     */
    @Expose @SerializedName("displayid")
    private String displayId;

    /**
     * Boxed Integer, so an absent endhour key leaves null rather than 0.
     */
    @Expose @SerializedName("endhour")
    private Integer endHour;

    @Expose
    private BigInteger id;

    /**
     * A single file name kept beside the images list; the two are not kept in step here.
     */
    @Expose @SerializedName("imagefilename")
    private String imageFilename;

    @Expose
    private List<Image> images;

    @Expose @SerializedName("maxcalories")
    private String maxCalories;

    /**
     * The quantity limits and the increment are all strings, so any check must parse them first
     * and decide what a null or blank value means.
     */
    @Expose @SerializedName("maximumbasketquantity")
    private String maximumBasketQuantity;

    @Expose @SerializedName("maximumquantity")
    private String maximumQuantity;

    /**
     * Labels and metadata are lists of shared model types; a missing key leaves the list null, not
     * empty.
     */
    @Expose @SerializedName("menuitemlabels")
    private List<ItemLabel> menuItemLabels;

    @Expose
    private List<Metadatum> metadata;

    @Expose @SerializedName("minimumbasketquantity")
    private String minimumBasketQuantity;

    @Expose @SerializedName("minimumquantity")
    private String minimumQuantity;

    @Expose
    private String name;

    @Expose @SerializedName("quantityincrement")
    private String quantityIncrement;

    @Expose @SerializedName("shortdescription")
    private String shortDescription;

    /**
     * Boxed like endHour, so an absent starthour key also gives null.
     */
    @Expose @SerializedName("starthour")
    private Integer startHour;

    /**
     * Identifiers of the handoff modes for which this product is unavailable.
     */
    @Expose @SerializedName("unavailablehandoffmodes")
    private List<String> unavailableHandoffModes;

    public ItemAvailability getAvailability() {
        return availability;
    }

    public String getBaseCalories() {
        return baseCalories;
    }

    public String getCaloriesSeparator() {
        return caloriesSeparator;
    }

    public BigInteger getChainProductId() {
        return chainProductId;
    }

    public Double getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The deprecated accessors still read and write the field, so JSON that carries displayid
     * still fills it.
     */
    @Deprecated
    public String getDisplayId() {
        return displayId;
    }

    @Deprecated
    public Integer getEndHour() {
        return endHour;
    }

    public BigInteger getId() {
        return id;
    }

    @Deprecated
    public String getImageFilename() {
        return imageFilename;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getMaxCalories() {
        return maxCalories;
    }

    public String getMaximumBasketQuantity() {
        return maximumBasketQuantity;
    }

    public String getMaximumQuantity() {
        return maximumQuantity;
    }

    public List<ItemLabel> getMenuItemLabels() {
        return menuItemLabels;
    }

    public List<Metadatum> getMetadata() {
        return metadata;
    }

    public String getMinimumBasketQuantity() {
        return minimumBasketQuantity;
    }

    public String getMinimumQuantity() {
        return minimumQuantity;
    }

    public String getName() {
        return name;
    }

    public String getQuantityIncrement() {
        return quantityIncrement;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    @Deprecated
    public Integer getStartHour() {
        return startHour;
    }

    /**
     * Returns the list itself rather than a copy, so changes made through it alter this product.
     */
    public List<String> getUnavailableHandoffModes() {
        return unavailableHandoffModes;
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

    public void setChainProductId(BigInteger chainProductId) {
        this.chainProductId = chainProductId;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Deprecated
    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    @Deprecated
    public void setEndHour(Integer endHour) {
        this.endHour = endHour;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    @Deprecated
    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getImages.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setMaxCalories(String maxCalories) {
        this.maxCalories = maxCalories;
    }

    public void setMaximumBasketQuantity(String maximumBasketQuantity) {
        this.maximumBasketQuantity = maximumBasketQuantity;
    }

    public void setMaximumQuantity(String maximumQuantity) {
        this.maximumQuantity = maximumQuantity;
    }

    public void setMenuItemLabels(List<ItemLabel> menuItemLabels) {
        this.menuItemLabels = menuItemLabels;
    }

    public void setMetadata(List<Metadatum> metadata) {
        this.metadata = metadata;
    }

    public void setMinimumBasketQuantity(String minimumBasketQuantity) {
        this.minimumBasketQuantity = minimumBasketQuantity;
    }

    public void setMinimumQuantity(String minimumQuantity) {
        this.minimumQuantity = minimumQuantity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantityIncrement(String quantityIncrement) {
        this.quantityIncrement = quantityIncrement;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    @Deprecated
    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public void setUnavailableHandoffModes(List<String> unavailableHandoffModes) {
        this.unavailableHandoffModes = unavailableHandoffModes;
    }
}
