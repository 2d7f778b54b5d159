/*
 * Caller-side callback that receives either the parsed model or an error message.
 */
package com.nornelia.android.olo.core.sdk.rest;

public interface ListenerApiModel<D> {
    void onSuccess(D responseModel);

    void onFailure(String msg);
}
