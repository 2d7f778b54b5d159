/*
 * Shows a date attribute as a read-only field that opens a date picker. The attribute keeps a
 * yyyy-MM-dd string, and the field shows it through DateHelper.formatServerDate. Picking a date
 * stores the new string and redraws the field.
 */
package profile.form;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import app.util3.DateHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DateViewHolder extends TextViewHolder {
    private final Context context;

    public DateViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        // Not focusable, so taps open the picker instead of a keyboard.
        editText.setFocusable(false);
    }

    /**
     * DatePicker months start at 0, hence the +1: month 0 and day 5 give "-01-05".
     */
    private String formatDate(int year, int monthOfYear, int dayOfMonth) {
        return year + "-" + padTwoDigits(monthOfYear + 1) + "-" + padTwoDigits(dayOfMonth);
    }

    /**
     * Only values below 10 get a leading zero: 7 becomes "07", 12 stays "12".
     */
    private String padTwoDigits(int input) {
        return ((input < 10) ? "0" : "") + input;
    }

    private void showDatePicker(String date) {
        // Starts from today. An empty or unparseable stored date leaves the picker on today.
        final Calendar c = Calendar.getInstance();
        Date currentDate = null;
        if (!TextUtils.isEmpty(date)) {
            try {
                currentDate = DateHelper.parseIsoDate(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (currentDate != null) {
            c.setTime(currentDate);
        }
        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Store the picked date and show it
                String date = formatDate(year, monthOfYear, dayOfMonth);
                getAttribute().setValue(date);
                bindValue(date);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // Dates after the current moment cannot be picked.
        dpd.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dpd.show();
    }

    @Override
    public void bindValue(String value) {
        Date currentDate;
        String displayDate = "";
        // An empty value, or one that fails to parse, shows an empty field.
        if (!TextUtils.isEmpty(value)) {
            try {
                currentDate = DateHelper.parseIsoDate(value);
                if (currentDate != null) {
                    displayDate = DateHelper.formatServerDate(value, context);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        this.editText.setText(displayDate);

        this.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value at click time, so the picker reopens on the last picked
                // date.
                showDatePicker(getAttribute().getValue());
            }
        });
    }
}
