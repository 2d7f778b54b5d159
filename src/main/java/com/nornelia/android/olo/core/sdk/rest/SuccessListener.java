/*
 * Listener that drops the response body and reports success through the no-argument onSuccess.
 */
package com.nornelia.android.olo.core.sdk.rest;

import okhttp3.ResponseBody;

public abstract class SuccessListener extends Listener<ResponseBody> {
    @Override
    public void onSuccess(ResponseBody data) {
        onSuccess();
    }

    public abstract void onSuccess();
}
