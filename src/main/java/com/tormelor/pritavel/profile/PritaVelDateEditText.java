/*
 * A date field that displays its value as MM/dd/yyyy. The user picks a new date from a picker
 * seeded by the current text and clears it through a custom end icon. initialize converts the
 * server's ISO date into the display form and keeps it in mOriginalDateFromServer, and onDateSet
 * fills selectedDate and the text. getDataChanges compares the text with that original and, when
 * they differ, reports selectedDate as yyyy-MM-dd. The end icon shows only while the text is
 * non-empty.
 */
package com.tormelor.pritavel.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import com.solvarix.profile.core.model.Metadata;
import com.solvarix.profile.ui.widgets.DateEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.pritavel.util.AppUtil;

import app.util3.DateHelper;

public class PritaVelDateEditText extends DateEditText {
    /**
     * initialize and showModal share this display format, so text written by one can be parsed
     * back by the other.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    /**
     * Set only by the picker and cleared by delete; a date loaded through initialize does not set
     * it.
     */
    private Date selectedDate;

    public PritaVelDateEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** Handles a click on the end icon */
    private void onEndIconClick(View view) {
        onDeleteDrawableClick();
    }

    /** Handles date selection */
    private void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The picker's month is zero-based, the same convention GregorianCalendar uses, so it
        // passes through unchanged; for example, month 0 is formatted as "01". The calendar is
        // built at midnight in the default time zone.
        Calendar calendar = new GregorianCalendar(year, month, day);
        long timeMillis = calendar.getTimeInMillis();

        selectedDate = new Date(timeMillis);

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        mEditText.setText(sdf.format(new Date(timeMillis)));
        mEditText.setError(null);
        // Show the end icon only when the EditText has a value
        setEndIconVisibility(!TextUtils.isEmpty(mEditText.getText().toString()));
    }

    /**
     * Sets the visibility of the end icon
     *
     * @param shouldBeVisible Whether the icon should be visible
     */
    private void setEndIconVisibility(boolean shouldBeVisible) {
        // When visible, the icon is the delete drawable from the field's attributes and sends taps
        // to onDeleteDrawableClick. END_ICON_NONE removes the icon entirely.
        if (shouldBeVisible) {
            mTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
            mTextInputLayout.setEndIconDrawable(
                    getStringProfileFieldViewAttribute().getDeleteDrawable());
            mTextInputLayout.setEndIconOnClickListener(this::onEndIconClick);
        } else {
            mTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat") // It wouldn't be a default locale date format, returns in ISO 8601
    public String getDataChanges() {
        // For a hidden field, return no change
        if (mEditText.getVisibility() == View.INVISIBLE) {
            return null;
        }
        String editTextValue = mEditText.getText() == null ? null : mEditText.getText().toString();

        // Stays empty when no date was picked, so a field cleared after loading is reported as an
        // empty string.
        String selectedDateStringValue = "";
        if (selectedDate != null) {
            selectedDateStringValue =
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate);
        }

        String value = null;

        // No original from the server means no change is reported, and text equal to the original
        // also reports none. Only text that differs yields a value.
        if (mOriginalDateFromServer != null && editTextValue != null
                && !editTextValue.equals(mOriginalDateFromServer)) {
            value = selectedDateStringValue;
        }
        return value;
    }

    /** Initializes the date edit text view with the correctly formatted date */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void initialize(final String data, final Metadata metadata) {
        // Access superclass directly
        super.initialize(data, metadata);

        // If parsing fails, the text is not set here, yet the end icon is still shown because data
        // was non-empty.
        if (!TextUtils.isEmpty(data)) {
            try {
                mOriginalDateFromServer = dateFormat.format(DateHelper.parseIsoDate(data));
                mEditText.setText(mOriginalDateFromServer);
            } catch (final ParseException exception) {
                exception.printStackTrace();
            }

            setEndIconVisibility(true);
        } else {
            setEndIconVisibility(false);
        }
    }

    /**
     * Handles a deletion of the date.
     */
    @Override
    public void onDeleteDrawableClick() {
        super.onDeleteDrawableClick();

        selectedDate = null;

        // Show the end icon only when the EditText has a value
        setEndIconVisibility(!TextUtils.isEmpty(mEditText.getText().toString()));
    }

    /** Shows the date picker modal for this view */
    @Override
    public void showModal() {
        boolean usePreviousValueToSeedPicker = false;
        // With empty or unparseable text, the picker opens on today's month and day but one year
        // earlier. Text that parses seeds all three fields as they are.
        Date previousDate = new Date();

        String currentText = mEditText.getText().toString();
        if (!TextUtils.isEmpty(currentText)) {
            try {
                previousDate = dateFormat.parse(currentText);
                usePreviousValueToSeedPicker = true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(previousDate);

        // The view's context must be an Activity, or this cast throws.
        Activity activity = (Activity) getContext();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = usePreviousValueToSeedPicker
                ? calendar.get(Calendar.YEAR) : calendar.get(Calendar.YEAR) - 1;

        AppUtil.showDatePicker(activity, month, day, year, 1900,
                (datePicker, newYear, newMonth, newDay) ->
                        onDateSet(datePicker, newYear, newMonth, newDay));
    }
}
