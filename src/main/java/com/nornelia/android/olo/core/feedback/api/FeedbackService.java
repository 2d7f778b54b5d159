/*
 * Retrofit description of the feedback call: a POST to the relative path feedback, with the given
 * object serialized as the request body.
 */
package com.nornelia.android.olo.core.feedback.api;

import com.nornelia.android.olo.core.feedback.model.Feedback;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

interface FeedbackService
{
    String ENDPOINT = "feedback";

    @POST(ENDPOINT)
    Call<Feedback> submitFeedback(@Body Object requestId);
}
