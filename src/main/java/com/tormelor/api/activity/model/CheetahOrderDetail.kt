/*
 * Holds one order record decoded from JSON with Gson: each property is bound to a snake_case key
 * through @SerializedName, and the nested items and place objects decode into CheetahOrderItem and
 * CheetahOrderPlace.
 */
package com.tormelor.api.activity.model

import com.google.gson.annotations.SerializedName

/**
 * Money values such as subtotal, tax, tip_amount and total_amount are kept as the raw JSON
 * strings, as are the dates and times, so any arithmetic or ordering must parse them first.
 * Because this is a data class, equals, hashCode and copy cover every field, including the items
 * list and place.
 */
data class CheetahOrderDetail(
    @SerializedName("business_date") val businessDate: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("currency") val currency: String,
    @SerializedName("eligible_subtotal") val eligibleSubtotal: String,
    @SerializedName("id") val id: Int,
    @SerializedName("integration_id") val integrationId: String,
    @SerializedName("item_count") val itemCount: Int,
    @SerializedName("items") val items: List<CheetahOrderItem>,
    @SerializedName("last_4_cc_digits") val last4CcDigits: String,
    @SerializedName("metric_amount") val metricAmount: String,
    @SerializedName("metric_name") val metricName: String,
    @SerializedName("order_status") val orderStatus: String,
    @SerializedName("ordered_at") val orderedAt: String,
    @SerializedName("overall_discount") val overallDiscount: String,
    @SerializedName("overall_item_count") val overallItemCount: Int,
    @SerializedName("place") val place: CheetahOrderPlace,
    @SerializedName("place_integration_id") val placeIntegrationId: String,
    @SerializedName("preferred_receive_at") val preferredReceiveAt: String,
    @SerializedName("service_charge") val serviceCharge: String,
    @SerializedName("source_name") val sourceName: String,
    @SerializedName("subtotal") val subtotal: String,
    @SerializedName("tax") val tax: String,
    @SerializedName("terminal_name") val terminalName: String,
    @SerializedName("tip_amount") val tipAmount: String,
    @SerializedName("total_amount") val totalAmount: String,
    @SerializedName("transaction_id") val transactionId: String,
    @SerializedName("transaction_type") val transactionType: String,
    @SerializedName("updated_at") val updatedAt: String
)
