/*
 * Retrofit callback base that turns each outcome into onSuccess with the body or onFailure with a
 * message string. Transport errors map to one of two generic messages set by OloSdk.initialize.
 * HTTP errors are parsed into ErrorResponse and pass through an invalid-token check and the
 * overridable handleFailure before onFailure is called. A global CustomResponseListener, if one is
 * set, sees each response first.
 */
package com.nornelia.android.olo.core.sdk.rest;

import android.text.TextUtils;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.event.InvalidTokenEvent;
import com.google.gson.Gson;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class Listener<D> implements Callback<D> {

    /**
     * Null until OloSdk.initialize sets them, so a failure before that passes null to onFailure.
     */
    private static String genericErrorMessage;
    private static String genericInternetErrorMessage;
    private static CustomResponseListener responseListener;

    /**
     * Caller-owned value that this class only stores.
     */
    private Object tag;

    /**
     * Returns null when there is no error body. If that body is not valid ErrorResponse JSON, it
     * builds one from the raw HTTP status code and reason phrase instead.
     */
    private ErrorResponse parseError(Response<D> response) {
        if (response == null || response.errorBody() == null) {
            return null;
        }
        Gson gson = new Gson();
        ErrorResponse error;
        try {
            error = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
        } catch (Exception e) {
            if (response.raw() != null) {
                error = new ErrorResponse();
                error.setCode(response.raw().code());
                error.setMessage(response.raw().message());
                return error;
            }
            return null;
        }
        return error;
    }

    public abstract void onFailure(String errorMessage);

    public abstract void onSuccess(D data);

    public static void setCustomResponseListener(CustomResponseListener customResponseListener) {
        responseListener = customResponseListener;
    }

    public static void setGenericErrorMessage(String message) {
        genericErrorMessage = message;
    }

    public static void setGenericInternetErrorMessage(String message) {
        genericInternetErrorMessage = message;
    }

    public Object getTag() {
        return this.tag;
    }

    /**
     * Subclasses return true to take over an error, and onFailure is then not called.
     */
    protected boolean handleFailure(ErrorResponse errorResponse) {
        return false;
    }

    @Override
    public void onFailure(Call<D> call, Throwable t) {
        // Only socket timeouts get the internet message; any other throwable gets the generic one.
        if (t instanceof SocketTimeoutException) {
            onFailure(genericInternetErrorMessage);
        } else {
            onFailure(genericErrorMessage);
        }
    }

    @Override
    public void onResponse(Call<D> call, Response<D> response) {

        if (responseListener != null) {
            responseListener.onResponseReceived(response);
        }

        // A successful status with a null body takes the error branch; with no error body,
        // parseError returns null and onFailure gets the generic message unless handleFailure
        // claims it.
        if (response != null && response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            ErrorResponse errorResponse = parseError(response);
            // Code 101 while a token is stored clears the token and posts InvalidTokenEvent
            // instead of calling onFailure, so the caller's callback receives neither result.
            if (errorResponse != null && errorResponse.getCode() == 101 && OloSdk.isLoggedIn()) {
                OloSdk.clearAuthToken();
                EventBus.getDefault().post(new InvalidTokenEvent());
            } else if (!handleFailure(errorResponse)) {
                // The server's message is used when present; otherwise the generic message is
                // used.
                String toastMessage = genericErrorMessage;
                if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getMessage())) {
                    toastMessage = errorResponse.getMessage();
                }
                onFailure(toastMessage);
            }
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
