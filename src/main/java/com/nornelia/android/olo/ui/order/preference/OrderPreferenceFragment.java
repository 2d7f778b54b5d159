/*
 * Lets the user choose how a basket is handed off (pickup, curbside, drive-thru, dine-in,
 * delivery, dispatch) and when (asap, scheduled, manual fire), collects contact details, and
 * validates the basket before the order moves on to payment. A checked radio button goes through
 * onCheckedChanged, which either sends a basket request through BasketViewModel or leaves it to
 * onClick, which opens an address, custom-field or date-time screen. The basket LiveData observer
 * then either rebuilds both radio groups from the returned basket or, when the basket is null,
 * rolls the selection back with retractCheckedRadioButton. The fromScheduleApi, fromAsapApi and
 * fromManualFireApi flags tell the observer which time request the next emission answers, and they
 * are cleared after every emission.
 */
package com.nornelia.android.olo.ui.order.preference;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.basket.api.parameter.SetDeliveryModePost;
import com.nornelia.android.olo.core.basket.api.parameter.UpdateTimeWantedPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketCustomField;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.RestaurantCustomField;
import com.nornelia.android.olo.core.restaurant.model.RestaurantCustomLabel;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.base.listener.ErrorTextWatcher;
import com.nornelia.android.olo.ui.customview.DateTimeDialogFragment;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.order.OrderEvent;
import com.nornelia.android.olo.ui.order.OrderEventsViewModel;
import com.nornelia.android.olo.ui.restaurant.RestaurantsViewModel;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the radio buttons' checked-change and click listener and as the swipe-to-refresh
 * listener, so all three user paths land in this class.
 */
public class OrderPreferenceFragment extends BaseViewFragment
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "OrderPreference";
    /**
     * Fragment tags for the dialogs shown on the child fragment manager; their results come back
     * through the fragment result listeners registered in initViews and onViewCreated.
     */
    private static final String ADD_ADDRESS_FRAGMENT_TAG = "add_address_dialog_fragment";
    private static final String DIALOG_FRAGMENT_TAG = "order_date_time_dialog_fragment";

    private NavController navController;
    /**
     * Obtained from the order_nav_graph back stack entry in createViewModels, so every destination
     * in that graph shares this instance with this fragment.
     */
    private BasketViewModel basketViewModel;
    private RestaurantsViewModel restaurantsViewModel;
    private OrderEventsViewModel orderEventsViewModel;

    private SwipeRefreshLayout swipeRefreshLayout;

    private TextInputLayout firstNameTextInputLayout;
    private TextInputLayout lastNameTextInputLayout;
    private TextInputLayout emailTextInputLayout;
    private TextInputLayout phoneNumberTextInputLayout;

    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private EditText phoneNumber;

    private RadioGroup scheduleRadioGroup;
    private RadioGroup orderPrefRadioGroup;

    private RadioButton pickUpRadioButton;
    private RadioButton deliveryRadioButton;
    private RadioButton dispatchRadioButton;
    private RadioButton curbsideRadioButton;
    private RadioButton dineInRadioButton;
    private RadioButton driveThruRadioButton;
    private RadioButton manualFireRadioButton;

    private RadioButton scheduleRadioButton;
    private RadioButton asapRadioButton;

    private Button paymentButton;
    private ProgressDialog progressDialog;

    /**
     * The latest basket emitted by the view model; it becomes null when a request fails, which is
     * why the views are rebuilt from lastSuccessfulBasket in places.
     */
    private Basket basket;

    // tags of the radio button selected by user and the one selected before it
    private String checkedTag;
    /**
     * Holds the tag of the radio button most recently unchecked while resumed;
     * retractCheckedRadioButton rechecks the button with this tag when a request fails.
     */
    private String previousCheckedTag;

    // dialog fragments
    private AddAddressDialogFragment addAddressDialogFragment;

    // computed by Restaurant Object
    private boolean hasAllOrdersCustomField;
    private boolean hasCurbSideCustomField;
    private boolean hasDriveThruCustomField;
    private boolean hasPickUpCustomField;
    private boolean hasDeliveryCustomField;
    private boolean hasDineInCustomField;

    // for scheduling
    private Calendar currentScheduleCalendar;
    /**
     * The three from flags mark which time request the next basket emission answers.
     * isScheduleSuccess records whether the schedule option currently holds on the server: it is
     * set true after a scheduled time succeeds and false after asap or manual fire succeeds.
     */
    private boolean fromScheduleApi;
    private boolean fromAsapApi;
    private boolean fromManualFireApi;
    private boolean isScheduleSuccess;
    // to display address in delivery
    private Basket lastSuccessfulBasket;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_preference;
    }

    @Override
    protected void createViewModels() {
        // The back stack entry scopes the view models to the order graph.
        // NavController.getBackStackEntry throws if order_nav_graph is not on the back stack, so
        // this fragment must be hosted inside that graph.
        navController = NavHostFragment.findNavController(OrderPreferenceFragment.this);
        basketViewModel = new ViewModelProvider(
                navController.getBackStackEntry(R.id.order_nav_graph)
        ).get(BasketViewModel.class);
        restaurantsViewModel = new ViewModelProvider(
                navController.getBackStackEntry(R.id.order_nav_graph)
        ).get(RestaurantsViewModel.class);
        orderEventsViewModel = new ViewModelProvider(
                navController.getBackStackEntry(R.id.order_nav_graph)
        ).get(OrderEventsViewModel.class);
    }

    @Override
    protected void setLiveDataObservers() {
        // Handles every basket response, whether it comes from a mode change, a time change, a
        // refresh or the initial load. The same callback covers both success and failure, so the
        // progress dialog and refresh indicator are cleared first.
        basketViewModel.getBasket().observe(getViewLifecycleOwner(), basket -> {
            OrderPreferenceFragment.this.basket = basket.getData();

            // save the last successful non-nullable basket
            if (OrderPreferenceFragment.this.basket != null) {
                lastSuccessfulBasket = OrderPreferenceFragment.this.basket;
            }

            showProgressDialog(false, 0);
            swipeRefreshLayout.setRefreshing(false);

            // The order matters here: initOrderPrefRadioButtons checks the basket's delivery mode
            // in the order group, and initScheduleRadioButtons then reads that checked id to pick
            // the asap text.
            if (OrderPreferenceFragment.this.basket != null) {
                initOrderPrefRadioButtons();
                initScheduleRadioButtons();

                // The response to a schedule request sets isScheduleSuccess, and a response to
                // asap or manual fire clears it. A refresh or a delivery-mode response leaves it
                // unchanged.
                if (fromScheduleApi) {
                    isScheduleSuccess = true;
                }
                if (fromAsapApi || fromManualFireApi) {
                    isScheduleSuccess = false;
                }

                // A number typed by the user is mirrored into the view model by the phone watcher,
                // so it wins over the basket's stored contact number when the basket reloads.
                // setText fires that watcher again, which writes the same value back.
                String contactNumber = basketViewModel.getContactNumber();

                if (TextUtils.isEmpty(contactNumber)) {
                    phoneNumber.setText(OrderPreferenceFragment.this.basket.getContactNumber());
                } else {
                    phoneNumber.setText(contactNumber);
                }
            } else if (isResumed()) {
                if (addAddressDialogFragment == null || !addAddressDialogFragment.isVisible()) {
                    // retract the last selected radio button since the request failed
                    boolean fromTimeWanted = fromScheduleApi || fromAsapApi || fromManualFireApi;
                    // The condition reduces to: not a time request, or no schedule success so far,
                    // or an asap or manual-fire request. The one case that keeps the current check
                    // is a failed schedule request after an earlier schedule succeeded. For
                    // example, rescheduling fails after a successful schedule: fromScheduleApi and
                    // isScheduleSuccess are both true, so the schedule button stays checked.
                    if (!fromTimeWanted || !isScheduleSuccess || (isScheduleSuccess && (fromAsapApi || fromManualFireApi))) {
                        retractCheckedRadioButton();
                    }
                    displayErrorMessage(basket.getErrorMessage());
                }
            }
            // The flags are cleared after each emission, whatever its outcome, so each flag
            // applies to exactly one response.
            fromScheduleApi = false;
            fromAsapApi = false;
            fromManualFireApi = false;
        });

        // Handles the result of validateOloBasket. The payment button is re-enabled even when the
        // fragment is not resumed, so it never stays disabled after onNextPaymentButtonClicked.
        basketViewModel.getBasketValidation().observe(getViewLifecycleOwner(), basketData -> {
            paymentButton.setEnabled(true);

            if (isResumed()) {
                showProgressDialog(false, 0);

                if (basketData.getData() != null) {
                    // Records preferences as the last completed step, then emits MAKE_PAYMENT;
                    // OrderEventsViewModel carries this to whoever observes order events.
                    orderEventsViewModel.setLastCompletedPosition(OrderEvent.SET_PREFERENCES.getPosition());
                    orderEventsViewModel.setOrderEvent(OrderEvent.MAKE_PAYMENT);
                } else {
                    displayErrorMessage(basketData.getErrorMessage());
                }
                TextHelper.hideKeyboard(getActivity());
            }
        });
    }

    @Override
    protected void initViews(@NonNull View view) {
        paymentButton = view.findViewById(R.id.make_payment);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Every input view and listener below is wired only when a restaurant is selected. Without
        // one, only the payment button field and the swipe layout are assigned.
        if (restaurantsViewModel.getSelectedRestaurant().getValue() != null) {
            paymentButton.setOnClickListener(clickedView -> onNextPaymentButtonClicked());

            firstNameTextInputLayout = view.findViewById(R.id.first_name_text_input_layout);
            firstName = view.findViewById(R.id.first_name);

            lastNameTextInputLayout = view.findViewById(R.id.last_name_text_input_layout);
            lastName = view.findViewById(R.id.last_name);

            emailTextInputLayout = view.findViewById(R.id.email_text_input_layout);
            email = view.findViewById(R.id.email);

            // Logged-in users do not enter a name or email. validateTextFields and
            // onNextPaymentButtonClicked skip those fields under the same OloSdk.isLoggedIn check.
            if (OloSdk.isLoggedIn()) {
                firstNameTextInputLayout.setVisibility(View.GONE);
                lastNameTextInputLayout.setVisibility(View.GONE);
                emailTextInputLayout.setVisibility(View.GONE);
            } else {
                firstName.addTextChangedListener(new ErrorTextWatcher(firstNameTextInputLayout));
                firstNameTextInputLayout.setVisibility(View.VISIBLE);
                lastName.addTextChangedListener(new ErrorTextWatcher(lastNameTextInputLayout));
                lastNameTextInputLayout.setVisibility(View.VISIBLE);
                email.addTextChangedListener(new ErrorTextWatcher(emailTextInputLayout));
                emailTextInputLayout.setVisibility(View.VISIBLE);
            }

            phoneNumberTextInputLayout = view.findViewById(R.id.phone_text_input_layout);

            phoneNumber = view.findViewById(R.id.phone_number);
            // Keeps the view model's contact number in step with every edit, so the basket
            // observer can restore the typed number after a reload.
            phoneNumber.addTextChangedListener(new ErrorTextWatcher(phoneNumberTextInputLayout) {
                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);
                    basketViewModel.setContactNumber(editable.toString());
                }
            });

            orderPrefRadioGroup = view.findViewById(R.id.order_pref_radio_group);
            scheduleRadioGroup = view.findViewById(R.id.schedule_radio_group);

            pickUpRadioButton = view.findViewById(R.id.radio_pickup);
            // Each tag matches the mode string the basket and restaurant use ("pickup", "advance",
            // "manualfire" and so on). findViewWithTag uses these tags to map basket modes back to
            // buttons, and onCheckedChanged uses them to choose the request.
            pickUpRadioButton.setTag("pickup");
            pickUpRadioButton.setOnCheckedChangeListener(this);

            dineInRadioButton = view.findViewById(R.id.radio_dine_in);
            dineInRadioButton.setTag("dinein");
            dineInRadioButton.setOnCheckedChangeListener(this);

            deliveryRadioButton = view.findViewById(R.id.radio_delivery);
            deliveryRadioButton.setTag("delivery");
            deliveryRadioButton.setOnCheckedChangeListener(this);

            dispatchRadioButton = view.findViewById(R.id.radio_dispatch);
            dispatchRadioButton.setTag("dispatch");
            dispatchRadioButton.setOnCheckedChangeListener(this);

            driveThruRadioButton = view.findViewById(R.id.radio_drive_thru);
            driveThruRadioButton.setTag("drivethru");
            driveThruRadioButton.setOnCheckedChangeListener(this);

            curbsideRadioButton = view.findViewById(R.id.radio_curbside);
            curbsideRadioButton.setTag("curbside");
            curbsideRadioButton.setOnCheckedChangeListener(this);

            scheduleRadioButton = view.findViewById(R.id.radio_schedule);
            scheduleRadioButton.setTag("advance");
            scheduleRadioButton.setOnCheckedChangeListener(this);

            asapRadioButton = view.findViewById(R.id.radio_asap);
            asapRadioButton.setTag("asap");
            asapRadioButton.setOnCheckedChangeListener(this);

            manualFireRadioButton = view.findViewById(R.id.radio_manual_fire);
            manualFireRadioButton.setTag("manualfire");
            manualFireRadioButton.setOnCheckedChangeListener(this);

            // Must exist before any showProgressDialog call, which uses it without a null check.
            progressDialog = createProgressDialog();

            // This listener is bound to the fragment's own lifecycle, while the date-time listener
            // in onViewCreated uses the view lifecycle. When adding an address fails, the
            // selection is rolled back unless the last good basket was already on delivery or
            // dispatch; in that case the checked button already matches the server.
            getChildFragmentManager().setFragmentResultListener(
                    "add_address_request_key", this,
                    (requestKey, result) -> {
                        if (requestKey.equals("add_address_request_key")) {
                            boolean success = result.getBoolean("add_address_success_key", false);

                            if (!success) {
                                // clear the selected delivery option
                                if (!"delivery".equals(lastSuccessfulBasket.getDeliveryMode())
                                        && !"dispatch".equals(lastSuccessfulBasket.getDeliveryMode())) {
                                    retractCheckedRadioButton();
                                }
                            }
                        }
                    }
            );

        } else {
            Log.e(TAG, "Selected restaurant was not set in RestaurantsViewModel");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Receives the result of the schedule date-time dialog opened from onClick. A missing
        // selected_date_time key yields the -1 default, which this code treats as the dialog
        // closing without a choice.
        getChildFragmentManager().setFragmentResultListener(
                "date_time_dialog_request_key", getViewLifecycleOwner(),
                (requestKey, bundle) -> {
                    if ("date_time_dialog_request_key".equals(requestKey)) {
                        long millis = bundle.getLong(
                                "selected_date_time",
                                -1
                        );

                        if (millis != -1 && scheduleRadioButton != null) {
                            showProgressDialog(true, R.string.updating_order_preference_progress_message);

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(millis);

                            UpdateTimeWantedPost timeWantedPost = new UpdateTimeWantedPost();
                            // Calendar.MONTH is zero-based, so the +1 converts it to a calendar
                            // month: March gives 2, which is sent as 3. The hour uses the 24-hour
                            // field.
                            timeWantedPost.setMonth(calendar.get(Calendar.MONTH) + 1);
                            timeWantedPost.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                            timeWantedPost.setYear(calendar.get(Calendar.YEAR));
                            timeWantedPost.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                            timeWantedPost.setMinute(calendar.get(Calendar.MINUTE));

                            basketViewModel.setTimeWanted(timeWantedPost);
                            // Marks the next basket emission as the answer to this schedule
                            // request, so the observer can set isScheduleSuccess or decide on a
                            // rollback.
                            fromScheduleApi = true;
                        } else if (millis == -1 && !isScheduleSuccess) {
                            // clear the selected schedule option
                            retractCheckedRadioButton();
                        }
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads the basket only when nothing is cached or the last response had no data, so
        // returning to this tab does not reload a basket that is already good.
        if (basketViewModel.getBasket().getValue() == null
                || basketViewModel.getBasket().getValue().getData() == null) {
            showProgressDialog(true, R.string.loading);
            basketViewModel.getBasket(basketViewModel.getBasketId(), true);
        }
    }

    @Override
    public void onRefresh() {
        // Forces a reload; the basket observer stops the refresh indicator whether the load
        // succeeds or fails.
        basketViewModel.getBasket(basketViewModel.getBasketId(), true);
    }

    protected ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * A stringRes of 0 keeps the previous message, which is how the observers hide the dialog
     * without touching its text. dismiss is called only while the dialog is showing.
     */
    protected void showProgressDialog(boolean show, int stringRes) {
        if (stringRes != 0) {
            progressDialog.setMessage(getString(stringRes));
        }

        if (show) {
            progressDialog.show();
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void fetchData() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && isResumed()) {
            checkedTag = buttonView.getTag().toString();

            boolean isTimeMode = "asap".equals(checkedTag)
                    || "advance".equals(checkedTag)
                    || "manualfire".equals(checkedTag);
            boolean isDeliveryMode = !isTimeMode;

            // A handoff mode that has restaurant custom fields sends nothing here, because its
            // click opens the custom-field screen through onClick. An AllOrders field covers every
            // handoff mode. Time modes never match the first branch, because isDeliveryMode is
            // false for them.
            if (isDeliveryMode && hasAllOrdersCustomField) {
                // do nothing
            } else if (checkedTag.equals("curbside") && hasCurbSideCustomField) {
                // do nothing
            } else if (checkedTag.equals("drivethru") && hasDriveThruCustomField) {
                // do nothing
            } else if (checkedTag.equals("pickup") && hasPickUpCustomField) {
                // do nothing
            } else if (checkedTag.equals("dinein") && hasDineInCustomField) {
                // do nothing
            } else {
                // Asap and manual fire go straight to the server and set their from flag, so the
                // observer knows how to judge the response.
                if ("asap".equals(checkedTag)) {
                    showProgressDialog(true, R.string.updating_order_preference_progress_message);
                    basketViewModel.setTimeModeToAsap();
                    fromAsapApi = true;
                } else if ("manualfire".equals(checkedTag)) {
                    // A manual-fire request carries only the manual-fire flag, with no date or
                    // time fields set.
                    UpdateTimeWantedPost updateTimeWantedPost = new UpdateTimeWantedPost();
                    updateTimeWantedPost.setManualFire(true);

                    showProgressDialog(true, R.string.updating_order_preference_progress_message);

                    basketViewModel.setTimeWanted(updateTimeWantedPost);
                    fromManualFireApi = true;
                } else if (checkedTag.equals("delivery") || checkedTag.equals("dispatch")
                        || checkedTag.equals("advance") || checkedTag.equals("manualfire")) {
                    // do nothing
                } else {
                    setDeliveryMode(checkedTag);
                }
            }

        } else if (!isChecked && isResumed()){
            previousCheckedTag = buttonView.getTag().toString();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive only from buttons given this listener in initOrderPrefRadioButtons and
        // initScheduleRadioButtons. The schedule button always gets it; the pickup-type buttons
        // get it only when custom fields apply.
        if (v.getId() == R.id.radio_schedule) {
            DateTimeDialogFragment fragment = new DateTimeDialogFragment();
            Bundle arguments = new Bundle();
            // Presets the dialog to the basket's wanted time, or to the current time plus the lead
            // time, as computed in initScheduleRadioButtons.
            arguments.putLong("date_time_in_millis", currentScheduleCalendar.getTimeInMillis());
            arguments.putString("date_time_dialog_title", getString(R.string.schedule));
            fragment.setArguments(arguments);

            fragment.show(getChildFragmentManager(), DIALOG_FRAGMENT_TAG);

        }
        else if(v.getId() == R.id.radio_delivery || v.getId()==R.id.radio_dispatch ){
            // Without custom fields, delivery and dispatch need an address. Logged-in users pick
            // one on the select-address screen, and guests enter one in the dialog, which reports
            // back through the add_address_request_key listener.
            if (!hasAllOrdersCustomField && !hasDeliveryCustomField) {
                if(OloSdk.isLoggedIn()){
                    showSelectAddressFragment();
                } else {
                    showSetAddressDialog(v.getId() == R.id.radio_delivery ? "delivery" : "dispatch");
                }

            } else {
                // With custom fields, delivery maps to the DeliveryOrdersOnly scope and dispatch
                // to AllOrders. Either way the custom-field screen receives the button's tag as
                // the delivery mode.
                String qualifyScope = null;
                if (v.getId() == R.id.radio_delivery) {
                    qualifyScope = "DeliveryOrdersOnly";
                } else if (v.getId() == R.id.radio_dispatch) {
                    qualifyScope = "AllOrders";
                }
                navigateToCustomField(qualifyScope, v.getTag().toString());
            }
        }else if (v.getId() == R.id.radio_curbside || v.getId() == R.id.radio_pickup ||
                v.getId() == R.id.radio_drive_thru || v.getId() == R.id.radio_dine_in) {

            // Maps each pickup-type button to the restaurant qualification criterion of the same
            // meaning that initChevronDrawable reads.
            String qualifyScope = null;
            if (v.getId() == R.id.radio_curbside) {
                qualifyScope = "CurbsidePickupOrdersOnly";
            } else if (v.getId() == R.id.radio_pickup) {
                qualifyScope = "CarryOutOnly";
            } else if (v.getId() == R.id.radio_drive_thru) {
                qualifyScope = "DriveThruOnly";
            } else if (v.getId() == R.id.radio_dine_in) {
                qualifyScope = "DineInOrdersOnly";
            }
            navigateToCustomField(qualifyScope, v.getTag().toString());

        }
    }

    private void navigateToCustomField(String qualificationScopeKey, String deliveryMode) {
        Bundle arguments = new Bundle();
        arguments.putString("delivery_mode_key", deliveryMode);
        arguments.putString("qualification_scope_key", qualificationScopeKey);

        // The custom-field destination receives the mode to apply along with the scope, which it
        // can use to filter the restaurant's fields.
        navController.navigate(R.id.action_orderTabFragment_to_restaurantCustomFieldFragment, arguments);
    }

    private void initOrderPrefRadioButtons() {
        // The restaurant is looked up by the vendor id of the last good basket. If it is not in
        // the view model's list, none of the buttons are updated.
        Restaurant selectedRestaurant = restaurantsViewModel.getRestaurantFromList(lastSuccessfulBasket.getVendorId());
        if (selectedRestaurant != null) {
            // initChevronDrawable has to run first, because it sets the has*CustomField flags that
            // the click wiring below reads. The labels are applied next, but the setText calls
            // further down replace them for the active pickup-type mode and for delivery and
            // dispatch.
            this.initChevronDrawable(selectedRestaurant);
            this.initRestaurantLabels(selectedRestaurant);

            // initialize radio buttons base on restaurant settings
            pickUpRadioButton.setVisibility(selectedRestaurant.getCanPickup() ? View.VISIBLE : View.GONE);
            curbsideRadioButton.setVisibility(selectedRestaurant.getSupportsCurbside() ? View.VISIBLE : View.GONE);
            driveThruRadioButton.setVisibility(selectedRestaurant.getSupportsDriveThru() ? View.VISIBLE : View.GONE);
            dineInRadioButton.setVisibility(selectedRestaurant.getSupportsDineIn() ? View.VISIBLE : View.GONE);
            // Click listeners are only ever added, never removed, so a button keeps routing to the
            // custom-field screen once it is wired.
            if (hasAllOrdersCustomField) {
                curbsideRadioButton.setOnClickListener(this);
                pickUpRadioButton.setOnClickListener(this);
                driveThruRadioButton.setOnClickListener(this);
                dineInRadioButton.setOnClickListener(this);
            } else {
                if (hasCurbSideCustomField) {
                    curbsideRadioButton.setOnClickListener(this);
                }
                if (hasDriveThruCustomField) {
                    driveThruRadioButton.setOnClickListener(this);
                }
                if (hasPickUpCustomField) {
                    pickUpRadioButton.setOnClickListener(this);
                }
                if (hasDineInCustomField) {
                    dineInRadioButton.setOnClickListener(this);
                }
            }

            // Only the basket's active pickup-type mode shows its custom field values; the other
            // two are reset to their plain text. The scope strings are lowercased before
            // initBasketCustomFieldLabel compares them with each field's scope.
            if ("pickup".equals(basket.getDeliveryMode())) {
                initBasketCustomFieldLabel(pickUpRadioButton, R.string.pickup, "CarryOutOnly".toLowerCase());
                curbsideRadioButton.setText(R.string.curbside);
                driveThruRadioButton.setText(R.string.drive_thru);
            } else if ("curbside".equals(basket.getDeliveryMode())) {
                initBasketCustomFieldLabel(curbsideRadioButton, R.string.curbside, "CurbsidePickupOrdersOnly".toLowerCase());
                pickUpRadioButton.setText(R.string.pickup);
                driveThruRadioButton.setText(R.string.drive_thru);
            } else if ("drivethru".equals(basket.getDeliveryMode())) {
                initBasketCustomFieldLabel(driveThruRadioButton, R.string.drive_thru, "DriveThruOnly".toLowerCase());
                pickUpRadioButton.setText(R.string.pickup);
                curbsideRadioButton.setText(R.string.curbside);
            }

            String address = null;
            if (lastSuccessfulBasket != null && lastSuccessfulBasket.getDeliveryAddress() != null) {
                // Joins building and street with a space: a building of "Suite 4" and a street of
                // "12 Main St" give "Suite 4 12 Main St".
                address = lastSuccessfulBasket.getDeliveryAddress().getBuilding() + " " + lastSuccessfulBasket.getDeliveryAddress().getStreetAddress();
            }

            if (selectedRestaurant.getCanDeliver()) {
                deliveryRadioButton.setVisibility(View.VISIBLE);
                // The address appears only on the button whose mode the last good basket actually
                // uses; otherwise the plain delivery text is shown.
                if (TextUtils.isEmpty(address) || !"delivery".equals(lastSuccessfulBasket.getDeliveryMode())) {
                    deliveryRadioButton.setText(R.string.delivery);
                } else {
                    deliveryRadioButton.setText(getString(R.string.order_preference_delivery_address, address));
                }
                deliveryRadioButton.setOnClickListener(this);
            } else {
                deliveryRadioButton.setVisibility(View.GONE);
            }

            if (selectedRestaurant.getSupportsDispatch()) {
                dispatchRadioButton.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(address) || !"dispatch".equals(lastSuccessfulBasket.getDeliveryMode())) {
                    dispatchRadioButton.setText(R.string.dispatch);
                } else {
                    dispatchRadioButton.setText(getString(R.string.order_preference_dispatch_address, address));
                }
                dispatchRadioButton.setOnClickListener(this);
            } else {
                dispatchRadioButton.setVisibility(View.GONE);
            }

            // Runs last, after visibility and text are settled, so the basket's current mode ends
            // up checked.
            setDefaultOrderPref();
        }
    }

    /**
     * Replaces button text with the restaurant's own label for each known key. Unknown keys and
     * empty values are ignored, so the default text stays.
     */
    private void initRestaurantLabels(@NonNull Restaurant restaurant) {
        if (restaurant.getLabels() != null && !restaurant.getLabels().isEmpty()) {
            for (RestaurantCustomLabel label : restaurant.getLabels()) {
                String labelValue = label.getValue();
                if (!TextUtils.isEmpty(labelValue)) {
                    switch (label.getKey()) {
                        case "handoffmode_delivery":
                            deliveryRadioButton.setText(labelValue);
                            break;
                        case "handoffmode_dispatch":
                            dispatchRadioButton.setText(labelValue);
                            break;
                        case "handoffmode_pickup":
                            pickUpRadioButton.setText(labelValue);
                            break;
                        case "handoffmode_dinein":
                            dineInRadioButton.setText(labelValue);
                            break;
                        case "handoffmode_drivethru":
                            driveThruRadioButton.setText(labelValue);
                            break;
                        case "handoffmode_curbside":
                            curbsideRadioButton.setText(labelValue);
                            break;
                        case "manual_fire_label":
                            manualFireRadioButton.setText(labelValue);
                            break;
                    }
                }
            }
        }
    }

    private void initScheduleRadioButtons() {
        this.hideUnsupportedTimeModes();

        // The same estimate feeds both the asap text for delivery and dispatch and the default
        // schedule time below.
        int leadTime = basket.getLeadTimeEstimateMinutes();
        int currentCheckedRadioButtonId = orderPrefRadioGroup.getCheckedRadioButtonId();

        if (currentCheckedRadioButtonId == R.id.radio_delivery ||
                currentCheckedRadioButtonId == R.id.radio_dispatch) {
            asapRadioButton.setText(getString(R.string.order_preference_asap_text2, leadTime));
        } else {
            asapRadioButton.setText(R.string.order_preference_asap_text);
        }

        // A fresh calendar is created on each call. With no wanted time on the basket and a
        // 25-minute lead time at 12:00, the button shows 12:25.
        currentScheduleCalendar = Calendar.getInstance();

        if (basket != null && basket.getTimeWanted() != null) {
            // if has scheduled time, display scheduled time wanted
            currentScheduleCalendar.setTime(basket.getTimeWanted());
        } else {
            // show basketLeadTime as schedule time wanted
            currentScheduleCalendar.add(Calendar.MINUTE, leadTime);
        }

        scheduleRadioButton.setText(getString(R.string.order_preference_schedule_text, formatScheduleText(currentScheduleCalendar.getTime())));
        scheduleRadioButton.setOnClickListener(this);

        // Runs after the text is set, so the basket's time mode is checked with the updated
        // labels.
        setDefaultSchedulePref();
    }

    /**
     * Shows only the time modes the restaurant lists; "advance" is the scheduled mode. If the
     * restaurant is not found, visibility is left as it was.
     */
    private void hideUnsupportedTimeModes() {
        Restaurant restaurant = restaurantsViewModel.getRestaurantFromList(lastSuccessfulBasket.getVendorId());
        if (restaurant != null) {
            boolean hasASAP = false;
            boolean hasManualFire = false;
            boolean hasSchedule = false;
            for (String timeMode : restaurant.getSupportedTimeModes()) {
                if ("asap".equals(timeMode)) {
                    hasASAP = true;
                } else if ("manualfire".equals(timeMode)) {
                    hasManualFire = true;
                }

                if ("advance".equals(timeMode)) {
                    hasSchedule = true;
                }
            }

            asapRadioButton.setVisibility(hasASAP ? View.VISIBLE : View.GONE);
            manualFireRadioButton.setVisibility(hasManualFire ? View.VISIBLE : View.GONE);
            scheduleRadioButton.setVisibility(hasSchedule ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Produces the abbreviated day name, abbreviated month, two-digit day, year and 12-hour time
     * with an AM/PM marker, in the configuration's locale.
     */
    protected String formatScheduleText(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, MMM dd yyyy hh:mm a",
                getResources().getConfiguration().locale);
        return format.format(date);
    }

    /**
     * Appends each basket custom field whose scope is "allorders" or the given lowercased scope,
     * as label(value), separated by ", ", under the default text on a new line. For example,
     * fields Car color=red and Table=7 give "<default text>\nCar color(red), Table(7)". With no
     * matching field, only the default text is shown.
     */
    private void initBasketCustomFieldLabel(@NonNull RadioButton radioButton, int defaultStringRes, String hasNoCustomFieldQualifyStringRes) {
        StringBuilder label = null;
        List<BasketCustomField> basketCustomFields = basket.getCustomFields();

        if (basketCustomFields != null) {
            for (int i = 0; i < basketCustomFields.size(); i++) {
                BasketCustomField customField = basketCustomFields.get(i);

                if ("AllOrders".toLowerCase().equals(customField.getScope())
                        || hasNoCustomFieldQualifyStringRes.equals(customField.getScope())) {

                    if (label == null) {
                        label = new StringBuilder(customField.getLabel());
                    } else {
                        label.append(", ").append(customField.getLabel());
                    }
                    label.append("(").append(customField.getValue()).append(")");
                }
            }
        }

        if (label != null) {
            label.insert(0, getString(defaultStringRes) + "\n");
            radioButton.setText(label.toString());
        } else {
            radioButton.setText(defaultStringRes);
        }
    }

    /**
     * Sets a flag for each qualification criterion the restaurant's custom fields use. Criteria
     * other than the six listed are ignored.
     */
    private void initChevronDrawable(@NonNull Restaurant restaurant) {
        if (restaurant.getCustomFields() != null) {
            for (RestaurantCustomField customField : restaurant.getCustomFields()) {
                switch (customField.getQualificationCriteria()) {
                    case "AllOrders":
                        hasAllOrdersCustomField = true;
                        break;
                    case "CarryOutOnly":
                        hasPickUpCustomField = true;
                        break;
                    case "CurbsidePickupOrdersOnly":
                        hasCurbSideCustomField = true;
                        break;
                    case "DeliveryOrdersOnly":
                        hasDeliveryCustomField = true;
                        break;
                    case "DriveThruOnly":
                        hasDriveThruCustomField = true;
                        break;
                    case "DineInOrdersOnly":
                        hasDineInCustomField = true;
                }
            }
        }

        // shouldn't have chevron on the right if there's no custom field for the delivery mode option
        if (!hasAllOrdersCustomField) {
            if (!hasCurbSideCustomField) {
                curbsideRadioButton.setCompoundDrawables(null, null, null, null);
            }
            if (!hasDriveThruCustomField) {
                driveThruRadioButton.setCompoundDrawables(null, null, null, null);
            }
            if (!hasPickUpCustomField) {
                pickUpRadioButton.setCompoundDrawables(null, null, null, null);
            }
            if (!hasDineInCustomField) {
                dineInRadioButton.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Each tag is searched for in the order group first and then in the schedule group. If either
     * button cannot be found, nothing changes.
     */
    private void retractCheckedRadioButton() {
        RadioButton currentCheckedRadio;
        RadioButton previousCheckedRadio;

        if (this.orderPrefRadioGroup.findViewWithTag(checkedTag) != null) {
            currentCheckedRadio = this.orderPrefRadioGroup.findViewWithTag(checkedTag);
        } else {
            currentCheckedRadio = this.scheduleRadioGroup.findViewWithTag(checkedTag);
        }

        if (this.orderPrefRadioGroup.findViewWithTag(previousCheckedTag) != null) {
            previousCheckedRadio = this.orderPrefRadioGroup.findViewWithTag(previousCheckedTag);
        } else {
            previousCheckedRadio = this.scheduleRadioGroup.findViewWithTag(previousCheckedTag);
        }

        if (currentCheckedRadio != null && previousCheckedRadio != null) {
            // Both listeners are detached so that checking the previous button makes no new
            // request. Checking it also makes the group uncheck the current button, and with the
            // listener detached that does not overwrite previousCheckedTag.
            currentCheckedRadio.setOnCheckedChangeListener(null);
            previousCheckedRadio.setOnCheckedChangeListener(null);

            previousCheckedRadio.setChecked(true);

            currentCheckedRadio.setOnCheckedChangeListener(this);
            previousCheckedRadio.setOnCheckedChangeListener(this);

            // swap checkedTag and previousCheckedTag
            String temp = checkedTag;
            checkedTag = previousCheckedTag;
            previousCheckedTag = temp;
        }
    }

    private void setDefaultOrderPref() {
        if (basket != null) {
            if (!TextUtils.isEmpty(basket.getDeliveryMode())) {
                RadioButton selectedRadio = this.orderPrefRadioGroup.findViewWithTag(basket.getDeliveryMode());

                if (selectedRadio != null) {
                    // checkedTag is kept in step with the basket, so a later rollback restores the
                    // server's mode. The listener is detached so that this programmatic check
                    // sends no setDeliveryMode request.
                    checkedTag = basket.getDeliveryMode();
                    selectedRadio.setOnCheckedChangeListener(null);
                    selectedRadio.setChecked(true);
                    selectedRadio.setOnCheckedChangeListener(this);
                }
            }
        }
    }

    private void setDefaultSchedulePref() {
        if (basket != null && !TextUtils.isEmpty(basket.getTimeMode())) {
            RadioButton selectedRadio;
            // Unlike setDefaultOrderPref, checkedTag is left unchanged here. A time mode with no
            // matching button falls back to checking the asap button.
            selectedRadio = this.scheduleRadioGroup.findViewWithTag(basket.getTimeMode());

            if (selectedRadio == null) {
                // handle basket.getTimeMode() that are not included in scheduleRadioButtons
                selectedRadio = this.asapRadioButton;
            }

            selectedRadio.setOnCheckedChangeListener(null);
            selectedRadio.setChecked(true);
            selectedRadio.setOnCheckedChangeListener(this);
        }
    }

    private void setDeliveryMode(String deliveryMode) {
        // The progress dialog stays up until the basket observer receives the response.
        showProgressDialog(true, R.string.updating_order_preference_progress_message);

        SetDeliveryModePost setDeliveryModePost = new SetDeliveryModePost();
        setDeliveryModePost.setDeliverMode(deliveryMode);
        basketViewModel.setDeliveryMode(setDeliveryModePost);
    }

    protected void showSelectAddressFragment(){
        Bundle arguments = new Bundle();
        // checkedTag holds the delivery or dispatch tag set when the button was checked in
        // onCheckedChanged.
        arguments.putString("delivery_mode", checkedTag);
        arguments.putBoolean("override_option_item_selected", true);
        navController.navigate(R.id.action_orderTabFragment_to_selectAddressFragment, arguments);

    }

    protected void showSetAddressDialog(String deliveryMode){
        Bundle arguments = new Bundle();
        arguments.putString("delivery_mode", deliveryMode);
        arguments.putBoolean("set_address_dialog_key", true);
        arguments.putString("dialog_title_key", getString(R.string.set_address_dialog_title));
        arguments.putString("dialog_button_text_key", getString(R.string.set_address_button_text));
        // The instance is kept so the basket observer can check whether it is visible before
        // rolling back or showing an error.
        addAddressDialogFragment = new AddAddressDialogFragment();
        addAddressDialogFragment.setArguments(arguments);

        addAddressDialogFragment.show(getChildFragmentManager(), ADD_ADDRESS_FRAGMENT_TAG);

    }

    protected void onNextPaymentButtonClicked() {
        if (this.validateTextFields()) {
            // The button is disabled to block a second submit until the validation observer
            // re-enables it.
            paymentButton.setEnabled(false);
            showProgressDialog(true, R.string.validating_basket_dialog_message);

            if (!OloSdk.isLoggedIn()) {
                basketViewModel.setGuestFirstName(firstName.getText().toString());
                basketViewModel.setGuestLastName(lastName.getText().toString());
                basketViewModel.setGuestEmail(email.getText().toString());
            }

            basketViewModel.setContactNumber(phoneNumber.getText().toString());
            basketViewModel.validateOloBasket(true);
        }
    }

    protected boolean validateTextFields() {
        // Every check runs without returning early, so every invalid field shows its error at
        // once. Names and phone are trimmed before the empty check, but email is not. An empty
        // email fails both email checks, and the later invalid-email message replaces the
        // empty-email one.
        boolean hasError = false;

        if (!OloSdk.isLoggedIn()) {
            if (TextUtils.isEmpty(firstName.getText().toString().trim())) {
                firstNameTextInputLayout.setError(getString(R.string.empty_first_name_error));
                hasError = true;
            }

            if (TextUtils.isEmpty(lastName.getText().toString().trim())) {
                lastNameTextInputLayout.setError(getString(R.string.empty_last_name_error));
                hasError = true;
            }

            if (TextUtils.isEmpty(email.getText().toString())) {
                emailTextInputLayout.setError(getString(R.string.empty_email_error));
                hasError = true;
            }

            if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                emailTextInputLayout.setError(getString(R.string.invalid_email_error));
                hasError = true;
            }
        }

        if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
            phoneNumberTextInputLayout.setError(getString(R.string.empty_phone_number_error));
            hasError = true;
        }

        return !hasError;
    }
}
