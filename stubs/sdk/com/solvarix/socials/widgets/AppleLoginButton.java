/*
 * Stand-in for the social sign-in SDK's "Sign in with Apple" button (a sign-in service that can't
 * be had here). It is a plain button; a tap on it reports that the service is not available
 * through the registered callback, whatever click listener the screen sets on it.
 */
package com.solvarix.socials.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class AppleLoginButton extends AppCompatButton {

    private SocialCallback callback;

    public AppleLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (callback != null) {
            callback.onError(new Exception("Sign in with Apple is not available"));
        }
        return true;
    }

    public void registerCallback(SocialCallback callback) {
        this.callback = callback;
    }
}
