/*
 * Retrofit interface for the user account endpoints. Paths are built from the ENDPOINT constants
 * plus path placeholders. Bodies are typed as Object, so any post class the converter can
 * serialize fits. Return types name the model each response converts to, with a raw ResponseBody
 * for calls whose body is not converted.
 */
package com.nornelia.android.olo.core.sdk;

import com.nornelia.android.olo.core.user.model.ChangePasswordResponse;
import com.nornelia.android.olo.core.user.model.LoginResponse;
import com.nornelia.android.olo.core.user.model.LoginUser;
import com.nornelia.android.olo.core.user.model.NewUser;
import com.nornelia.android.olo.core.user.model.SingleSignOnUser;
import com.nornelia.android.olo.core.user.model.User;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

interface AuthenticationService {

    String ENDPOINT = "users";
    String ENDPOINT_AUTHENTICATE = "users/authenticate";
    String ENDPOINT_CREATE = "users/create";
    String ENDPOINT_FORGOT_PASSWORD = "users/forgotpassword";
    String ENDPOINT_GET_OR_CREATE = "users/getorcreate";
    String ENDPOINT_USER_BY_ID = "users/byid";

    /**
     * The auth token is a path segment here, not a header, so it appears in the request URL.
     */
    @POST(ENDPOINT + "/{auth_token}/password")
    Call<ResponseBody> changePassword(
            @Path("auth_token") String authToken,
            @Body Object changePasswordPost);

    @PUT(ENDPOINT_USER_BY_ID + "/{user_guid}/password")
    Call<ChangePasswordResponse> changePasswordByGuid(
            @Path("user_guid") String user_guid,
            @Body Object changePasswordByGuidPost);

    @POST(ENDPOINT_CREATE)
    Call<NewUser> createUser(@Body Object newUserPost);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and ignore any path in
     * the base URL, unlike the relative user endpoints.
     */
    @POST("/orders/{order_guid}/createuser")
    Call<LoginUser> createUserFromGuestOrder(@Path("order_guid") String order_guid, @Body Object guestToUserPost);

    @DELETE(ENDPOINT + "/{auth_token}/account")
    Call<ResponseBody> deleteUserAccount(@Path("auth_token") String authToken);

    @DELETE(ENDPOINT + "/{auth_token}")
    Call<User> disableUserAuthToken(@Path("auth_token") String authToken);

    @POST(ENDPOINT_FORGOT_PASSWORD)
    Call<ResponseBody> forgotPassword(@Body Object forgotPasswordPost);

    @POST(ENDPOINT_GET_OR_CREATE)
    Call<SingleSignOnUser> getOrCreateUser(@Body Object singleSignOnPost);

    @POST(ENDPOINT_AUTHENTICATE)
    Call<LoginResponse> login(@Body Object loginPost);
}
