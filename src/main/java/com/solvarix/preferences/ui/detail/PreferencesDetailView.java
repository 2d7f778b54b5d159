/*
 * Contract the presenter uses to push results back to the detail screen: add a value, remove a
 * value, or show an error message.
 */
package com.solvarix.preferences.ui.detail;

import com.solvarix.uikit.architecture.mvp.BaseView;

public interface PreferencesDetailView extends BaseView {

    void addDomain(String preference);

    void removeDomain(String preference);

    void showDialogError(String error);
}
