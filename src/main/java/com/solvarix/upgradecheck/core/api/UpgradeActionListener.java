/*
 * Turns a successful upgrade-check response into an ActionEnum and passes it to the subclass.
 * ActionEnum.fromString throws for a null or unknown action string, so such a response raises from
 * success and never reaches onActionReceived.
 */
package com.solvarix.upgradecheck.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.upgradecheck.core.model.ActionEnum;
import com.solvarix.upgradecheck.core.model.UpgradeAction;

public abstract class UpgradeActionListener extends ListenerModel<BaseModel<UpgradeAction>, UpgradeAction> {

    public UpgradeActionListener() {
        super(UpgradeAction.class);
    }

    @Override
    public void success(UpgradeAction upgradeAction) {
        onActionReceived(ActionEnum.fromString(upgradeAction.getUpgradeAction()), upgradeAction);
    }

    public abstract void onActionReceived(ActionEnum actionEnum, UpgradeAction upgradeAction);
}
