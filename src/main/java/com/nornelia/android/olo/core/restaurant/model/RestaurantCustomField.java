/*
 * Describes one extra field a restaurant asks for, found in Restaurant's customfields list and
 * filled by Gson. Every value is held as received, and nothing here checks required against any
 * input.
 */
package com.nornelia.android.olo.core.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class RestaurantCustomField {

    /**
     * Parsed as BigInteger, so ids beyond the long range fit; compare them with equals.
     */
    @Expose
    private BigInteger id;
    @Expose
    private String label;
    @SerializedName("qualificationcriteria")
    @Expose
    private String qualificationCriteria;
    /**
     * A Boolean, so a missing key gives null rather than false.
     */
    @Expose
    private Boolean required;
    /**
     * Kept as plain text; it is never compiled or applied to input in this class.
     */
    @SerializedName("validationregex")
    @Expose
    private String validationRegex;

    /**
     * 
     * @return
     *     The id
     */
    public BigInteger getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The label
     */
    public String getLabel() {
        return label;
    }

    /**
     * 
     * @return
     *     The qualificationCriteria
     */
    public String getQualificationCriteria() {
        return qualificationCriteria;
    }

    /**
     * 
     * @return
     *     The required
     */
    public Boolean getRequired() {
        return required;
    }

    /**
     * 
     * @return
     *     The validationRegex
     */
    public String getValidationRegex() {
        return validationRegex;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(BigInteger id) {
        this.id = id;
    }

    /**
     * 
     * @param label
     *     The label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 
     * @param qualificationCriteria
     *     The qualificationcriteria
     */
    public void setQualificationCriteria(String qualificationCriteria) {
        this.qualificationCriteria = qualificationCriteria;
    }

    /**
     * 
     * @param required
     *     The required
     */
    public void setRequired(Boolean required) {
        this.required = required;
    }

    /**
     * 
     * @param validationRegex
     *     The validationregex
     */
    public void setValidationRegex(String validationRegex) {
        this.validationRegex = validationRegex;
    }

}
