/*
 * Collects a receipt's transaction ID, date, store ID and subtotal, and marks each one as required
 * with a coloured asterisk in its hint. On submit it checks the fields and then passes the four
 * strings to ReceiptDetailsActivity. The date comes from a picker dialog: onDateSet stores it in
 * selectedDate and writes it as MM/dd/yyyy, and clearDate undoes this through the end icon that
 * onDateSet shows. Validation runs only on submit, and each run sets or clears the error on every
 * field.
 */
package com.tormelor.pritavel.activities.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import activities.ReceiptInfoDialogFragment;

import app.pritavel.util.AppUtil;

import com.solvarix.uikit.application.BaseActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class EnterReceiptActivity extends BaseActivity {

  EditText transactionIdField;
  EditText transactionDateField;
  EditText transactionStoreField;
  EditText transactionSubtotalField;

  /**
   * Holds the last date chosen in the picker, or null before any pick or after clearDate; it
   * decides which day the picker opens on.
   */
  private Date selectedDate;

  TextInputLayout transactionLayout;
  TextInputLayout dateLayout;
  TextInputLayout storeLayout;
  TextInputLayout subtotalLayout;

  @Override
  public int getScreenName() {
    return R.string.screen_enter_receipt;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_enter_receipt);

    AppUtil.trackScreenView("Receipts");

    Toolbar toolbar = findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }

    transactionLayout = findViewById(R.id.transaction_textField);
    dateLayout = findViewById(R.id.date_textField);
    storeLayout = findViewById(R.id.store_textField);
    subtotalLayout = findViewById(R.id.subtotal_textField);
    transactionIdField = findViewById(R.id.edit_text_transaction_id);
    transactionDateField = findViewById(R.id.edit_text_transaction_date);
    transactionStoreField = findViewById(R.id.edit_text_transaction_store);
    transactionSubtotalField = findViewById(R.id.edit_text_transaction_subtotal);

    setupRequiredHint(transactionLayout, getString(R.string.hint_transaction_id));
    setupRequiredHint(dateLayout, getString(R.string.hint_order_date));
    setupRequiredHint(storeLayout, getString(R.string.hint_store_id));
    setupRequiredHint(subtotalLayout, getString(R.string.hint_subtotal));

    // The date field's end icon works as a clear button, so it stays hidden until a date has been
    // chosen.
    dateLayout.setEndIconVisible(false);

    transactionDateField.setOnClickListener(this::onDateFieldClicked);
    findViewById(R.id.action_button).setOnClickListener(this::onSubmitClicked);
    findViewById(R.id.transaction_info_image_view).setOnClickListener(this::onTransactionInfoClicked);
    findViewById(R.id.store_info_image_view).setOnClickListener(this::onStoreInfoClicked);
  }

  private void showDatePicker() {
    // Focus is cleared and the soft keyboard hidden so that neither stays over the picker dialog.
    View focusedView = getCurrentFocus();
    if (focusedView != null) {
      focusedView.clearFocus();
    }
    AppUtil.hideKeyboard(this);

    Calendar todayCalendar = Calendar.getInstance();

    int year = todayCalendar.get(Calendar.YEAR);
    int month = todayCalendar.get(Calendar.MONTH);
    int day = todayCalendar.get(Calendar.DAY_OF_MONTH);

    // The picker opens on the earlier choice when there is one, and on today's date otherwise.
    if (selectedDate != null) {
      todayCalendar.setTime(selectedDate);
    } else {
      todayCalendar.set(Calendar.DAY_OF_MONTH, day);
      todayCalendar.set(Calendar.MONTH, month);
      todayCalendar.set(Calendar.YEAR, year);
    }

    // The arguments go month, day, year, with the month as Calendar's zero-based value, which
    // DatePicker also uses.
    AppUtil.showDatePicker(
        this,
        todayCalendar.get(Calendar.MONTH),
        todayCalendar.get(Calendar.DAY_OF_MONTH),
        todayCalendar.get(Calendar.YEAR),
        2020,
        this::onDateSet);
  }

  /**
   * Passing null removes any error text the layout was showing.
   */
  private void setFieldError(TextInputLayout layout, boolean error, String message) {
    if (error) {
      layout.setError(message);
    } else {
      layout.setError(null);
    }
  }

  private boolean validateFields() {
    boolean transactionIsEmpty = TextUtils.isEmpty(transactionIdField.getText());
    boolean dateIsEmpty = TextUtils.isEmpty(transactionDateField.getText());
    boolean storeIsEmpty = TextUtils.isEmpty(transactionStoreField.getText());
    boolean subtotalIsEmpty = TextUtils.isEmpty(transactionSubtotalField.getText());
    boolean formatIsValid = true;

    // Every field's error is written on each call, so a field filled in since the last submit
    // loses its old message.
    setFieldError(transactionLayout, transactionIsEmpty, getString(R.string.transaction_id_missing));
    setFieldError(dateLayout, dateIsEmpty, getString(R.string.order_date_missing));
    setFieldError(storeLayout, storeIsEmpty, getString(R.string.store_id_missing));
    setFieldError(subtotalLayout, subtotalIsEmpty, getString(R.string.subtotal__missing));

    // The format check runs only on a non-empty date and replaces the missing-date message. For
    // example, 02/30/2024 fails to parse, shows the invalid-date error and makes the method return
    // false.
    if (!dateIsEmpty) {
      formatIsValid = isValidDate(transactionDateField.getText().toString());
      dateLayout.setError(formatIsValid ? null : getString(R.string.invalid_date));
    }

    // Returns true only when all four fields have text and the date parsed. formatIsValid stays
    // true when the date is empty, but dateIsEmpty already makes the result false in that case.
    return !(transactionIsEmpty || dateIsEmpty || storeIsEmpty || subtotalIsEmpty) && formatIsValid;
  }

  private void onDateFieldClicked(View view) {
    showDatePicker();
  }

  private void onSubmitClicked(View view) {
    // A failed check does nothing beyond the error messages that validateFields has shown.
    if (validateFields()) {
      Bundle extras = new Bundle();
      // The raw field text is sent, and ReceiptDetailsActivity hands these extras to its fragment
      // as arguments, so these keys are what the details fragment receives.
      extras.putString("transactionId", transactionIdField.getText().toString());
      extras.putString("transactionDate", transactionDateField.getText().toString());
      extras.putString("storeId", transactionStoreField.getText().toString());
      extras.putString("subtotal", transactionSubtotalField.getText().toString());
      
      Intent intent = new Intent(this, ReceiptDetailsActivity.class);
      intent.putExtras(extras);
      startActivity(intent);
    }
  }

  private void onTransactionInfoClicked(View view) {
    showReceiptInfoDialog(getString(R.string.receipt_order_id_info_icon));
  }

  private void onStoreInfoClicked(View view) {
    showReceiptInfoDialog(getString(R.string.receipt_store_id_info_icon));
  }

  /**
   * Builds the hint text with an asterisk appended. For example, "Subtotal" becomes "Subtotal*":
   * characters 0 to 8 are in field_color, and the asterisk at 8 to 9 is asterisk_green while the
   * field is empty and field_color once it has text. The focus and text listeners below keep this
   * same Spannable, recolour the asterisk by adding a span over that one character, and then reset
   * the hint. The layout must wrap an EditText, because getEditText is used without a null check.
   */
  private void setupRequiredHint(TextInputLayout layout, String hintText) {
    Spannable requiredHint = new SpannableString(hintText + "*");
    requiredHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), 0,
        hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    if (!TextUtils.isEmpty(layout.getEditText().getText())) {
      requiredHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hintText.length(),
          hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      requiredHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hintText.length(),
          hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    layout.setHint(requiredHint);

    // This replaces any focus listener already set on the EditText.
    layout.getEditText().setOnFocusChangeListener((view, hasFocus) -> {
      updateHintSpan(requiredHint, hintText, layout, view, hasFocus);
    });
    layout.getEditText().addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only the non-empty case recolours here; after the text is cleared, the asterisk stays
        // field_color until the field loses focus and updateHintSpan runs.
        if (!TextUtils.isEmpty(s)) {
          requiredHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hintText.length(),
              hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        layout.setHint(requiredHint);
      }
    });
  }

  /**
   * A focused field or a filled field shows the asterisk in field_color, and only an unfocused
   * empty field gets asterisk_green. The hint is set again after each span change so the layout
   * picks up the new colour.
   */
  private void updateHintSpan(Spannable requiredHint, String hintText, TextInputLayout layout, View view, boolean hasFocus) {
    if (hasFocus) {
      requiredHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hintText.length(),
        hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      
        layout.setHint(requiredHint);

    } else if (!TextUtils.isEmpty(layout.getEditText().getText())) {
      requiredHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hintText.length(),
          hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      layout.setHint(requiredHint);
    } else {
      requiredHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hintText.length(),
          hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      layout.setHint(requiredHint);
    }
  }

  /**
   * Each call creates a new dialog fragment under the same tag and gives it the text in its
   * arguments under RECEIPT_INFO_TEXT.
   */
  private void showReceiptInfoDialog(String message) {
    FragmentManager fm = getSupportFragmentManager();
    ReceiptInfoDialogFragment dialogFragment = new ReceiptInfoDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("RECEIPT_INFO_TEXT", message);
    dialogFragment.setArguments(bundle);
    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    dialogFragment.setCancelable(false);
    dialogFragment.show(fm, "receiptInfoDialogFragment");
    dialogFragment.setShowsDialog(true);
  }

  /**
   * Leniency is turned off, so out-of-range parts fail instead of rolling over.
   * Trailing text after a matching prefix is ignored. Text that does not match, or has
   * out-of-range parts, returns false.
   */
  private boolean isValidDate(String inputTransactionDate) {
    // Parsing uses the default locale, while onDateSet formats with the configuration locale.
    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
    format.setLenient(false);

    try {
      format.parse(inputTransactionDate);
      return true;
    } catch (ParseException e) {
      return false;
    }
  }

  private void clearDate(View view) {
    transactionDateField.setText(null);
    // Resetting selectedDate makes the next picker open on today, and hiding the icon returns to
    // the state set in onCreate.
    selectedDate = null;
    dateLayout.setEndIconVisible(false);
  }

  private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    // GregorianCalendar takes the same zero-based month that the picker reports, and the time is
    // set to midnight in the default time zone.
    long milliValue = new GregorianCalendar(year, month, dayOfMonth).getTimeInMillis();
    selectedDate = new Date(milliValue);
    transactionDateField.setText(
        new SimpleDateFormat("MM/dd/yyyy", getResources().getConfiguration().locale).format(selectedDate));
    // Clears any earlier missing-date or invalid-date message, since the text written just above
    // follows the expected pattern.
    dateLayout.setError(null);
    dateLayout.setEndIconVisible(true);
    dateLayout.setEndIconOnClickListener(this::clearDate);
  }
}
