/*
 * Declares the Retrofit GET request for content token values, whose body parses into a map of
 * tokens keyed by string.
 */
package com.solvarix.content.core.api.contenttoken;

import com.solvarix.content.core.model.contentoken.ContentToken;
import com.solvarix.corekit.models.BaseModel;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrofit interface for getting content tokens
 */
interface ContentTokenInterface {

    /**
     * Passed to the cache removal when a network fetch is forced; the request path below extends
     * it with /values.
     */
    String ENDPOINT = "api/content_tokens";

    @GET("api/content_tokens/values")
    Call<BaseModel<HashMap<String, ContentToken>>> getContentToken(@QueryMap Map<String, Object> queryParams);
}
