/*
 * Sends add and remove requests for a preference's domain values through PreferencesAPI and
 * reports each outcome to the view. Every request uses the Detail layout, with the preference name
 * as id and the value as the domain field. The success callbacks pass back the value captured when
 * the request was made, and not anything read from the response. Failures go to showDialogError.
 */
package com.solvarix.preferences.ui.detail;

import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.preferences.core.api.PreferencesAPI;
import com.solvarix.preferences.core.api.PreferencesFields;
import com.solvarix.preferences.core.api.PreferencesParams;
import com.solvarix.uikit.architecture.mvp.BasePresenter;

import app.resources.LayoutStyle;

public class PreferencesDetailPresenter<T extends PreferencesDetailView> extends BasePresenter<T> {

    /**
     * Created lazily by getPreferenceAPI. Read it only through that method, since the field stays
     * null until first use.
     */
    private PreferencesAPI mPreferenceAPI;

    public void addPreferences(String preferenceName, String preference) {
        addPreferences(preferenceName, preference, null, null);
    }

    /**
     * The value is captured at request time. If several requests are pending at once, each success
     * still adds its own value.
     */
    protected Listener<SuccessResponse> getAddPreferenceListener(final String preference) {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String error) {
                onAddPreferenceFailure(error);
            }

            @Override
            public void success(SuccessResponse successResponse) {
                onAddPreferenceSuccess(preference);
            }
        };
    }

    /**
     * Subclasses can override this to supply another API instance. The default creates one on
     * first call and reuses it.
     */
    protected PreferencesAPI getPreferenceAPI() {
        if (mPreferenceAPI == null) {
            mPreferenceAPI = new PreferencesAPI();
        }
        return mPreferenceAPI;
    }

    protected Listener<SuccessResponse> getRemovePreferenceListener(final String preference) {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String error) {
                onRemovePreferenceFailure(error);
            }

            @Override
            public void success(SuccessResponse successResponse) {
                onRemovePreferenceSuccess(preference);
            }
        };
    }

    protected void onAddPreferenceFailure(String error) {
        (getView()).showDialogError(error);
    }

    protected void onAddPreferenceSuccess(String preference) {
        (getView()).addDomain(preference);
    }

    protected void onRemovePreferenceFailure(String error) {
        (getView()).showDialogError(error);
    }

    protected void onRemovePreferenceSuccess(String domain) {
        (getView()).removeDomain(domain);
    }

    public void removePreference(String preferenceName, String domain) {
        removePreference(preferenceName, domain, null, null);
    }

    /**
     * null params or fields are replaced by freshly built defaults. Layout, id and domain are then
     * always overwritten, so a caller's own values for those three are lost. For example,
     * ("colors", "red", null, null) sends the Detail layout, id "colors" and domain "red".
     */
    public void addPreferences(String preferenceName, String domain, PreferencesParams params,
                               PreferencesFields fields) {
        if (params == null) {
            params = new PreferencesParams.Builder().build();
        }
        params.setLayout(LayoutStyle.Detail);
        params.setId(preferenceName);

        if (fields == null) {
            fields = new PreferencesFields.Builder().build();
        }
        fields.setDomain(domain);

        getPreferenceAPI().addPreference(params, fields, getAddPreferenceListener(domain));
    }

    /**
     * Builds the request the same way as addPreferences but calls removePreference. On success the
     * view drops the same value string that was sent.
     */
    public void removePreference(String preferenceName, String domain, PreferencesParams params,
                                 PreferencesFields fields) {
        if (params == null) {
            params = new PreferencesParams.Builder().build();
        }
        params.setLayout(LayoutStyle.Detail);
        params.setId(preferenceName);

        if (fields == null) {
            fields = new PreferencesFields.Builder().build();
        }
        fields.setDomain(domain);

        getPreferenceAPI().removePreference(params, fields, getRemovePreferenceListener(domain));
    }
}
