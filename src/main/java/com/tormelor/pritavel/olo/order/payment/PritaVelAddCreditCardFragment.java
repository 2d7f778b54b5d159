/*
 * Shows a form for adding or editing a credit card for the current order, formats its four inputs
 * as the user types, and checks them before storing the card in a payment view model shared across
 * the order navigation graph. One shared TextWatcher reshapes each field. The add button runs
 * validateFields, then saveCard, then navigates up. A scanner launcher registered at construction
 * can fill the number and expiry. In edit mode the fields are prefilled from the view model's
 * basket submit, that object is kept in savedPost, and back or Up asks before discarding edits
 * when hasChanges reports a difference.
 */
package com.tormelor.pritavel.olo.order.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.payment.PaymentMethodListItem;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import app.order.OrderBaseFragment;
import app.scan2.ScanCardIntentFactory;
import cardscan.ScanResult;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import app.pritavel.util.AppUtil;
import app.pritavel.util.TrailingSpaceSpan;
import app.payment.OrderPaymentViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PritaVelAddCreditCardFragment extends OrderBaseFragment implements View.OnClickListener {

    private TextInputLayout cardNumberLayout;
    private TextInputLayout expiryLayout;
    private TextInputLayout cvvLayout;
    private TextInputLayout zipLayout;
    private EditText cardNumberField;
    private EditText expiryField;
    private EditText cvvField;
    private EditText zipField;
    private RadioButton saveRadioButton;
    /**
     * Latest basket delivered by the observer in setLiveDataObservers; null when the load failed.
     */
    private Basket basket;
    private OrderPaymentViewModel paymentViewModel;
    /**
     * Read from the arguments in initViews; it switches prefill, the duplicate check, the discard
     * prompts and how saveCard stores the result.
     */
    private boolean editMode;
    /**
     * Set only in edit mode, from the view model's basket submit; hasChanges compares against it
     * and saveCard uses its card number to find the list entry being edited.
     */
    private BasketSubmitPost savedPost;

    public PritaVelAddCreditCardFragment() {
        super();

        // Registered in the constructor because AndroidX requires result launchers to be
        // registered before the fragment is created; the outcome goes to handleScanResult.
        scanLauncher = registerForActivityResult(new StartActivityForResult(), this::handleScanResult);
    }

    @Override
    protected void createViewModels() {
        super.createViewModels();

        final ViewModelStoreOwner navGraphEntry;
        if (hostNavController != null) {
            navGraphEntry = hostNavController.getBackStackEntry(R.id.pritavel_order_nav_graph);
        } else {
            navGraphEntry = null;
        }

        // Scoping the model to the order graph's back stack entry lets other screens in that graph
        // see the same payment list and selection; without a nav controller the model lives only
        // as long as this fragment.
        final ViewModelStoreOwner topLevelOwner = (navGraphEntry == null) ? this : navGraphEntry;
        paymentViewModel = new ViewModelProvider(topLevelOwner).get(OrderPaymentViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_add_credit_card;
    }

    @Override
    protected void initViews(View view) {
        setHasOptionsMenu(true);

        cardNumberLayout = view.findViewById(R.id.credit_card_number_input_layout);
        expiryLayout = view.findViewById(R.id.credit_card_expiry_input_layout);
        cvvLayout = view.findViewById(R.id.credit_card_cvv_input_layout);
        zipLayout = view.findViewById(R.id.credit_card_zip_input_layout);
        cardNumberField = view.findViewById(R.id.credit_card_edit_text);
        expiryField = view.findViewById(R.id.credit_card_expiry_edit_text);
        cvvField = view.findViewById(R.id.credit_card_cvv_edit_text);
        zipField = view.findViewById(R.id.credit_card_zip_edit_text);
        saveRadioButton = view.findViewById(R.id.save_radio_button);

        // The watcher is attached before the edit-mode prefill below, so prefilled text goes
        // through the same trimming and formatting as typed text.
        cardNumberField.addTextChangedListener(textWatcher);
        expiryField.addTextChangedListener(textWatcher);
        cvvField.addTextChangedListener(textWatcher);
        zipField.addTextChangedListener(textWatcher);

        boolean showSaveOnFileButton = false;
        if (getArguments() != null) {
            // Both flags default to false when absent, so a fragment opened without arguments is
            // in add mode with the save option hidden.
            showSaveOnFileButton = getArguments().getBoolean("supports_save_on_file_extras", false);
            editMode = getArguments().getBoolean("is_edit_mode", false);
        }

        view.findViewById(R.id.save_card_container)
                .setVisibility(showSaveOnFileButton ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.save_card_container).setOnClickListener(this);

        view.findViewById(R.id.scan_card_button).setOnClickListener(this);

        Button addButton = view.findViewById(R.id.add_card_button);
        addButton.setOnClickListener(this);

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Only edit mode with unsaved differences asks for confirmation; adding a new
                // card, or editing with nothing changed, leaves at once.
                if (editMode && hasChanges()) {
                    new AlertDialog.Builder(getContext()).setMessage(R.string.edit_discard_message)
                            .setCancelable(true)
                            .setPositiveButton(R.string.yes, (dialog, which) -> {
                                TextHelper.hideKeyboard(getActivity());
                                hostNavController.navigateUp();
                            })
                            .setNegativeButton(R.string.cancel, (dialog, which) -> setEnabled(true))
                            .setOnCancelListener(dialog -> setEnabled(true)).show();
                } else {
                    hostNavController.navigateUp();
                }
                // show() does not block, so this runs while the dialog is still open. The callback
                // is disabled so the next back press goes to the default handling, and Cancel or
                // dismissing the dialog turns it back on.
                if (this.isEnabled()) {
                    this.setEnabled(false);
                }
            }
        });

        if (editMode) {
            BasketSubmitPost request = paymentViewModel.getBasketSubmit();
            savedPost = request;
            // saveCard stores this flag as the string "true" or "false", so parsing it restores
            // the radio state.
            saveRadioButton.setChecked(Boolean.parseBoolean(request.getSaveOnFile()));
            cardNumberField.setText(request.getCardNumber());
            // Rebuilds the four-digit MMyy text, e.g. month 3 and year 2027 give "0327"; the
            // expiry watcher then sees a digit where '/' belongs and rewrites it to "03/27".
            String expiry = String.format("%02d%02d", request.getExpiryMonth(), request.getExpiryYear() % 100);
            expiryField.setText(expiry);
            cvvField.setText(request.getCvv());
            zipField.setText(request.getZip());

            addButton.setText(R.string.payment_edit_card_button_text);
            postActionBarTitleRes(view, R.string.update_credit_card_toolbar_title);
        } else {
            addButton.setText(R.string.add_card_button_text);
            postActionBarTitleRes(view, R.string.add_credit_card_toolbar_title);
        }
    }

    ActivityResultLauncher<Intent> scanLauncher;

    public void launchScanner() {
        // The scan result comes back asynchronously through scanLauncher to handleScanResult, not
        // as a return value here.
        ScanCardIntentFactory scanCardIntentFactory = new ScanCardIntentFactory(getContext());
        Intent scanIntent = scanCardIntentFactory.createScanIntent();
        scanLauncher.launch(scanIntent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_card_button) {
            // saveCard parses the expiry without checks, so it must only run after validation
            // passes; on failure the field errors stay visible and the screen does not close.
            if (validateFields()) {
                saveCard();

                TextHelper.hideKeyboard(getActivity());

                hostNavController.navigateUp();
            }
        } else if (view.getId() == R.id.save_card_container) {
            // The whole save row acts as the toggle, so a tap anywhere on it flips the radio
            // button.
            saveRadioButton.setChecked(!saveRadioButton.isChecked());
        } else if (view.getId() == R.id.scan_card_button) {
            launchScanner();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up in edit mode is intercepted; returning true consumes it so the default Up
        // handling does not navigate a second time. Everything else goes to the superclass.
        if (item.getItemId() == android.R.id.home && editMode) {
            if (!hasChanges()) {
                this.hostNavController.navigateUp();
            } else {
                new AlertDialog.Builder(getContext()).setMessage(R.string.edit_discard_message)
                        .setCancelable(true)
                        .setPositiveButton(R.string.yes, this::onDiscardConfirmed)
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_credit_card);
    }

    @Override
    protected void setLiveDataObservers() {

        // Any basket update ends the progress dialog. A failed load is reported only while the
        // fragment is resumed, so an error arriving in the background is not shown.
        viewModel.getBasket().observe(getViewLifecycleOwner(), data -> {
            showProgressDialog(false);
            basket = data.getData();
            if (basket == null) {
                if (!isResumed()) {
                    return;
                }

                displayErrorMessage(data.getErrorMessage());
            }
        });
    }

    /**
     * Positive-button handler for the Up discard dialog; confirming leaves without saving.
     */
    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        hostNavController.navigateUp();
    }

    private void saveCard() {
        String expiry = expiryField.getText().toString();
        String[] expiryParts = expiry.split("/");
        int month = Integer.parseInt(expiryParts[0]);
        // The validated expiry has the form MM/yy, so "03/27" gives month 3 and year 2027.
        int year = Integer.parseInt(expiryParts[1]) + 2000;

        BasketSubmitPost basketSubmit;

        // When editing, the loop picks the list entry whose card number equals the number the edit
        // started with, the last match winning, and the setters below then act on the post that
        // entry returns.
        if (editMode && paymentViewModel.getPaymentMethodList() != null) {
            basketSubmit = new BasketSubmitPost();
            for (PaymentMethodListItem item : paymentViewModel.getPaymentMethodList()) {
                if (item.getBasketSubmitPost() != null && item.getBasketSubmitPost().getCardNumber().equals(savedPost.getCardNumber())) {
                    basketSubmit = item.getBasketSubmitPost();
                }
            }
        } else {
            basketSubmit = new BasketSubmitPost();
        }

        // These values are fixed for every card entered here, whatever the user typed.
        basketSubmit.setBillingMethod("creditcard");
        basketSubmit.setContactNumber(viewModel.getContactNumber());
        basketSubmit.setUserType("user");
        basketSubmit.setGuestOptIn(false);
        basketSubmit.setCardNumber(cardNumberField.getText().toString());
        basketSubmit.setExpiryMonth(month);
        basketSubmit.setExpiryYear(year);
        basketSubmit.setCvv(cvvField.getText().toString());
        basketSubmit.setZip(zipField.getText().toString());


        if (saveRadioButton.isChecked()) {
            basketSubmit.setSaveOnFile("true");
        } else {
            basketSubmit.setSaveOnFile("false");
        }


        // Only a new card is appended to the shared list and made the selected method; an edit
        // does not add a second entry.
        if (!editMode) {
            PaymentMethodListItem methodListItem = new PaymentMethodListItem(basketSubmit);
            List<PaymentMethodListItem> paymentMethodList = paymentViewModel.getPaymentMethodList();
            paymentMethodList.add(methodListItem);
            paymentViewModel.setSelectedPaymentMethod(methodListItem);
        }
    }

    /*
     * Text field formatters
     */

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // One watcher serves all four fields and tells them apart by comparing the Editable
            // instance. Edits made here (delete, replace) fire afterTextChanged again, but each
            // branch then reaches text it leaves unchanged, so the re-entry stops after one extra
            // pass.
            Editable cardNumEdt = cardNumberField.getEditableText(); // card number
            if (editable == cardNumEdt) {
                // card number field, should clear error first (if any)
                if (editable.length() > 16) {
                    // trim to 4*4 characters in credit card number
                    editable.delete(16, editable.length());
                }
                // remove any TrailingSpace spans first
                TrailingSpaceSpan[] toDelete = editable.getSpans(0, editable.length(), TrailingSpaceSpan.class);
                // Old spacer spans are removed before new ones are added, so deleting digits
                // leaves no stale gaps and spans do not pile up on repeated edits.
                for (TrailingSpaceSpan span : toDelete) {
                    editable.removeSpan(span);
                }
                // The spacing is visual only; the text itself stays plain digits, which is what
                // validation and saveCard read.
                addSpacerSpans(editable);
                // Any error set by validateFields clears as soon as the user edits the field; the
                // other branches do the same.
                cardNumberLayout.setError(null);

            } else if (editable == expiryField.getEditableText()) {
                // expiry date field
                boolean correct = isInputCorrect(editable, 5, 3, '/');
                // Text that is not already digits with '/' at index 2 is rebuilt from its first
                // four digits, e.g. typing "123" becomes "12/3".
                if (!correct) {
                    int length = editable.length();
                    String formatted = concatString(getDigitArray(editable, 4), 2, '/');
                    editable.replace(0, length, formatted);
                }
                expiryLayout.setError(null);

            } else if (editable == cvvField.getEditableText()) {
                // CVV field
                if (editable.length() > 4) {
                    // trim to 4 characters for security code field
                    editable.delete(4, editable.length());
                }
                cvvLayout.setError(null);

            } else if (editable == zipField.getEditableText()) {
                // zip field
                if (editable.length() > 6) {
                    // trim to 6 digits for zip field
                    editable.delete(6, editable.length());
                }
                zipLayout.setError(null);

            }
        }
    };

    /**
     * Copies up to maxSize digits in order and skips everything else. Unused slots stay '\0',
     * which concatString treats as empty, e.g. "1a2" with size 4 gives '1','2' and two empty
     * slots.
     */
    private char[] getDigitArray(Editable editable, int maxSize) {
        char[] digits = new char[maxSize];
        int charIndex = 0;
        for (int i = 0; i < editable.length(); i++) {

            if (charIndex >= maxSize) {
                // output array has been filled already
                break;
            }

            char inputChar = editable.charAt(i);

            if (Character.isDigit(inputChar)) {
                digits[charIndex++] = inputChar;
            }
        }
        return digits;
    }

    /**
     * Every character is checked through &=, and empty text counts as correct. With maxLength 5
     * and separatorPos 3, only index 2 must be the separator: "12/3" passes, while "123" fails at
     * index 2.
     */
    private boolean isInputCorrect(Editable editable, int maxLength, int separatorPos, char separator) {
        // separatorPos : where digits are going to be separated, e.g. 3: 12/45...
        boolean isCorrect = editable.length() <= maxLength;
        for (int i = 0; i < editable.length(); i++) {
            // loop throughout the string
            if ((i > 0) && ((i + 1) % separatorPos == 0)) {
                // it is a separator
                isCorrect &= separator == editable.charAt(i);
            } else {
                // it is not a separator, so it must be a digit
                isCorrect &= Character.isDigit(editable.charAt(i));
            }
        }
        return isCorrect;
    }

    // inserts the separator after every group of digits
    // indexOfGroup: size of each group, e.g. 2: 12/34
    private String concatString(char[] digits, int indexOfGroup, char separator) {
        // A separator follows a filled slot whose position completes a group, but never the last
        // slot. With four slots and groups of 2 it can only follow index 1: '1','2','3','4' give
        // "12/34", and '1','2' with two empty slots give "12/".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length; i++) {
            char c = digits[i];
            if (c != 0) {
                sb.append(c);
                if ((i > 0) && (i < digits.length - 1) && ((i + 1) % indexOfGroup == 0)) {
                    sb.append(separator);
                }
            }
        }
        return sb.toString();
    }

    // marks the last digit of every full group of four that is followed by more digits
    private void addSpacerSpans(Editable editable) {
        final int STRIDE = 4;
        // Integer division gives one span per completed group that has more text after it: length
        // 16 marks indexes 3, 7 and 11; length 5 marks 3; length 4 marks none; empty text gives (0
        // - 1) / 4, which is 0 in Java, so none.
        final int NUM_SPACES = ((editable.length() - 1) / STRIDE);

        for (int i = 1; i <= NUM_SPACES; i++) {
            final int POS = (STRIDE * i) - 1;
            // Each span covers one character, and the exclusive flags keep characters typed at its
            // edges outside the span.
            editable.setSpan(new TrailingSpaceSpan(), POS, POS + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /*
     * Validation methods
     */

    // Luhn checking for credit card
    private boolean luhnChecker(String creditCardNumber) {
        // Only called after validateCardNumber matched, since && short-circuits, so every
        // character is a digit and parseInt cannot throw here.
        int[] ints = new int[creditCardNumber.length()];
        for (int i = 0; i < creditCardNumber.length(); i++) {
            ints[i] = Integer.parseInt(creditCardNumber.substring(i, i + 1));
        }
        // Counting from the right, the second-to-last digit and every other digit leftward are
        // doubled.
        for (int i = ints.length - 2; i >= 0; i = i - 2) {
            // Double every second digit
            int j = ints[i];
            j = j * 2;
            if (j > 9) {
                // For doubled values 10 to 18 this equals subtracting 9, the digit sum of the
                // product, e.g. 7 doubled is 14 and becomes 5.
                j = j % 10 + 1;
            }
            ints[i] = j;
        }
        int sum = 0;
        for (int i : ints) {
            sum += i;
        }
        // Example: "4111111111111111" doubles the leading 4 to 8 and seven 1s to 2s, adds eight
        // undoubled 1s, and totals 8 + 14 + 8 = 30, so it passes.
        return sum % 10 == 0;
    }

    // Regular expressions checking for card number
    private boolean validateCardNumber(String creditCardNumber) {
        // AMEX @"^3[47][0-9]{5,}$"
        boolean amexBol = creditCardNumber.matches("^3[47][0-9]{5,}$");
        // Visa @"^4[0-9]{6,}([0-9]{3})?$"
        boolean visaBol = creditCardNumber.matches("^4[0-9]{6,}([0-9]{3})?$");
        // MasterCard @"^(5[1-5][0-9]{4}|677189)[0-9]{5,}$"
        boolean masterCardBol = creditCardNumber.matches("^(5[1-5][0-9]{4}|677189)[0-9]{5,}$");
        // Discover @"^6(?:011|5[0-9]{2})[0-9]{3,}$"
        boolean discoverBol = creditCardNumber.matches("^6(?:011|5[0-9]{2})[0-9]{3,}$");

        // A number passes if any one brand pattern matches; the card number watcher has already
        // cut the text to at most 16 characters.
        return amexBol || visaBol || masterCardBol || discoverBol;
    }

    // Checking expiry date
    private boolean validateExpiryDate(String expiryDate) {
        String[] expiryArray = expiryDate.split("/");
        int j = Integer.parseInt(expiryArray[0]);
        // The month is parsed before the length test, so "12/" gives month 12 but is still
        // rejected because it is shorter than five characters.
        if (j < 1 || j > 12 || expiryDate.length() < 5) {
            return false;
        }

        Calendar expiryCalendar = Calendar.getInstance(); // credit card expiry date
        Calendar currCalendar = Calendar.getInstance(); // current date
        // add 1 month to current's date
        currCalendar.add(Calendar.MONTH, 1);

        // MM/yy parses to the first day of that month, with the two-digit year resolved by
        // SimpleDateFormat's default century window.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yy", Locale.getDefault());
        try {
            Date date = sdf.parse(expiryDate);
            if (date != null) {
                expiryCalendar.setTime(date);
                // add 2 months to expiry date
                expiryCalendar.add(Calendar.MONTH, 2);
            }
        } catch (ParseException e) {
            // If parsing fails, expiryCalendar stays at the current time, the one-month-ahead
            // current calendar is after it, and the date is reported invalid.
            e.printStackTrace();
        }

        // With both shifts, a card marked month M passes until the current time moves past the
        // start of month M + 1, one month after the card's own month begins.
        return currCalendar.after(expiryCalendar) == false;
    }

    private boolean validateFields() {
        boolean isValid = true;

        String currentCardNumber = cardNumberField.getText().toString();

        // The duplicate check runs only when adding. A match shows a dialog and returns at once,
        // leaving the field errors below untouched.
        if (!editMode) {
            //check for duplicates

            for (PaymentMethodListItem item : paymentViewModel.getPaymentMethodList()) {
                if (item.getBillingMethod().equals("creditcard") && item.getBasketSubmitPost().getCardNumber().equals(currentCardNumber)) {
                    new AlertDialog.Builder(requireContext())
                            .setMessage(R.string.credit_card_duplicate_error_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                    return false;
                }
            }
        }

        // The fields are checked one after another without returning early, so every invalid field
        // shows its error in a single pass.
        if (TextUtils.isEmpty(cardNumberField.getText())) {
            isValid = false;
            cardNumberLayout.setError(getString(R.string.credit_card_number_error));
        } else {
            // Use regular expressions
            boolean cardNumberValid = validateCardNumber(currentCardNumber);
            // Use Luhn algorithm
            if (cardNumberValid && luhnChecker(currentCardNumber)) {
                cardNumberLayout.setError(null);
            } else {
                isValid = false;
                cardNumberLayout.setError(getString(R.string.credit_card_number_invalid));
            }
        }
        if (TextUtils.isEmpty(expiryField.getText())) {
            isValid = false;
            expiryLayout.setError(getString(R.string.expiry_date_error));
        } else if (!validateExpiryDate(expiryField.getText().toString())) {
            isValid = false;
            expiryLayout.setError(getString(R.string.expiry_date_invalid));
        } else {
            expiryLayout.setError(null);
        }
        if (TextUtils.isEmpty(cvvField.getText())) {
            isValid = false;
            cvvLayout.setError(getString(R.string.security_code_error));
        } else {
            // The watcher caps the security code at four characters, so accepted codes have three
            // or four.
            if (cvvField.getText().length() >= 3) {
                cvvLayout.setError(null);
            } else {
                isValid = false;
                cvvLayout.setError(getString(R.string.security_code_length_error));
            }
        }
        // The zip code is only required to be non-empty; the watcher caps it at six characters.
        if (TextUtils.isEmpty(zipField.getText())) {
            isValid = false;
            zipLayout.setError(getString(R.string.zip_code_error));
        } else {
            zipLayout.setError(null);
        }

        return isValid;
    }

    private void handleScanResult(ActivityResult result) {
        String tag = "AddCreditCardFragment";
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            Log.i(tag, "Scan success");
            ScanResult scanResult = intent.getParcelableExtra("RESULT_PAYCARDS_CARD");
            // Both values go through the text watcher, so the number is trimmed to 16 digits and
            // spaced, and an expiry not already in MM/yy form is rewritten.
            cardNumberField.setText(scanResult.getCardNumber());
            expiryField.setText(scanResult.getExpiryDate());
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            Log.i(tag, "Scan canceled");
        } else {
            Log.i(tag, "Scan failed");
        }
    }

    /**
     * Used only in edit mode, where savedPost has been set; it reports true when any of the five
     * compared values differs from the post the edit started with.
     */
    private boolean hasChanges() {
        String expiry = expiryField.getText().toString();
        String[] expiryParts = expiry.split("/");
        if (expiryParts.length < 2) {
            // an incomplete expiry date cannot match the saved one
            return true;
        }
        int month = Integer.parseInt(expiryParts[0]);
        // Same parsing as saveCard: "03/27" gives 3 and 2027, to match the stored month and
        // four-digit year.
        int year = Integer.parseInt(expiryParts[1]) + 2000;

        // The save-on-file radio is not part of this comparison, so toggling it alone does not
        // trigger the discard prompt.
        boolean dirty = !(savedPost.getCardNumber().equals(cardNumberField.getText().toString()) &&
                savedPost.getExpiryMonth().equals(month) &&
                savedPost.getExpiryYear().equals(year) &&
                savedPost.getCvv().equals(cvvField.getText().toString()) &&
                savedPost.getZip().equals(zipField.getText().toString()));

        return dirty;
    }
}
