/*
 * Fetches the api/info data asynchronously, reporting through the given listener model, and
 * optionally clears cached responses for that path first.
 */
package com.solvarix.corekit.authentication.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;

import java.util.Map;

/**
 * Controller for the Info Api
 */
public class InfoController extends Controller {

    private final InfoApi infoApi;

    public InfoController() {

        infoApi = createRetrofitInterface(InfoApi.class);
    }

    public void fetchInfo(final ClientParams clientParams, final boolean invalidateCache,
                          final ListenerModel<BaseModel<Map<String, Object>>, Map<String, Object>> listenerModel) {

        // The removal is done before the call is enqueued.
        if (invalidateCache) {

            removeResponsesFromCache("api/info");
        }

        infoApi.fetchInfo(clientParams.getQueryMap())
                .enqueue(listenerModel);
    }
}
