package app.model

import com.google.gson.JsonObject
import com.solvarix.offers.core.model.Offer
import java.math.BigInteger

/**
 * One loyalty offer as the offer lists, the reminder and the ordering banner show it: texts and
 * image, rank, the member's responses to it (pending or clipped) and, for offers that open the
 * ordering flow, the menu item they point at.
 */
data class OfferItem(
    val id: Int,
    val name: String?,
    val heading: String?,
    val subheading: String?,
    val imageUrl: String?,
    val priority: Int,
    val isGreenStyle: Boolean,
    val actions: List<Action>,
    val productId: BigInteger?,
    val chainProductId: BigInteger?,
    val categoryId: BigInteger?
) {
    /** A response of the member to the offer: its processing status and its id. */
    data class Action(val type: String?, val id: Int)

    val offerId: Int
        get() = id

    /** The member clipped this offer (one of its responses is "clipped"). */
    val isClipped: Boolean
        get() = actions.any { it.type == "clipped" }

    /** The clipped offer is the one the lists put first and the ordering flow applies. */
    val isHighlighted: Boolean
        get() = isClipped

    companion object {
        @JvmStatic
        fun fromOffer(offer: Offer): OfferItem {
            val extra = offer.extraJson as? JsonObject
            return OfferItem(
                id = offer.id,
                name = offer.heading,
                heading = offer.heading,
                subheading = offer.subheading,
                imageUrl = offer.imageUrl,
                priority = offer.rank,
                isGreenStyle = offer.categories?.contains("mobile_reward") == true,
                actions = offer.responses?.map { Action(it.processingStatus, it.id) } ?: emptyList(),
                productId = extra.bigInteger("olo_product_id"),
                chainProductId = extra.bigInteger("olo_chain_product_id"),
                categoryId = extra.bigInteger("olo_category_id")
            )
        }

        private fun JsonObject?.bigInteger(key: String): BigInteger? {
            val value = this?.get(key)
            if (value == null || value.isJsonNull) return null
            return value.asString.toBigIntegerOrNull()
        }
    }
}
