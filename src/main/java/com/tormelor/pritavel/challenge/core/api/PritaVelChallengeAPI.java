/*
 * Fetches a challenge and posts an answer to it through a Retrofit proxy that the constructor
 * creates and both calls share. Every call is queued with enqueue, so these methods return at once
 * and the listener, acting as the Retrofit callback, gets the result later. One shared instance is
 * handed out by getInstance, and getChallenge can first clear cached responses for the challenge.
 */
package com.tormelor.pritavel.challenge.core.api;

import com.solvarix.challenges.core.api.ChallengeHeaders;
import com.solvarix.challenges.core.api.ChallengeParams;
import com.solvarix.challenges.core.model.Response;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;
import com.tormelor.pritavel.challenge.core.model.PritaVelChallenge;

import retrofit2.Call;

public class PritaVelChallengeAPI extends Controller {

	private PritaVelChallengeInterface mChallengesInterface;

	private static PritaVelChallengeAPI mInstance;

	public PritaVelChallengeAPI() {
		mChallengesInterface = createRetrofitInterface(PritaVelChallengeInterface.class);
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static PritaVelChallengeAPI getInstance() {
		if (mInstance == null) {
			mInstance = new PritaVelChallengeAPI();
		}
		return mInstance;
	}

	public void getChallenge(ChallengeParams challengeParams, boolean refresh, ListenerModel<BaseModel<PritaVelChallenge>, PritaVelChallenge> listener) {

		getChallenge(getChallengeHeaders(), challengeParams, refresh, listener);
	}

	/**
	 * Builds empty default headers; a subclass can override this to change what the three-argument
	 * getChallenge sends.
	 */
	protected ChallengeHeaders getChallengeHeaders() {
		return new ChallengeHeaders.Builder().build();
	}

	/**
	 * The answer text goes in the form body, while the params' query map becomes the URL query.
	 */
	public void postChallenge(ChallengeParams challengeParams, String text, ListenerModel<BaseModel<Response>, Response> listener) {

		String id = challengeParams.getId();
		Call<BaseModel<Response>> call = mChallengesInterface.postChallenge(id, challengeParams.getQueryMap(), text);
		call.enqueue(listener);
	}

	public void getChallenge(ChallengeHeaders headers, ChallengeParams challengeParams, boolean refresh, ListenerModel<BaseModel<PritaVelChallenge>, PritaVelChallenge> listener) {

		String id = challengeParams.getId();

		if (refresh) {

			// Clears cached responses under this challenge's path before the request; for id "42"
			// the key is "api/challenges/42", which must match the path template in
			// PritaVelChallengeInterface.
			removeResponsesFromCache("api/challenges/" + id);
		}

		// The header map reaches the interface's HeaderMap and is sent as HTTP headers, while the
		// params' map becomes the URL query.
		Call<BaseModel<PritaVelChallenge>> call = mChallengesInterface.getChallenge(id, headers.getQueryMap(), challengeParams.getQueryMap());

		call.enqueue(listener);
	}
}
