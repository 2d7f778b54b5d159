/*
 * Holds one activity record that Gson reads from or writes to JSON, with each property bound to
 * its snake_case key through @SerializedName. The first five properties are non-null and have no
 * default, so Kotlin callers must pass them; all later properties default to null. Nested
 * structures such as metrics, balance, all-time value and recovery stay as raw JsonObject trees.
 * The Any? properties take whatever Gson builds for the JSON found there, such as a map, list,
 * number or string.
 */
package com.tormelor.api.activity.model

import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActivityDetail(

    @Expose @SerializedName("sl_type") val slType: String,
    @Expose @SerializedName("sl_label") val slLabel: String,
    @Expose @SerializedName("sl_badge") val slBadge: String,
    @Expose @SerializedName("sl_parent_id") val slParentId: Int,
    @Expose @SerializedName("sl_parent_name") val slParentName: String,

    //nullable fields

    @Expose @SerializedName("sl_client") val slClient: String? = null,
    @Expose @SerializedName("sl_subtype") val slSubtype: String? = null,
    @Expose @SerializedName("sl_context") val slContext: String? = null,
    @Expose @SerializedName("sl_parent_label") val slParentLabel: String? = null,
    @Expose @SerializedName("sl_prev_status") val slPrevStatus: String? = null,
    @Expose @SerializedName("sl_status") val slStatus: String? = null,
    @Expose @SerializedName("sl_action") val slAction: String? = null,
    @Expose @SerializedName("sl_value") val slValue: Double? = null,
    @Expose @SerializedName("sl_location") val slLocation: String? = null,
    @Expose @SerializedName("sl_metric") val slMetric: String? = null,
    @Expose @SerializedName("sl_prize_instances") val slPrizeInstances: Any? = null,
    @Expose @SerializedName("sl_granting_object_type") val slGrantingObjectType: Any? = null,
    @Expose @SerializedName("sl_granting_object_id") val slGrantingObjectId: Any? = null,
    @Expose @SerializedName("sl_beginning_at") val slBeginningAt: Any? = null,
    @Expose @SerializedName("sl_expiration_at") val slExpirationAt: Any? = null,
    @Expose @SerializedName("sl_tz") val slTz: String? = null,
    @Expose @SerializedName("sl_integration_id") val slIntegrationId: String? = null,
    @Expose @SerializedName("sl_ext_id") val slExtId: String? = null,
    @Expose @SerializedName("sl_offset") val slOffset: Int? = null,
    @Expose @SerializedName("sl_recovery") val slRecovery: JsonObject? = null,
    @Expose @SerializedName("sl_first_processed_ts") val slFirstProcessedTs: String? = null,
    @Expose @SerializedName("sl_environment_id") val slEnvironmentId: String? = null,
    @Expose @SerializedName("sl_id") val slId: String? = null,
    @Expose @SerializedName("sl_member_id") val slMemberId: String? = null,
    @Expose @SerializedName("_sl_version") val slVersion: String? = null,
    @Expose @SerializedName("sl_metrics") val slMetrics: JsonObject? = null,
    @Expose @SerializedName("sl_processed_ts") val slProcessedTs: String? = null,
    @Expose @SerializedName("sl_activity_ts") val slActivityTs: String? = null,
    @Expose @SerializedName("sl_balance") val slBalance: JsonObject? = null,
    @Expose @SerializedName("sl_allTimeValue") val slAllTimeValue: JsonObject? = null,
    @Expose @SerializedName("sl_client_agent") val slClientAgent: String? = null,
    @Expose @SerializedName("sl_submitter") val slSubmitter: String? = null,
    @Expose @SerializedName("sl_creator_type") val slCreatorType: String? = null,
    @Expose @SerializedName("sl_client_ip") val slClientIp: String? = null,
    @Expose @SerializedName("sl_register_name") val slRegisterName: String? = null,
    @Expose @SerializedName("sl_total") val slTotal: Float? = null,

    @SerializedName("sl_punches") val slPunches: Int? = null,
    @SerializedName("sl_required_punches") val slRequiredPunches: Int? = null,
    @SerializedName("sl_olo_data") val slOloData: String? = null,

    @Expose @SerializedName("sl_transaction_rendition_type") val slTransactionRenditionType: String? = null

)
