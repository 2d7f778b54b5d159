/*
 * Receives the outcome of the SDK logout started from the settings screen; neither callback does
 * anything, so logout proceeds regardless of the result.
 */
package com.tormelor.pritavel.profile;

import com.nornelia.android.olo.core.sdk.rest.ListenerApiModel;
import com.nornelia.android.olo.core.user.model.User;

class LogoutListener implements ListenerApiModel<User> {

    final SettingsActivity activity;

    LogoutListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(User data) {

    }

    @Override
    public void onFailure(String errorMessage) {

    }

}
