/*
 * Callbacks through which a presenter reports a load's outcome to its view.
 */
package com.solvarix.uikit.architecture.lce;

public interface LceView extends LceStateView {
    void onLoadFailed(String message);

    void onLoadSuccess();
}
