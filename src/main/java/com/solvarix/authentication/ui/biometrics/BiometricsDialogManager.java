/*
 * Shows the biometric prompt and the yes/no dialogs around enabling, disabling and using biometric
 * sign-in. The static methods rely only on their arguments and BiometricsSharedPrefs. The instance
 * methods report the user's choice to the RegisterBiometricsListener given to the constructor.
 * show wires an AuthenticationCallback into a BiometricPrompt whose callbacks run on the main
 * thread. The dialogs record the user's answer in the preferences file, either by setting the
 * enable flag or by clearing everything stored.
 */
package com.solvarix.authentication.ui.biometrics;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.solvarix.authentication.R;
import com.solvarix.authentication.ui.biometrics.listener.AuthenticationCallback;
import com.solvarix.authentication.ui.biometrics.listener.RegisterBiometricsListener;

import app.helpers.DialogHelper;

import java.util.concurrent.Executor;

public class BiometricsDialogManager {

    /**
     * Receives start and decline events from the instance dialogs. The static methods never use
     * it.
     */
    private final RegisterBiometricsListener mListener;

    public BiometricsDialogManager(RegisterBiometricsListener listener) {
        this.mListener = listener;
    }

    /**
     * Prefers ContextCompat's main-thread executor and falls back to MainThreadExecutor if that
     * method is missing at run time, so prompt callbacks land on the main thread either way.
     */
    private static Executor getMainExecutor(AppCompatActivity activity) {
        Executor mainExecutor;
        try {
            mainExecutor = ContextCompat.getMainExecutor(activity);
        } catch (NoSuchMethodError e) {
            mainExecutor = new MainThreadExecutor();
        }

        return mainExecutor;
    }

    public static void show(
            final AppCompatActivity activity,
            boolean clearBiometricDataOnError,
            final String title,
            final String subtitle,
            final String description,
            final String negativeButtonText,
            final AuthenticationCallback callback,
            BiometricPrompt.CryptoObject cryptoObject) {

        // Set before the prompt exists, so the callback already knows on its first error whether
        // stored biometric data should be cleared.
        callback.setClearBiometricDataOnAuthError(clearBiometricDataOnError);

        Executor mainExecutor = getMainExecutor(activity);

        final BiometricPrompt biometricPrompt = new BiometricPrompt(activity, mainExecutor, callback);

        // The PromptInfo builder rejects an empty negative button text when device credentials are
        // not allowed, so negativeButtonText has to be non-empty.
        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDescription(description)
                .setNegativeButtonText(negativeButtonText)
                .build();

        // cryptoObject is bound to this authentication, and the outcome is delivered to callback
        // through the executor chosen above.
        biometricPrompt.authenticate(promptInfo, cryptoObject);
    }

    public static void showDisableBiometricsDialog(final Activity activity) {

        DialogHelper.showYesNoDialogCancelable(
                activity,
                activity.getString(R.string.fingerprint_disable_title),
                activity.getString(R.string.fingerprint_disable_message),
                activity.getString(R.string.yes),
                activity.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Yes wipes the whole preferences file, including the enable flag, stored
                        // data, password and email, and then confirms with a message.
                        BiometricsSharedPrefs.clearSharedPreferences(activity);
                        DialogHelper.showMessage(activity, "", activity.getString(R.string.fingerprint_disable_ok_message));
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // nothing
                    }
                },
                false
        );
    }

    public static void showEnableBiometricsDialog(final Activity activity) {
        // The dialog appears only when the capability check passes. For most failing cases that
        // check shows its own message explaining why.
        if (BiometricUtil.isBiometricAuthenticationCapable(activity)) {
            DialogHelper.showYesNoDialogCancelable(
                    activity,
                    activity.getString(R.string.fingerprint_enable_title),
                    activity.getString(R.string.fingerprint_enable_message),
                    activity.getString(R.string.yes),
                    activity.getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Either answer is saved, so No explicitly stores false.
                            BiometricsSharedPrefs.setEnableBiometrics(activity, true);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BiometricsSharedPrefs.setEnableBiometrics(activity, false);
                        }
                    },
                    false
            );
        }
    }

    /**
     * The given listener runs when OK is pressed.
     */
    public void showBiometricsAlreadyRegisteredDialog(final Activity activity, final DialogInterface.OnClickListener listener) {
        DialogHelper.showDialog(
                activity,
                activity.getString(R.string.fingerprint_already_registered_title),
                activity.getString(R.string.fingerprint_already_registered_message),
                activity.getString(R.string.dialog_label_ok),
                listener
        );
    }

    public void showNextTimeUsingBiometricsDialog(final Activity activity) {
        DialogHelper.showYesNoDialogCancelable(
                activity,
                activity.getString(R.string.fingerprint_login_title),
                activity.getString(R.string.fingerprint_login_message),
                activity.getString(R.string.yes),
                activity.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Yes asks the listener to start biometric authentication.
                        mListener.onStartBiometricAuth();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No clears everything stored for biometrics before telling the listener,
                        // so the listener sees an empty store.
                        BiometricsSharedPrefs.clearSharedPreferences(activity);
                        mListener.onDeclineBiometricAuth();
                    }
                },
                false
        );
    }

    /**
     * Asks the user nothing and starts authentication through the listener at once.
     */
    public void showRegisterUsingBiometricsDialog() {
        mListener.onStartBiometricAuth();
    }

}
