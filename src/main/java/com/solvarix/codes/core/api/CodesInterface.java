package com.solvarix.codes.core.api;

import com.solvarix.codes.core.model.CodeData;
import com.solvarix.corekit.models.BaseModel;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * Codes service
 */
interface CodesInterface {

    /**
     * Endpoint
     */
    String ENDPOINT = "api/codes";

    /**
     * Entering a code
     */
    @POST(ENDPOINT + "/respond")
    Call<BaseModel<CodeData>> enterCode(@QueryMap Map<String, Object> options, @Body String body);

    /**
     * Entering a code
     */
    @POST(ENDPOINT + "/{code_id}/respond")
    Call<BaseModel<CodeData>> enterCode(@Path("code_id") String codeId, @QueryMap Map<String, Object> options, @Body String body);

    /**
     * Entering a lottery code
     */
    @POST(ENDPOINT + "/system_lottery")
    Call<BaseModel<CodeData>> enterLotteryCode(@QueryMap Map<String, Object> options, @Body String body);

}
