/*
 * Asks the server through api/upgrade_check which upgrade action applies, sending the caller's map
 * as URL query parameters.
 */
package com.solvarix.upgradecheck.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.upgradecheck.core.model.UpgradeAction;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

interface UpgradeCheckInterface {
    @GET("api/upgrade_check")
    Call<BaseModel<UpgradeAction>> upgradeCheck(@QueryMap Map<String, Object> headers);
}
