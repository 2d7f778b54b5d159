/*
 * Turns Retrofit's Callback into three hooks: handleSuccess for a body, handleFailure for HTTP
 * errors, handleNonServerError for transport failures. Subclasses may override
 * hasSpecialErrorHandling to claim failures first.
 */
package com.solvarix.corekit.models.module;

import com.solvarix.corekit.models.responses.ErrorResponse;

import app.helpers.ErrorHandler;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public abstract class BaseListener<D> implements Callback<D> {

    protected boolean hasSpecialErrorHandling(ErrorResponse errorResponse) {
        return false;
    }

    protected abstract void handleSuccess(D t);

    protected abstract void handleNonServerError(Throwable throwable);

    protected abstract void handleFailure(ErrorResponse errorResponse);

    @Override
    public void onFailure(Call<D> call, Throwable throwable) {
        handleNonServerError(throwable);
    }

    @Override
    public void onResponse(Call<D> call, Response<D> response) {
        if (response != null && response.isSuccessful()) {
            if (response.body() != null) {
                handleSuccess(response.body());
            } else {
                // A successful status with no body, such as a 204, counts as a failure with a null
                // ErrorResponse.
                handleFailure(null);
            }
        } else {
            ErrorResponse errorResponse = ErrorHandler.parseErrorResponse(response);
            handleFailure(errorResponse);
        }
    }
}
