/*
 * Adds headers to each outgoing request, then passes the rebuilt request down the OkHttp chain.
 * Accept and an Authorization header built from the API key are always added, while User-Agent and
 * X-Device-Id are added only when their values are non-empty.
 */
package com.nornelia.android.olo.core.sdk.rest.interceptors;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A header interceptor which decorates
 * each request with the SDK specific headers.
 */
public class HeaderRequestInterceptor implements Interceptor {

    private String userAgent;
    private String deviceId;
    private String apiKey;

    public HeaderRequestInterceptor(String userAgent, String deviceId, String apiKey) {
        this.userAgent = userAgent;
        this.deviceId = deviceId;
        this.apiKey = apiKey;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {

        final Request request = chain.request();
        // addHeader appends, so a header the request already carries is kept alongside the new
        // one.
        Request.Builder builder = request.newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "OloKey " + apiKey);

        // TextUtils.isEmpty is true for both null and "", so either value skips the header.
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }

        if (!TextUtils.isEmpty(deviceId)) {
            builder.addHeader("X-Device-Id", deviceId);
        }

        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
