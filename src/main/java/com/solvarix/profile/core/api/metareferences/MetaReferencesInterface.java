/*
 * Retrofit declaration of the states lookup: a GET below the meta references path whose query
 * string comes from the given map.
 */
package com.solvarix.profile.core.api.metareferences;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.profile.core.model.metareferences.CountryStatesData;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

interface MetaReferencesInterface {

    /**
     * The API class also passes this path as the key when evicting cached responses.
     */
    String ENDPOINT = "api/meta_references";

    @GET(ENDPOINT + "/states")
    Call<BaseModel<CountryStatesData>> getCountryStates(@QueryMap Map<String, Object> params);
}
