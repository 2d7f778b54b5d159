package com.solvarix.corekit.authentication.core.model;

import com.google.gson.annotations.Expose;

/**
 * The data of api/passwords and api/confirmations: the text to show the member.
 */
public class Message {

    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
