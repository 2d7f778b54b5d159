/*
 * Declares the Retrofit calls behind ReferralAPI: two GETs returning referral codes and suggestion
 * strings, and a POST that saves a code. Every parameter travels in a query map.
 */
package com.solvarix.referral.core.api;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.referral.core.model.ReferralCode;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * retrofit interface for referral
 */

interface ReferralInterface {
    /**
     * retrofit interface endpoints
     */

    String ENDPOINT = "api/referral_codes";
    String ENDPOINT_SUGGESTION = "api/referral_codes/suggestions";

    @GET(ENDPOINT)
    Call<BaseGenericModel<List<ReferralCode>>> getReferralCodes(
            @QueryMap Map<String, Object> rewardParams);

    @GET(ENDPOINT_SUGGESTION)
    Call<BaseGenericModel<List<String>>> getReferralCodeSuggestions(
            @QueryMap Map<String, Object> rewardParams);

    /**
     * Posts to the same path the list GET reads, and carries its values in the query string rather
     * than in the body.
     */
    @POST(ENDPOINT)
    Call<SuccessResponse> saveReferralCode(
            @QueryMap Map<String, Object> rewardParams,
            @Body String emptyBody);

}
