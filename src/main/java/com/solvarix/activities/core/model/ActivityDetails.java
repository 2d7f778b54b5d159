/*
 * Carries the detail block of an activity, with Gson filling each field from the JSON key named
 * beside it and the class adding no logic beyond getters and setters. Values are held in mixed
 * forms: numbers as Double or Integer, timestamps as unparsed strings, nested structures as raw
 * Gson JsonObject trees, and some untyped keys as Object. The integration id accessors override
 * BaseData, so code that only knows BaseData reaches sl_integration_id. Any field may be null when
 * its key is missing from the response.
 */
package com.solvarix.activities.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generic activity details class
 */
public class ActivityDetails extends BaseData {
    /**
     * Unlike every other key here, this one begins with an underscore, so renaming it to follow
     * the sl_ pattern would stop the version from being read.
     */
    @SerializedName("_sl_version")
    @Expose
    private String slVersion;
    /**
     * Kept as an unparsed JsonObject tree, so callers read members from it by name and must check
     * each one, because nothing here validates its contents.
     */
    @SerializedName("sl_allTimeValue")
    @Expose
    private JsonObject slAllTimeValue;
    /**
     * Declared as Object so any JSON shape is accepted. Under Gson's default handling, a string
     * stays a String, a number becomes a Double, an object becomes a Map and an array becomes a
     * List, so callers must check the runtime type before using the value.
     */
    @SerializedName("sl_expiration_at")
    @Expose
    private Object slExpirationAt;
    @SerializedName("sl_action")
    @Expose
    private String slAction;
    @SerializedName("sl_prev_status")
    @Expose
    private String slPrevStatus;
    @SerializedName("sl_status")
    @Expose
    private String slStatus;
    @SerializedName("sl_recovery")
    @Expose
    private JsonObject slRecovery;
    @SerializedName("sl_client_ip")
    @Expose
    private String slClientIp;
    /**
     * Also an Object, so a JSON array here arrives as a List whose elements follow the same
     * runtime-type rules as sl_expiration_at.
     */
    @SerializedName("sl_prize_instances")
    @Expose
    private Object slPrizeInstances;
    @SerializedName("sl_id")
    @Expose
    private String slId;
    /**
     * Stored as the raw string, unlike Activity's activity_ts which becomes a Date, so no parsing
     * happens here and callers must parse it before comparing times.
     */
    @SerializedName("sl_processed_ts")
    @Expose
    private String slProcessedTs;
    /**
     * Boxed Double, so a missing sl_value reads back as null, and unboxing it into a double would
     * throw NullPointerException.
     */
    @SerializedName("sl_value")
    @Expose
    private Double slValue;
    @SerializedName("sl_client")
    @Expose
    private String slClient;
    @SerializedName("sl_environment_id")
    @Expose
    private String slEnvironmentId;
    @SerializedName("sl_beginning_at")
    @Expose
    private Object slBeginningAt;
    @SerializedName("sl_client_agent")
    @Expose
    private String slClientAgent;
    @SerializedName("sl_submitter")
    @Expose
    private String slSubmitter;
    @SerializedName("sl_location")
    @Expose
    private String slLocation;
    @SerializedName("sl_member_id")
    @Expose
    private String slMemberId;
    @SerializedName("sl_parent_label")
    @Expose
    private String slParentLabel;
    /**
     * Both granting object fields are Object, so a numeric id arrives as a Double: 42 reads back
     * as 42.0 and must be converted before being compared with an integer id.
     */
    @SerializedName("sl_granting_object_id")
    @Expose
    private Object slGrantingObjectId;
    @SerializedName("sl_type")
    @Expose
    private String slType;
    @SerializedName("sl_granting_object_type")
    @Expose
    private Object slGrantingObjectType;
    @SerializedName("sl_activity_ts")
    @Expose
    private String slActivityTs;
    @SerializedName("sl_parent_name")
    @Expose
    private String slParentName;
    @SerializedName("sl_first_processed_ts")
    @Expose
    private String slFirstProcessedTs;
    @SerializedName("sl_subtype")
    @Expose
    private String slSubtype;
    @SerializedName("sl_integration_id")
    @Expose
    private String slIntegrationId;
    @SerializedName("sl_balance")
    @Expose
    private JsonObject slBalance;
    @SerializedName("sl_metric")
    @Expose
    private String slMetric;
    /**
     * Boxed Integer, null when sl_parent_id is absent, so check it before unboxing.
     */
    @SerializedName("sl_parent_id")
    @Expose
    private Integer slParentId;
    @SerializedName("sl_metrics")
    @Expose
    private JsonObject slMetrics;
    @SerializedName("sl_context")
    @Expose
    private String slContext;
    @SerializedName("sl_tz")
    @Expose
    private String slTz;
    @SerializedName("sl_ext_id")
    @Expose
    private String slExtId;
    /**
     * Boxed like sl_parent_id and likewise null when the key is missing.
     */
    @SerializedName("sl_offset")
    @Expose
    private Integer slOffset;
    @SerializedName("sl_creator_type")
    @Expose
    private String slCreatorType;
    @SerializedName("sl_label")
    @Expose
    private String slLabel;

    /**
     * Reads sl_context. This accessor and the parent id pair drop the Sl prefix the other
     * accessors use, so search for both forms when renaming.
     */
    public String getContext() {
        return slContext;
    }

    /**
     * Overrides BaseData's accessor so the integration id comes from sl_integration_id, and code
     * holding this object as BaseData gets the same value.
     */
    @Override
    public String getIntegrationId() {
        return slIntegrationId;
    }

    public Integer getParentId() {
        return slParentId;
    }

    public String getSlAction() {
        return slAction;
    }

    public String getSlActivityTs() {
        return slActivityTs;
    }

    /**
     * Returns the stored tree itself rather than a copy, so changes a caller makes to it show up
     * in later reads from this object.
     */
    public JsonObject getSlAllTimeValue() {
        return slAllTimeValue;
    }

    public JsonObject getSlBalance() {
        return slBalance;
    }

    public Object getSlBeginningAt() {
        return slBeginningAt;
    }

    public String getSlClient() {
        return slClient;
    }

    public String getSlClientAgent() {
        return slClientAgent;
    }

    public String getSlClientIp() {
        return slClientIp;
    }

    public String getSlCreatorType() {
        return slCreatorType;
    }

    public String getSlEnvironmentId() {
        return slEnvironmentId;
    }

    public Object getSlExpirationAt() {
        return slExpirationAt;
    }

    public String getSlExtId() {
        return slExtId;
    }

    public String getSlFirstProcessedTs() {
        return slFirstProcessedTs;
    }

    public Object getSlGrantingObjectId() {
        return slGrantingObjectId;
    }

    public Object getSlGrantingObjectType() {
        return slGrantingObjectType;
    }

    public String getSlId() {
        return slId;
    }

    public String getSlLabel() {
        return slLabel;
    }

    public String getSlLocation() {
        return slLocation;
    }

    public String getSlMemberId() {
        return slMemberId;
    }

    public String getSlMetric() {
        return slMetric;
    }

    /**
     * Like the other JsonObject getters, this returns null when sl_metrics was absent, so check it
     * before calling members on it.
     */
    public JsonObject getSlMetrics() {
        return slMetrics;
    }

    public Integer getSlOffset() {
        return slOffset;
    }

    public String getSlParentLabel() {
        return slParentLabel;
    }

    public String getSlParentName() {
        return slParentName;
    }

    public String getSlPrevStatus() {
        return slPrevStatus;
    }

    public Object getSlPrizeInstances() {
        return slPrizeInstances;
    }

    public String getSlProcessedTs() {
        return slProcessedTs;
    }

    public JsonObject getSlRecovery() {
        return slRecovery;
    }

    public String getSlStatus() {
        return slStatus;
    }

    public String getSlSubmitter() {
        return slSubmitter;
    }

    public String getSlSubtype() {
        return slSubtype;
    }

    public String getSlType() {
        return slType;
    }

    public String getSlTz() {
        return slTz;
    }

    public Double getSlValue() {
        return slValue;
    }

    public String getSlVersion() {
        return slVersion;
    }

    public void setContext(String slContext) {
        this.slContext = slContext;
    }

    /**
     * Writes the same field that getIntegrationId reads, keeping the BaseData view and the
     * sl_integration_id value in step.
     */
    @Override
    public void setIntegrationId(String slIntegrationId) {
        this.slIntegrationId = slIntegrationId;
    }

    public void setParentId(Integer slParentId) {
        this.slParentId = slParentId;
    }

    public void setSlAction(String slAction) {
        this.slAction = slAction;
    }

    public void setSlActivityTs(String slActivityTs) {
        this.slActivityTs = slActivityTs;
    }

    /**
     * Stores the reference as given without copying it, so later edits to the passed tree also
     * change this object's value.
     */
    public void setSlAllTimeValue(JsonObject slAllTimeValue) {
        this.slAllTimeValue = slAllTimeValue;
    }

    public void setSlBalance(JsonObject slBalance) {
        this.slBalance = slBalance;
    }

    public void setSlBeginningAt(Object slBeginningAt) {
        this.slBeginningAt = slBeginningAt;
    }

    public void setSlClient(String slClient) {
        this.slClient = slClient;
    }

    public void setSlClientAgent(String slClientAgent) {
        this.slClientAgent = slClientAgent;
    }

    public void setSlClientIp(String slClientIp) {
        this.slClientIp = slClientIp;
    }

    public void setSlCreatorType(String slCreatorType) {
        this.slCreatorType = slCreatorType;
    }

    public void setSlEnvironmentId(String slEnvironmentId) {
        this.slEnvironmentId = slEnvironmentId;
    }

    /**
     * Any object may be stored here, and nothing checks that it matches the shapes Gson would
     * produce, so readers expecting a Map or Double can meet a different type after this call.
     */
    public void setSlExpirationAt(Object slExpirationAt) {
        this.slExpirationAt = slExpirationAt;
    }

    public void setSlExtId(String slExtId) {
        this.slExtId = slExtId;
    }

    public void setSlFirstProcessedTs(String slFirstProcessedTs) {
        this.slFirstProcessedTs = slFirstProcessedTs;
    }

    public void setSlGrantingObjectId(Object slGrantingObjectId) {
        this.slGrantingObjectId = slGrantingObjectId;
    }

    public void setSlGrantingObjectType(Object slGrantingObjectType) {
        this.slGrantingObjectType = slGrantingObjectType;
    }

    public void setSlId(String slId) {
        this.slId = slId;
    }

    public void setSlLabel(String slLabel) {
        this.slLabel = slLabel;
    }

    public void setSlLocation(String slLocation) {
        this.slLocation = slLocation;
    }

    public void setSlMemberId(String slMemberId) {
        this.slMemberId = slMemberId;
    }

    public void setSlMetric(String slMetric) {
        this.slMetric = slMetric;
    }

    public void setSlMetrics(JsonObject slMetrics) {
        this.slMetrics = slMetrics;
    }

    public void setSlOffset(Integer slOffset) {
        this.slOffset = slOffset;
    }

    public void setSlParentLabel(String slParentLabel) {
        this.slParentLabel = slParentLabel;
    }

    public void setSlParentName(String slParentName) {
        this.slParentName = slParentName;
    }

    public void setSlPrevStatus(String slPrevStatus) {
        this.slPrevStatus = slPrevStatus;
    }

    public void setSlPrizeInstances(Object slPrizeInstances) {
        this.slPrizeInstances = slPrizeInstances;
    }

    public void setSlProcessedTs(String slProcessedTs) {
        this.slProcessedTs = slProcessedTs;
    }

    public void setSlRecovery(JsonObject slRecovery) {
        this.slRecovery = slRecovery;
    }

    public void setSlStatus(String slStatus) {
        this.slStatus = slStatus;
    }

    public void setSlSubmitter(String slSubmitter) {
        this.slSubmitter = slSubmitter;
    }

    public void setSlSubtype(String slSubtype) {
        this.slSubtype = slSubtype;
    }

    public void setSlType(String slType) {
        this.slType = slType;
    }

    public void setSlTz(String slTz) {
        this.slTz = slTz;
    }

    /**
     * Accepts null, which clears the value just as a missing key would.
     */
    public void setSlValue(Double slValue) {
        this.slValue = slValue;
    }

    /**
     * Because the mapping applies in both directions, the value set here is written under the
     * _sl_version key when Gson serializes this object.
     */
    public void setSlVersion(String slVersion) {
        this.slVersion = slVersion;
    }
}
