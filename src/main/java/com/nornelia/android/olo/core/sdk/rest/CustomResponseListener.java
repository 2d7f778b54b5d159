/*
 * Hook that Listener invokes with every received response before its own handling.
 */
package com.nornelia.android.olo.core.sdk.rest;

import retrofit2.Response;

public interface CustomResponseListener {
    void onResponseReceived(Response<?> response);
}
