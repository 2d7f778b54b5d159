/*
 * Stand-in for the Medallia Digital feedback SDK (not served by any registry here): the error
 * handed to MDResultCallback.onError.
 */
package com.medallia.digital.mobilesdk;

public class MDExternalError {

    private final String message;

    public MDExternalError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
