/*
 * Renders a TextInputLayout hint as the given text plus a trailing asterisk. The text is always in
 * field_color; the asterisk is in asterisk_green while the field is empty and unfocused, and in
 * field_color otherwise. setupRequiredHint builds one Spannable and colours it for the current
 * text. It then attaches a focus listener and a text watcher, and both recolour that same shared
 * Spannable and set it as the hint again. The layout must already hold an EditText, since
 * getEditText() is dereferenced without a check.
 */
package app.pritavel.util;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

public class RequiredFieldHints {

    public static void setupRequiredHint(Context context, TextInputLayout textInputLayout, String hintText) {

        // The asterisk sits at index hintText.length(): for "Email" the spannable is "Email*", the
        // text span covers 0 to 5 and the asterisk span covers 5 to 6.
        final Spannable spannable = new SpannableString(hintText + "*");
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.field_color)), 0, hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(textInputLayout.getEditText().getText())) {
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.asterisk_green)), hintText.length(), hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textInputLayout.setHint(spannable);

        // setOnFocusChangeListener replaces any focus listener set on this EditText before this
        // call.
        textInputLayout.getEditText().setOnFocusChangeListener((v, hasFocus) -> applyHintStyle(spannable, context, hintText, textInputLayout, v, hasFocus));

        textInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a non-empty text recolours the asterisk; clearing the field leaves it in
                // field_color until focus is lost and applyHintStyle turns it green.
                if (!TextUtils.isEmpty(s)) {
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                textInputLayout.setHint(spannable);
            }
        });
    }

    /**
     * Focus or any text gives the asterisk field_color; only an unfocused, empty field gets the
     * green asterisk.
     */
    private static void applyHintStyle(Spannable spannable, Context context, String hintText, TextInputLayout textInputLayout, View v, boolean hasFocus) {
        if (hasFocus) {
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textInputLayout.setHint(spannable);
        } else if (!TextUtils.isEmpty(textInputLayout.getEditText().getText())) {
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textInputLayout.setHint(spannable);
        } else {
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.asterisk_green)), hintText.length(), hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textInputLayout.setHint(spannable);
        }
    }
}
