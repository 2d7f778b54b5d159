package com.solvarix.giftcards.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The payment client token used to buy or reload a gift card.
 */
public class ClientToken {
    @SerializedName("client_token")
    @Expose
    private String clientToken;

    public String getClientToken() {
        return clientToken;
    }
}
