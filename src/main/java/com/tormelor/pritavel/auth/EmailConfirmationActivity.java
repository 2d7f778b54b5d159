/*
 * Shows a static email-confirmation screen whose only button sends the user to the login screen in
 * a fresh task.
 */
package com.tormelor.pritavel.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.pritavel.util.AppUtil;
import com.solvarix.uikit.application.BaseActivity;
import com.tormelor.pritavel.auth.login.PritaVelLoginActivity;
import com.olo.pritavel.R;

import androidx.core.content.ContextCompat;

public class EmailConfirmationActivity extends BaseActivity {
    @Override
    public int getScreenName() {
        return R.string.screen_email_confirmation_activity;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_confirmation);
        final AppCompatButton resendButton = (AppCompatButton) findViewById(R.id.resend_verification_button);
        resendButton.setOnClickListener(this::navigateToLogin);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.pritavel_gray), true);
    }

    private void navigateToLogin(View view) {
        final Intent intent = new Intent(this, PritaVelLoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes this screen and everything below it, so Back cannot
        // return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
