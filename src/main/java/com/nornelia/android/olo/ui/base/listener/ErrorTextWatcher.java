/*
 * TextWatcher that, after every edit, removes the error text from the layout it was given and
 * turns off that layout's error display; the other two callbacks do nothing.
 */
package com.nornelia.android.olo.ui.base.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears the error shown on a TextInputLayout as soon as the user edits its field.
 */
public class ErrorTextWatcher implements TextWatcher {

    private final TextInputLayout textInputLayout;

    public ErrorTextWatcher(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A null layout is accepted, and edits are then ignored.
        if (textInputLayout != null) {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
        }
    }
}
