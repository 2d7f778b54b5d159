package com.nornelia.android.olo.core.sdk.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error body of the ordering API: {"num": code, "message": "..."}. Listener reads it from every
 * unsuccessful response; code 101 marks an invalid user token.
 */
public class ErrorResponse {

    @Expose
    @SerializedName("num")
    private int code;

    @Expose
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
