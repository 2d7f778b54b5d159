package com.solvarix.corekit.models.responses;

import com.google.gson.annotations.Expose;

/**
 * The body of calls that only report the outcome: {"success": true, "message": "..."}.
 */
public class SuccessResponse {

    @Expose
    private boolean success;

    @Expose
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
