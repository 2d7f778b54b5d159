/*
 * Input filter that keeps a text field's content to a decimal number with bounded digits before
 * and after the point. For each edit it rebuilds the text as it would look afterwards and tests it
 * against a pattern compiled once in the constructor. It accepts matching edits unchanged and
 * undoes the others.
 */
package com.nornelia.android.olo.ui.payment;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements android.text.InputFilter {

    private static final int DEFAULT_DIGITS_BEFORE_ZERO = 15;
    private static final int DEFAULT_DIGITS_AFTER_ZERO = 2;

    private Pattern mPattern;

    public DecimalDigitsInputFilter() {
        this(DEFAULT_DIGITS_BEFORE_ZERO, DEFAULT_DIGITS_AFTER_ZERO);
    }

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        // The text passes if it has at most digitsBeforeZero digits, optionally followed by a
        // point and at most digitsAfterZero digits, or if it is empty. With the defaults, "12.34"
        // and "." pass, and "12.345" fails.
        mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero) + "}+((\\.[0-9]{0," + (digitsAfterZero) + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // This is the prospective text: the part before the edited range, then the new input, then
        // the part after it.
        String destString = dest.subSequence(0, dstart).toString()
                + input + dest.subSequence(dend, dest.length()).toString();
        Matcher matcher = mPattern.matcher(destString);
        // Returning null tells the framework to keep the edit as typed.
        if (matcher.matches()) {
            return null;
        }

        // Reject the change: keep the removed text on deletion, drop new input otherwise.
        if (TextUtils.isEmpty(source)) {
            // On deletion, returning the removed range keeps it in place. For example, with (3,
            // 2), deleting the point in "123.45" would give "12345", so the point is restored.
            return dest.subSequence(dstart, dend);
        } else {
            return "";
        }
    }
}
