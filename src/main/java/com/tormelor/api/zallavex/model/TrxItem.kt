/*
 * Holds one transaction line item as Gson decodes it, with each @SerializedName tying an
 * sl_-prefixed key to its property. Every property is nullable, so a key missing from the JSON
 * leaves null rather than stopping the parse.
 */
package com.tormelor.api.zallavex.model

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? take whatever JSON value arrives: Gson turns numbers into Double, objects
 * into maps and arrays into lists. Amounts, prices, quantities and weights are Double, so
 * fractional values parse but carry binary floating-point rounding.
 */
data class TrxItem(
    @SerializedName("sl_amount")
    val slAmount: Double?,
    @SerializedName("sl_base_price")
    val slBasePrice: Double?,
    @SerializedName("sl_category")
    val slCategory: String?,
    @SerializedName("sl_color")
    val slColor: Any?,
    @SerializedName("sl_description")
    val slDescription: Any?,
    @SerializedName("sl_discount")
    val slDiscount: Double?,
    @SerializedName("sl_discountable")
    val slDiscountable: Boolean?,
    @SerializedName("sl_integration_parent_id")
    val slIntegrationParentId: String?,
    @SerializedName("sl_item_depth")
    val slItemDepth: Int?,
    @SerializedName("sl_item_subtype")
    val slItemSubtype: Any?,
    @SerializedName("sl_item_type")
    val slItemType: String?,
    @SerializedName("sl_line_number")
    val slLineNumber: Int?,
    @SerializedName("sl_linked_line_number")
    val slLinkedLineNumber: Int?,
    @SerializedName("sl_name")
    val slName: String?,
    @SerializedName("sl_price")
    val slPrice: Double?,
    @SerializedName("sl_quantity")
    val slQuantity: Double?,
    @SerializedName("sl_sku")
    val slSku: String?,
    @SerializedName("sl_supplier")
    val slSupplier: Any?,
    @SerializedName("sl_supplier_code")
    val slSupplierCode: Any?,
    @SerializedName("sl_upc")
    val slUpc: Any?,
    @SerializedName("sl_weight")
    val slWeight: Double?
)
