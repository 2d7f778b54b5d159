package com.tormelor.pritavel.challenge.core.api;

import com.solvarix.challenges.core.model.Response;
import com.solvarix.corekit.models.BaseModel;
import com.tormelor.pritavel.challenge.core.model.PritaVelChallenge;

import ej.b_2;

import hj.c_2;
import hj.e_2;
import hj.f_2;
import hj.j_2;
import hj.o;
import hj.s_2;
import hj.u_2;

import java.util.Map;

public interface PritaVelChallengeInterface {

	/**
	 * This path must stay in step with the cache key built in PritaVelChallengeAPI.getChallenge.
	 */
	@f_2("api/challenges/{challenge_id}")
	b_2<BaseModel<PritaVelChallenge>> getChallenge(@s_2("challenge_id") String id,
			@j_2 Map<String, Object> headers,
			@u_2 Map<String, Object> queryParams);

	/**
	 * The answer text is sent under the name "answer[text]"; the id fills the path placeholder.
	 */
	@e_2
	@o("api/challenges/{challenge_id}/respond")
	b_2<BaseModel<Response>> postChallenge(@s_2("challenge_id") String id,
			@u_2 Map<String, Object> queryParams,
			@c_2("answer[text]") String response);
}
