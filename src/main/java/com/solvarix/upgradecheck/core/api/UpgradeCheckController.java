/*
 * checkUpgrade removes cached responses for the same path the service requests, then enqueues the
 * GET with the params' query map. The result is delivered asynchronously to responseListener.
 */
package com.solvarix.upgradecheck.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.upgradecheck.core.model.UpgradeAction;

public class UpgradeCheckController extends Controller {

    /**
     * Built once per controller through the base class's Retrofit helper.
     */
    private final UpgradeCheckService service = createRetrofitInterface(UpgradeCheckService.class);

    public void checkUpgrade(final UpgradeCheckParams upgradeCheckParams,
                             final ListenerModel<BaseModel<UpgradeAction>, UpgradeAction> responseListener) {
        removeResponsesFromCache("api/upgrade_check");
        service
                .getUpgradeCheck(upgradeCheckParams.getQueryMap())
                .enqueue(responseListener);
    }
}
