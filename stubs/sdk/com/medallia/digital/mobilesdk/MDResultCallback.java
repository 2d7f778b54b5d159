/*
 * Stand-in for the Medallia Digital feedback SDK (not served by any registry here): only the
 * members that the app calls.
 */
package com.medallia.digital.mobilesdk;

public interface MDResultCallback {

    void onSuccess();

    void onError(MDExternalError error);
}
