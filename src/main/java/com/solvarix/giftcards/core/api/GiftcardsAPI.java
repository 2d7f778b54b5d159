package com.solvarix.giftcards.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.giftcards.core.model.CardClasses;
import com.solvarix.giftcards.core.model.ClientToken;
import com.solvarix.giftcards.core.model.Giftcard;
import com.solvarix.giftcards.core.model.GiftcardReload;
import com.solvarix.giftcards.core.model.Giftcards;
import com.solvarix.giftcards.core.model.PurchaseResponse;
import com.solvarix.giftcards.core.model.Transactions;

/**
 * Giftcard endpoints on one Retrofit interface. Every call is enqueued and reports to its listener
 * rather than blocking.
 */
public class GiftcardsAPI extends Controller {

    private final GiftcardsInterface mGiftcardInterface;

    public GiftcardsAPI() {
        mGiftcardInterface = createRetrofitInterface(GiftcardsInterface.class);
    }

    /**
     * Retrieve giftcard {@link com.solvarix.giftcards.core.model.CardClasses}.
     *
     * @param params   The gift card params.
     * @param override The overwrite variable.
     * @param listener The listener.
     */
    public void getClasses(GiftcardParams params, boolean override, ListenerModel<BaseModel<CardClasses>, CardClasses> listener) {
        // With override, stored responses for the classes path are dropped before the call is
        // enqueued. The key is the same constant as the route.
        if (override) {
            removeResponsesFromCache(GiftcardsInterface.CLASSES_ENDPOINT);
        }

        mGiftcardInterface.getClasses(params.getQueryMap()).enqueue(listener);
    }

    /**
     * Retrieve giftcard {@link com.solvarix.giftcards.core.model.Giftcard}.
     *
     * @param params   The gift card params.
     * @param override The overwrite variable.
     * @param listener The listener.
     */
    public void getGiftcard(GiftcardParams params, boolean override, ListenerModel<BaseModel<Giftcard>, Giftcard> listener) {
        // The id fills the {card_number} segment and also builds the cache key. For example, id
        // "123" gives "api/giftcards/123". Retrofit rejects a null path value, so params must
        // carry an id.
        String id = params.getId();

        if (override) {
            removeResponsesFromCache(GiftcardsInterface.ENDPOINT + "/" + id);
        }

        mGiftcardInterface.getGiftcard(id, params.getQueryMap()).enqueue(listener);
    }

    /**
     * Retrieve all giftcards {@link Giftcards}.
     *
     * @param params   The gift card params.
     * @param override The overwrite variable.
     * @param listener The listener.
     */
    public void getGiftcards(GiftcardParams params, boolean override, ListenerModel<BaseModel<Giftcards>, Giftcards> listener) {
        if (override) {
            removeResponsesFromCache(GiftcardsInterface.ENDPOINT);
        }

        mGiftcardInterface.getGiftcards(params.getQueryMap()).enqueue(listener);
    }

    /**
     * Retrieve giftcard client token {@link ClientToken}.
     *
     * @param params   The gift card params.
     * @param override The overwrite variable.
     * @param listener The listener.
     */
    public void getGiftcardsClientToken(GiftcardParams params, boolean override, ListenerModel<BaseModel<ClientToken>, ClientToken> listener) {
        if (override) {
            removeResponsesFromCache(GiftcardsInterface.CLIENT_TOKEN_ENDPOINT);
        }

        mGiftcardInterface.getClientToken(params.getQueryMap()).enqueue(listener);
    }

    /**
     * Retrieve giftcard {@link Transactions}.
     *
     * @param params   The gift card params.
     * @param override The overwrite variable.
     * @param listener The listener.
     */
    public void getTransactions(GiftcardParams params, boolean override, ListenerModel<BaseModel<Transactions>, Transactions> listener) {
        String id = params.getId();

        // The key mirrors the transactions route: id "123" gives "api/giftcards/123/transactions".
        if (override) {
            removeResponsesFromCache(GiftcardsInterface.ENDPOINT + "/" + id + "/transactions");
        }

        mGiftcardInterface.getTransactions(id, params.getQueryMap()).enqueue(listener);
    }

    /**
     * Link giftcard. {@link Giftcard}.
     *
     * @param params   The gift card params.
     * @param fields   The fields params.
     * @param listener The listener.
     */
    public void linkGiftcard(GiftcardParams params, GiftcardFields fields, ListenerModel<BaseModel<Giftcard>, Giftcard> listener) {
        // Link, reload, unlink and update never touch the cache. A caller that wants fresh card
        // data afterwards should pass override on the next read.
        String id = params.getId();

        mGiftcardInterface.linkGiftcard(id, params.getQueryMap(), fields.getQueryMap()).enqueue(listener);
    }

    /**
     * Purchase a giftcard. {@link PurchaseResponse}.
     *
     * @param params   The gift card params.
     * @param fields   The fields params.
     * @param listener The listener.
     */
    public void purchaseGiftcard(GiftcardParams params, GiftcardFields fields, ListenerModel<BaseModel<PurchaseResponse>, PurchaseResponse> listener) {
        // Purchase has no path id; everything it sends goes in params and fields.
        mGiftcardInterface.purchaseGiftcard(params.getQueryMap(), fields.getQueryMap()).enqueue(listener);
    }

    /**
     * Reload a giftcard. {@link GiftcardReload}.
     *
     * @param params   The gift card params.
     * @param fields   The fields params.
     * @param listener The listener.
     */
    public void reloadGiftcard(GiftcardParams params, GiftcardFields fields, ListenerModel<BaseModel<GiftcardReload>, GiftcardReload> listener) {
        // Reload posts to the card's credit route. Amount and threshold travel in the fields.
        String id = params.getId();

        mGiftcardInterface.reloadGiftcard(id, params.getQueryMap(), fields.getQueryMap()).enqueue(listener);
    }

    /**
     * Unlink giftcard {@link Giftcard}.
     *
     * @param params   The giftcard params.
     * @param listener The listener.
     */
    public void unlinkGiftcard(GiftcardParams params,  ListenerModel<BaseModel<Giftcard>, Giftcard> listener) {

        // Unlink sends only the id and the query params, with no form body.
        String id = params.getId();

        mGiftcardInterface.unlinkGiftcard(id, params.getQueryMap()).enqueue(listener);
    }

    /**
     * Update giftcard {@link Giftcard}.
     *
     * @param params   The giftcard params.
     * @param fields   The giftcard fields.
     * @param listener The listener.
     */
    public void updateGiftcard(GiftcardParams params, GiftcardFields fields, ListenerModel<BaseModel<Giftcard>, Giftcard> listener) {
        String id = params.getId();

        mGiftcardInterface.updateGiftcard(id, params.getQueryMap(), fields.getQueryMap()).enqueue(listener);
    }
}
