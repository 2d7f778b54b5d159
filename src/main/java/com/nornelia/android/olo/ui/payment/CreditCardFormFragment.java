/*
 * Shows a credit card entry form with a live card preview, checks the entries, and then either
 * stores the card as a payment method in the order flow's shared list or stores it and submits the
 * basket at once. Typing goes through afterTextChanged, which caps lengths, inserts the MM/YY
 * slash and copies values onto the preview, while the brand icon follows the leading digits. The
 * view models are scoped to the order navigation graph's back stack entry, so their payment method
 * list is shared with the other screens of that graph. In edit mode the item at the passed
 * position is loaded, compared with the form on back or up, and overwritten on update. A pay
 * submission sets isApiCalled, so the order status and manual fire observers only react to the
 * responses it triggers.
 */
package com.nornelia.android.olo.ui.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.order.OrderViewModel;
import com.nornelia.android.olo.ui.restaurant.RestaurantsViewModel;
import com.nornelia.android.olo.ui.user.recentorder.details.RecentOrderDetailsActivity;
import com.google.android.material.textfield.TextInputEditText;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the one TextWatcher for all four inputs; afterTextChanged tells them apart by
 * comparing the Editable with each field's editable text.
 */
public class CreditCardFormFragment extends BaseViewFragment implements TextWatcher {

    /**
     * Length caps applied in afterTextChanged by deleting whatever goes past them; the card number
     * cap of 16 also bounds what reaches the Luhn check.
     */
    private static final int CARD_CVC_TOTAL_SYMBOLS = 4;
    private static final int CARD_NUMBER_TOTAL_SYMBOLS = 16;
    private static final int CARD_DATE_TOTAL_SYMBOLS = 5; // size of pattern MM/YY
    private static final int CARD_DATE_TOTAL_DIGITS = 4; // max numbers of digits in pattern: MM + YY
    private static final int CARD_DATE_DIVIDER_MODULO = 3; // means divider position is every 3rd symbol beginning with 0
    private static final int CARD_ZIP_CODE_TOTAL_SYMBOLS = 6;
    private static final int CARD_DATE_DIVIDER_POSITION = 2; // means divider can be placed only on 3rd
    private static final char CARD_DATE_DIVIDER = '/';
    /**
     * Argument keys read in initViews; without arguments the form stays in add mode and position
     * keeps its default of -1.
     */
    public static final String POSITION = "position";
    public static final String IS_EDIT_MODE = "is_edit_mode";
    public static final String ALLOW_HANDOFF_CHOICE_MANUAL_FIRE = "allow_handoff_choice_manual_fire";
    public static final String SAVE_ON_FILE_SUPPORTED = "save_on_file_supported";
    private CardView creditCardFront;
    private CardView creditCardBack;
    private TextInputEditText creditCardNumber;
    private TextInputEditText expiryDate;
    private TextInputEditText securityCode;
    private TextInputEditText zipCode;
    private TextView cardNumberDisplay;
    private TextView expiryDateDisplay;
    private TextView securityCodeDisplay;
    private TextView cardNumberError;
    private TextView expiryDateError;
    private TextView securityCodeError;
    private TextView zipcodeError;
    private TextView cardNumberInvalid;
    private TextView expiryDateInvalid;
    private ImageView cardImage;
    private Button addCreditCard;
    private CheckBox saveCard;
    /**
     * Last item built by createCreditCard; kept so that a failed submission can remove this same
     * item from the shared list again.
     */
    private PaymentMethodListItem paymentMethod;
    private NavController navController;
    private OrderViewModel orderViewModel;
    private BasketViewModel basketViewModel;
    private ProgressDialog progressDialog;
    private RestaurantsViewModel restaurantsViewModel;
    private Button addAndPay;
    /**
     * Set just before a basket or manual fire submission and cleared once its result is handled;
     * the observers ignore any emission while it is false.
     */
    private boolean isApiCalled;
    private boolean allowHandoffChoiceManualFire;
    private Button updateCreditCard;
    /**
     * Index into orderViewModel's payment method list of the item being edited; only read in edit
     * mode.
     */
    private int position = -1;
    private boolean isEditMode;
    /**
     * Result of the last successful submission, kept for the success dialog, the manual fire
     * request and the order details screen.
     */
    private OrderStatus orderStatus;
    /**
     * Groups the card number in blocks of four with commas, which afterTextChanged then turns into
     * spaces, e.g. 4111111111111111 becomes 4111 1111 1111 1111.
     */
    private DecimalFormat formatter = new DecimalFormat("####,####,####,####");

    /**
     * Rebuilds the expiry text from the digit array, skipping unused zero slots and putting the
     * divider after every dividerPosition-th slot except the last. With slots '1','2','2',0 and
     * position 2 it gives "12/2"; with '1','2',0,0 it gives "12/", and four digits 1225 give
     * "12/25".
     */
    private String concatString(char[] digits, int dividerPosition, char divider) {
        final StringBuilder formatted = new StringBuilder();

        for (int i = 0; i < digits.length; i++) {
            if (digits[i] != 0) {
                formatted.append(digits[i]);
                // The check on digits.length - 1 keeps a divider from landing after the final
                // slot, so a full date never ends in a slash.
                if ((i > 0) && (i < (digits.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
                    formatted.append(divider);
                }
            }
        }

        return formatted.toString();
    }

    /**
     * Builds a new credit card payment method from the form and stores it in paymentMethod. It
     * expects validateFields to have passed, which guarantees an "MM/YY" date of at least five
     * characters, so the split yields two parts; e.g. "07/27" gives month 7 and year 2027.
     */
    private void createCreditCard() {
        String date = expiryDate.getText().toString();
        String[] dateSplits = date.split("/");
        BasketSubmitPost post = new BasketSubmitPost();
        int expiryYear = 2000 + Integer.parseInt(dateSplits[1]);
        post.setBillingMethod("creditcard");
        post.setContactNumber(basketViewModel.getContactNumber());
        // A non-empty access token marks the payer as a signed-in user; otherwise the post is sent
        // as a guest.
        if (!TextUtils.isEmpty(OloSdk.getOloUserAccessToken()))
            post.setUserType("user");
        else
            post.setUserType("guest");

        post.setGuestOptIn(false);
        post.setCardNumber(creditCardNumber.getText().toString());
        post.setExpiryMonth(Integer.parseInt(dateSplits[0]));
        post.setExpiryYear(expiryYear);
        post.setCvv(securityCode.getText().toString());
        post.setZip(zipCode.getText().toString());
        if (saveCard.isChecked())
            post.setSaveOnFile("true");
        else
            post.setSaveOnFile("false");
        paymentMethod = new PaymentMethodListItem(post);
    }

    /**
     * Collects at most size digits from the text in order, ignoring slashes and any other
     * characters; unfilled slots stay as char 0, which concatString treats as empty.
     */
    private char[] getDigitArray(Editable s, int size) {
        char[] digits = new char[size];
        int index = 0;
        for (int i = 0; i < s.length() && index < size; i++) {
            char current = s.charAt(i);
            if (Character.isDigit(current)) {
                digits[index] = current;
                index++;
            }
        }
        return digits;
    }

    /**
     * Reports whether the form differs from the stored item at position. A date without a second
     * part, such as "12/", counts as changed at once, which also keeps the year parse below from
     * running on a missing part.
     */
    private boolean hasChanges() {
        boolean changesFound = false;
        BasketSubmitPost basketSubmitPost =
                orderViewModel.getPaymentMethodList().get(position).getBasketSubmitPost();
        String date = expiryDate.getText().toString();
        String[] dateSplits = date.split("/");
        if (dateSplits.length < 2)
            return true;
        int expiryYear = 2000 + Integer.parseInt(dateSplits[1]);
        if (!basketSubmitPost.getCardNumber().equals(creditCardNumber.getText().toString())
                || !basketSubmitPost.getExpiryMonth().equals(Integer.parseInt(dateSplits[0]))
                || !basketSubmitPost.getExpiryYear().equals(expiryYear)
                || !basketSubmitPost.getCvv().equals(securityCode.getText().toString())
                || !basketSubmitPost.getZip().equals(zipCode.getText().toString())) {
            changesFound = true;
        }
        return changesFound;
    }

    /**
     * Checks that the text is no longer than size and has the divider exactly where (i + 1) is a
     * multiple of dividerPosition, with digits everywhere else. With size 5 and modulo 3 only
     * index 2 must be the slash, so "12/25" and "12/" pass while "122" fails and is rebuilt.
     */
    private boolean isInputCorrect(Editable s, int size, int dividerPosition, char divider) {
        boolean isCorrect = s.length() <= size;
        for (int i = 0; i < s.length(); i++) {
            if (i > 0 && (i + 1) % dividerPosition == 0) {
                isCorrect &= divider == s.charAt(i);
            } else {
                isCorrect &= Character.isDigit(s.charAt(i));
            }
        }
        return isCorrect;
    }

    /**
     * Uses progressDialog as created by the pay button handler, so it has to be created before
     * this runs; an empty message keeps the dialog's current text.
     */
    private void showProgressDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    // Guesses the card brand from the leading digits while the number is still short.
    private void updateCardTypeImage(String cardNumber) {
        // From seven characters on, the full patterns in validateCardNumber set the icon or it is
        // cleared. A 644 to 649 prefix shows the Discover icon only below that length, since the
        // full patterns only cover 6011 and 65.
        if (cardNumber.length() < 7) {
            if (cardNumber.matches("^3[47].*$")) {
                cardImage.setImageResource(R.drawable.ic_credit_card_amex);
            } else if (cardNumber.matches("^4[0-9].*$")) {
                cardImage.setImageResource(R.drawable.ic_credit_card_visa);
            } else if (cardNumber.matches("^5[1-5].*$")) {
                cardImage.setImageResource(R.drawable.ic_credit_card_mastercard);
            } else if (cardNumber.matches("^64[4-9].*$") || cardNumber.matches("^6011.*$")) {
                cardImage.setImageResource(R.drawable.ic_credit_card_discover);
            } else {
                cardImage.setImageResource(0);
            }
        } else {
            if (!validateCardNumber(cardNumber)) {
                cardImage.setImageResource(0);
            }
        }
    }

    /**
     * Besides returning the result, sets the brand icon whenever a pattern matches. Each pattern
     * needs at least seven digits, and the Mastercard one needs at least eleven.
     */
    private boolean validateCardNumber(String cardNumber) {
        if (cardNumber.matches("^3[47][0-9]{5,}$")) {
            cardImage.setImageResource(R.drawable.ic_credit_card_amex);
        } else if (cardNumber.matches("^4[0-9]{6,}([0-9]{3})?$")) {
            cardImage.setImageResource(R.drawable.ic_credit_card_visa);
        } else if (cardNumber.matches("^(5[1-5][0-9]{4}|677189)[0-9]{5,}$")) {
            cardImage.setImageResource(R.drawable.ic_credit_card_mastercard);
        } else if (cardNumber.matches("^6(?:011|5[0-9]{2})[0-9]{3,}$")) {
            cardImage.setImageResource(R.drawable.ic_credit_card_discover);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Luhn check: starting with the second-to-last digit and moving left, every other digit is
     * doubled, and a result above 9 is replaced by (d % 10) + 1, its digit sum, e.g. 8 doubled to
     * 16 becomes 7. The number passes when the total is a multiple of 10; 4111111111111111 sums to
     * 8 + 14 + 8 = 30 and passes.
     */
    private boolean luhnChecker(String ccNumber) {
        int sum = 0;
        int digits[] = new int[ccNumber.length()];
        for (int i = 0; i < ccNumber.length(); i++) {
            // Expects digits only, since parseInt throws on anything else; validateFields calls
            // this only after validateCardNumber has matched a digits-only pattern.
            digits[i] = Integer.parseInt(ccNumber.substring(i, i + 1));
        }
        for (int i = digits.length - 2; i >= 0; i = i - 2) {
            int doubledDigit = digits[i] * 2;
            if (doubledDigit > 9) {
                int t = doubledDigit % 10;
                t = t + 1;
                digits[i] = t;
            } else {
                digits[i] = doubledDigit;
            }
        }
        for (int i = 0; i < digits.length; i++) {
            sum = sum + digits[i];
        }
        return sum % 10 == 0;
    }

    private boolean validateExpiryDate(String date) {
        boolean validation = false;
        String[] dateSplits = date.split("/");
        int monthCheck = Integer.parseInt(dateSplits[0]);
        // Only a full "MM/YY" string of 5 or more chars with a month from 1 to 12 gets a date
        // check. Anything shorter is rejected.
        if ((monthCheck >= 1) && (monthCheck <= 12) && date.length() >= 5) {
            Calendar calendar = Calendar.getInstance();
            Calendar currentCalendar = Calendar.getInstance();
            DateFormat formatter = new SimpleDateFormat("MM/yy", Locale.getDefault());
            Date convertDate;
            try {
                convertDate = formatter.parse(date);

                if (convertDate != null) {
                    // The parsed date is the first day of the expiry month; moving it on two
                    // months makes the card valid until the month after the expiry month ends,
                    // e.g. 07 stays valid until the first of month 09.
                    calendar.setTime(convertDate);
                    calendar.add(Calendar.MONTH, 2);
                }
            } catch (ParseException e) {
                Log.e("CreditCardFormFragment", "Parse error in expiry date.");
            }
            // Valid while the current time is not later than the shifted cutoff.
            validation = !currentCalendar.after(calendar);

        }
        return validation;
    }

    /**
     * Checks every field rather than stopping at the first failure, so each error label is shown
     * or hidden on every attempt. An empty field shows its "missing" label; a filled card number
     * or date that fails a check shows its "invalid" label instead. Returns true only when all
     * fields are filled and both checks pass.
     */
    private boolean validateFields() {
        boolean isValidated = true;
        boolean isCardNumberValidated = true;
        boolean isFieldsValidated = true;
        boolean isExpiryDateValidated = true;
        String number = creditCardNumber.getText().toString();
        // When adding, a number already saved as a credit card leaves the form and shows the
        // duplicate message instead of adding a second entry.
        if (!isEditMode) {
            for (PaymentMethodListItem paymentMethod : orderViewModel.getPaymentMethodList()) {
                if (paymentMethod.getBillingMethod().equals("creditcard") &&
                        paymentMethod.getBasketSubmitPost().getCardNumber().equals(number)) {
                    navController.navigateUp();
                    new AlertDialog.Builder(requireContext())
                            .setMessage(R.string.credit_card_duplicate_error)
                            .setCancelable(true)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                    return false;
                }
            }
        }

        if (TextUtils.isEmpty(creditCardNumber.getText())) {
            cardNumberError.setVisibility(View.VISIBLE);
            isFieldsValidated = false;
            isCardNumberValidated = false;
        } else {
            cardNumberError.setVisibility(View.GONE);
            // The pattern check runs first and short-circuits, so the Luhn check only sees digit
            // strings.
            if ((!validateCardNumber(number)) || (!luhnChecker(number))) {
                cardNumberInvalid.setVisibility(View.VISIBLE);
                isCardNumberValidated = false;
            } else {
                cardNumberInvalid.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(expiryDate.getText())) {
            expiryDateError.setVisibility(View.VISIBLE);
            isFieldsValidated = false;
            isExpiryDateValidated = false;
        } else {
            expiryDateError.setVisibility(View.GONE);
            if ((!validateExpiryDate(expiryDate.getText().toString()))) {
                expiryDateInvalid.setVisibility(View.VISIBLE);
                isExpiryDateValidated = false;
            } else {
                expiryDateInvalid.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(securityCode.getText())) {
            securityCodeError.setVisibility(View.VISIBLE);
            isFieldsValidated = false;
        } else {
            securityCodeError.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(zipCode.getText())) {
            zipcodeError.setVisibility(View.VISIBLE);
            isFieldsValidated = false;
        } else {
            zipcodeError.setVisibility(View.GONE);
        }
        // The security code and zip only need to be present; they have no format check beyond the
        // length caps in afterTextChanged.
        isValidated = isFieldsValidated && isCardNumberValidated && isExpiryDateValidated;
        return isValidated;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credit_card_form;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.credit_card_form_title);
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Scoping to the order_nav_graph back stack entry makes these view models the same instances
     * used by the other fragments in that graph, so changes to the payment method list are seen
     * there.
     */
    @Override
    protected void createViewModels() {
        navController = NavHostFragment.findNavController(this);
        orderViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph)).get(OrderViewModel.class);
        basketViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph)).get(BasketViewModel.class);
        restaurantsViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph)).get(RestaurantsViewModel.class);
    }

    @Override
    protected void initViews(View v) {
        setHasOptionsMenu(true);
        creditCardFront = v.findViewById(R.id.credit_front_card_view);
        creditCardBack = v.findViewById(R.id.credit_back_card_view);
        creditCardNumber = v.findViewById(R.id.credit_card_text_input);
        expiryDate = v.findViewById(R.id.expiry_date_text_input);
        securityCode = v.findViewById(R.id.security_code_text_input);
        zipCode = v.findViewById(R.id.zip_code_text_input);
        TextView scanCardText = v.findViewById(R.id.scan_card_text_view);
        cardImage = v.findViewById(R.id.card_image_view);
        cardNumberDisplay = v.findViewById(R.id.card_number_value_text);
        expiryDateDisplay = v.findViewById(R.id.expiry_date_value_text);
        securityCodeDisplay = v.findViewById(R.id.security_code_value_text);
        cardNumberError = v.findViewById(R.id.card_number_error_text);
        cardNumberInvalid = v.findViewById(R.id.card_number_invalid_text);
        expiryDateError = v.findViewById(R.id.expiry_date_error_text);
        expiryDateInvalid = v.findViewById(R.id.expiry_date_invalid_text);
        securityCodeError = v.findViewById(R.id.security_code_error_text);
        zipcodeError = v.findViewById(R.id.zip_code_error_text);
        saveCard = v.findViewById(R.id.save_credit_card_checkbox);
        addCreditCard = v.findViewById(R.id.add_credit_card_button);
        updateCreditCard = v.findViewById(R.id.update_credit_card_button);
        addAndPay = v.findViewById(R.id.add_and_pay_button);

        creditCardNumber.addTextChangedListener(this);
        expiryDate.addTextChangedListener(this);
        securityCode.addTextChangedListener(this);
        zipCode.addTextChangedListener(this);

        SpannableString scanText = new SpannableString(getText(R.string.scan_your_card));
        scanText.setSpan(new UnderlineSpan(), 0, scanText.length(), 0);
        scanCardText.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
        scanCardText.setText(scanText);
        View footNote = v.findViewById(R.id.footnote_text);


        // Arguments choose between add and edit mode; without them isEditMode stays false, and the
        // visibility of the buttons and the save checkbox is left as the layout sets it.
        if (getArguments() != null) {
            allowHandoffChoiceManualFire = getArguments().getBoolean(ALLOW_HANDOFF_CHOICE_MANUAL_FIRE, false);
            final boolean isSaveOnFileSupported = getArguments().getBoolean(SAVE_ON_FILE_SUPPORTED);
            isEditMode = getArguments().getBoolean(IS_EDIT_MODE);
            position = getArguments().getInt(POSITION);
            if (isEditMode) {
                // Loads the item being edited into the form; position must index an existing entry
                // of the shared list.
                BasketSubmitPost basketSubmitPost =
                        orderViewModel.getPaymentMethodList().get(position).getBasketSubmitPost();
                creditCardNumber.setText(basketSubmitPost.getCardNumber());
                // Fills the date as four bare digits, e.g. month 7 and year 2027 give "0727"; the
                // text watcher then fails the format check and rebuilds it as "07/27".
                final String formattedExpiryDate = String.format("%02d%02d",
                        basketSubmitPost.getExpiryMonth(), (basketSubmitPost.getExpiryYear()) % 100);
                expiryDate.setText(formattedExpiryDate);
                securityCode.setText(basketSubmitPost.getCvv());
                zipCode.setText(basketSubmitPost.getZip());
                updateCreditCard.setVisibility(View.VISIBLE);
                addCreditCard.setVisibility(View.GONE);
            } else {
                updateCreditCard.setVisibility(View.GONE);
                addCreditCard.setVisibility(View.VISIBLE);
            }

            // Saving the card on file is only offered to a signed-in user when the caller says it
            // is supported, and it starts checked; otherwise the checkbox and its footnote are
            // hidden.
            if (isSaveOnFileSupported && OloSdk.isLoggedIn()) {
                saveCard.setVisibility(View.VISIBLE);
                saveCard.setChecked(true);
            } else {
                saveCard.setVisibility(View.GONE);
                footNote.setVisibility(View.GONE);
            }
        }
        saveCard.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                footNote.setVisibility(View.VISIBLE);
            } else {
                footNote.setVisibility(View.GONE);
            }
        });

        // Flip the card preview to its back while the security code is focused
        securityCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {
                    // Each flip shrinks the visible face to zero width over 300 ms, swaps
                    // visibility when that ends, then grows the other face back to full width.
                    ObjectAnimator scaleFront = ObjectAnimator.ofFloat(creditCardFront, "scaleX", 1f, 0f);
                    ObjectAnimator scaleBack = ObjectAnimator.ofFloat(creditCardBack, "scaleX", 0f, 1f);
                    scaleFront.setDuration(300L);
                    scaleBack.setDuration(300L);
                    scaleFront.setInterpolator(new DecelerateInterpolator());
                    scaleBack.setInterpolator(new AccelerateDecelerateInterpolator());
                    scaleFront.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            creditCardFront.setVisibility(View.GONE);
                            creditCardBack.setVisibility(View.VISIBLE);
                            scaleBack.start();
                        }
                    });
                    scaleFront.start();
                } else {
                    // Reverse flip on losing focus; here the variable named scaleFront animates
                    // the back face and scaleBack the front face.
                    ObjectAnimator scaleFront = ObjectAnimator.ofFloat(creditCardBack, "scaleX", 1f, 0f);
                    ObjectAnimator scaleBack = ObjectAnimator.ofFloat(creditCardFront, "scaleX", 0f, 1f);
                    scaleFront.setDuration(300L);
                    scaleBack.setDuration(300L);
                    scaleFront.setInterpolator(new DecelerateInterpolator());
                    scaleBack.setInterpolator(new AccelerateDecelerateInterpolator());
                    scaleFront.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            creditCardBack.setVisibility(View.GONE);
                            creditCardFront.setVisibility(View.VISIBLE);
                            scaleBack.start();
                        }
                    });
                    scaleFront.start();
                }
            }
        });

        // Tied to the view lifecycle so the callback goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // In edit mode with unsaved changes, asks before leaving; otherwise goes straight
                // up.
                if (isEditMode && hasChanges()) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(R.string.edit_discard_message)
                            .setCancelable(true)
                            .setPositiveButton(R.string.yes, (dialog, which) -> {
                                        navController.navigateUp();
                                    }
                            ).setNegativeButton(R.string.cancel, (dialog, which) -> setEnabled(true))
                            .show();
                } else {
                    navController.navigateUp();
                }
                // Disables itself after each press; only the dialog's Cancel button enables it
                // again, so that a later back press is intercepted again.
                if (isEnabled()) {
                    setEnabled(false);
                }
            }
        });

        // Adds a new card to the shared list and returns to the previous screen; nothing is sent
        // to the server here.
        addCreditCard.setOnClickListener(clickedView -> {
            if (validateFields()) {
                createCreditCard();
                orderViewModel.getPaymentMethodList().add(paymentMethod);
                TextHelper.hideKeyboard(getActivity());
                navController.navigateUp();
            }
        });

        // Writes the form values into the post of the item at position and returns, leaving the
        // list entry where it is.
        updateCreditCard.setOnClickListener(clickedView -> {
            if (validateFields()) {
                String date = expiryDate.getText().toString();
                String[] dateSplits = date.split("/");
                // Safe to split here only because validateFields has just confirmed a full MM/YY
                // date.
                int yearInt = 2000 + Integer.parseInt(dateSplits[1]);
                BasketSubmitPost basketSubmitPost =
                        orderViewModel.getPaymentMethodList().get(position).getBasketSubmitPost();
                basketSubmitPost.setContactNumber(basketViewModel.getContactNumber());
                basketSubmitPost.setCardNumber(creditCardNumber.getText().toString());
                basketSubmitPost.setExpiryMonth(Integer.parseInt(dateSplits[0]));
                basketSubmitPost.setExpiryYear(yearInt);
                basketSubmitPost.setCvv(securityCode.getText().toString());
                basketSubmitPost.setZip(zipCode.getText().toString());
                if (!TextUtils.isEmpty(OloSdk.getOloUserAccessToken()))
                    basketSubmitPost.setUserType("user");
                else
                    basketSubmitPost.setUserType("guest");
                if (saveCard.isChecked())
                    basketSubmitPost.setSaveOnFile("true");
                else
                    basketSubmitPost.setSaveOnFile("false");
                navController.navigateUp();
            }
        });
        // Stores the card and submits the basket in one step; the answer arrives through the order
        // status observer, which isApiCalled unlocks.
        addAndPay.setOnClickListener(clickedView -> {
            if (validateFields()) {
                progressDialog = createOrderStatusProgressDialog();
                showProgressDialog(getString(R.string.basket_submit_loading_message));
                isApiCalled = true;
                createCreditCard();
                String token = OloSdk.getOloUserAccessToken();
                // An empty token is sent as null rather than as an empty string.
                if (TextUtils.isEmpty(token))
                    token = null;
                paymentMethod.getBasketSubmitPost().setAuthToken(token);
                // Added before submitting so the card is in the list if the order goes through;
                // the order status observer removes it again on failure.
                orderViewModel.getPaymentMethodList().add(paymentMethod);
                orderViewModel.submitBasket(basketViewModel.getBasketId(), paymentMethod.getBasketSubmitPost());
            }
        });

    }

    @Override
    protected void setLiveDataObservers() {
        // Shows the basket total on the pay button; with no basket the button is hidden and the
        // error is shown.
        basketViewModel.getBasket().observe(getViewLifecycleOwner(), basketData -> {
            Basket basket = basketData.getData();
            if (basket != null) {
                String total = basket.getTotal().toString();
                addAndPay.setText(getString(R.string.save_and_pay, total));
            } else {
                addAndPay.setVisibility(View.GONE);
                displayErrorMessage(basketData.getErrorMessage());
            }
        });

        // LiveData hands an observer its latest value when it attaches, so the isApiCalled gate
        // keeps an earlier status from being treated as the answer to this screen's submission.
        orderViewModel.getOrderStatus().observe(getViewLifecycleOwner(), data -> {
            if (isApiCalled) {
                progressDialog.dismiss();
                orderStatus = data.getData();
                if (orderStatus != null) {
                    showButtonClickApiSuccessDialog();
                } else {
                    // Undoes the list addition made by the pay button when the submission returns
                    // no order.
                    orderViewModel.getPaymentMethodList().remove(paymentMethod);
                    displayErrorMessage(data.getErrorMessage());
                }
                TextHelper.hideKeyboard(getActivity());
                isApiCalled = false;
            }
        });
        // Handles the result of the manual fire request sent from the success dialog: it closes
        // the activity and opens the order details.
        orderViewModel.getManualFireResult().observe(getViewLifecycleOwner(), data -> {
            if (isApiCalled) {
                progressDialog.dismiss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
                // Prefers the id from the earlier submission and falls back to the order in the
                // manual fire result, or null if neither exists.
                showRecentOrderDetails(orderStatus != null ? orderStatus.getId() : data.getData() != null ?
                        data.getData().getOrder().getId() : null);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //not implemented
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //not implemented
    }

    /**
     * Changing s inside this method calls the watchers again, so each change below runs a second
     * pass, in which the text already meets its limits and is left alone.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == creditCardNumber.getEditableText()) {
            if (s.length() > CARD_NUMBER_TOTAL_SYMBOLS) {
                s.delete(CARD_NUMBER_TOTAL_SYMBOLS, s.length());
            }
            updateCardTypeImage(s.toString());
            if (!TextUtils.isEmpty(s.toString())) {
                // BigDecimal drops leading zeros, so the preview of "0123" shows "123" while the
                // field keeps the zero.
                BigDecimal cardNumber = new BigDecimal(s.toString());
                String cardNumberFormatted = formatter.format(cardNumber).replaceAll(",", " ");
                cardNumberDisplay.setText(cardNumberFormatted);
            } else {
                cardNumberDisplay.setText("");
            }
        }
        if (s == expiryDate.getEditableText()) {
            // Only rebuilds when the text breaks the MM/YY shape, so deleting the slash from "12/"
            // leaves "12", which still passes.
            if (!isInputCorrect(s, CARD_DATE_TOTAL_SYMBOLS, CARD_DATE_DIVIDER_MODULO, CARD_DATE_DIVIDER)) {
                // Keeps up to four digits and reinserts the slash after the month, e.g. "1225"
                // becomes "12/25".
                s.replace(0, s.length(), concatString(getDigitArray(s, CARD_DATE_TOTAL_DIGITS), CARD_DATE_DIVIDER_POSITION, CARD_DATE_DIVIDER));
            }
            expiryDateDisplay.setText(s);
        } else if (s == securityCode.getEditableText()) {
            if (s.length() > CARD_CVC_TOTAL_SYMBOLS) {
                s.delete(CARD_CVC_TOTAL_SYMBOLS, s.length());
            }
            securityCodeDisplay.setText(s);
        } else if (s == zipCode.getEditableText()) {
            if (s.length() > CARD_ZIP_CODE_TOTAL_SYMBOLS) {
                s.delete(CARD_ZIP_CODE_TOTAL_SYMBOLS, s.length());
            }
        }
    }

    /**
     * The up button gets the same discard check as back in edit mode; in add mode it falls through
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isEditMode) {
            if (!hasChanges()) {
                navController.navigateUp();
            } else {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.edit_discard_message)
                        .setCancelable(true)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    navController.navigateUp();
                                }
                        ).setNegativeButton(R.string.cancel, null)
                        .show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    protected ProgressDialog createOrderStatusProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Shows the success dialog for orderStatus, which must be set before this runs. The text comes
     * from the view model with the labels of the order's restaurant, or a generic message when
     * there is no restaurant or the text is empty.
     */
    protected void showButtonClickApiSuccessDialog() {
        Restaurant restaurant = restaurantsViewModel.getRestaurantFromList(orderStatus.getVendorId());
        String instructions = restaurant != null
                ? orderViewModel.getSuccessMessage(orderStatus, restaurant.getLabels())
                : "";

        if (TextUtils.isEmpty(instructions)) {
            instructions = getString(R.string.successful_basket_submit_message);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.success)
                .setMessage(instructions)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // OK closes the activity and opens the order details for the submitted order.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    showRecentOrderDetails(orderStatus.getId());

                });

        // For orders in manual fire time mode, an extra button sends the fire request by order
        // reference; its result reaches the manual fire observer, which isApiCalled unlocks, and
        // the progress dialog created by the pay button is shown again.
        if ("manualfire".equals(orderStatus.getTimeMode())) {
            builder.setNegativeButton(R.string.order_preference_manual_fire_text, (dialog, which) -> {
                isApiCalled = true;
                showProgressDialog(getString(R.string.submit_manual_fire_loading_message));
                orderViewModel.submitManualFireOrderByReference(orderStatus.getOrderRef(), null);
            });
        }
        builder.show();
    }

    protected void showRecentOrderDetails(String orderId) {
        Intent intent = new Intent(getContext(), RecentOrderDetailsActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    /**
     * Loads the basket only when none is cached or the cached value holds no basket, so coming
     * back to this screen does not fetch it again.
     */
    @Override
    protected void fetchData() {
        if (basketViewModel.getBasket().getValue() == null || basketViewModel.getBasket().getValue().getData() == null) {
            basketViewModel.getBasket(basketViewModel.getBasketId(), true);
        }
    }
}
