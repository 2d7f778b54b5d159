package com.solvarix.feedback.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.feedback.core.model.Category;

import java.util.HashMap;

/**
 * Sends feedback requests through a Retrofit interface created once per instance. Results reach
 * the given listener asynchronously.
 */
public class FeedbackAPI extends Controller {

    private final FeedbackInterface mFeedbackInterface;

    public FeedbackAPI() {
        mFeedbackInterface = createRetrofitInterface(FeedbackInterface.class);
    }

    /**
     * Retrieves feedback categories.
     *
     * @param params   The feedback params.
     * @param model    The listener.
     * @param override The override variable.
     */
    public void getCategories(final FeedbackParams params, boolean override, ListenerModel<BaseModel<HashMap<String, Category>>, HashMap<String, Category>> model) {
        // With override, stored responses for the categories path are dropped before the call is
        // enqueued. The key is the same constant as the route, so the two always match.
        if (override) {
            removeResponsesFromCache(FeedbackInterface.ENDPOINT_CATEGORIES);
        }

        mFeedbackInterface.getCategories(params.getQueryMap()).enqueue(model);
    }

    /**
     * Submit feedback.
     *
     * @param params The feedback params.
     * @param fields The feedback fields.
     * @param model  The listener.
     */
    public void submitFeedback(final FeedbackParams params, final FeedbackFields fields, ListenerModel<BaseModel<BaseData>, BaseData> model) {
        mFeedbackInterface.submitFeedback(params.getQueryMap(), fields.getQueryMap()).enqueue(model);
    }
}
