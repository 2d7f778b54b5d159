/*
 * Maps one activity entry from JSON via Gson's SerializedName keys; timestamp and metric amount
 * stay unparsed strings.
 */
package com.tormelor.api.activity.model

import com.google.gson.annotations.SerializedName

/**
 * Only detail and details are declared nullable, but Gson can skip Kotlin's null checks, so a
 * missing key still leaves a non-null field null.
 */
data class CheetahActivity(
        @SerializedName("activity_ts")
        val activityTs: String,
        @SerializedName("detail")
        val detail: String?,
        @SerializedName("label")
        val label: String,
        @SerializedName("metric_amount")
        val metricAmount: String,
        @SerializedName("metric_label")
        val metricLabel: String,
        @SerializedName("metric_name")
        val metricName: String,
        @SerializedName("type_label")
        val typeLabel: String,
        @SerializedName("type_name")
        val typeName: String,
        @SerializedName("details")
        val details: ActivityDetail?
)
