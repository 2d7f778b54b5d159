/*
 * Lists transaction kinds, each bound by @SerializedName to the lowercase JSON string that Gson
 * reads and writes for it.
 */
package com.solvarix.giftcards.core.model;

import com.google.gson.annotations.SerializedName;

public enum TransactionType {

    @SerializedName("start")
    START,
    @SerializedName("activate")
    ACTIVATE,
    @SerializedName("link")
    LINK,
    @SerializedName("unlink")
    UNLINK,
    @SerializedName("credit")
    CREDIT,
    @SerializedName("debit")
    DEBIT
}
