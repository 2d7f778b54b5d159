/*
 * EditText that draws attention to a non-empty error: setError shows it as usual, then plays the
 * shake animation and vibrates for 200 ms, each unless switched off with its setter. Vibration
 * also needs the VIBRATE permission to be granted.
 */
package com.solvarix.uikit.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.resids.AnimIds;

public class EditText extends AppCompatEditText {
    private boolean animationEnabled = true;
    private boolean vibrationEnabled = true;
    
    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setAnimationIsEnabled(boolean isAnimationEnabled) {
        this.animationEnabled = isAnimationEnabled;
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        // A null or empty error clears the message through super and skips the feedback.
        if (TextUtils.isEmpty(error)) {
            return;
        }

        if (animationEnabled) {
            Animation shake = AnimationUtils.loadAnimation(getContext(), AnimIds.shake);
            startAnimation(shake);
        }

        if (vibrationEnabled) {
            // Checked at run time, so without the VIBRATE permission the vibration is skipped
            // rather than the call failing.
            boolean hasPermission = (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED);
            if (hasPermission) {
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
            }
        }
    }
    
    public void setVibrationIsEnabled(boolean isVibrationEnabled) {
        this.vibrationEnabled = isVibrationEnabled;
    }
}
