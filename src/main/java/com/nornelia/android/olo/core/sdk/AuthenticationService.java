package com.nornelia.android.olo.core.sdk;

import com.nornelia.android.olo.core.user.model.ChangePasswordResponse;
import com.nornelia.android.olo.core.user.model.LoginResponse;
import com.nornelia.android.olo.core.user.model.LoginUser;
import com.nornelia.android.olo.core.user.model.NewUser;
import com.nornelia.android.olo.core.user.model.SingleSignOnUser;
import com.nornelia.android.olo.core.user.model.User;

import ej.b_2;

import fi.f0_2;

import hj.a_2;
import hj.o;
import hj.p_2;
import hj.s_2;

/**
 * Most paths are built from the constants below, so changing one constant changes every path that
 * uses it.
 */
interface AuthenticationService {

    String ENDPOINT = "users";
    String ENDPOINT_AUTHENTICATE = "users/authenticate";
    String ENDPOINT_CREATE = "users/create";
    String ENDPOINT_FORGOT_PASSWORD = "users/forgotpassword";
    String ENDPOINT_GET_OR_CREATE = "users/getorcreate";
    String ENDPOINT_USER_BY_ID = "users/byid";

    /**
     * The template's {auth_token} slot puts the token in the request URL.
     */
    @o(ENDPOINT + "/{auth_token}/password")
    b_2<f0_2> changePassword(
            @s_2("auth_token") String authToken,
            @a_2 Object changePasswordPost);

    @p_2(ENDPOINT_USER_BY_ID + "/{user_guid}/password")
    b_2<ChangePasswordResponse> changePasswordByGuid(
            @s_2("user_guid") String user_guid,
            @a_2 Object changePasswordByGuidPost);

    @o(ENDPOINT_CREATE)
    b_2<NewUser> createUser(@a_2 Object newUserPost);

    /**
     * A literal path under orders, not users, and the only one that starts with a slash.
     */
    @o("/orders/{order_guid}/createuser")
    b_2<LoginUser> createUserFromGuestOrder(@s_2("order_guid") String order_guid, @a_2 Object guestToUserPost);

    /**
     * Shares the users/{auth_token} base with disableUserAuthToken, adding /account. Keep the two
     * paths distinct.
     */
    @hj.b_2(ENDPOINT + "/{auth_token}/account")
    b_2<f0_2> deleteUserAccount(@s_2("auth_token") String authToken);

    @hj.b_2(ENDPOINT + "/{auth_token}")
    b_2<User> disableUserAuthToken(@s_2("auth_token") String authToken);

    @o(ENDPOINT_FORGOT_PASSWORD)
    b_2<f0_2> forgotPassword(@a_2 Object forgotPasswordPost);

    @o(ENDPOINT_GET_OR_CREATE)
    b_2<SingleSignOnUser> getOrCreateUser(@a_2 Object singleSignOnPost);

    @o(ENDPOINT_AUTHENTICATE)
    b_2<LoginResponse> login(@a_2 Object loginPost);
}
