package com.nornelia.android.olo.core.user.model;

/**
 * The user returned by users/getorcreate.
 */
public class SingleSignOnUser extends User {
}
