/*
 * Settings screen that routes taps to profile editing, password change, sign-out and up to four
 * social links. onCreate binds the views, attaches click handlers, and reads each social URL plus
 * one open-externally flag from PreferenceStore. An icon is made visible and wired only when its
 * URL is non-empty, and the social heading is hidden when all four are empty. Each social handler
 * sends the URL either to an outside viewer, when one can resolve it, or to an in-app web view
 * addressed by a qualified WEBVIEW action. Sign-out asks for confirmation first, then logs out
 * through the SDK and restarts the app at the login screen.
 */
package com.tormelor.pritavel.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.attr.PreferenceStore;
import app.pritavel.util.AppUtil;
import app.helpers.DialogHelper;
import app.referral.AppKeys;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.solvarix.uikit.application.BaseActivity;
import com.tormelor.pritavel.auth.PritaVelChangePasswordActivity;
import com.olo.pritavel.R;
import sdk.core.AuthApplication;

public class SettingsActivity extends BaseActivity {

    private final int requestCode = 1000;

    private TextView editProfileTextView;
    private TextView changePasswordTextView;
    private Button signOutButton;

    private ImageView facebookImageView;
    private ImageView instagramImageView;
    private ImageView twitterImageView;
    private ImageView youtubeImageView;

    /**
     * With opensExternally set, builds an ACTION_VIEW intent for the parsed URL and starts it only
     * if some installed activity can handle it, otherwise shows a toast; without it, opens the
     * in-app web view with the URL and a fixed title as extras.
     */
    private void openTwitter(boolean opensExternally, String twitter, View v) {
        if (opensExternally) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitter));
            // The viewer is started in a new task, apart from this app's back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws ActivityNotFoundException when nothing resolves the intent, so
            // an empty query result becomes a toast instead of a crash.
            if (getApplicationContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                startActivity(intent);
            } else {
                DialogHelper.showToastRes(getApplicationContext(), R.string.error_browser_install);
            }
        } else {
            // The action string comes from AppKeys.qualifiedKey, so the web view screen is reached
            // by action name rather than by class.
            Intent intent = new Intent(AppKeys.qualifiedKey(this, "WEBVIEW"));
            intent.putExtra("extra.url", twitter);
            intent.putExtra("extra.title", "Twitter");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Same flow as openTwitter, with the YouTube URL and title.
     */
    private void openYoutube(boolean opensExternally, String youtube, View v) {
        if (opensExternally) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtube));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getApplicationContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                startActivity(intent);
            } else {
                DialogHelper.showToastRes(getApplicationContext(), R.string.error_browser_install);
            }
        } else {
            Intent intent = new Intent(AppKeys.qualifiedKey(this, "WEBVIEW"));
            intent.putExtra("extra.url", youtube);
            intent.putExtra("extra.title", "Youtube");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * The "view_mode" extra set to "edit" opens ProfileEditActivity for editing an existing
     * profile.
     */
    private void openProfileEdit(View view) {
        Intent intent = new Intent(this, ProfileEditActivity.class);
        intent.putExtra("view_mode", "edit");

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    private void openChangePassword(View view) {
        Intent intent = new Intent(this, PritaVelChangePasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * The SDK logout is started with a listener that ignores its result, and restartApp runs right
     * away without waiting, relaunching at the screen named by the qualified LOGIN key.
     */
    private void logout(DialogInterface dialog, int which) {
        OloSdk.logout(new LogoutListener(this));
        ((AuthApplication) getApplication()).restartApp(AppKeys.qualifiedKey(getApplicationContext(), "LOGIN"));
    }

    /**
     * Handler for the dialog's cancel button; it leaves the user signed in.
     */
    private static void doNothing(DialogInterface dialog, int which) {
        // Do nothing
    }

    /**
     * Shows a yes/no dialog with an empty title and the confirmation text; confirm calls logout,
     * cancel calls doNothing.
     */
    private void confirmLogout(View view) {
        DialogHelper.showYesNoDialogCancelable(this, "", getString(R.string.logout_confirmation_message),
                getString(R.string.confirm), getString(R.string.cancel),
                (dialog, which) -> this.logout(dialog, which),
                (dialog, which) -> SettingsActivity.doNothing(dialog, which), false);
    }

    /**
     * Same flow as openTwitter, with the Facebook URL and title.
     */
    private void openFacebook(boolean opensExternally, String facebook, View v) {
        if (opensExternally) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebook));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getApplicationContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                startActivity(intent);
            } else {
                DialogHelper.showToastRes(getApplicationContext(), R.string.error_browser_install);
            }
        } else {
            Intent intent = new Intent(AppKeys.qualifiedKey(this, "WEBVIEW"));
            intent.putExtra("extra.url", facebook);
            intent.putExtra("extra.title", "Facebook");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }
    /**
     * Same flow as openTwitter, with the Instagram URL and title.
     */
    private void openInstagram(boolean opensExternally, String instagram, View v) {
        if (opensExternally) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagram));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getApplicationContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                startActivity(intent);
            } else {
                DialogHelper.showToastRes(getApplicationContext(), R.string.error_browser_install);
            }
        } else {
            Intent intent = new Intent(AppKeys.qualifiedKey(this, "WEBVIEW"));
            intent.putExtra("extra.url", instagram);
            intent.putExtra("extra.title", "Instagram");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the closing transition slides back, mirroring the
        // slide_in used when screens open.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public int getScreenName() {
        // Resource id of this screen's name, supplied to BaseActivity.
        return R.string.screen_settings_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        AppUtil.trackScreenView("Settings");

        editProfileTextView = findViewById(R.id.edit_profile_text_view);
        changePasswordTextView = findViewById(R.id.change_password_text_view);
        instagramImageView = findViewById(R.id.instagram_image_view);
        twitterImageView = findViewById(R.id.twitter_image_view);
        facebookImageView = findViewById(R.id.facebook_image_view);
        youtubeImageView = findViewById(R.id.youtube_image_view);
        signOutButton = findViewById(R.id.button_sign_out);

        editProfileTextView.setOnClickListener(this::openProfileEdit);
        changePasswordTextView.setOnClickListener(this::openChangePassword);
        signOutButton.setOnClickListener(this::confirmLogout);

        String facebook = PreferenceStore.getFacebook(getApplicationContext());
        String instagram = PreferenceStore.getInstagram(getApplicationContext());
        String twitter = PreferenceStore.getTwitter(getApplicationContext());
        String youtube = PreferenceStore.getYoutube(getApplicationContext());
        // The flag and the four URLs are captured by the click lambdas below, so they stay fixed
        // at the values read in onCreate.
        final boolean opensExternally = PreferenceStore.isOpensExternally(getApplicationContext());

        // An empty or null URL leaves the icon as the layout defines it, with no click handler.
        if (!TextUtils.isEmpty(facebook)) {
            facebookImageView.setVisibility(View.VISIBLE);
            facebookImageView.setOnClickListener((view) -> openFacebook(opensExternally, facebook, view));
        }
        if (!TextUtils.isEmpty(instagram)) {
            instagramImageView.setVisibility(View.VISIBLE);
            instagramImageView.setOnClickListener((view) -> openInstagram(opensExternally, instagram, view));
        }
        if (!TextUtils.isEmpty(twitter)) {
            twitterImageView.setVisibility(View.VISIBLE);
            twitterImageView.setOnClickListener((view) -> openTwitter(opensExternally, twitter, view));
        }
        if (!TextUtils.isEmpty(youtube)) {
            youtubeImageView.setVisibility(View.VISIBLE);
            youtubeImageView.setOnClickListener((view) -> openYoutube(opensExternally, youtube, view));
        }

        // All four empty means no icon was wired, so the heading above them is hidden.
        if (TextUtils.isEmpty(facebook) && TextUtils.isEmpty(instagram) && TextUtils.isEmpty(twitter) && TextUtils.isEmpty(youtube)) {
            findViewById(R.id.social_link_text_view).setVisibility(View.GONE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The layout may lack a toolbar; when one exists it becomes the action bar with an up
        // arrow.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
