/*
 * Wraps the static-files Retrofit calls. One fetches a single file by name as a raw string and the
 * other fetches the paginated list. Each can first clear cached responses for its endpoint, then
 * enqueues the call so the listener gets the result asynchronously.
 */
package com.solvarix.content.core.api.staticfile;

import com.solvarix.content.core.model.staticfile.StaticFiles;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;

import retrofit2.Call;

/**
 * API Wrapper for getting static files
 */
public class StaticFilesAPI extends Controller {

    private final StaticFilesInterface mStaticFileInterface = createRetrofitInterface(StaticFilesInterface.class);

    public void getStaticFile(StaticFilesParams params, boolean forceNetwork, Listener<String> listener) {
        // The params id doubles as the file name in the path. A forced refresh therefore clears
        // only that file's cache key, for example api/static_files/terms for an id of terms.
        String name = params.getId();
        if(forceNetwork) removeResponsesFromCache(StaticFilesInterface.ENDPOINT + "/" + name);
        Call <String> getCall = mStaticFileInterface.getStaticFile(name, params.getQueryMap());
        getCall.enqueue(listener);
    }

    public void getStaticFiles(StaticFilesParams params, boolean forceNetwork, ListenerModel<BaseModel<StaticFiles>, StaticFiles> listener) {
        if (forceNetwork) {
            removeResponsesFromCache(StaticFilesInterface.ENDPOINT);
        }
        Call<BaseModel<StaticFiles>> getCall = mStaticFileInterface.getStaticFiles(params.getQueryMap());
        getCall.enqueue(listener);
    }
}
