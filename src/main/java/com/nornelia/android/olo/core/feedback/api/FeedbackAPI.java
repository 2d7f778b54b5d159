/*
 * Sends customer feedback to the server. A single lazily built instance wraps a Retrofit-created
 * FeedbackService, and submitFeedback queues the POST asynchronously, handing the reply to the
 * given listener.
 */
package com.nornelia.android.olo.core.feedback.api;

import com.nornelia.android.olo.core.feedback.model.Feedback;
import com.nornelia.android.olo.core.sdk.rest.BaseController;
import com.nornelia.android.olo.core.sdk.rest.Listener;

public class FeedbackAPI extends BaseController
{
    private static FeedbackAPI instance;

    private FeedbackService feedbackService;

    private FeedbackAPI()
    {
        feedbackService = retrofit.create(FeedbackService.class);
    }

    /**
     * The first call builds the instance; later calls return that same one.
     */
    public static FeedbackAPI getInstance()
    {
        if (instance == null)
            instance = new FeedbackAPI();

        return instance;
    }

    public void submitFeedback(Feedback feedback, Listener<Feedback> listener)
    {
        feedbackService.submitFeedback(feedback).enqueue(listener);
    }

}
