package com.tormelor.api.giftcards

import com.tormelor.api.common.network.BaseService
import com.tormelor.api.giftcards.model.CheetahGiftCard
import com.tormelor.api.giftcards.model.PurchaseResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Link and purchase always send the fixed class "valuelink_gc_class", so callers cannot pick
 * another. Each call runs on the IO scheduler and emits there unless the caller adds observeOn.
 */
object GiftCardsService : BaseService<GiftCardsAPI>() {

    init {
        // Runs after BaseService's constructor, so the inherited retrofit is already set.
        this.api = retrofit.create(GiftCardsAPI::class.java)
    }

    override val authorizedService: Boolean
        get() = true

    /**
     * Gets the details of the gift card with the given number.
     */
    fun getGiftCardDetail(cardNumber: String): Single<CheetahGiftCard> =
        this.api.getGiftCardDetail(cardNumber)
        .subscribeOn(Schedulers.io())
            .map { it.data }

    /**
     * Gets the list of the user's gift cards.
     */
    fun getGiftCards(): Single<List<CheetahGiftCard>> =
        this.api.getGiftCards()
        .subscribeOn(Schedulers.io())
            .map {
                // Only the card list is kept from the paged wrapper.
                it.data.giftCards
            }

    /**
     * Links a gift card using the supplied PIN.
     */
    fun linkGiftCard(cardNumber: String, pin: String): Single<CheetahGiftCard> =
        this.api.linkGiftCard(cardNumber, pin, "valuelink_gc_class")
                .subscribeOn(Schedulers.io())
                .map { it.data }

    /**
     * Purchases a gift card.
     *
     * @param cardUid The unique identifier for the gift card.
     */
    fun purchaseGiftCard(cardUid: String): Single<PurchaseResponse> =
        this.api.purchaseGiftCard(cardUid, "valuelink_gc_class")
                .subscribeOn(Schedulers.io())
                .map { it.data }

    /**
     * Removes a single gift card from the user's card list.
     */
    fun unlinkGiftCard(cardNumber: String): Single<CheetahGiftCard> =
        this.api.unlinkGiftCard(cardNumber)
            .subscribeOn(Schedulers.io())
                .map { it.data }

}
