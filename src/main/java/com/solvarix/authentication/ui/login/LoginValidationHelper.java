/*
 * Provides static checks for login form fields, each returning whether the given text passes. On
 * failure a validator shows a resource error message on the TextInputLayout, or on the EditText
 * when the layout is null. On success it disables the layout's error so an earlier message
 * disappears. The value checked is the text argument, not the EditText's content.
 */
package com.solvarix.authentication.ui.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.solvarix.authentication.R;
import com.google.android.material.textfield.TextInputLayout;

public class LoginValidationHelper {

    /**
     * Returns true if the text has any letter or an '@', for example "john" or "1@2", and false
     * for digits only such as "5551234". Null text throws.
     */
    public static boolean isMostLikelyEmail(CharSequence text) {
        return text.toString().matches(".*[a-zA-Z]+.*") || text.toString().contains("@");

    }

    /**
     * When textInputLayout is null, editText must be non-null.
     */
    protected static void showEditTextError(TextInputLayout textInputLayout, EditText editText, String error) {

        if (textInputLayout != null) {

            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(error);

        } else {
            editText.setError(error);
        }

    }

    public static boolean validateEmailTextField(Activity activity, TextInputLayout textInputLayout, EditText editText, CharSequence text) {

        // Null or empty text gets the required-field message before the email pattern is tried.
        if (TextUtils.isEmpty(text)) {
            showEditTextError(textInputLayout, editText, activity.getString(R.string.error_field_required));
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            showEditTextError(textInputLayout, editText, activity.getString(R.string.error_invalid_email));
            return false;
        }

        // With a null layout, any error already on the EditText is left as it is.
        if (textInputLayout != null) {
            textInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Unlike the other validators, this takes the EditText before the layout. When checkPattern is
     * false, any non-empty text passes.
     */
    public static boolean validateMobilePhoneTextField(Activity activity, EditText editText, TextInputLayout inputLayout,
                                                       boolean checkPattern, CharSequence text) {

        if (TextUtils.isEmpty(text)) {
            showEditTextError(inputLayout, editText, activity.getString(R.string.error_field_required));
            return false;
        } else if (checkPattern && !Patterns.PHONE.matcher(text).matches()) {
            showEditTextError(inputLayout, editText, activity.getString(R.string.error_phone_number));
            return false;
        }

        if (inputLayout != null) {
            inputLayout.setErrorEnabled(false);
        }

        return true;
    }

    public static boolean validatePasswordTextField(Activity activity, TextInputLayout textInputLayout, EditText editText, CharSequence text) {
        // Only emptiness is checked, with no rule on length or content.
        if (TextUtils.isEmpty(text)) {
            showEditTextError(textInputLayout, editText, activity.getString(R.string.error_field_required));
            return false;
        }
        if (textInputLayout != null) {
            textInputLayout.setErrorEnabled(false);
        }

        return true;
    }

}
