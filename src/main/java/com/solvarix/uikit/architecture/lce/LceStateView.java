/*
 * View contract for switching between the content and error panels.
 */
package com.solvarix.uikit.architecture.lce;

import com.solvarix.uikit.architecture.mvp.BaseView;

public interface LceStateView extends BaseView {
    void showContent();

    void showError();
}
