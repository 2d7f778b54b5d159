package com.solvarix.activities.core.api;

import com.solvarix.activities.core.model.Activities;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;

import retrofit2.Call;

/**
 * API Class for activities backend services
 */
public class ActivitiesAPI extends Controller {

    /**
     * Built once per controller instance and reused by every getActivities call.
     */
    private final ActivitiesInterface mActivitiesInterface = createRetrofitInterface(
            ActivitiesInterface.class);

    /**
     * Get activities
     *
     * @param queryParams        activities query params
     * @param refreshData        true to drop cached activities responses before the request
     * @param activitiesListener listener notified with the result
     */
    public void getActivities(ActivityParams queryParams,
                              boolean refreshData,
                              ListenerModel<BaseModel<Activities>, Activities> activitiesListener) {
        // The cache is cleared before the call is created so a refresh cannot be answered from a
        // stale cached response.
        if (refreshData) {
           // Uses the same ENDPOINT constant as the GET annotation, so the cache key and request
           // path stay in step.
           removeResponsesFromCache(ActivitiesInterface.ENDPOINT);
        }
        // queryParams must not be null; getQueryMap is called on it unconditionally.
        Call<BaseModel<Activities>> call = mActivitiesInterface.getActivities(queryParams.getQueryMap());
        // Asynchronous: the listener is notified later, after this method has returned.
        call.enqueue(activitiesListener);
    }
}
