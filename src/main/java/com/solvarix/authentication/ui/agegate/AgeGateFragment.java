/*
 * Collects a birthdate through a date picker and an agreement checkbox, then confirms it and hands
 * it to AgeGatePresenter. Tapping any of the three date fields opens a picker capped at the end of
 * the year eighteen years back. Choosing a date stores it in mBirthdate and writes the year, month
 * and day into the fields. The confirm button is enabled only while the box is checked and a
 * birthdate is set. Tapping it shows a yes/no dialog whose yes passes the date to the presenter,
 * which answers through startRegisterActivity or startAgeRestrictedDialog.
 */
package com.solvarix.authentication.ui.agegate;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import com.solvarix.authentication.R;
import com.solvarix.uikit.architecture.mvp.MvpFragment;

import app.referral.AppKeys;

import app.helpers.DialogHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import app.util3.DateHelper;

public class AgeGateFragment<V extends AgeGateView, P extends AgeGatePresenter<V>>
        extends MvpFragment<V, P>
        implements AgeGateView {

    /**
     * Set only through setBirthdate, which the picker callback calls. It stays null until a date
     * is chosen, and while it is null the confirm button stays disabled.
     */
    private Date mBirthdate;
    private EditText mBirthMonthEditText;
    private EditText mBirthDayEditText;
    private EditText mBirthYearEditText;
    private CheckBox mCheckBox;
    private Button mConfirmAgeButton;

    /**
     * onCreateView reads the listener fields through their getters. A replacement passed to a
     * setter therefore takes effect only if it is set before the view is created.
     */
    private View.OnClickListener mConfirmAgeButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showConfirmAgeDialog();
        }
    };

    private View.OnClickListener mBirthDateClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDatePicker();
        }
    };

    private View.OnClickListener mAgreeCheckboxClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            enableConfirmAgeButton();
        }
    };

    /**
     * Re-evaluated after each checkbox click and each picked date, so both conditions must hold at
     * that moment.
     */
    private void enableConfirmAgeButton() {
        mConfirmAgeButton.setEnabled(mCheckBox.isChecked() && (getBirthdate() != null));
    }

    /**
     * Callers pass a 1-based month. Each number is formatted through the age_gate_date_format
     * resource, and the button state is refreshed afterwards.
     */
    private void setBirthdateFields(int year, int month, int day) {
        mBirthYearEditText.setText(getString(R.string.age_gate_date_format, year));
        mBirthMonthEditText.setText(getString(R.string.age_gate_date_format, month));
        mBirthDayEditText.setText(getString(R.string.age_gate_date_format, day));
        enableConfirmAgeButton();
    }

    @Override
    public int getScreenName() {
        return R.string.screen_age_gate;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_age_gate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mBirthMonthEditText = (EditText) view.findViewById(R.id.month_date_edit_text);
        mBirthDayEditText = (EditText) view.findViewById(R.id.day_date_edit_text);
        mBirthYearEditText = (EditText) view.findViewById(R.id.year_date_edit_text);
        mCheckBox = (CheckBox) view.findViewById(R.id.agree_check_box);
        mConfirmAgeButton = (Button) view.findViewById(R.id.confirm_age_button);
        // At creation only the birthdate is checked, not the checkbox. A later checkbox click or
        // picked date applies the full rule in enableConfirmAgeButton.
        mConfirmAgeButton.setEnabled(getBirthdate() != null);

        mBirthMonthEditText.setOnClickListener(getBirthDateClicked());
        mBirthDayEditText.setOnClickListener(getBirthDateClicked());
        mBirthYearEditText.setOnClickListener(getBirthDateClicked());
        mConfirmAgeButton.setOnClickListener(getConfirmAgeButtonClicked());
        mCheckBox.setOnClickListener(getAgreeCheckboxClicked());

        return view;
    }

    public View.OnClickListener getAgreeCheckboxClicked() {
        return mAgreeCheckboxClicked;
    }

    protected void setAgreeCheckboxClicked(View.OnClickListener agreeCheckboxClicked) {
        mAgreeCheckboxClicked = agreeCheckboxClicked;
    }

    protected View.OnClickListener getBirthDateClicked() {
        return mBirthDateClicked;
    }

    public void setBirthDateClicked(View.OnClickListener birthDateClicked) {
        mBirthDateClicked = birthDateClicked;
    }

    public Date getBirthdate() {
        return mBirthdate;
    }

    protected void setBirthdate(Date birthdate) {
        mBirthdate = birthdate;
    }

    /**
     * Getter for Confirm Age button View.OnClickListener object
     *
     * @return the View.OnClickListener for the Confirm Age button
     */
    public View.OnClickListener getConfirmAgeButtonClicked() {
        return mConfirmAgeButtonClicked;
    }

    /**
     * Setter for Confirm Age button View.OnClickListener object. Can be used
     * to override the default view listener action provided in this fragment
     */
    protected void setConfirmAgeButtonClicked(View.OnClickListener confirmAgeButtonClicked) {
        mConfirmAgeButtonClicked = confirmAgeButtonClicked;
    }

    /**
     * The cast is unchecked, so a subclass that uses a different presenter type has to override
     * this method.
     */
    @Override
    protected P createPresenter() {
        return (P) new AgeGatePresenter();
    }

    public void showConfirmAgeDialog() {
        // The birthdate, formatted by DateHelper for the current activity, is inserted into the
        // confirmation message.
        String message = String.format(getString(R.string.confirm_birthday_message_dialog), DateHelper.formatDate(getActivity(), getBirthdate()));
        DialogHelper.showYesNoDialog(
                getActivity(),
                "",
                message,
                getString(R.string.yes),
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes hands the stored date to the presenter, which chooses between
                        // registration and the age restriction message.
                        getPresenter().birthdateSubmitted(getBirthdate());
                    }

                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    public void showDatePicker() {
        int currentYear;
        int currentMonth;
        int currentDay;
        int maxYear;
        Calendar maxCalendar;

        String currentYearText = mBirthYearEditText.getText().toString();
        String currentMonthText = mBirthMonthEditText.getText().toString();
        String currentDayText = mBirthDayEditText.getText().toString();

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // maxYear is the latest birth year offered. For example, in year Y the picker opens at
        // January 1 of Y-18 when no fields are filled.
        maxYear = currentYear - 18;

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.YEAR, maxYear);

        // Any filled field overrides its default. The month field holds 1-based text, so 1 is
        // subtracted to fit Calendar's 0-based months; for example, "03" becomes 2, which is
        // March.
        if (!currentYearText.isEmpty()) {
            calendar.set(Calendar.YEAR, Integer.parseInt(currentYearText));
        }
        if (!currentMonthText.isEmpty()) {
            calendar.set(Calendar.MONTH, Integer.parseInt(currentMonthText) - 1);
        }
        if (!currentDayText.isEmpty()) {
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(currentDayText));
        }

        // These values are read back after all the sets, so the picker opens on the date the
        // calendar resolved.
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The latest selectable date is December 31 of maxYear, at the current time of day.
        maxCalendar = Calendar.getInstance();
        maxCalendar.set(Calendar.DAY_OF_MONTH, 31);
        maxCalendar.set(Calendar.MONTH, 11);
        maxCalendar.set(Calendar.YEAR, maxYear);

        DateHelper.showDatePicker(getActivity(),
                currentYear,
                currentMonth,
                currentDay,
                maxCalendar.getTimeInMillis(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The GregorianCalendar is built at midnight of the chosen day in the
                        // default time zone. monthOfYear is 0-based, so 1 is added before filling
                        // the fields.
                        Long calendarCreated = new GregorianCalendar(year, monthOfYear, dayOfMonth).getTimeInMillis();
                        setBirthdate(new Date(calendarCreated));
                        setBirthdateFields(year, monthOfYear + 1, dayOfMonth);
                    }
                });
    }

    @Override
    public void startAgeRestrictedDialog() {
        DialogHelper.showMessageRes(getActivity(),
                R.string.blank_space,
                R.string.age_restricted_message);
    }

    @Override
    public void startRegisterActivity(String birthday) {

        Intent intent = new Intent();
        // The action is built from "REGISTRATION" by AppKeys.qualifiedKey. The birthday string, in
        // the presenter's yyyy-MM-dd format, is sent as the BIRTHDAY_STRING extra.
        intent.setAction(AppKeys.qualifiedKey(getActivity(), "REGISTRATION"));
        intent.putExtra("BIRTHDAY_STRING", birthday);
        startActivity(intent);
    }
}
