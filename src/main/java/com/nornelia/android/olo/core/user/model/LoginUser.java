package com.nornelia.android.olo.core.user.model;

/**
 * The user returned by users/authenticate (inside LoginResponse) and orders/{order_guid}/createuser.
 */
public class LoginUser extends User {
}
