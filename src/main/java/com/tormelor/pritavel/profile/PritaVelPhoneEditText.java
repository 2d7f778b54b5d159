/*
 * A phone field that formats typing as a US number. It reports a change only when the text, passed
 * through AppUtil.stripPhoneFormatting, differs from mOriginalData.
 */
package com.tormelor.pritavel.profile;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.solvarix.profile.core.model.Metadata;

import app.pritavel.util.AppUtil;

public class PritaVelPhoneEditText extends PritaVelProfileEditText {
    public PritaVelPhoneEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        mEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher("US"));
    }

    @Override
    public String getDataChanges() {
        // For a hidden field, return no change
        if (mEditText.getVisibility() == View.GONE) {
            return null;
        }

        String data = mEditText.getText().toString();

        // Empty text skips stripping and is compared as an empty string.
        if (!TextUtils.isEmpty(data)) {
            data = AppUtil.stripPhoneFormatting(data);
        }

        if (!data.equals(mOriginalData)) {
            return data;
        } else {
            return null;
        }
    }

    @Override
    public void initialize(final String data, final Metadata metadata) {
        metadata.setRequired(true);
        mEditText.setText(null);
        // Marks the field required and loads the value through the same stripping used in
        // getDataChanges, so both sides of that comparison share one form.
        super.initialize(AppUtil.stripPhoneFormatting(data), metadata);
    }
}
