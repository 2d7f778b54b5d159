/*
 * Wraps the messages endpoints and sends each request asynchronously to the caller's listener. A
 * full refresh calls removeResponsesFromCache for the list endpoint before the request is
 * enqueued.
 */
package com.solvarix.messages.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.messages.core.model.Messages;

public class MessagesAPI extends Controller {

    private final MessagesInterface mMessagesInterface = createRetrofitInterface(MessagesInterface.class);

    public void dismissMessage(MessagesParams params, Listener<SuccessResponse> listener) {
        // The dismiss call sends an empty string as the POST body, and the message id taken from
        // params fills the {id} path segment.
        mMessagesInterface.dismissMessage(params.getId(), params.getQueryMap(), "").enqueue(listener);
    }

    public void getMessages(MessagesParams params, boolean isFullRefresh, ListenerModel<BaseModel<Messages>, Messages> listener) {
        // The cache call must come before enqueue, because MessagesInterface.ENDPOINT is the same
        // path used for the request.
        if (isFullRefresh) {
            removeResponsesFromCache(MessagesInterface.ENDPOINT);
        }
        mMessagesInterface.getMessages(params.getQueryMap()).enqueue(listener);
    }
}
