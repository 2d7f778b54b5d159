package com.solvarix.content.core.api.contenttoken;

import com.solvarix.content.core.model.contentoken.ContentToken;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;

import retrofit2.Call;

import java.util.HashMap;

/**
 * API Wrapper for getting content tokens
 */
public class ContentTokenAPI extends Controller {

    /**
     * Created once per instance from the Controller's Retrofit setup and shared by every call on
     * this wrapper.
     */
    private final ContentTokenInterface mContentTokenInterface = createRetrofitInterface(ContentTokenInterface.class);

    /**
     * API call for retrieving content tokens
     * @param forceNetwork - whether or not to force getting data from the network (as opposed to cache)
     */
    public void getContentTokens(ContentTokenParams contentTokenParams, boolean forceNetwork, ListenerModel<BaseModel<HashMap<String, ContentToken>>, HashMap<String, ContentToken>> listener) {
        // Cached responses under ENDPOINT are cleared before the request is made, so the request
        // cannot be answered from an older cached copy.
        if (forceNetwork) {
            removeResponsesFromCache(ContentTokenInterface.ENDPOINT);
        }
        Call<BaseModel<HashMap<String, ContentToken>>> getCall = mContentTokenInterface.getContentToken(contentTokenParams.getQueryMap());
        // Asynchronous: this returns at once and the listener gets the result later.
        getCall.enqueue(listener);
    }
}
