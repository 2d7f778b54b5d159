package com.solvarix.summary.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.summary.core.model.Summary;

/**
 * Controller for Summary API, handles calling Summary API request.
 */
public class SummaryAPI extends Controller {
    /**
     * Summary service.
     */
    private final SummaryInterface mSummaryInterface;

    public SummaryAPI() {
        super();
        // The service is created once per instance and reused by every getSummary call.
        mSummaryInterface = createRetrofitInterface(SummaryInterface.class);
    }

    /**
     * Send API request to get summary details with summary params.
     *
     * @param summaryParams Parameters to filter result of getting user summary details.
     * @param shouldClear Cached responses of the summary endpoint will be cleared.
     * @param listener waiting for request response for the call.
     */
    public void getSummary(SummaryParams summaryParams, boolean shouldClear,ListenerModel<BaseModel<Summary>, Summary> listener) {
        // Runs before the request is made. When shouldClear is false, cached responses for the
        // endpoint are left in place.
        if (shouldClear) {
            removeResponsesFromCache(SummaryInterface.ENDPOINT);
        }
        // summaryParams must not be null, because getQueryMap() is called on it directly.
        mSummaryInterface.getSummary(summaryParams.getQueryMap())
                .enqueue(listener);
    }
}
