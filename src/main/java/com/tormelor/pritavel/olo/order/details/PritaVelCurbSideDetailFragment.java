/*
 * Collects curbside pickup details for the selected restaurant: a car type from a spinner, a car
 * color limited to letters and spaces, and a yes/no answer about eating in the car. Fields are
 * pre-filled from the basket's saved custom fields, and three flags set by listeners enable the
 * save button only when all three inputs have a value. Saving is a chain driven by basket LiveData
 * updates: set the delivery mode to curbside, post each curbside-only custom field, then refresh
 * the basket, and only after that refresh mark the details saved and navigate away. onClick,
 * submitCustomFields and the basket observer share pending flags and response counters that tell
 * which step each basket update answers.
 */
package com.tormelor.pritavel.olo.order.details;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.navigation.NavOptions;

import app.order.OrderBaseFragment;
import app.pritavel.util.AppUtil;

import com.nornelia.android.olo.core.basket.api.parameter.BasketCustomFieldPost;
import com.nornelia.android.olo.core.basket.api.parameter.SetDeliveryModePost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketCustomField;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.RestaurantCustomField;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PritaVelCurbSideDetailFragment extends OrderBaseFragment implements View.OnClickListener {

    /**
     * Read once in initViews; when it is null the form stays hidden and none of the input
     * listeners below are attached.
     */
    private Restaurant restaurant;
    private EditText carColorEditText;
    private TextInputLayout carColorLayout;

    private RadioGroup radioGroup;
    /**
     * Radio answer strings, used both to match a saved value when restoring and as the value
     * posted for the checked button.
     */
    private String positiveText;
    private String negativeText;
    private TextView cardTypeView;
    private AppCompatSpinner carTypeSpinner;
    private TextView carTypeLabel;
    private ImageView closeIcon;
    private ImageView openIcon;
    private Button saveButton;

    /**
     * Save-flow state, checked in this order by the basket observer: the final refresh, then the
     * delivery-mode reply, then custom-field replies. resetState clears all of these before each
     * save.
     */
    private boolean basketRefreshPending;
    private boolean submitPending;
    private boolean customFieldsPending;
    /**
     * expectedCount is the number of custom fields posted; responseCount counts basket updates
     * received while customFieldsPending is set, and the two are compared to spot the last reply.
     */
    private int expectedCount;
    private int responseCount;
    private boolean errorShown;
    /**
     * Gate flags for the save button, each kept current by its own listener and combined in
     * updateSaveButton.
     */
    private boolean carTypeSelected;
    private boolean carColorFilled;
    private boolean eatingChoiceMade;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_curbside_detail;
    }

    @Override
    protected void initViews(View view) {
        restaurant = viewModel.getSelectedRestaurant();
        positiveText = getString(R.string.curbside_detail_radio_positive_text);
        negativeText = getString(R.string.curbside_detail_radio_negative_text);

        carColorLayout = view.findViewById(R.id.car_color_text_input_layout);
        carTypeLabel = view.findViewById(R.id.car_type_label);
        closeIcon = view.findViewById(R.id.icon_close);
        openIcon = view.findViewById(R.id.icon_open);
        cardTypeView = view.findViewById(R.id.card_type_text_view);
        saveButton = view.findViewById(R.id.save_button);

        setupRequiredField(carColorLayout,
            getString(R.string.curbside_detail_hint_car_color_text));

        // The toolbar title is only set when arguments exist; the mode label falls back to the
        // default curbside button text when the extra is missing.
        if (getArguments() != null) {
            String deliveryModeText = getArguments().getString("curbside_label_extra",
                getString(R.string.order_pref_default_curbside_button_text));
            postActionBarTitleText(view,
                getString(R.string.curbside_detail_toolbar_text, deliveryModeText));
        }

        SpannableString cardTypeHint = new SpannableString(
            getString(R.string.curbside_detail_hint_car_type_text));
        // Colors the single character at offset 5 of the car type hint with the asterisk color, so
        // the hint string must be at least six characters long.
        cardTypeHint.setSpan(
            new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), 5, 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cardTypeView.setText(cardTypeHint);

        if (restaurant != null) {
            view.findViewById(R.id.content_view).setVisibility(View.VISIBLE);
            carColorEditText = view.findViewById(R.id.car_color_edit_text);
            radioGroup = view.findViewById(R.id.radio_group);
            carTypeSpinner = view.findViewById(R.id.car_type_spinner);

            // The anonymous adapter also toggles the open and close icons: building drop-down rows
            // shows the close icon, and building the collapsed view shows the open icon again.
            ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<CharSequence>(getContext(),
                R.layout.spinner_item_car_type, R.id.text,
                getContext().getResources().getStringArray(R.array.curbside_detail_car_type_values)) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    openIcon.setVisibility(View.GONE);
                    closeIcon.setVisibility(View.VISIBLE);

                    // The first entry is a placeholder and is hidden from the drop-down list
                    if (position == 0) {
                        TextView tv = new TextView(parent.getContext());
                        tv.setHeight(0);
                        tv.setVisibility(View.GONE);
                        parent.setVerticalScrollBarEnabled(false);
                        return tv;
                    } else {
                        parent.setVerticalScrollBarEnabled(false);
                        // Passing null instead of convertView makes the adapter inflate a fresh
                        // row, so the hidden placeholder view is never reused for a real entry.
                        return super.getDropDownView(position, null, parent);
                    }
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    openIcon.setVisibility(View.VISIBLE);
                    closeIcon.setVisibility(View.GONE);
                    // Only a real entry (position above 0) clears the missing-details flag and
                    // switches the shown text to the field color; the placeholder keeps its
                    // default styling.
                    if (position > 0) {
                        viewModel.setCurbsideDetailsMissing(false);
                        TextView selectedTextView = view.findViewById(R.id.text);
                        selectedTextView.setTextColor(getResources().getColor(R.color.field_color));
                    }
                    return view;
                }
            };
            spinnerAdapter.setDropDownViewResource(
                R.layout.spinner_dropdown_item_car_type);
            carTypeSpinner.setAdapter(spinnerAdapter);

            // Runs after the adapter is set so setSelection can find the saved car type, and
            // before the listeners below are attached, so restoring fires none of them.
            restoreSavedFields(view, spinnerAdapter);

            carTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                    long l) {
                    // An empty item string counts as no car type, which shows the inline hint in
                    // place of the floating label and clears carTypeSelected.
                    if (!TextUtils.isEmpty(carTypeSpinner.getSelectedItem().toString())) {
                        carTypeLabel.setVisibility(View.VISIBLE);
                        cardTypeView.setVisibility(View.GONE);
                        carTypeSelected = true;
                    } else {
                        carTypeLabel.setVisibility(View.INVISIBLE);
                        cardTypeView.setVisibility(View.VISIBLE);
                        carTypeSelected = false;
                    }
                    updateSaveButton();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // nothing to do
                }
            });

            view.findViewById(R.id.save_button).setOnClickListener(this);
            view.findViewById(R.id.other_option_button).setOnClickListener(this);
        } else {
            // Without a selected restaurant there is nothing to build the form from, so the
            // content is hidden and the only way out is a dialog that navigates back.
            view.findViewById(R.id.content_view).setVisibility(View.GONE);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                requireContext())
                .setTitle(R.string.error_message_title)
                .setMessage(R.string.olo_generic_error_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                    (dialog, which) -> hostNavController.navigateUp());
            alertDialogBuilder.show();
            // Returning here skips every listener below, so they may assume the spinner, edit text
            // and radio group were found.
            return;
        }
        // Window focus changes refresh the icons and the car type label, as worked through in
        // updateLabelVisibility.
        getView().getViewTreeObserver().addOnWindowFocusChangeListener(hasFocus -> {
            updateLabelVisibility(hasFocus);
        });
        if (!TextUtils.isEmpty(carTypeSpinner.getSelectedItem().toString())) {
            carTypeLabel.setVisibility(View.VISIBLE);
        }

        // This watcher only tracks whether the color has non-blank text; the hint star coloring is
        // handled by the watcher added in setupRequiredField. Text of only spaces leaves
        // carColorFilled false.
        carColorLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(carColorLayout.getEditText().getText())) {
                    carColorFilled = false;
                } else {
                    String text = carColorLayout.getEditText().getText().toString().trim();
                    carColorFilled = !TextUtils.isEmpty(text);
                }
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioChanged(group, checkedId));
        // Set after the restore step, so a saved color with other characters is kept as restored;
        // the filter only acts on later edits.
        carColorEditText.setFilters(new InputFilter[]{createLettersOnlyFilter()});

        // restoreSavedFields runs before the spinner, text and radio listeners are attached, so
        // restored values never update the three flags. This sets each from its restored input.
        carTypeSelected = !TextUtils.isEmpty(carTypeSpinner.getSelectedItem().toString());
        carColorFilled = !TextUtils.isEmpty(carColorEditText.getText().toString().trim());
        eatingChoiceMade = radioGroup.getCheckedRadioButtonId() != -1;
        updateSaveButton();
    }

    /**
     * Enables saving only when the car type, car color and eating choice are all present; any one
     * flag being false disables it.
     */
    private void updateSaveButton() {
        if (carTypeSelected && carColorFilled && eatingChoiceMade) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    /**
     * Drops every character that is not an ASCII letter or space. Typing or pasting "Red 2" gives
     * "Red " in the field. Returning null leaves the input unchanged, as InputFilter expects when
     * nothing was removed.
     */
    public static InputFilter createLettersOnlyFilter() {
        return new InputFilter() {
            private boolean isLetterOrSpace(char c) {
                // Each character is tested alone, so the + in the pattern only ever matches a
                // single character; letters with accents or digits fail.
                String pattern = "^[a-zA-Z ]+$";

                Pattern compiledSpec = Pattern.compile(pattern);
                Matcher isMatch = compiledSpec.matcher(String.valueOf(c));
                return (isMatch.matches());
            }

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
                StringBuilder builder = new StringBuilder(end - start);
                boolean isFiltered = false;
                for (int i = start; i < end; i++) {
                    char currentChar = source.charAt(i);
                    if (isLetterOrSpace(currentChar)) {
                        builder.append(currentChar);
                    } else {
                        isFiltered = true;
                    }
                }

                if (isFiltered) {
                    // When the source carries spans, such as styling, a SpannableString is
                    // returned so the kept text can carry spans copied from the source.
                    if (source instanceof Spanned) {
                        SpannableString spannableString = new SpannableString(builder);
                        TextUtils.copySpansFrom((Spanned) source, start, builder.length(), null,
                            spannableString, 0);
                        return spannableString;
                    } else {
                        return builder;
                    }
                } else {
                    return null;
                }
            }

        };
    }

    /**
     * With focus, the open icon shows, and the car type label hides if nothing is selected.
     * Without focus and no selection, the label shows only if the spinner itself has focus.
     * Whenever a car type is selected, the label shows.
     */
    private void updateLabelVisibility(boolean hasFocus) {
        if (hasFocus) {
            openIcon.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.GONE);
        }
        if (hasFocus && TextUtils.isEmpty(carTypeSpinner.getSelectedItem().toString())) {
            carTypeLabel.setVisibility(View.INVISIBLE);
        } else if (TextUtils.isEmpty(carTypeSpinner.getSelectedItem().toString())) {
            if (carTypeSpinner.hasFocus()) {
                carTypeLabel.setVisibility(View.VISIBLE);
            } else {
                carTypeLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            carTypeLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The checked id is read back from radioGroup rather than the checkedId argument; -1 means no
     * button is checked, which happens if the group is cleared.
     */
    private void onRadioChanged(RadioGroup group, int checkedId) {
        int radioId = radioGroup.getCheckedRadioButtonId();
        if (radioId != -1) {
            eatingChoiceMade = true;
           } else {
            eatingChoiceMade = false;
        }
        updateSaveButton();
    }

    /**
     * Matches each saved basket custom field to the restaurant field with the same id, then picks
     * the input by a case-insensitive substring of that restaurant field's label. Empty saved
     * values are skipped, and a field with no matching label is ignored.
     */
    private void restoreSavedFields(View view, ArrayAdapter<CharSequence> spinnerAdapter) {
        Basket basket = viewModel.getBasket().getValue() != null
            ? viewModel.getBasket().getValue().getData() : null;
        if (basket != null && basket.getCustomFields() != null) {
            for (BasketCustomField basketCustomField : basket.getCustomFields()) {
                for (RestaurantCustomField restaurantCustomField : restaurant.getCustomFields()) {
                    BigInteger fieldId = basketCustomField.getId();
                    String fieldValue = basketCustomField.getValue();
                    if (fieldId.equals(restaurantCustomField.getId()) && !TextUtils.isEmpty(
                        fieldValue)) {
                        String lowerCaseLabel = restaurantCustomField.getLabel().toLowerCase();
                        if (lowerCaseLabel.contains("car type")) {
                            // getPosition gives -1 for a saved value that is not in the car type
                            // array; the blank first entry is selected then.
                            carTypeSpinner.setSelection(Math.max(0,
                                spinnerAdapter.getPosition(basketCustomField.getValue())));
                        } else if (lowerCaseLabel.contains("car color")) {
                            carColorEditText.setText(fieldValue);
                        } else if (lowerCaseLabel.contains("will you be eating in your car")) {
                            // The eating answer is restored only on an exact match with one of the
                            // two radio strings; any other saved text leaves both buttons
                            // unchecked.
                            if (fieldValue.equals(positiveText)) {
                                RadioButton radioButton = view.findViewById(
                                    R.id.positive_radio_button);
                                radioButton.setChecked(true);
                            } else if (fieldValue.equals(negativeText)) {
                                RadioButton radioButton = view.findViewById(
                                    R.id.negative_radio_button);
                                radioButton.setChecked(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Colors only the trailing star: field color while focused or once the field has text, the
     * asterisk color when it is unfocused and empty. The hint is set again so the layout picks up
     * the changed span.
     */
    private void updateHintColor(Spannable hintWithStar, String hintString, TextInputLayout layout,
        View view, boolean hasFocus) {
        if (hasFocus) {
            hintWithStar.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.field_color)),
                hintString.length(), hintString.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            layout.setHint(hintWithStar);
        } else {
            if (!TextUtils.isEmpty(layout.getEditText().getText())) {
                hintWithStar.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.field_color)),
                    hintString.length(), hintString.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                layout.setHint(hintWithStar);
            } else {
                hintWithStar.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)),
                    hintString.length(), hintString.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                layout.setHint(hintWithStar);
            }
        }
    }

    /**
     * Clears every save-flow flag and counter so replies from an earlier attempt cannot be counted
     * toward a new one.
     */
    private void resetState() {
        basketRefreshPending = false;
        customFieldsPending = false;
        errorShown = false;
        submitPending = false;
        responseCount = 0;
        expectedCount = 0;
    }

    /**
     * Builds the hint as the given text plus "*", colors the text part with the field color and
     * picks the star color from whether the field already has text. The focus listener and the
     * watcher below keep the star color up to date.
     */
    private void setupRequiredField(TextInputLayout textInputLayout, String hintString) {
        SpannableString hintWithStar = new SpannableString(hintString + "*");
        hintWithStar.setSpan(
            new ForegroundColorSpan(getResources().getColor(R.color.field_color)),
            0, hintString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(textInputLayout.getEditText().getText())) {
            hintWithStar.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.field_color)),
                hintString.length(), hintString.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            hintWithStar.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)),
                hintString.length(), hintString.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textInputLayout.setHint(hintWithStar);
        textInputLayout.getEditText().setOnFocusChangeListener((view, hasFocus) -> {
            updateHintColor(hintWithStar, hintString, textInputLayout, view, hasFocus);
        });
        textInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text recolors the star here; when the field is emptied, the star
                // keeps its last color until a focus change recolors it.
                if (!TextUtils.isEmpty(s)) {
                    hintWithStar.setSpan(
                        new ForegroundColorSpan(
                            getResources().getColor(R.color.field_color)),
                        hintString.length(), hintString.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textInputLayout.setHint(hintWithStar);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // resetState runs before submitPending is set, so the first basket update after
        // setDeliveryMode is read as the delivery-mode reply.
        if (R.id.save_button == view.getId()) {
            resetState();
            submitPending = true;
            SetDeliveryModePost setDeliveryModePost = new SetDeliveryModePost();
            setDeliveryModePost.setDeliverMode("curbside");
            showProgressDialog(true);
            viewModel.setDeliveryMode(setDeliveryModePost);
        } else if (R.id.other_option_button == view.getId()) {
            hostNavController.navigateUp();
        }
    }

    /**
     * Builds one post for each restaurant field whose qualification criteria is
     * "CurbsidePickupOrdersOnly", taking its value by label. Unknown labels get "N/A". An eating
     * field with neither button checked is posted with no value set.
     */
    private void submitCustomFields() {
        List<BasketCustomFieldPost> customFields = new ArrayList<>();
        for (RestaurantCustomField field : restaurant.getCustomFields()) {
            if ("CurbsidePickupOrdersOnly".equals(field.getQualificationCriteria())) {
                BasketCustomFieldPost customField = new BasketCustomFieldPost();
                customField.setId(field.getId());
                String lowerCaseLabel = field.getLabel().toLowerCase();
                if (lowerCaseLabel.contains("car type")) {
                    customField.setValue(carTypeSpinner.getSelectedItem().toString());
                } else if (lowerCaseLabel.contains("car color")) {
                    customField.setValue(carColorEditText.getText().toString());
                } else if (lowerCaseLabel.contains("will you be eating in your car")) {
                    int radioId = radioGroup.getCheckedRadioButtonId();
                    if (radioId == R.id.positive_radio_button) {
                        customField.setValue(positiveText);
                    } else if (radioId == R.id.negative_radio_button) {
                        customField.setValue(negativeText);
                    }
                } else {
                    customField.setValue("N/A");
                }
                customFields.add(customField);
            }
        }

        // Example: three curbside fields give expectedCount 3, and the observer waits for three
        // replies before refreshing the basket.
        expectedCount = customFields.size();
        // With no field to post, the basket is refreshed at once, as after the last response.
        if (customFields.isEmpty()) {
            basketRefreshPending = true;
            viewModel.getBasket(viewModel.getBasketId(), true);
        }
        // All posts are sent at once without waiting; customFieldsPending makes the observer count
        // each later basket update as one reply.
        for (BasketCustomFieldPost customField : customFields) {
            customFieldsPending = true;
            viewModel.setCustomField(customField);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the window theme is back in place when returning to this
        // screen.
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_park_and_get_it);
    }

    @Override
    protected void setLiveDataObservers() {
        // Basket updates drive the save flow: delivery mode, then custom fields, then a basket refresh
        viewModel.getBasket().observe(getViewLifecycleOwner(), basketData -> {
            if (basketRefreshPending) {
                showProgressDialog(false);
                basketRefreshPending = false;
                viewModel.setCurbsideDetailsSaved(true);

                // If arguments are missing, the defaults keep isFromOrderKey false and take the
                // order details route. Bundle.getInt returns 0 when the key is absent.
                int orderDestinationId = -1;
                boolean isFromOrderKey = false;
                if (getArguments() != null) {
                    isFromOrderKey = getArguments().getBoolean("from_order_key");
                    orderDestinationId = getArguments().getInt("order_destination_id");
                }
                viewModel.setCurbsideDetailsMissing(false);
                NavOptions navOptions;
                // Coming from the order key, the review order screen is popped inclusively and the
                // passed destination opened. Otherwise the existing order details screen is popped
                // inclusively and opened anew, so only one copy stays on the stack.
                if (isFromOrderKey) {
                    navOptions = new NavOptions.Builder().setPopUpTo(R.id.pritaVelReviewOrderFragment, true)
                        .build();
                    hostNavController.navigate(orderDestinationId, null, navOptions);
                } else {
                    navOptions = new NavOptions.Builder().setPopUpTo(R.id.pritaVelOrderDetailsFragment, true)
                        .build();
                    hostNavController.navigate(R.id.pritaVelOrderDetailsFragment, null, navOptions);
                }
            } else if (submitPending) {
                submitPending = false;
                // A delivery-mode reply with no basket data ends the flow here with the error
                // message; custom fields are posted only after it succeeds.
                if (basketData.getData() != null) {
                    submitCustomFields();
                } else {
                    showProgressDialog(false);
                    displayErrorMessage(
                        basketData.getErrorMessage());
                }
            } else if (customFieldsPending) {
                // Replies are counted whether they succeed or fail, so the flow ends after the
                // last one either way.
                responseCount++;
                if (basketData.getData() != null) {
                    if (responseCount == expectedCount) {
                        customFieldsPending = false;
                        // The basket is refreshed only if no reply failed. Example with three
                        // fields: success, failure, success gives counts 1, 2 and 3, one error
                        // shown at count 2, and at 3 the progress dialog closes with no refresh.
                        if (!errorShown) {
                            basketRefreshPending = true;
                            viewModel.getBasket(viewModel.getBasketId(), true);
                        } else {
                            showProgressDialog(false);
                        }
                    }
                } else {
                    // Only the first failing reply shows an error; errorShown hides the rest and
                    // later stops the refresh.
                    if (!errorShown) {
                        displayErrorMessage(basketData.getErrorMessage());
                        errorShown = true;
                    }
                    if (responseCount == expectedCount) {
                        customFieldsPending = false;
                        showProgressDialog(false);
                    }
                }
            }
        });
    }
}
