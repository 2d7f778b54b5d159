package app.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import app.attr.DateFormats;

import app.util3.DateHelper;

import profile.form.DateViewHolder;

// This class handles a date attribute that uses a date picker to choose a date.
public class DatePickerViewHolder extends DateViewHolder {
    private final Context viewContext;

    public DatePickerViewHolder(View view) {
        super(view);
        viewContext = view.getContext();
    }

    /**
     * DatePicker months are zero-based, hence the +1: month 0 and day 7 give "-01-07". The year is
     * written unpadded.
     */
    private String formatDate(int year, int month, int day) {
        return year + "-" + padTwoDigits(month + 1) + "-" + padTwoDigits(day);
    }

    /**
     * Only values below 10 get a leading zero, so 7 gives "07" and 12 stays "12".
     */
    private String padTwoDigits(int number) {
        return (number < 10 ? "0" : "") + number;
    }

    /**
     * An empty or unparseable saved value opens the picker on today instead.
     */
    private void showDatePicker(String currentValue) {
        // Convert the saved date string into a calendar date
        Date selectedDate = null;
        if (!TextUtils.isEmpty(currentValue)) {
            try {
                selectedDate = DateHelper.parseIsoDate(currentValue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Calendar calendar = Calendar.getInstance();
        if (selectedDate != null) {
            calendar.setTime(selectedDate);
        }

        // Open the date picker. When the user picks a date, store it in the
        // attribute as yyyy-MM-dd and show it.
        DatePickerDialog dialog = new DatePickerDialog(viewContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String chosenDate = formatDate(year, month, dayOfMonth);
                // The attribute is updated first, so a later tap opens the picker on the newly
                // chosen date.
                getAttribute().setValue(chosenDate);
                bindValue(chosenDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The upper bound is the current moment, so future dates cannot be picked.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }

    @Override
    public void bindValue(String value) {
        // Show the saved date in dateFormat, or leave it empty if there is no date yet
        String displayValue = "";
        if (!TextUtils.isEmpty(value)) {
            try {
                Date savedDate = DateHelper.parseIsoDate(value);
                if (savedDate != null) {
                    displayValue = DateFormats.dateFormat.format(savedDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        editText.setText(displayValue);
        // The listener is set again on every bind and reads the attribute when tapped, not the
        // bound value.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(getAttribute().getValue());
            }
        });
    }
}
