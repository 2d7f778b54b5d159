package com.nornelia.android.olo.ui.customview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.nornelia.android.olo.ui.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Reports the chosen time to the parent fragment manager under FRAGMENT_REQUEST_KEY; -1 means
 * nothing was chosen.
 */
public class DateTimeDialogFragment extends DialogFragment implements View.OnClickListener {

    // The request key used for the Fragment result.
    public static final String FRAGMENT_REQUEST_KEY = "date_time_dialog_request_key";

    //The key to put the title of the dialog. If this value isn't set, the default title will be used.
    public static final String DIALOG_TITLE = "date_time_dialog_title";

    // The initial time in millis that will be initially set when the user interface appears. If this value isn't set,
    // the time will be current the plus 15 minutes.
    public static final String INITIAL_DATE_TIME_IN_MILLIS = "date_time_in_millis";

    // The result key for the fragment result. The Long stored in the result bundle under this key is the selected
    // date time, or -1 if none was selected.
    public static final String SELECTED_DATE_TIME_MILLIS = "selected_date_time";

    private DialogInterface.OnClickListener onDialogClickListener;

    private Calendar calendarShown;

    private TextView dateText;
    private TextView timeText;

    // Whether one of the dialog buttons was clicked.
    private boolean isButtonClicked;

    public DateTimeDialogFragment() {
        onDialogClickListener = (dialog, which) -> {
            // Set for every button so onDismiss, which follows a button click, does not send a
            // second result.
            isButtonClicked = true;

            if (DialogInterface.BUTTON_POSITIVE == which) {
                // Seconds and milliseconds are never reset: opened at 10:00:42.500 with no
                // argument it starts at 10:15:42.500, and picking 11:30 sends 11:30:42.500.
                sendFragmentResult(calendarShown.getTimeInMillis());
            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                sendFragmentResult(-1L);
            }
        };
    }

    private void sendFragmentResult(long selectedDateTimeMillis) {
        Bundle bundle = new Bundle();
        bundle.putLong(SELECTED_DATE_TIME_MILLIS, selectedDateTimeMillis);
        getParentFragmentManager().setFragmentResult(FRAGMENT_REQUEST_KEY, bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_container) {
            new DatePickerDialog(
                    requireContext(),
                    (view, year, month, dayOfMonth) -> {
                        // DatePickerDialog months are 0-based like Calendar.MONTH, so they pass
                        // straight through; hour and minute are kept.
                        calendarShown.set(year, month, dayOfMonth);
                        setDateText(calendarShown.getTimeInMillis());
                    },
                    calendarShown.get(Calendar.YEAR),
                    calendarShown.get(Calendar.MONTH),
                    calendarShown.get(Calendar.DAY_OF_MONTH)
            ).show();

        } else if (v.getId() == R.id.time_container) {
            new TimePickerDialog(
                    requireContext(),
                    (view, hourOfDay, minute) -> {
                        // Only hour and minute change; the date is kept. The false argument gives
                        // a 12-hour picker, matching the "hh:mm a" text.
                        calendarShown.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarShown.set(Calendar.MINUTE, minute);
                        setTimeText(calendarShown.getTimeInMillis());
                    },
                    calendarShown.get(Calendar.HOUR_OF_DAY),
                    calendarShown.get(Calendar.MINUTE),
                    false
            ).show();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder dateTimeDialog = new AlertDialog.Builder(getContext());
        String title = null;
        // -1 marks "no argument", so an initial time of exactly -1 ms is treated as absent.
        long initialTimeInMillis = -1L;

        if (getArguments() != null) {
            // Title was passed as an argument.
            title = getArguments().getString(DIALOG_TITLE, null);

            // Initial time was passed as an argument.
            initialTimeInMillis = getArguments().getLong(INITIAL_DATE_TIME_IN_MILLIS, -1L);
        }

        // Created here, so onClick and the button listener rely on onCreateDialog having run
        // first.
        calendarShown = Calendar.getInstance();

        if (initialTimeInMillis != -1L) {
            calendarShown.setTimeInMillis(initialTimeInMillis);
        } else {
            // Add 15 minutes to the current date.
            calendarShown.add(Calendar.MINUTE, 15);
        }

        if (title == null) {
            // Default title
            dateTimeDialog.setTitle(R.string.date_time_default_dialog_title);
        } else {
            // Title was passed as an argument.
            dateTimeDialog.setTitle(title);
        }

        // Inflated without a parent because the view is handed to the dialog builder below.
        View dateTimeLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_date_time, null);

        dateTimeLayout.findViewById(R.id.date_container).setOnClickListener(this);
        dateTimeLayout.findViewById(R.id.time_container).setOnClickListener(this);

        dateText = dateTimeLayout.findViewById(R.id.date_text);
        timeText = dateTimeLayout.findViewById(R.id.time_text);

        setDateText(calendarShown.getTimeInMillis());
        setTimeText(calendarShown.getTimeInMillis());

        dateTimeDialog.setView(dateTimeLayout);

        dateTimeDialog.setPositiveButton(R.string.ok, onDialogClickListener);
        dateTimeDialog.setNegativeButton(R.string.cancel, onDialogClickListener);

        dateTimeDialog.setCancelable(false);

        return dateTimeDialog.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Closing without a button still sends -1, so each close produces exactly one result.
        // A dismissal caused by a configuration change is skipped: the dialog is recreated.
        if (!isButtonClicked && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            // Button not clicked and dialog dismissed, notify parent of no date time selected.
            sendFragmentResult(-1L);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Done in onStart, once the dialog exists, to stretch it to full width.
        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the date text view.
     *
     * @param date the date in millis.
     */
    protected void setDateText(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        DateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd yyyy", getResources().getConfiguration().locale);

        dateText.setText(dateFormat.format(calendar.getTime()));
    }

    /**
     * Set the time text view.
     *
     * @param time the time in millis.
     */
    protected void setTimeText(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        // 12-hour clock with a two-digit hour: 14:05 shows as "02:05 PM" in an English locale.
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a", getResources().getConfiguration().locale);

        timeText.setText(dateFormat.format(calendar.getTime()));
    }
}
