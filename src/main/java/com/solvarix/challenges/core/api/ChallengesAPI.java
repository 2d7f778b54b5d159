/*
 * Client for the challenges REST endpoints: it reads one challenge, a list of challenges, one
 * response or a list of responses, and it posts or updates an answer. Every call builds a request
 * through the ChallengesInterface created in the constructor and enqueues it, so it runs
 * asynchronously and reports through the listener it was given. Read calls can first drop cached
 * entries for their path when invalidateCache is true. Write calls come in three forms: form
 * fields, multipart parts with an attachment, or a caller-built RequestBody. In each form the
 * challenge id from ChallengeParams names the target.
 */
package com.solvarix.challenges.core.api;

import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.challenges.core.model.ChallengeResponse;
import com.solvarix.challenges.core.model.ChallengeResponses;
import com.solvarix.challenges.core.model.Challenges;
import com.solvarix.challenges.core.model.Response;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;

import okhttp3.RequestBody;

/**
 * API singleton to retrieve all Challenges, show a specific challenge, submit responses to a
 * challenge or responses with attachments.
 * <p>
 * Cached responses can be cleared before a request through the invalidateCache flag.
 */
public class ChallengesAPI extends Controller {

    /**
     * Filled on the first getInstance call; the public constructor still allows separate
     * instances, each with its own interface.
     */
    private static ChallengesAPI mInstance;
    private final ChallengesInterface mChallengesInterface;

    public ChallengesAPI() {
        // Created once per instance through the inherited createRetrofitInterface and shared by
        // every request method.
        mChallengesInterface = createRetrofitInterface(ChallengesInterface.class);
    }

    public static ChallengesAPI getInstance() {
        // Created lazily on first use; later calls return the same object.
        if (mInstance == null) {
            mInstance = new ChallengesAPI();
        }
        return mInstance;
    }

    public void getChallenge(final ChallengeParams challengeParams,
                             boolean invalidateCache,
                             ListenerModel<BaseModel<Challenge>, Challenge> listener) {
        // Uses headers built with no values set, so no location header is added.
        getChallenge(getChallengeHeaders(), challengeParams, invalidateCache, listener);
    }

    /**
     * Overridable so a subclass can supply headers, such as a location, for every getChallenge
     * call that does not pass its own.
     */
    protected ChallengeHeaders getChallengeHeaders() {
        return new ChallengeHeaders.Builder().build();
    }

    public void getChallenge(final ChallengeHeaders challengeHeaders,
                             final ChallengeParams challengeParams,
                             boolean invalidateCache,
                             ListenerModel<BaseModel<Challenge>, Challenge> listener) {
        // The id is both the path argument and the cache key suffix: for id 42 the entry removed
        // is api/challenges/42, and a null id gives api/challenges/null.
        String alertId = challengeParams.getId();
        // Cache removal runs before the request is enqueued, so the clearing comes before the
        // fetch.
        if (invalidateCache) {
            removeResponsesFromCache("api/challenges/" + alertId);
        }
        // The header map and the query map are passed as separate arguments.
        mChallengesInterface.getChallenge(alertId,
                challengeHeaders.getQueryMap(), challengeParams.getQueryMap())
                .enqueue(listener);
    }

    public void getChallengeResponse(final ChallengeParams challengeParams,
                                     boolean invalidateCache,
                                     ListenerModel<BaseModel<ChallengeResponse>,
                                             ChallengeResponse> listener) {
        // The response to fetch is named by the params' id, not by getResponseId; for id 7 the
        // cache path is api/challenges/responses/7.
        String responseId = challengeParams.getId();
        if (invalidateCache) {
            removeResponsesFromCache("api/challenges/responses/" + responseId);
        }
        mChallengesInterface.getChallengeResponse(responseId, challengeParams.getQueryMap())
                .enqueue(listener);
    }

    public void getChallengeResponses(final ChallengeParams challengeParams,
                                      boolean invalidateCache,
                                      ListenerModel<BaseModel<ChallengeResponses>,
                                              ChallengeResponses> listener) {
        if (invalidateCache) {
            // Clears the list path, which has no id suffix.
            removeResponsesFromCache("api/challenges/responses");
        }
        mChallengesInterface.getChallengeResponses(challengeParams.getQueryMap())
                .enqueue(listener);
    }

    public void getChallenges(final ChallengeParams challengeParams,
                              boolean invalidateCache,
                              ListenerModel<BaseModel<Challenges>, Challenges> listener) {
        if (invalidateCache) {
            // Clears the challenges list path, which has no id suffix.
            removeResponsesFromCache("api/challenges");
        }
        mChallengesInterface.getChallenges(challengeParams.getQueryMap())
                .enqueue(listener);
    }

    public void postChallenge(final ChallengeParams challengeParams,
                              final ChallengeFields challengeFields,
                              ListenerModel<BaseModel<Response>, Response> listener) {
        // Creates a new answer: the challenge id names the target, the params map goes as the
        // query and the fields map as the form body.
        String challengeId = challengeParams.getId();
        mChallengesInterface.postChallenge(challengeId,
                challengeParams.getQueryMap(), challengeFields.getQueryMap())
                .enqueue(listener);
    }

    public void putChallenge(final ChallengeParams challengeParams,
                             final ChallengeFields challengeFields,
                             ListenerModel<BaseModel<Response>, Response> listener) {
        String challengeId = challengeParams.getId();
        // An update needs both ids; the response id has to be set on the params with
        // setResponseId, because it is not part of the query map.
        String responseId = challengeParams.getResponseId();
        mChallengesInterface.putChallengeResponse(challengeId, responseId,
                challengeParams.getQueryMap(), challengeFields.getQueryMap())
                .enqueue(listener);
    }

    /**
     * Multipart Post Challenge API where a image or file attachment is to be uploaded with the
     * response.
     */

    public void postChallenge(ChallengeParams challengeParams, ChallengeParts challengeParts,
                              ListenerModel<BaseModel<Response>, Response> listener) {
        String challengeId = challengeParams.getId();
        // The parts map carries the answer text part, and the attachment goes as its own part;
        // getAttachment is null when no attachment was set.
        mChallengesInterface.postChallenge(challengeId, challengeParams.getQueryMap(),
                challengeParts.getQueryMap(), challengeParts.getAttachment())
                .enqueue(listener);
    }

    /**
     * Multipart Put Challenge API where a image or file attachment is to be uploaded with the
     * response.
     */

    public void putChallenge(ChallengeParams challengeParams, ChallengeParts challengeParts,
                             ListenerModel<BaseModel<Response>, Response> listener) {
        String challengeId = challengeParams.getId();
        String responseId = challengeParams.getResponseId();
        // Same split as the multipart post, with the response id added to address the answer being
        // updated.
        mChallengesInterface.putChallengeResponse(challengeId, responseId,
                challengeParams.getQueryMap(), challengeParts.getQueryMap(),
                challengeParts.getAttachment())
                .enqueue(listener);
    }

    public void postChallenge(ChallengeParams challengeParams, RequestBody requestBody,
                              ListenerModel<BaseModel<Response>, Response> listener) {
        String challengeId = challengeParams.getId();
        // The caller-built body is sent as it is, and only the challenge id and the query map are
        // taken from the params.
        mChallengesInterface.postChallenge(challengeId, challengeParams.getQueryMap(), requestBody)
                .enqueue(listener);
    }

    public void putChallenge(ChallengeParams challengeParams, RequestBody requestBody,
                             ListenerModel<BaseModel<Response>, Response> listener) {
        String challengeId = challengeParams.getId();
        // Raw-body counterpart of the update; the params supply the challenge id and the query
        // map.
        mChallengesInterface.putChallengeResponse(challengeId,
                challengeParams.getQueryMap(), requestBody)
                .enqueue(listener);
    }
}
