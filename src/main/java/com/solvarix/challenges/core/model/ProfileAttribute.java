/*
 * Holds one profile attribute definition read from JSON, with its default, value, type, domain and
 * flags, plus a Metadata object set only in code. Accessors pass values through unchanged, except
 * isOptional, which turns a missing flag into false.
 */
package com.solvarix.challenges.core.model;

import com.solvarix.profile.core.model.Metadata;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileAttribute {

    @SerializedName("default")
    @Expose
    private String _default;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("domain")
    @Expose
    private ProfileAttributeDomain domain;
    /**
     * expression and ttl are typed Object, so Gson stores whatever JSON appears there in its
     * generic forms (maps, lists, strings, doubles, booleans), and callers must check the runtime
     * type.
     */
    @SerializedName("expression")
    @Expose
    private Object expression;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("optional")
    @Expose
    private Boolean optional;
    @SerializedName("read_only")
    @Expose
    private Boolean readOnly;
    @SerializedName("ttl")
    @Expose
    private Object ttl;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("value")
    @Expose
    private String value;
    private Metadata metaData;

    public String getDefaultValue() {
        return _default;
    }

    public String getDescription() {
        return description;
    }

    public ProfileAttributeDomain getDomain() {
        return domain;
    }

    public Object getExpression() {
        return expression;
    }

    public String getLabel() {
        return label;
    }

    public Metadata getMetaData() {
        return metaData;
    }

    public String getName() {
        return name;
    }

    public Object getTtl() {
        return ttl;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isOptional() {
        // Comparing with Boolean.TRUE turns a null optional, as left by a missing key, into false
        // instead of throwing on unboxing.
        return Boolean.TRUE.equals(optional);
    }

    /**
     * Unlike isOptional, this returns the boxed value as is, so it can be null when read_only is
     * absent.
     */
    public Boolean isReadOnly() {
        return readOnly;
    }

    public void setDefaultValue(String defaultValue) {
        this._default = defaultValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(ProfileAttributeDomain domain) {
        this.domain = domain;
    }

    public void setExpression(Object expression) {
        this.expression = expression;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMetaData(Metadata metaData) {
        this.metaData = metaData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setTtl(Object ttl) {
        this.ttl = ttl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
