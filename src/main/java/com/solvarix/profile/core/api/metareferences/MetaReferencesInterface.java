package com.solvarix.profile.core.api.metareferences;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.profile.core.model.metareferences.CountryStatesData;

import ej.b_2;

import hj.f_2;
import hj.u_2;

import java.util.Map;

/**
 * ENDPOINT is also used by MetaReferencesAPI to clear cached responses, so keep it as the common
 * prefix of every path here.
 */
interface MetaReferencesInterface {

    String ENDPOINT = "api/meta_references";

    @f_2(ENDPOINT + "/states")
    b_2<BaseModel<CountryStatesData>> getCountryStates(@u_2 Map<String, Object> params);
}
