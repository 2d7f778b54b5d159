package com.solvarix.profile.ui.widgets;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import com.solvarix.profile.core.model.Metadata;

import app.util3.DateHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Show a date picker from the {@link EditText} UI or from a modal.
 * 
 */
public class DateEditText extends ProfileClearableEditText {
	/**
	 * Holds the date retrieved from server. This may be different from the original date displayed
 	 */
	protected String mOriginalDateFromServer;
	/**
	 * Set only by the picker, as year-month-day; null until a date is picked.
	 */
	private String mServerDate;
	
	/**
	 * Initialize control.
     *
	 * @param context Activity context.
	 * @param attrs Attributes to be set.
	 */
	public DateEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * If the date changed, returns it in the server date format, otherwise returns a null.
	 * @return Date changes in the server date format, otherwise <code>null</code>.
     */
	@Override
	public String getDataChanges() {
		if (mEditText.getVisibility() == View.GONE) {
			return null;
		}

		String currentDate = mEditText.getText().toString();
		// Empty text is not converted and is compared as "".
		if (!currentDate.isEmpty()) {
			currentDate = DateHelper.toIsoDate(currentDate, getContext());
		}

		// A null converted date means no change is reported; a null original is compared as "".
		return (currentDate != null && !currentDate.equals(mOriginalDateFromServer == null ? "" : mOriginalDateFromServer)) ? currentDate : null;
	}

	/**
	 * Gets the date picked in the dialog as year-month-day, otherwise returns a <code>null</code>
	 * @return The picked date, otherwise <code>null</code>
     */
	public String getServerDate() {
		return mServerDate;
	}

	@Override
	public void initialize(String value, Metadata metadata) {
		super.initialize(value, metadata);

		try {
			// The server value is parsed and formatted again so the later comparison uses the same
			// form. An unparsable value is kept raw.
			mOriginalDateFromServer = DateHelper.formatIsoDate(DateHelper.parseIsoDate(value));
		} catch (ParseException ex) {
			mOriginalDateFromServer = value;
		}
		
		if (!TextUtils.isEmpty(value)) {
			value = DateHelper.formatServerDate(value, getContext());
			mEditText.setText(value);
		}
		
		// A null key listener blocks typing, so the date changes only through the picker.
		mEditText.setKeyListener(null);
	}

	@Override
	public void showModal() {
		// positions the preselected date to the value of the current text 
		String dateValue = mEditText.getText().toString();
		Date date = DateHelper.parseDate(dateValue, getContext());
		Calendar currentDate = Calendar.getInstance();
		int year;

		if (date != null) {
			currentDate.setTime(date);
			year = currentDate.get(Calendar.YEAR);
		}
		else {
			// default to the previous year
			year =  currentDate.get(Calendar.YEAR) - 1;
		}

		DatePickerDialog dialog =  new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			private String numToString(int i) {
				// Pads to two digits: 3 gives "03", 12 stays "12".
				return (i < 10 ? "0" : "") + i;
			}

			@Override
			@SuppressLint("DefaultLocale")
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The picker's month is 0-based. Month 0, day 5 gives "-01-05".
				mServerDate = year + "-" + numToString(month + 1) + "-" + numToString(dayOfMonth);
				Calendar mCalendar = new GregorianCalendar(year, month, dayOfMonth);
				String formattedDate = DateHelper.formatDisplayDate(new Date(mCalendar.getTimeInMillis()), getContext());
		        mEditText.setText(formattedDate);
		    }
		}, year, currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));

		// disable future dates
		dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
		dialog.show();
	}
}
