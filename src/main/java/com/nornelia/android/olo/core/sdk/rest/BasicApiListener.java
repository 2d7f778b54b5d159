/*
 * Caller-side callback for calls whose success carries no data.
 */
package com.nornelia.android.olo.core.sdk.rest;

public interface BasicApiListener {
    void onFailure(String errorMessage);
    void onSuccess();
}
