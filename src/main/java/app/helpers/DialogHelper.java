package app.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import app.resources.AppStringIds;
import com.google.android.material.snackbar.Snackbar;

/**
 * Helper class to display dialog messages
 */
public final class DialogHelper {

    /**
     * Shows Message with Toast
     *
     * @param activity Activity which invoked this helper method
     * @param resId String resource Id for message
     */
    public static void showToastRes(Context activity, int resId) {
        // resId must be a string resource. The toast uses LENGTH_LONG.
        Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows Message with Toast
     *
     * @param activity Activity which invoked this helper method
     * @param message  String value for message
     */
    public static void showToast(final Context activity, final String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows Message with Snackbar
     *
     * @param view    View from which snackbar needs to be shown. Recommended view is "findViewById(android.R.id.content)"
     * @param message Message to be displayed on snackbar
     */
    public static void showSnackbar(View view, String message) {
        // With a null view nothing is shown and no error is raised.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Displays error with ok button
     *
     * @param activity   Activity which invoked this helper method
     * @param titleRes   String resource for Title
     * @param messageRes String resource for error message
     */
    public static void showMessageRes(final Activity activity, final int titleRes, final int messageRes) {
        // A null activity is ignored. runOnUiThread lets callers use this from any thread, and it
        // runs at once when already on the UI thread.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check happens inside the Runnable because the activity can finish
                    // between posting and running. Showing a dialog for a finishing or destroyed
                    // activity can fail with a bad window token.
                    if (activity.isFinishing() || isUnavailable(activity)) {
                        return;
                    }
                    // A null listener on the positive button just closes the dialog.
                    new AlertDialog.Builder(activity)
                            .setTitle(titleRes)
                            .setMessage(messageRes)
                            .setPositiveButton(AppStringIds.ok, null)
                            .show();
                }
            });
        }
    }

    /**
     * Displays dialog with ok button
     *
     * @param activity   Activity which invoked this helper method
     * @param titleRes   String resource for Title
     * @param messageRes String resource for error message
     */
    public static void showConfirm(final Activity activity, final int titleRes, final int messageRes, final int positive, final DialogInterface.OnClickListener listener) {
        // positive is the string resource for the button text. listener may be null, in which case
        // the click only closes the dialog.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || isUnavailable(activity)) {
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle(titleRes)
                            .setMessage(messageRes)
                            .setPositiveButton(positive, listener)
                            .show();
                }
            });
        }
    }

    /**
     * Displays message dialog with ok button
     *
     * @param activity Activity which invoked this helper method
     * @param title    String value for Title
     * @param message  String value for error message
     */
    public static void showMessage(final Activity activity, final String title, final String message) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || isUnavailable(activity)) {
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(AppStringIds.ok, null)
                            .show();
                }
            });
        }
    }

    public static void showAlert(final Activity activity, final String title, final String message) {
        showMessage(activity, title, message);
    }

    /**
     * Displays message dialog with ok button and callback
     *
     * @param activity Activity which invoked this helper method
     * @param title    String value for Title
     * @param message  String value for error message
     * @param ok       String value for the button
     * @param onClick  DialogInterface.OnClickListener
     */
    public static void showDialog(final Activity activity, final String title, final String message,
                                  final String ok, final DialogInterface.OnClickListener onClick) {
        // This dialog is cancelable, so back or an outside touch closes it without calling
        // onClick.
        showDialogCancelable(activity, title, message, ok, onClick, true);
    }

    /**
     * Displays message dialog with ok button and callback
     *
     * @param activity Activity which invoked this helper method
     * @param title    String value for Title
     * @param message  String value for error message
     * @param ok       String value for the button
     * @param onClick  DialogInterface.OnClickListener
     */
    public static void showDialogCancelable(final Activity activity, final String title, final String message,
                                            final String ok, final DialogInterface.OnClickListener onClick, final boolean cancelable) {
        // With cancelable false the user can only close the dialog through the button, so onClick
        // is then the only exit path.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || isUnavailable(activity)) {
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(ok, onClick)
                            .setCancelable(cancelable)
                            .show();
                }
            });
        }
    }

    /**
     * Displays message dialog with 2 options
     *
     * @param activity    Activity which invoked this helper method
     * @param titleRes    String resource for Title
     * @param messageRes  String resource for error message
     * @param okText      String resource for positive button text
     * @param cancelText  String resource for negative button text
     * @param okListener  Delegate to be executed when positive button is clicked
     * @param cancelListener Delegate to be executed when negative button is clicked
     */
    public static void showTwoButtonDialog(final Activity activity, final int titleRes, final int messageRes,
                                           final int okText, final int cancelText, final DialogInterface.OnClickListener okListener,
                                           final DialogInterface.OnClickListener cancelListener) {
        // All texts are string resources. The dialog is cancelable by default, so closing it with
        // back calls neither listener.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || isUnavailable(activity)) {
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle(titleRes)
                            .setMessage(messageRes)
                            .setPositiveButton(okText, okListener)
                            .setNegativeButton(cancelText, cancelListener)
                            .show();

                }
            });
        }
    }

    /**
     * Displays message dialog with 2 options(Yes/No)
     *
     * @param activity   Activity which invoked this helper method
     * @param title      String value for Title
     * @param message    String value for error message
     * @param okText     String value for positive button text
     * @param cancelText String value for negative button text
     * @param okListener Delegate to be executed when positive button is clicked
     * @param cancelListener Delegate to be executed when negative button is clicked
     */
    public static void showYesNoDialog(final Activity activity, final String title, final String message,
                                       final String okText, final String cancelText,
                                       final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener) {
        // Cancelable, so back or an outside touch closes it without calling either listener.
        showYesNoDialogCancelable(activity, title, message, okText, cancelText, okListener, cancelListener, true);
    }

    /**
     * Displays message dialog with 2 options(Yes/No)
     *
     * @param activity   Activity which invoked this helper method
     * @param title      String value for Title
     * @param message    String value for error message
     * @param okText     String value for positive button text
     * @param cancelText String value for negative button text
     * @param okListener Delegate to be executed when positive button is clicked
     * @param cancelListener Delegate to be executed when negative button is clicked
     */
    public static void showYesNoDialogCancelable(final Activity activity, final String title, final String message,
                                                 final String okText, final String cancelText,
                                                 final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener, final boolean cancelable) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || isUnavailable(activity)) {
                        return;
                    }
                    new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(okText, okListener)
                            .setNegativeButton(cancelText, cancelListener)
                            .setCancelable(cancelable)
                            .show();
                }
            });
        }
    }

    /**
     * Displays message dialog with 3 options
     *
     * @param activity        Activity which invoked this helper method
     * @param title           String value for Title
     * @param message         String value for error message
     * @param yesText         String value for positive button text
     * @param noText          String value for negative button text
     * @param neutralText     Neutral Button text
     * @param okListener      Delegate to be executed when positive button is clicked
     * @param noListener      Delegate to be executed when negative button is clicked
     * @param neutralListener Delegate to be executed when neutral button is clicked
     * @param onDismiss       Delegate to be executed when the dialog is dismissed
     */
    public static void showThreeButtonDialog(final Activity activity, final String title, final String message,
                                             final String yesText, final String noText, final String neutralText,
                                             final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener noListener,
                                             final DialogInterface.OnClickListener neutralListener, final DialogInterface.OnDismissListener onDismiss) {


        // Used by RatingHelper with a null title.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing() || isUnavailable(activity)) {
                        return;
                    }
                    // The dialog is not cancelable, so the user must press one of the three
                    // buttons. create is used instead of show so the dismiss listener can be
                    // attached before the dialog appears.
                    final Dialog alertDialog = new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(yesText, okListener)
                            .setNegativeButton(noText, noListener)
                            .setNeutralButton(neutralText, neutralListener)
                            .setCancelable(false)
                            .create();
                    // Buttons close the dialog, so onDismiss also runs after every button click,
                    // after that button's listener.
                    alertDialog.setOnDismissListener(onDismiss);
                    alertDialog.show();

                }
            });
        }
    }

    /**
     * Activity.isDestroyed needs API level 17 or later.
     */
    private static boolean isUnavailable(Activity activity) {
        return activity == null || activity.isDestroyed();
    }


}
