/*
 * Transaction record whose id and amount are both kept as strings.
 */
package com.tormelor.api.giftcards.model

data class PurchaseTrx(
    val id: String,
    val amount: String
)
