/*
 * Holds one gift card together with its purchase transaction record.
 */
package com.tormelor.api.giftcards.model

data class PurchaseResponse(
    val giftCard: CheetahGiftCard,
    val transaction: PurchaseTrx
)
