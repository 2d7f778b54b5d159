/*
 * Empty marker that Listener posts on EventBus after clearing the token on an error with code 101.
 */
package com.nornelia.android.olo.core.sdk.event;

public class InvalidTokenEvent {
}
