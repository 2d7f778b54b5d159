/*
 * Stand-in for Xiaomi's GetApps install-referrer API (an app-store service, not served by any
 * registry here). The AppsFlyer SDK links against it; only the members it calls.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
