package com.solvarix.upgradecheck.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.upgradecheck.core.model.UpgradeAction;

import hj.f_2;
import hj.u_2;

import java.util.Map;

/**
 * Its path matches the cache key cleared in UpgradeCheckController.checkUpgrade.
 */
interface UpgradeCheckService {

    @f_2("api/upgrade_check")
    ej.b_2<BaseModel<UpgradeAction>> getUpgradeCheck(@u_2 final Map<String, Object> params);
}
