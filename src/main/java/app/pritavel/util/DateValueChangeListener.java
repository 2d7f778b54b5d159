/*
 * Month-picker listener for AppUtil.showDatePicker. It holds the three pickers and the date
 * captured when the dialog was built. On each change it forwards them, with the new month, to
 * AppUtil.syncDatePickers, which resets the month and day limits.
 */
package app.pritavel.util;

import android.widget.NumberPicker;

public final class DateValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker dayPicker;
    public final int currentYear;
    public final int currentMonth;
    public final int currentDay;

    public DateValueChangeListener(NumberPicker yearPicker, int currentYear, int currentMonth, NumberPicker monthPicker, NumberPicker dayPicker, int currentDay) {
        this.yearPicker = yearPicker;
        this.currentYear = currentYear;
        this.currentMonth = currentMonth;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.currentDay = currentDay;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // newVal is the new zero-based month index.
        AppUtil.syncDatePickers(yearPicker, currentYear, currentMonth, monthPicker, dayPicker, currentDay, picker, oldVal, newVal);
    }
}
