/*
 * Shows the splash screen while the app decides where to send the user. onCreate records any deep
 * link as a pending flag with its parameter and starts observing the view model's info. onResume
 * schedules requestAccessToken after 2500 ms, and on Android 13 and later it first asks once for
 * notification permission. requestAccessToken asks the view model for remote config, and the
 * observer stores it, routes through navigateToNextScreen and finishes. onPause cancels the
 * scheduled run, so leaving the screen holds off navigation until the next resume.
 */
package com.tormelor.pritavel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.solvarix.uikit.application.EventBusActivity;
import androidx.core.app.TaskStackBuilder;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.core.content.ContextCompat;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.tormelor.pritavel.auth.PritaVelResetPasswordActivity;
import com.tormelor.pritavel.auth.EmailConfirmationActivity;
import com.tormelor.pritavel.auth.SignUpOptionsActivity;
import com.tormelor.pritavel.auth.login.PritaVelLoginActivity;
import com.tormelor.pritavel.gift_cards.GiftCardsActivity;
import com.tormelor.pritavel.gift_cards.wallet.GiftCardWalletActivity;
import com.olo.pritavel.R;

import sdk.core.ActivityTracker;
import sdk.core.AuthApplication;
import sdk.core.CoreSdk;

import app.referral.AppKeys;

import app.attr.PreferenceStore;

import app.offers.rewards.PasswordHintViewModel;

import app.dialog.DialogContract;

import java.util.Map;

public class SplashActivity extends EventBusActivity implements DialogContract.DialogListener {

    private final boolean navigationLocked = false;

    /**
     * The pending flags are set only by handleDeepLink and cleared when navigateToNextScreen acts
     * on them.
     */
    private boolean emailConfirmationPending;
    private boolean deepLinkLoginPending;
    private boolean resetPasswordPending;

    @Override
    public int getScreenName() { return R.string.screen_splash; }

    /**
     * Limits the permission prompt to once per activity instance, and later resumes schedule
     * navigation whatever the answer was.
     */
    private boolean notificationPermissionRequested = false;
    private PasswordHintViewModel viewModel;
    private Handler handler;
    private boolean giftCardPending;
    private String giftCardUid;
    private String resetPasswordToken;

    /**
     * Kept in one field so that removeCallbacks cancels exactly the runnable that was posted.
     */
    private final Runnable delayedNavigation = this::requestAccessToken;

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity is started.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    this::onNotificationPermissionResult
            );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Deep link parsing runs before the observer is attached, so the pending flags are in
        // place before any config result triggers navigation.
        handleDeepLink();
        observeConfig();

        setContentView(R.layout.activity_splash);

        // Set true while the splash is showing and set back to false as soon as navigation starts.
        ActivityTracker.setUpgradeComplete(true);

        handler = new Handler();

        // Clears every notification this app has posted as soon as the splash screen opens.
        NotificationManagerCompat.from(PritaVelApplication.getAppContext()).cancelAll();
    }

    private void navigateToNextScreen() {
        ActivityTracker.setUpgradeComplete(false);

        // A reset password link takes priority over login state and every other flag. Its token is
        // null if the link had no reset_password_token parameter.
        if (resetPasswordPending) {
            resetPasswordPending = false;

            Intent intent = new Intent(SplashActivity.this, PritaVelResetPasswordActivity.class);
            intent.putExtra("RESET_PASSWORD_TOKEN", resetPasswordToken);
            startActivity(intent);
        } else {
            // Both SDKs must report a session. If only CoreSdk does, the app is restarted with a
            // LOGIN reason instead of opening the main screen.
            if (CoreSdk.getInstance().isLoggedIn()) {
                if (OloSdk.isLoggedIn()) {
                    if (giftCardPending) {
                        giftCardPending = false;

                        // Builds a back stack that ends at the gift card wallet
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                        // The root intent carries NEW_TASK and CLEAR_TOP, and back from the wallet
                        // returns to the gift cards list and then to the main screen.
                        Intent mainIntent = new Intent(this, MainActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        stackBuilder.addNextIntent(mainIntent);
                        stackBuilder.addNextIntent(new Intent(this, GiftCardsActivity.class));

                        Intent walletIntent = new Intent(this, GiftCardWalletActivity.class);
                        walletIntent.putExtra("GC_UID", giftCardUid);
                        stackBuilder.addNextIntent(walletIntent);
                        stackBuilder.startActivities();
                    } else {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    }
                } else {
                    String reason = AppKeys.qualifiedKey(getApplicationContext(), "LOGIN");
                    ((AuthApplication)getApplication()).restartApp(reason);
                }
            } else if (emailConfirmationPending) {
                // Email confirmation and login links take effect only when there is no CoreSdk
                // session, and a gift card link is ignored in that state.
                emailConfirmationPending = false;
                startActivity(new Intent(SplashActivity.this, EmailConfirmationActivity.class));
            } else if (deepLinkLoginPending) {
                deepLinkLoginPending = false;
                Intent loginIntent = new Intent(SplashActivity.this, PritaVelLoginActivity.class);
                loginIntent.putExtra("LOGIN_FROM_DEEPLINK", true);
                startActivity(loginIntent);
            } else {
                startActivity(new Intent(SplashActivity.this, SignUpOptionsActivity.class));
            }
        }
    }

    private void handleDeepLink() {
        Uri data = getIntent().getData();
        if (data != null) {
            // Matching is by substring over the whole URI text, checked in this order, so the
            // first match wins. For example, a URI holding both dl=acctConf and dl=sign_in sets
            // only the email confirmation flag.
            if (data.toString().contains("dl=acctConf")) {
                emailConfirmationPending = true;
            } else if (data.toString().contains("dl=sign_in")) {
                deepLinkLoginPending = true;
            } else if (data.toString().contains("dl=reset_password")) {
                resetPasswordPending = true;
                resetPasswordToken = data.getQueryParameter("reset_password_token");
            } else if (data.toString().contains("dl.em.restaurant.example/registergiftcard")) {
                giftCardPending = true;
                // getQueryParameter returns null when card_uid is absent, and that null is passed
                // on as the GC_UID extra.
                giftCardUid = data.getQueryParameter("card_uid");
            }
        }
    }

    private void observeConfig() {
        viewModel = new ViewModelProvider(this).get(PasswordHintViewModel.class);
        // Fires when info emits after requestPasswordHint. LiveData delivers values only while
        // this activity is at least started.
        viewModel.getInfo().observe(this, new Observer<OloData<Map<String, Object>>>() {
            @Override
            public void onChanged(OloData<Map<String, Object>> data) {
                if (data != null && data.getData() != null) {
                    storeRemoteConfig(data);
                }
                // Navigation and finish happen on any emission, including null data, so a failed
                // config fetch still leaves the splash and only skips storing.
                navigateToNextScreen();
                finish();
            }
        });
    }

    protected void onPause() {
        super.onPause();
        // Because the run is cancelled here, a pause before 2500 ms have passed makes the next
        // resume restart the full delay.
        handler.removeCallbacks(delayedNavigation);
    }

    protected void onResume() {
        super.onResume();
        // Cleared first so that repeated resumes, or a resume after the permission callback, never
        // leave two runs queued.
        handler.removeCallbacks(delayedNavigation);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                handler.postDelayed(delayedNavigation, 2500);
            } else if (!notificationPermissionRequested) {
                notificationPermissionRequested = true;
                // The system dialog pauses this activity, and when it closes onResume runs again
                // and takes the already-requested branch.
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                // Reached after the prompt has been shown once, and navigation proceeds whether or
                // not the permission was granted.
                handler.postDelayed(delayedNavigation, 2500);
            }
        } else {
            handler.postDelayed(delayedNavigation, 2500);
        }
    }

    private void requestAccessToken() {
        // viewModel is assigned in observeConfig during onCreate, and the else branch navigates
        // without fetching config if it is missing.
        if (viewModel != null) {
            viewModel.requestPasswordHint(getString(R.string.client_id), getString(R.string.client_secret));
        } else {
            navigateToNextScreen();
            finish();
        }
    }

    private void onNotificationPermissionResult(Boolean granted) {
        // A denial posts nothing here, and the next onResume schedules navigation instead.
        if (granted) {
            handler.removeCallbacks(delayedNavigation);
            handler.postDelayed(delayedNavigation, 2500);
        }
    }

    private void storeRemoteConfig(OloData<Map<String, Object>> data) {
        // Each string setting falls back to an empty string when its key is missing, and any
        // non-string value is stored as its toString text.
        String passwordHint = data.getData().get("password_hint") != null ? data.getData().get("password_hint").toString() : "";
        // The radius of 20 is kept when the key is missing or its value cannot be read.
        double radius = 20d;
        try {
            if (data.getData().get("location_radius") != null) {
                if (data.getData().get("location_radius") instanceof String) {
                    // A string such as "12.5" is parsed. A boxed Double is unboxed by the cast,
                    // while another number type such as Integer throws ClassCastException, which
                    // the catch logs, keeping 20.
                    radius = Double.parseDouble((String) data.getData().get("location_radius"));
                } else {
                    radius = (double) data.getData().get("location_radius");
                }
            }
        } catch (Exception e) {
            Log.e("Splash Activity", String.valueOf(e.getMessage()));
        }
        String passwordRegEx = data.getData().get("password_regex") != null ? data.getData().get("password_regex").toString() : "";
        String orderingUrl = data.getData().get("olo_ordering_url") != null ? data.getData().get("olo_ordering_url").toString() : "";

        PreferenceStore.setPasswordHint(getApplicationContext(), passwordHint);
        // The double is narrowed to float for storage.
        PreferenceStore.setLocationRadius(getApplicationContext(), (float)radius);
        PreferenceStore.setPasswordRegex(getApplicationContext(), passwordRegEx);
        PreferenceStore.setOrderingUrl(getApplicationContext(), orderingUrl);
    }
}
