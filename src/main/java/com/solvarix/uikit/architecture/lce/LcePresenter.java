/*
 * Subclasses implement loadData and report the outcome, which is forwarded to the attached view.
 */
package com.solvarix.uikit.architecture.lce;

import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.uikit.architecture.mvp.ViewBoundPresenter;

public abstract class LcePresenter<V extends LceView> extends ViewBoundPresenter<V> {
    public void onLoadFailed(String message) {
        ((LceView) getView()).onLoadFailed(message);
    }

    /**
     * The loaded data is not passed on; the view only learns that loading succeeded.
     */
    public void onLoadSuccess(BaseData data) {
        ((LceView) getView()).onLoadSuccess();
    }

    public abstract void loadData();
}
