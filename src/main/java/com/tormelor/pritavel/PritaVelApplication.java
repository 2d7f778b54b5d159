/*
 * Initializes the app's SDKs at process start and supplies the hooks the base application class
 * calls back into: a tree for in-app API call logs, a restart that also logs the user out, and a
 * lazily built upgrade callback. onCreate sets up the ordering SDK, the API client, Medallia and
 * AppsFlyer. It then stores a static context and routes failed network responses to a reporter
 * that masks the access token. getAppContext returns null until onCreate reaches that assignment.
 */
package com.tormelor.pritavel;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.tormelor.api.CheetahAPI;
import com.tormelor.api.common.utils.log.LocalApiCallsTree;
import com.tormelor.api.common.utils.log.LogHelperApplication;
import com.medallia.digital.mobilesdk.MDExternalError;
import com.medallia.digital.mobilesdk.MDResultCallback;
import com.medallia.digital.mobilesdk.MedalliaDigital;
import com.olo.pritavel.R;

import app.util.OloUtils;

import retrofit2.Response;

import sdk.core.ActivityTracker;

import base.BaseApplication;

import app.pritavel.util.AppUtil;

import app.attr.UpgradeCheckLogger;

import androidx.multidex.MultiDex;

import timber.log.Timber;

public class PritaVelApplication extends BaseApplication implements LogHelperApplication {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void initTimber() {
        if (showLogsInApp()) {
            localCallsTree = new LocalApiCallsTree();
            // With showLogsInApp returning false, this branch is skipped and initTimber plants no
            // tree.
            Timber.plant(localCallsTree);
        }
    }

    /**
     * Whether the in-app API calls log is enabled.
     *
     * @return status of the feature in the app
     */
    @Override
    public boolean showLogsInApp() {
        return false;
    }

    private LocalApiCallsTree localCallsTree;

    @Override
    public LocalApiCallsTree getLocalCallsTree() {
        return localCallsTree;
    }

    @Override
    public void setLocalCallsTree(LocalApiCallsTree localCallsTree) {
        this.localCallsTree = localCallsTree;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OloSdk.initialize(this);
        CheetahAPI.INSTANCE.init(getString(R.string.client_url), getString(R.string.client_id), getString(R.string.client_secret), this);
        MedalliaDigital.init(this, getString(R.string.medallia_api_token), new MDResultCallback() {
            @Override
            public void onSuccess() {
                // Do nothing
            }

            @Override
            public void onError(MDExternalError mdExternalError) {
                // String.valueOf turns a null message into the text "null", so the log call always
                // has a message.
                Log.e("Medallia", String.valueOf(mdExternalError.getMessage()));
            }
        });
        // The conversion listener argument is null, so no attribution callbacks are registered
        // here, and start then begins tracking for this application.
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_key), null, this);
        AppsFlyerLib.getInstance().start(this);
        appContext = this;
        // Responses handed to this listener are filtered and reported by logResponseWithoutToken.
        Listener.setCustomResponseListener(PritaVelApplication::logResponseWithoutToken);
        // Created regardless of showLogsInApp, so getLocalCallsTree is non-null after onCreate
        // even though no tree is planted with Timber.
        localCallsTree = new LocalApiCallsTree();
        initTimber();
    }

    @Override
    public void restartApp(String reason) {
        super.restartApp(reason);
        OloUtils.logoutUser();
    }

    private UpgradeCheckLogger sdkConfig;

    @Override
    public ActivityTracker.UpgradeCallback getUpgradeCallback() {
        // Built on the first request, and the same instance is returned on every later call.
        if (sdkConfig == null) {
            sdkConfig = new UpgradeCheckLogger();
        }
        return sdkConfig;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files right after the base context is attached, before
        // onCreate can load classes from them.
        MultiDex.install(this);
    }

    // Reports failed responses with the user's access token masked out.
    private static void logResponseWithoutToken(Response<?> response) {
        // Only reports when the response is null, isSuccessful() is false, or body() is null. A null response is
        // reported as an empty string.
        if (response == null || !response.isSuccessful() || response.body() == null) {
            String responseAsString = "";
            if (response != null) {
                responseAsString = response.raw().request().url().toString();
            }
            String authToken = OloSdk.getOloUserAccessToken();
            // Example: for a URL ending in ?access_token=abc123 with the token abc123, the
            // reported string ends in ?access_token=token. replace substitutes every occurrence.
            if (responseAsString.contains(authToken)) {
                responseAsString = responseAsString.replace(authToken, "token");
            }
            // Only the request URL is reported, not the status or body.
            AppUtil.reportRequestFailure(responseAsString);
        }
    }
}
