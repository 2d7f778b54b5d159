/*
 * Stand-in for the Medallia Digital feedback SDK (not served by any registry here). It keeps the
 * API token and the custom parameters that the app sets; there is no feedback service to show a
 * form from, so showForm answers through the callback without a form.
 */
package com.medallia.digital.mobilesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MedalliaDigital {

    private static String apiToken;
    private static final Map<String, Object> customParameters = new HashMap<>();

    private MedalliaDigital() {
    }

    public static void init(Context context, String token, MDResultCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onError(new MDExternalError("Missing API token"));
            return;
        }
        apiToken = token;
        callback.onSuccess();
    }

    public static void setCustomParameters(Map<String, Object> parameters) {
        customParameters.putAll(parameters);
    }

    public static void showForm(String formId, MDResultCallback callback) {
        if (apiToken == null) {
            callback.onError(new MDExternalError("SDK not initialized"));
            return;
        }
        callback.onSuccess();
    }
}
