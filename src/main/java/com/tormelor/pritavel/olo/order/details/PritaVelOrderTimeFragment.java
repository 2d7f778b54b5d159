/*
 * Lets the user choose between an ASAP order and a scheduled one, and sends the choice to the
 * basket through the order view model. wantedTime, created in onCreate, holds the scheduled date
 * and time. The basket observer fills it from the basket or from the current time rounded up, and
 * the date and time pickers edit it. Next sends either an ASAP request or an UpdateTimeWantedPost
 * built from wantedTime, and sets awaitingBasketUpdate so that the following basket emission
 * closes the screen on success instead of refreshing the fields.
 */
package com.tormelor.pritavel.olo.order.details;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import app.pritavel.util.AppUtil;
import app.order.OrderBaseFragment;

import com.nornelia.android.olo.core.basket.api.parameter.UpdateTimeWantedPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PritaVelOrderTimeFragment extends OrderBaseFragment implements View.OnClickListener {
    private EditText dateEditText;
    private EditText timeEditText;
    private TextView estimatedTimeText;
    private RadioGroup timeModeGroup;
    private Calendar wantedTime;
    /**
     * True from a Next tap until the next basket emission; it decides whether that emission ends
     * the screen or only refreshes the form.
     */
    private boolean awaitingBasketUpdate;

    private void onTimeModeChanged(TextInputLayout dateTextInputLayout, TextInputLayout timeTextInputLayout, RadioGroup radioGroup, int checkedId) {
        boolean scheduled = checkedId == R.id.radio_button_scheduled;
        boolean asap = checkedId == R.id.radio_button_asap;
        // Hidden on every mode change; the basket observer shows it again only when ASAP is
        // checked.
        estimatedTimeText.setVisibility(View.GONE);
        // Picking ASAP updates the basket at once without setting awaitingBasketUpdate, so the
        // reply refreshes the form rather than leaving the screen.
        if (asap) {
            showProgressDialog(true);
            viewModel.setTimeModeToAsap();
        }
        dateTextInputLayout.setVisibility(scheduled ? View.VISIBLE : View.GONE);
        timeTextInputLayout.setVisibility(scheduled ? View.VISIBLE : View.GONE);
    }

    private String formatDate(Date date) {
        String result;
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy", getResources().getConfiguration().locale);
        Calendar calendar = Calendar.getInstance();
        String inputDate = sdf.format(date);
        String outputDate = sdf.format(calendar.getTime());
        // Both dates are formatted with the same day-level pattern, so any time on the current day
        // reads as Today, e.g. now and a time later today give the same string.
        if (inputDate.equals(outputDate)) {
            result = "Today";
        } else {
            result = sdf.format(date);
        }
        return result;
    }

    private String formatTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", getResources().getConfiguration().locale);
        return sdf.format(date.getTime());
    }

    private void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Only the date fields change; the hour and minute already chosen are kept.
        wantedTime.set(year, month, dayOfMonth);
        dateEditText.setText(formatDate(wantedTime.getTime()));
    }

    private void onTimeSet(TimePicker view, int hour, int minute) {
        wantedTime.set(Calendar.HOUR_OF_DAY, hour);
        wantedTime.set(Calendar.MINUTE, minute);
        timeEditText.setText(formatTime(wantedTime.getTime()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_order_time;
    }

    @Override
    protected void initViews(View root) {
        postActionBarTitleRes(root, R.string.order_time_toolbar_title);
        TextInputLayout dateTextInputLayout = root.findViewById(R.id.date_text_input_layout);
        TextInputLayout timeTextInputLayout = root.findViewById(R.id.time_text_input_layout);
        estimatedTimeText = root.findViewById(R.id.selected_order_estimated_time);
        timeModeGroup = root.findViewById(R.id.radio_group_order_time);
        timeModeGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onTimeModeChanged(dateTextInputLayout, timeTextInputLayout, radioGroup, checkedId));
        dateEditText = root.findViewById(R.id.date_edit_text);
        timeEditText = root.findViewById(R.id.time_edit_text);
        dateEditText.setOnClickListener(this);
        timeEditText.setOnClickListener(this);
        root.findViewById(R.id.next_button).setOnClickListener(this);
        root.findViewById(R.id.other_option_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_button) {
            if (timeModeGroup.getCheckedRadioButtonId() == R.id.radio_button_asap) {
                showProgressDialog(true);
                awaitingBasketUpdate = true;
                viewModel.setTimeModeToAsap();
            } else if (timeModeGroup.getCheckedRadioButtonId() == R.id.radio_button_scheduled) {
                showProgressDialog(true);
                awaitingBasketUpdate = true;
                UpdateTimeWantedPost post = new UpdateTimeWantedPost();
                // Calendar.MONTH counts from 0, so one is added, e.g. March is 2 in the calendar
                // and is sent as 3.
                post.setMonth(wantedTime.get(Calendar.MONTH) + 1);
                post.setDay(wantedTime.get(Calendar.DAY_OF_MONTH));
                post.setYear(wantedTime.get(Calendar.YEAR));
                post.setHour(wantedTime.get(Calendar.HOUR_OF_DAY));
                post.setMinute(wantedTime.get(Calendar.MINUTE));
                viewModel.setTimeWanted(post);
            }
        } else if (id == R.id.other_option_button) {
            hostNavController.navigateUp();
        } else if (id == R.id.time_edit_text) {
            // The picker opens on wantedTime's current hour, minute and AM/PM, and onTimeSet
            // writes the chosen time back into wantedTime.
            AppUtil.showTimePicker(requireActivity(), wantedTime.get(Calendar.HOUR_OF_DAY), wantedTime.get(Calendar.MINUTE), wantedTime.get(Calendar.AM_PM), 6, 11, 15, false, this::onTimeSet);
        } else if (id == R.id.date_edit_text) {
            DatePickerDialog dialog = new DatePickerDialog(requireContext(), this::onDateSet, wantedTime.get(Calendar.YEAR), wantedTime.get(Calendar.MONTH), wantedTime.get(Calendar.DAY_OF_MONTH));
            DatePicker datePicker = dialog.getDatePicker();
            Calendar startDate = Calendar.getInstance();
            // Scheduling is limited to the span from now to five days ahead, e.g. when opened on
            // the 10th, the 15th is the last selectable day.
            datePicker.setMinDate(startDate.getTimeInMillis());
            startDate.add(Calendar.DATE, 5);
            datePicker.setMaxDate(startDate.getTimeInMillis());
            dialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, not with the views, so it exists before any click or basket emission reads
        // it.
        wantedTime = Calendar.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_delivery_details);
    }

    @Override
    protected void setLiveDataObservers() {
        viewModel.getBasket().observe(getViewLifecycleOwner(), basketData -> {
            // Every basket emission ends the progress dialog, whether the update came from Next or
            // from picking ASAP.
            showProgressDialog(false);
            Basket basket = basketData.getData();
            if (awaitingBasketUpdate) {
                awaitingBasketUpdate = false;
                if (basket != null) {
                    // Marks the time as updated on the shared view model, then returns to the
                    // previous screen.
                    viewModel.setTimeUpdated(true);
                    hostNavController.navigateUp();
                } else {
                    displayErrorMessage(basketData.getErrorMessage());
                }
            } else {
                if (basket != null) {
                    if ("advance".equals(basket.getTimeMode())) {
                        // check() calls onTimeModeChanged when it changes the checked button,
                        // which for ASAP sends one more ASAP update; checking the button that is
                        // already checked does not call it.
                        timeModeGroup.check(R.id.radio_button_scheduled);
                    } else {
                        timeModeGroup.check(R.id.radio_button_asap);
                    }
                    if (basket.getTimeWanted() != null) {
                        wantedTime.setTime(basket.getTimeWanted());
                    } else {
                        wantedTime = Calendar.getInstance();
                        // With no stored time, the default is the next quarter hour strictly after
                        // now: 10:15 becomes 10:30, 10:07 becomes 10:15, and 10:53 sets minute 60,
                        // which the lenient calendar rolls over to 11:00.
                        if (wantedTime.get(Calendar.MINUTE) % 15 == 0) {
                            wantedTime.add(Calendar.MINUTE, 15);
                        } else {
                            int maxMinutes = (int) (Math.ceil(wantedTime.get(Calendar.MINUTE) / 15.0) * 15);
                            wantedTime.set(Calendar.MINUTE, maxMinutes);
                        }
                    }
                    dateEditText.setText(formatDate(wantedTime.getTime()));
                    timeEditText.setText(formatTime(wantedTime.getTime()));
                    estimatedTimeText.setText(String.format(getString(R.string.order_estimated_time), basket.getLeadTimeEstimateMinutes().toString()));
                    // Read after the check() calls above, so the visibility follows the mode just
                    // taken from the basket.
                    int selected = timeModeGroup.getCheckedRadioButtonId();
                    boolean timeModeIsAsap = selected == R.id.radio_button_asap;
                    estimatedTimeText.setVisibility(timeModeIsAsap ? View.VISIBLE : View.GONE);
                } else {
                    displayErrorMessage(basketData.getErrorMessage());
                }
            }
        });
    }
}
