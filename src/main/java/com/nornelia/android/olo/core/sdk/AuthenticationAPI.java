/*
 * Turns account and login calls into asynchronous HTTP requests. One lazily built instance creates
 * the AuthenticationService implementation from the Retrofit instance inherited from
 * BaseController. Each method forwards its arguments to the matching service call and enqueues it
 * with the caller's listener, which receives the response or the failure. Only changePassword
 * reads the access token from OloSdk; the other token-based calls take it as an argument.
 */
package com.nornelia.android.olo.core.sdk;

import com.nornelia.android.olo.core.sdk.parameters.ChangePasswordByGuidPost;
import com.nornelia.android.olo.core.sdk.parameters.ChangePasswordPost;
import com.nornelia.android.olo.core.sdk.parameters.ForgotPasswordPost;
import com.nornelia.android.olo.core.sdk.parameters.GuestToUserPost;
import com.nornelia.android.olo.core.sdk.parameters.LoginPost;
import com.nornelia.android.olo.core.sdk.parameters.NewUserPost;
import com.nornelia.android.olo.core.sdk.parameters.SingleSignOnPost;
import com.nornelia.android.olo.core.sdk.rest.BaseController;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.sdk.rest.SuccessListener;
import com.nornelia.android.olo.core.user.model.ChangePasswordResponse;
import com.nornelia.android.olo.core.user.model.LoginResponse;
import com.nornelia.android.olo.core.user.model.LoginUser;
import com.nornelia.android.olo.core.user.model.NewUser;
import com.nornelia.android.olo.core.user.model.SingleSignOnUser;
import com.nornelia.android.olo.core.user.model.User;

class AuthenticationAPI extends BaseController {

    /**
     * Created once in the constructor, and every method sends its request through it.
     */
    private AuthenticationService authenticationService;
    /**
     * Holds the shared instance after the first getInstance call.
     */
    private static AuthenticationAPI instance;

    private AuthenticationAPI() {
        authenticationService = retrofit.create(AuthenticationService.class);
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call, so
     * the service is created only once.
     */
    static AuthenticationAPI getInstance() {
        if (instance == null) {
            instance = new AuthenticationAPI();
        }

        return instance;
    }

    /**
     * The token comes from OloSdk rather than from a parameter and fills a path segment of the
     * request, so a token must already be stored before this call.
     */
    void changePassword(ChangePasswordPost changePasswordPost, SuccessListener successListener) {
        String authToken = OloSdk.getOloUserAccessToken();
        authenticationService.changePassword(authToken, changePasswordPost).enqueue(successListener);
    }

    /**
     * Identifies the user by GUID instead of an auth token and hands back a typed
     * ChangePasswordResponse.
     */
    void changePasswordByGuid(String userGuid, ChangePasswordByGuidPost changePasswordByGuidPost, Listener<ChangePasswordResponse> changePasswordResponseListener) {
        authenticationService.changePasswordByGuid(userGuid, changePasswordByGuidPost).enqueue(changePasswordResponseListener);
    }

    void createUser(NewUserPost newUserPost, Listener<NewUser> newUserListener) {
        authenticationService.createUser(newUserPost).enqueue(newUserListener);
    }

    /**
     * Sends the guest order GUID with the new account details; the listener receives the resulting
     * LoginUser.
     */
    void createUserFromGuestOrder(String guestOrderGuid, GuestToUserPost guestToUserPost, Listener<LoginUser> listener) {
        authenticationService.createUserFromGuestOrder(guestOrderGuid, guestToUserPost).enqueue(listener);
    }

    void deleteUserAccount(String authToken, SuccessListener successListener) {
        authenticationService.deleteUserAccount(authToken).enqueue(successListener);
    }

    void disableUserAuthToken(String authToken, Listener<User> userListener) {
        authenticationService.disableUserAuthToken(authToken).enqueue(userListener);
    }

    void forgotPassword(ForgotPasswordPost forgotPasswordPost, SuccessListener successListener) {
        authenticationService.forgotPassword(forgotPasswordPost).enqueue(successListener);
    }

    void getOrCreateUser(SingleSignOnPost singleSignOnPost, Listener<SingleSignOnUser> singleSignOnUserListener) {
        authenticationService.getOrCreateUser(singleSignOnPost).enqueue(singleSignOnUserListener);
    }

    void login(LoginPost loginPost, Listener<LoginResponse> loginResponseListener) {
        authenticationService.login(loginPost).enqueue(loginResponseListener);
    }
}
