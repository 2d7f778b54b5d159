/*
 * Turns AuthParams and DeviceParams into AuthApi calls by handing each call their maps. Most
 * methods enqueue the call with the caller's listener and return at once, so results arrive
 * through that listener. authenticate and registerDevice instead execute on the calling thread and
 * return the parsed body or null. On an authentication failure with error code 4005, authenticate
 * also restarts the app at its login key before throwing.
 */
package com.solvarix.corekit.authentication.core.api;

import android.app.Activity;

import app.helpers.ErrorHandler;
import app.referral.AppKeys;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.authentication.core.model.Message;
import com.solvarix.corekit.authentication.core.model.RegistrationData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.solvarix.corekit.models.responses.SuccessResponse;
import sdk.core.ActivityTracker;
import sdk.core.AuthApplication;

import retrofit2.Response;

import java.io.IOException;

/**
 * Controller for the Auth Api
 */
public class AuthController extends Controller {

    /**
     * Built once in the constructor from AuthApi through the inherited Retrofit factory and shared
     * by every method.
     */
    private final AuthApi authApi;

    public AuthController() {

        authApi = createRetrofitInterface(AuthApi.class);
    }

    public void changePassword(final DeviceParams deviceParams, final AuthParams authParams, final ListenerModel<BaseModel<Object>, Object> listenerModel) {

        // Device values go to the URL query, auth values to the form body; the listener model
        // serves as the Retrofit callback.
        authApi.changePassword(deviceParams.getQueryMap(), authParams.getQueryMap())
                .enqueue(listenerModel);
    }

    public void requestToken(final AuthParams authParams, final Listener<Authentication> listener) {

        authApi.requestToken(authParams.getQueryMap())
                .enqueue(listener);
    }

    public Authentication authenticate(final AuthParams authParams) {

        try {

            // execute blocks the current thread until the server answers or I/O fails.
            final Response<Authentication> response = authApi.requestAuthentication(authParams.getQueryMap()).execute();

            if (response.isSuccessful()) {

                return response.body();
            } else {

                final ErrorResponse errorResponse = ErrorHandler.parseErrorResponse(response);
                final ActivityTracker activityTracker = ActivityTracker.getInstance();

                // Error code 4005 sends the current activity's app back to "LOGIN" and fails the call
                if (errorResponse != null && errorResponse.getCode() == 4005 && activityTracker != null) {

                    final Activity activity = activityTracker.getCurrentActivity();

                    ((AuthApplication) activity.getApplication()).restartApp(AppKeys.qualifiedKey(activity, "LOGIN"));
                    // Only IOException is caught below, so this exception leaves the method after
                    // the restart has been requested.
                    throw new RuntimeException(errorResponse.getMessage());
                }
            }
        } catch (IOException e) {
        }

        // Reached for any unsuccessful response other than the 4005 case, and after an I/O
        // failure, so callers cannot tell these apart.
        return null;
    }

    /**
     * There is no success check here, unlike authenticate. Whatever response.body() holds is
     * returned, and an IOException gives null.
     */
    public BaseModel<RegistrationData> registerDevice(final AuthParams authParams, final DeviceParams deviceParams) {

        try {

            // Parameters arrive auth-first but the API takes device-first: device values go to the
            // query string, auth values to the form body.
            final Response<BaseModel<RegistrationData>> response = authApi.registerDevice(deviceParams.getQueryMap(), authParams.getQueryMap()).execute();

            return response.body();
        } catch (IOException e) {

            return null;
        }
    }

    public void requestPasswordReset(final AuthParams authParams, final ListenerModel<BaseModel<Message>, Message> listener) {

        authApi.requestPasswordReset(authParams.getQueryMap())
                .enqueue(listener);
    }

    public void resendConfirmation(final AuthParams authParams, final ListenerModel<BaseModel<Message>, Message> listener) {

        authApi.resendConfirmation(authParams.getQueryMap())
                .enqueue(listener);
    }

    public void resetPassword(final AuthParams authParams, final Listener<SuccessResponse> listener) {

        authApi.resetPassword(authParams.getQueryMap())
                .enqueue(listener);
    }

    public void revokeToken(final AuthParams authParams, final DeviceParams deviceParams, final Listener<SuccessResponse> listener) {

        // Same ordering swap as registerDevice: the device map is passed first as query
        // parameters.
        authApi.revokeToken(deviceParams.getQueryMap(), authParams.getQueryMap())
                .enqueue(listener);
    }

    public void signUp(final AuthParams authParams, final Listener<SuccessResponse> listener) {

        authApi.signUp(authParams.getQueryMap())
                .enqueue(listener);
    }
}
