package com.nornelia.android.olo.core.sdk.rest.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A cache interceptor which sets a public Cache-Control header with the configured max age
 * on the responses of <b>GET</b> requests. Other verbs are used to modify data,
 * so their responses are passed through unchanged.
 */
public class CacheControlInterceptor implements Interceptor {

    /**
     * Seconds, written verbatim into the Cache-Control values; a value of 300 gives "max-age=300".
     */
    private int cacheMaxAge;

    /**
     * Creates a new instance of cache control interceptor.
     *
     * @param cacheMaxAge max value of cache in seconds
     */
    public CacheControlInterceptor(int cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        final Request request = chain.request();
        // The method check is an exact, case-sensitive string match, so only "GET" takes the
        // caching branch.
        Response response;
        // only GET request are potentially cached
        if (request.method().equals("GET")) {

            // builds a cache-only copy of the request; the original request is the one that gets sent
            request
                    .newBuilder()
                    .header("Cache-Control", "only-if-cached, max-age=" + cacheMaxAge)
                    .build();

            // proceed with the request and mark the response as publicly cacheable
            Response networkResponse = chain.proceed(request);
            // The value is built from the configured age alone; with cacheMaxAge 60 it reads
            // "public, max-age=60".
            response = networkResponse
                    .newBuilder()
                    .header("Cache-Control", "public, max-age=" + cacheMaxAge)
                    .build();

        } else {

            // requests other than GET are passed through unchanged
            response = chain.proceed(request);
        }
        return response;
    }
}
