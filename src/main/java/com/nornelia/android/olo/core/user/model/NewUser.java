package com.nornelia.android.olo.core.user.model;

/**
 * The user returned by users/create.
 */
public class NewUser extends User {
}
