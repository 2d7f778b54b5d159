/*
 * Defines what a preference list screen must support: it restates the refresh, load and error
 * callbacks of RefreshableView and adds showing a list or an unavailable message, a loading state
 * and an error-view click hook.
 */
package com.solvarix.preferences.ui.list;

import android.view.View;

import com.solvarix.preferences.core.model.Preference;
import com.solvarix.uikit.architecture.refreshable.RefreshableView;

import java.util.List;

public interface PreferenceListView extends RefreshableView {
    void showPreferenceList(List<Preference> preferenceList);

    void showPreferenceListNotAvailable(String message);

    void updatePreferenceList();

    void setErrorViewClickListener(View.OnClickListener listener);

    @Override
    void onLoadSuccess();

    @Override
    void onLoadFailed(String errorMessage);

    @Override
    void onRefreshFailed(String errorMessage);

    @Override
    void showError();

    @Override
    void onFinishRefresh(boolean success);

    void showLoading();

    @Override
    void showContent();
}
