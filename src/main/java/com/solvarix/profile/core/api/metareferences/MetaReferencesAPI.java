/*
 * Fetches the country states reference list through Retrofit and hands the asynchronous result to
 * the caller's listener. When asked, it first evicts cached responses stored under the shared meta
 * references endpoint path.
 */
package com.solvarix.profile.core.api.metareferences;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.profile.core.model.metareferences.CountryStatesData;

public class MetaReferencesAPI extends Controller {

    private final MetaReferencesInterface mMetaReferencesInterface;

    public MetaReferencesAPI() {
        mMetaReferencesInterface = createRetrofitInterface(MetaReferencesInterface.class);
    }

    public void getCountryStates(MetaReferencesParams params,
                                 boolean isClearCache,
                                 ListenerModel<BaseModel<CountryStatesData>, CountryStatesData> listener){

        // Eviction runs before the call is queued, so it takes effect for this request.
        if(isClearCache){
            //clear cache
            removeResponsesFromCache(MetaReferencesInterface.ENDPOINT);
        }

        mMetaReferencesInterface.getCountryStates(params.getQueryMap()).
                enqueue(listener);

    }

}
