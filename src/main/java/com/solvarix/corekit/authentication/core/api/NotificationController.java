/*
 * Sends notification tracking and active-status updates through NotificationApi, passing action
 * values as query parameters and an empty string as each request body.
 */
package com.solvarix.corekit.authentication.core.api;

import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.SuccessResponse;

public class NotificationController extends Controller {

    private final NotificationApi notificationApi;

    public NotificationController() {

        notificationApi = createRetrofitInterface(NotificationApi.class);
    }

    public void trackNotification(final ActionParams actionParams, final int notificationId,
                                  final Listener<SuccessResponse> listener) {

        notificationApi.trackNotification(notificationId, actionParams.getQueryMap(), "")
                .enqueue(listener);
    }

    public void updateActiveStatus(ActionParams actionParams) {

        // A null argument is replaced by an empty instance from the builder, so getQueryMap below
        // is not called on null.
        if (actionParams == null) {

            actionParams = new ActionParams.ActionParamsBuilder().build();
        }

        // The listener ignores both outcomes, so callers get no result or error from this update.
        notificationApi.updateActiveStatus(actionParams.getQueryMap(), "")
                .enqueue(new Listener<SuccessResponse>() {
                    @Override
                    public void failure(String errorMessage) {

                    }

                    @Override
                    public void success(SuccessResponse response) {

                    }
                });
    }
}
