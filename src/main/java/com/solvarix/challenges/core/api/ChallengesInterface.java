/*
 * Declares the Retrofit calls for the challenges API: listing challenges and responses, fetching
 * one of each by id, and creating or updating a response. Retrofit builds the implementation, and
 * every method returns an unexecuted Call that the caller must execute or enqueue to get the
 * BaseModel-wrapped result. Responding and updating each come in three overloads (form fields,
 * multipart with one file part, or a raw body), and Java picks among them by the argument types
 * passed.
 */
package com.solvarix.challenges.core.api;

import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.challenges.core.model.ChallengeResponse;
import com.solvarix.challenges.core.model.ChallengeResponses;
import com.solvarix.challenges.core.model.Challenges;
import com.solvarix.challenges.core.model.Response;
import com.solvarix.corekit.models.BaseModel;

import retrofit2.Call;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * Package-private, so only classes in this package can create the service from it. The map given
 * to getChallenges is annotated as a query map, so its entries go into the URL, not into the
 * headers.
 */
interface ChallengesInterface {

    /**
     * Relative path without a leading slash, so Retrofit resolves it under the base URL's path;
     * every route below is built from this constant.
     */
    String ENDPOINT = "api/challenges";
    String ENDPOINT_RESPONSES = ENDPOINT + "/responses";

    /**
     * Get Challenge Responses
     */
    @GET(ENDPOINT_RESPONSES)
    Call<BaseModel<ChallengeResponses>> getChallengeResponses(@QueryMap Map<String, Object> queries);

    /**
     * Get Challenge Response Details (Status)
     */
    @GET(ENDPOINT_RESPONSES + "/{response_id}")
    Call<BaseModel<ChallengeResponse>> getChallengeResponse(@Path("response_id") String id, @QueryMap Map<String, Object> queries);

    /**
     * Get Challenges
     */
    @GET(ENDPOINT)
    Call<BaseModel<Challenges>> getChallenges(@QueryMap Map<String, Object> headers);

    /**
     * Get Challenge Details
     */
    @GET(ENDPOINT + "/{challenge_id}")
    Call<BaseModel<Challenge>> getChallenge(@Path("challenge_id") String code, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> queries);

    /**
     * Post Challenge
     */
    @FormUrlEncoded
    @POST(ENDPOINT + "/{challenge_id}/respond")
    Call<BaseModel<Response>> postChallenge(@Path("challenge_id") String id, @QueryMap Map<String, Object> queries, @FieldMap Map<String, Object> fields);

    /**
     * Each entry of the part map becomes its own form part named by its key, followed by the
     * single file part exactly as the caller built it.
     */
    @Multipart
    @POST(ENDPOINT + "/{challenge_id}/respond")
    Call<BaseModel<Response>> postChallenge(@Path("challenge_id") String id, @QueryMap Map<String, Object> queries, @PartMap Map<String, Object> filed, @Part MultipartBody.Part file);

    /**
     * Has no form or multipart annotation, so the caller's RequestBody supplies both the content
     * and its content type.
     */
    @POST(ENDPOINT + "/{challenge_id}/respond")
    Call<BaseModel<Response>> postChallenge(@Path("challenge_id") String id, @QueryMap Map<String, Object> queries, @Body RequestBody body);

    /**
     * Update Challenge
     */
    @FormUrlEncoded
    @PUT(ENDPOINT + "/{challenge_id}/responses/{response_id}")
    Call<BaseModel<Response>> putChallengeResponse(@Path("challenge_id") String challengeId, @Path("response_id") String id,
                                                   @QueryMap Map<String, Object> queries, @FieldMap Map<String, Object> fields);

    @Multipart
    @PUT(ENDPOINT + "/{challenge_id}/responses/{response_id}")
    Call<BaseModel<Response>> putChallengeResponse(@Path("challenge_id") String challengeId, @Path("response_id") String id,
                                                   @QueryMap Map<String, Object> queries, @PartMap Map<String, Object> filed, @Part MultipartBody.Part file);

    /**
     * Unlike the two update overloads above, this one takes no response id and sends its PUT to
     * the respond path, the same path the POST overloads use.
     */
    @PUT(ENDPOINT + "/{challenge_id}/respond")
    Call<BaseModel<Response>> putChallengeResponse(@Path("challenge_id") String id, @QueryMap Map<String, Object> queries, @Body RequestBody body);
}
