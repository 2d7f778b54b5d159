/*
 * Declares the Retrofit calls for feedback: a GET returning categories as a map keyed by string,
 * and a form-encoded POST that puts query options in the URL and fields in the body.
 */
package com.solvarix.feedback.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.feedback.core.model.Category;

import retrofit2.Call;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.Map;

interface FeedbackInterface {

    String ENDPOINT = "api/feedbacks";
    /**
     * FeedbackAPI.getCategories passes this same constant to removeResponsesFromCache when
     * override is set, so the cache key and the request path change together.
     */
    String ENDPOINT_CATEGORIES = ENDPOINT + "/categories";

    @GET(ENDPOINT_CATEGORIES)
    Call<BaseModel<HashMap<String, Category>>> getCategories(@QueryMap Map<String, Object> options);

    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<BaseModel<BaseData>> submitFeedback(@QueryMap Map<String, Object> options,
                                             @FieldMap Map<String, Object> fields);
}
