package com.solvarix.corekit.models.module;

import com.solvarix.corekit.models.responses.ErrorResponse;

import app.helpers.ErrorHandler;

import ej.b0_2;
import ej.b_2;
import ej.d_2;

/**
 * Routes each call result to exactly one of handleSuccess, handleFailure or handleNonServerError.
 */
public abstract class BaseListener<D> implements d_2<D> {

    protected boolean hasSpecialErrorHandling(ErrorResponse errorResponse) {
        return false;
    }

    protected abstract void handleSuccess(D t);

    protected abstract void handleNonServerError(Throwable throwable);

    protected abstract void handleFailure(ErrorResponse errorResponse);

    @Override
    public void onFailure(b_2<D> call, Throwable throwable) {
        handleNonServerError(throwable);
    }

    @Override
    public void onResponse(b_2<D> call, b0_2<D> response) {
        if (response != null && response.f()) {
            if (response.a() != null) {
                handleSuccess(response.a());
            } else {
                // A passing response with a null body still counts as a failure, so handleFailure
                // must accept null.
                handleFailure(null);
            }
        } else {
            ErrorResponse errorResponse = ErrorHandler.parseErrorResponse(response);
            handleFailure(errorResponse);
        }
    }
}
