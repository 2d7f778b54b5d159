/*
 * Declares the Retrofit endpoints for punchcard types, punchcard instances and punching, and
 * PunchcardAPI creates the implementation and calls each method. PunchcardAPI also uses the two
 * path constants to rebuild the same paths when it clears cached responses.
 */
package com.solvarix.zallavex.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.zallavex.core.model.Punchcard;
import com.solvarix.zallavex.core.model.PunchcardInstance;
import com.solvarix.zallavex.core.model.PunchcardInstanceList;
import com.solvarix.zallavex.core.model.PunchcardList;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

interface PunchcardInterface {
    /**
     * These paths are relative, so they resolve against the base URL of the Retrofit instance that
     * builds this interface.
     */
    String PUNCHCARD_TYPE_ENDPOINT = "api/zallavex/types";
    String PUNCHCARD_INSTANCE_ENDPOINT = "api/zallavex";

    /**
     * {punchcard} is replaced by the URL-encoded id, so "42" yields api/zallavex/types/42.
     */
    @GET(PUNCHCARD_TYPE_ENDPOINT + "/{punchcard}")
    Call<BaseModel<Punchcard>> getPunchcard(@Path("punchcard") String punchcardId,
                                                @QueryMap Map<String, Object> searchOptions);

    @GET(PUNCHCARD_INSTANCE_ENDPOINT + "/{punchcard}")
    Call<BaseModel<PunchcardInstance>> getPunchcardInstance(@Path("punchcard") String punchcardId,
                                                    @QueryMap Map<String, Object> searchOptions);

    /**
     * Retrofit sends each list element as its own parameter, so [a, b] gives
     * categories[]=a&categories[]=b before encoding, and a null list adds none.
     */
    @GET(PUNCHCARD_INSTANCE_ENDPOINT)
    Call<BaseModel<PunchcardInstanceList>> getPunchcardInstanceList(@Query("categories[]") List<String> categories,
                                                             @QueryMap Map<String, Object> searchOptions);

    @GET(PUNCHCARD_TYPE_ENDPOINT)
    Call<BaseModel<PunchcardList>> getPunchcardList(@Query("categories[]") List<String> categories,
                                                   @QueryMap Map<String, Object> searchOptions);

    @POST("api/zallavex/punch")
    Call<BaseModel<PunchcardInstance>> punch(@QueryMap Map<String, Object> options,
                                    @Body String object);

}
