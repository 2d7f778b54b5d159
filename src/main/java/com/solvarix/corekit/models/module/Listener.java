/*
 * Joins BaseListener's Retrofit hooks to ICallback for responses whose body already is the data
 * type D.
 */
package com.solvarix.corekit.models.module;

import com.solvarix.corekit.models.responses.ErrorResponse;

import app.helpers.PendingCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Success is delivered at once. Errors are wrapped with getTag() in a PendingCallback and posted
 * through EventBus.getDefault().post.
 */
public abstract class Listener<D> extends BaseListener<D> implements ICallback<D> {

    protected String getTag() {
        return null;
    }

    @Override
    protected void handleFailure(ErrorResponse errorResponse) {
        // A subclass returning true has handled the error and no event is posted; the argument is
        // null for an empty successful body.
        if (hasSpecialErrorHandling(errorResponse)) return;

        PendingCallback pendingCallback = new PendingCallback(getTag(), errorResponse);
        pendingCallback.setCallback(this);

        EventBus.getDefault().post(pendingCallback);
    }

    @Override
    protected void handleNonServerError(Throwable throwable) {
        // Transport failures skip hasSpecialErrorHandling and are always posted.
        PendingCallback pendingCallback = new PendingCallback(getTag(), throwable);
        pendingCallback.setCallback(this);

        EventBus.getDefault().post(pendingCallback);
    }

    @Override
    protected void handleSuccess(D t) {
        success(t);
    }
}
