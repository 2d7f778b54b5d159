/*
 * Wraps the preferences REST endpoints. Each method unpacks a parameters object, and where needed
 * a fields object, into Retrofit arguments and enqueues the call for an asynchronous listener. The
 * id of the parameters object becomes the preference name in the URL path for add, remove and
 * update.
 */
package com.solvarix.preferences.core.api;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.preferences.core.model.Preference;

import java.util.List;

/**
 * API for Preferences.
 */
public class PreferencesAPI extends Controller {

    private final PreferencesInterface mPreferencesInterface;

    public PreferencesAPI() {
        this.mPreferencesInterface = createRetrofitInterface(PreferencesInterface.class);
    }

    public void addPreference(PreferencesParams queryParams, PreferencesFields fields, Listener<SuccessResponse> callBack) {
        String name = queryParams.getId();
        mPreferencesInterface.addPreference(name, queryParams.getQueryMap(), fields.getQueryMap()).enqueue(callBack);
    }

    public void getPreferences(PreferencesParams queryParams, boolean forceRefresh,
                               Listener<BaseGenericModel<List<Preference>>> callBack) {
        // With forceRefresh set, cached responses for the preferences endpoint are removed first,
        // so the following GET cannot reuse them.
        if (forceRefresh) {
            removeResponsesFromCache(PreferencesInterface.ENDPOINT);
        }
        mPreferencesInterface.getPreferences(queryParams.getQueryMap()).enqueue(callBack);
    }

    public void removePreference(PreferencesParams queryParams, PreferencesFields fields, Listener<SuccessResponse> callBack) {
        String name = queryParams.getId();
        mPreferencesInterface.removePreference(name, queryParams.getQueryMap(), fields.getQueryMap()).enqueue(callBack);
    }

    public void updatePreferences(PreferencesParams queryParams, PreferencesFields fields, Listener<SuccessResponse> callBack) {
        String preferencesName = queryParams.getId();
        // The domain list goes out as repeated domain[] form fields. getDomainList returns null
        // when the list is empty, and Retrofit skips a null @Field value.
        mPreferencesInterface.updatePreferences(preferencesName, fields.getDomainList(), queryParams.getQueryMap(), fields.getQueryMap()).enqueue(callBack);
    }
}
