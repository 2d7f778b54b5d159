/*
 * Declares the Retrofit endpoints for a challenge: a GET that reads it and a form-encoded POST
 * that sends an answer, each addressed by the challenge id placed in the path.
 */
package com.tormelor.pritavel.challenge.core.api;

import com.solvarix.challenges.core.model.Response;
import com.solvarix.corekit.models.BaseModel;
import com.tormelor.pritavel.challenge.core.model.PritaVelChallenge;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface PritaVelChallengeInterface {

	/**
	 * This path must stay in step with the cache key built in PritaVelChallengeAPI.getChallenge.
	 */
	@GET("api/challenges/{challenge_id}")
	Call<BaseModel<PritaVelChallenge>> getChallenge(@Path("challenge_id") String id,
			@HeaderMap Map<String, Object> headers,
			@QueryMap Map<String, Object> queryParams);

	/**
	 * FormUrlEncoded makes Retrofit send answer[text] as a form field, and Retrofit leaves a null
	 * answer out of the body.
	 */
	@FormUrlEncoded
	@POST("api/challenges/{challenge_id}/respond")
	Call<BaseModel<Response>> postChallenge(@Path("challenge_id") String id,
			@QueryMap Map<String, Object> queryParams,
			@Field("answer[text]") String response);
}
