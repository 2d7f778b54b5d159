package app.model

import com.google.gson.JsonObject
import com.solvarix.offers.core.model.Offer
import java.math.BigInteger

/**
 * One offer as the offer lists and the ordering banner show it: its texts, its rank, whether it
 * is clipped, the member's responses to it (actions) and the ordering ids from its extra JSON
 * (olo_product_id, olo_chain_product_id, olo_category_id).
 */
data class OfferItem(
    val id: Int,
    val heading: String?,
    val subheading: String?,
    val imageUrl: String?,
    val priority: Int,
    val isClipped: Boolean,
    val isGreenStyle: Boolean,
    val actions: List<OfferAction>,
    val productId: BigInteger?,
    val chainProductId: BigInteger?,
    val categoryId: BigInteger?
) {
    /**
     * A response to the offer: its id and its processing status ("pending", "clipped", ...).
     */
    data class OfferAction(val type: String?, val id: Int)

    /**
     * The clipped offer is the one the lists highlight and the basket applies.
     */
    val isHighlighted: Boolean
        get() = isClipped

    val offerId: Int
        get() = id

    companion object {
        private const val REWARD_CATEGORY = "mobile_reward"

        @JvmStatic
        fun fromOffer(offer: Offer): OfferItem {
            val responses = offer.responses ?: emptyList()
            val actions = responses.map { OfferAction(it.processingStatus, it.id) }
            val extra = offer.extraJson?.takeIf { it.isJsonObject }?.asJsonObject
            return OfferItem(
                id = offer.id,
                heading = offer.heading,
                subheading = offer.subheading,
                imageUrl = offer.imageUrl,
                priority = offer.rank,
                isClipped = offer.isClipped || actions.any { it.type == "clipped" },
                isGreenStyle = offer.categories?.contains(REWARD_CATEGORY) == true,
                actions = actions,
                productId = extra.bigInteger("olo_product_id"),
                chainProductId = extra.bigInteger("olo_chain_product_id"),
                categoryId = extra.bigInteger("olo_category_id")
            )
        }

        // Ids are read as decimals and truncated toward zero, as the menu banner reads them.
        private fun JsonObject?.bigInteger(key: String): BigInteger? {
            val value = this?.get(key)
            if (value == null || value.isJsonNull) return null
            return try {
                value.asBigDecimal.toBigInteger()
            } catch (e: Exception) {
                null
            }
        }
    }
}
