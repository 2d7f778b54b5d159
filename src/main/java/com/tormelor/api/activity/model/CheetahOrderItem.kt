/*
 * Describes one line item of an order as it appears in JSON, with each @SerializedName tying a
 * snake_case key to a camelCase property for Gson. Prices, amounts, quantities, weight and line
 * numbers stay strings, so callers must parse them before doing arithmetic.
 */
package com.tormelor.api.activity.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection, so a key missing from the JSON can leave a non-null
 * property null. The element types of category depend on the parsed JSON.
 */
data class CheetahOrderItem(
    @SerializedName("amount")
    val amount: String,
    @SerializedName("base_price")
    val basePrice: String,
    @SerializedName("category")
    val category: List<Any>,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("depth")
    val depth: Int,
    @SerializedName("description")
    val description: String,
    @SerializedName("discount")
    val discount: String,
    @SerializedName("discountable")
    val discountable: Boolean,
    @SerializedName("id")
    val id: Int,
    @SerializedName("kind")
    val kind: String,
    @SerializedName("line_number")
    val lineNumber: String,
    @SerializedName("linked_line_number")
    val linkedLineNumber: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("net_price")
    val netPrice: String,
    @SerializedName("quantity")
    val quantity: String,
    @SerializedName("sku")
    val sku: String,
    @SerializedName("subkind")
    val subkind: String,
    @SerializedName("upc")
    val upc: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("weight")
    val weight: String
)
