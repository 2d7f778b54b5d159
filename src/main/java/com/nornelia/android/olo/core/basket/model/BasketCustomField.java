package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

/**
 * A basket-level custom field: its definition plus its current value.
 */
public class BasketCustomField {

    @Expose
    private BigInteger id;
    /**
     * Null when absent; decide explicitly how null counts rather than unboxing it.
     */
    @SerializedName("isrequired")
    @Expose
    private Boolean isRequired;
    @Expose
    private String label;
    /**
     * Plain string; no set of allowed values is checked here.
     */
    @Expose
    private String scope;
    /**
     * Kept as text only. A caller checking value has to compile it itself and handle
     * PatternSyntaxException from a malformed pattern.
     */
    @SerializedName("validationregex")
    @Expose
    private String validationRegex;
    @Expose
    private String value;

    /**
     * Unique id
     *
     * @return BigInteger
     */
    public BigInteger getId() {
        return id;
    }

    /**
     * Customer specific fields: required or optional
     *
     * @return Boolean
     */
    public Boolean getIsRequired() {
        return isRequired;
    }

    /**
     * Display name of the custom field
     *
     * @return String
     */
    public String getLabel() {
        return label;
    }

    /**
     * Scope of custom field: location, customer, order, product
     *
     * @return String
     */
    public String getScope() {
        return scope;
    }

    /**
     * @return String
     */
    public String getValidationRegex() {
        return validationRegex;
    }

    /**
     * Value set by user or required by vendor
     *
     * @return String
     */
    public String getValue() {
        return value;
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
     * Customer specific fields: required or optional
     *
     * @param isRequired Boolean
     */
    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
    }

    /**
     * Display name of the custom field
     *
     * @param label String
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param scope String
     */
    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * @param validationRegex String
     */
    public void setValidationRegex(String validationRegex) {
        this.validationRegex = validationRegex;
    }

    /**
     * @param value String
     */
    public void setValue(String value) {
        this.value = value;
    }
}
