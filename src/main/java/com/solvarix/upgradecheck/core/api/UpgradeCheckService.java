/*
 * Retrofit endpoint: a GET on api/upgrade_check that sends each map entry as a query parameter and
 * parses the body into BaseModel<UpgradeAction>.
 */
package com.solvarix.upgradecheck.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.upgradecheck.core.model.UpgradeAction;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

interface UpgradeCheckService {

    @GET("api/upgrade_check")
    retrofit2.Call<BaseModel<UpgradeAction>> getUpgradeCheck(@QueryMap final Map<String, Object> params);
}
