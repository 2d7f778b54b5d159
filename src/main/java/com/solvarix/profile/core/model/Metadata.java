/*
 * Describes one profile field: its name, data type, label, description, default value, maximum
 * length, flags such as required and read-only, plus a domain and categories. Profile finds a
 * field's Metadata by matching the data key against getName case-insensitively. It compares
 * getType, also case-insensitively, against the type constants here before it returns a typed
 * value. DataType is a member-less marker that Profile puts on String parameters that take one of
 * these constants.
 */
package com.solvarix.profile.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class Metadata {

    /**
     * Null when the JSON has no categories entry.
     */
    @Expose
    private List<Category> categories;
    @Expose
    private String condition;
    /**
     * The JSON key "default" is a Java keyword, so the field carries a different name.
     */
    @Expose
    @SerializedName("default")
    private String defaultValue;
    @Expose
    private String description;
    @Expose
    private Domain domain;
    /**
     * Like the other boolean fields, this stays false when the key is missing from the JSON.
     */
    @Expose
    @SerializedName("explorer_flag")
    private boolean isExplorer;
    @Expose
    @SerializedName("required")
    private boolean isRequired;
    @Expose
    private String label;
    /**
     * Stays 0 when the JSON has no max_length.
     */
    @Expose
    @SerializedName("max_length")
    private int maxLength;
    /**
     * Profile looks fields up by this name, and a null name makes that lookup throw
     * NullPointerException.
     */
    @Expose
    private String name;
    @Expose
    @SerializedName("is_static")
    private boolean isStatic;
    @Expose
    @SerializedName("read_only")
    private boolean isReadOnly;
    /**
     * Expected to be one of the type constants below; Profile compares it case-insensitively, and
     * a null type throws during that check.
     */
    @Expose
    private String type;
    @Expose
    private boolean common;
    @Expose
    @SerializedName("bu_specific")
    private boolean buSpecific;

    //allowable datatypes
    public static final String STRING = "string";
    public static final String DATE = "date";
    public static final String DATETIME = "datetime";
    public static final String DECIMAL = "decimal";
    public static final String BOOLEAN = "boolean";
    public static final String INTEGER = "integer";
    /**
     * The literal text is "list[string]", brackets included.
     */
    public static final String LIST_STRING = "list[string]";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String URLTYPE = "url";
    public static final String TABLE = "table";

    public boolean isBuSpecific() {
        return buSpecific;
    }

    public boolean isCommon() {
        return common;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getCondition() {
        return condition;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public Domain getDomain() {
        return domain;
    }

    public String getLabel() {
        return label;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getName() {
        return name;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public String getType() {
        return type;
    }

    public boolean isExplorer() {
        return isExplorer;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setBuSpecific(boolean buSpecific) {
        this.buSpecific = buSpecific;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCommon(boolean common) {
        this.common = common;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setExplorer(boolean explorer) {
        isExplorer = explorer;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setStatic(boolean aStatic) {
        isStatic = aStatic;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time, so nothing at runtime
     * checks that a parameter holds one of these constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataType {}

}
