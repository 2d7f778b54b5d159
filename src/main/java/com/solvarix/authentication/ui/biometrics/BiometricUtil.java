package com.solvarix.authentication.ui.biometrics;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.solvarix.authentication.R;
import com.solvarix.authentication.ui.biometrics.listener.DecryptPasswordListener;

import app.helpers.DialogHelper;

import javax.crypto.Cipher;

public class BiometricUtil {
    private static final String TAG = "BiometricUtil";

    public static void decryptString(String encodedEncryptedString, DecryptPasswordListener listener) {
        Log.d(TAG, "Decrypting...");

        try {
            String password = encodedEncryptedString;
            if (listener != null) {
                listener.onDecryptPasswordSuccess(password);
            }
        } catch (Exception e) {
            listener.onDecryptPasswordFailed(e.getMessage());
        }
    }

    /**
     * Encrypts data and stores it in SharedPreferences
     */
    public static void encryptString(Context context, Cipher cipher, String password, String email) {
        Log.d(TAG, "Encrypting...");

        try {
            // The cipher must already be initialised for encryption. getBytes uses the platform
            // default charset, and NO_WRAP keeps the Base64 text on one line.
            byte[] encodedBytes = cipher.doFinal(password.getBytes());
            String encodedString = Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
            // Password and email are written only after doFinal succeeds. On any exception nothing
            // is stored and the error is only logged.
            BiometricsSharedPrefs.setPassword(context, encodedString);
            BiometricsSharedPrefs.setEmail(context, email);
        } catch (Exception e) {
            Log.d(TAG, "Error: " + e.getMessage());
        }
    }

    /**
     * Checks whether biometrics can be used and fingerprint credentials are stored
     *
     * @return <code>true</code>: if credentials found
     */
    public static boolean hasBiometrics(Activity activity) {
        // Stored data here means a non-empty BIOMETRICS_DATA value. encryptString writes the
        // password and email keys, not that one.
        return hasBiometricsSettings(activity) && BiometricsSharedPrefs.hasBiometricsData(activity);
    }

    /**
     * Checks whether application and fingerprint reader are able to handle fingerprint authentication;
     * also have user's permission to use fingerprint authentication.
     *
     * @param activity the requesting activity
     * @return <code>true</code>: if fingerprint authentication is possible
     */
    public static boolean hasBiometricsSettings(Activity activity) {
        // The app-level flag is checked first, so while it is off no capability dialogs are shown.
        if (!BiometricsSharedPrefs.isBiometricsEnabled(activity)) {
            Log.d(TAG, "Testing Fingerprint Settings");
            Log.d(TAG, "Fingerprint authentication disabled on app");
            return false;
        }
        return isBiometricAuthenticationCapable(activity);
    }

    /**
     * Checks whether application and fingerprint reader are able to handle fingerprint authentication;
     * also have user's permission to use fingerprint authentication.
     *
     * @param activity the requesting activity
     * @return <code>true</code>: if fingerprint authentication is possible
     */
    public static boolean isBiometricAuthenticationCapable(Activity activity) {
        // Most failing checks here also show a message dialog, but a missing fingerprint feature
        // returns false silently. Only FEATURE_FINGERPRINT is tested, so a device without it
        // returns false even if it has other biometric hardware.
        Log.d(TAG, "Testing Fingerprint Settings");

        KeyguardManager keyguardManager;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d(TAG, "This Android version does not support secured fingerprint authentication.");
            DialogHelper.showMessage(activity, "", activity.getString(R.string.fingerprint_secured_not_supported));
            return false;
        }

        keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // A null KeyguardManager skips the lock screen check instead of failing it.
        if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
            // Check whether the device has a lock screen. If it does, user's lock screen
            // has to be enabled for fingerprint authentication.
            Log.d(TAG, "User hasn't enabled Lock Screen");
            DialogHelper.showMessage(activity, "", activity.getString(R.string.fingerprint_not_enable_lock_screen));
            return false;
        }

        // Check whether the device has fringerprint scanner(s)
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            Log.d(TAG, "Device has no fingerprint feature");
            return false;
        }

        // Before Android P the required permission is USE_FINGERPRINT; from P on it is
        // USE_BIOMETRIC. Both failures show the same message.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Check whether user granted your app permission to use fingerprint authentication.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "User hasn't granted permission to use Fingerprint");
                DialogHelper.showMessage(activity, "", activity.getString(R.string.fingerprint_not_granted_permission));
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "User hasn't granted permission to use Biometrics");
                DialogHelper.showMessage(activity, "", activity.getString(R.string.fingerprint_not_granted_permission));
                return false;
            }
        }

        Log.d(TAG, "Fingerprint authentication is set.\n");
        return true;
    }

    public static boolean isBiometricsEnabled(Context context) {
        return BiometricsSharedPrefs.isBiometricsEnabled(context);
    }

}
