/*
 * Holds the key strings that GiftcardParams and GiftcardFields use to store and read values, so
 * the setters, the getters and the request maps all spell each key the same way.
 */
package com.solvarix.giftcards.core.api;

/**
 * Package-private and final, so only classes in this api package reference these keys.
 */
final class GiftcardApiConstants {

    static final String AMOUNT = "amount";
    static final String USABLE = "usable";
    static final String GIFTCARD_CLASS = "giftcard_class";
    static final String PAYMENT_METHOD_NONCE = "payment_method_nonce";
    static final String AUTO_RELOAD = "auto_reload";
    static final String RELOAD_AMOUNT = "reload_amount";
    static final String RELOAD_THRESHOLD = "reload_threshold";
    static final String PIN = "pin";
    static final String CATEGORY = "category";
    static final String WITH_BALANCE = "with_balance";
    static final String RESULT_WITH_CATEGORIES = "result_with_categories";
}
