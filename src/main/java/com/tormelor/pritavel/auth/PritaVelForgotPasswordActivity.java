/*
 * Extends the inherited forgot-password screen with a back button that finishes the activity and a
 * required-field hint on the email input. setupRequiredHint builds one Spannable of the label plus
 * an asterisk and colours the asterisk green while the field is empty. It also attaches focus and
 * text listeners that recolour that same Spannable and set it as the hint again.
 */
package com.tormelor.pritavel.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.solvarix.authentication.ui.resetpassword.ForgotPasswordActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

public class PritaVelForgotPasswordActivity extends ForgotPasswordActivity {
    private Button backButton;

    @Override
    public int getScreenName() {
        return R.string.screen_forgot_password_activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up after super.onCreate, which is where the content view is set.
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(createBackClickListener());
        TextInputLayout emailLayout = findViewById(R.id.email_text_input_layout);
        setupRequiredHint(emailLayout, getString(R.string.hint_email));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private View.OnClickListener createBackClickListener() {
        // Method reference so the back click just calls finish.
        return this::onBackClicked;
    }

    /**
     * Colours the asterisk at index label.length(): field_color when focused or filled,
     * asterisk_green when empty and unfocused.
     */
    private void styleHintOnFocus(final Spannable hint, final String label, TextInputLayout layout, View v, boolean hasFocus) {
        if (hasFocus) {
            hint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            layout.setHint(hint);
        } else {
            if (!TextUtils.isEmpty(layout.getEditText().getText())) {
                hint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                layout.setHint(hint);

            } else {
                hint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                layout.setHint(hint);

            }
        }
    }

    private void setupRequiredHint(TextInputLayout layout, final String hint) {
        // Example: label "Email" becomes "Email*", with indexes 0 to 4 in field_color and the
        // asterisk at index 5 coloured by the field's current text.
        final Spannable spannable = new SpannableString(hint + "*");
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(layout.getEditText().getText())) {
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        layout.setHint(spannable);

        // Both listeners mutate this one spannable and call setHint again so the layout redraws
        // the hint.
        layout.getEditText().setOnFocusChangeListener((v, hasFocus) -> styleHintOnFocus(spannable, hint, layout, v, hasFocus));
        layout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only moves the asterisk to field_color; an emptied field turns green again only
                // when it loses focus.
                if (!TextUtils.isEmpty(s))
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                layout.setHint(spannable);
            }
        });
    }
}
