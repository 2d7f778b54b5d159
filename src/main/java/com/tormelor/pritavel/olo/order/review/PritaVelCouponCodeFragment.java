/*
 * Lets the user enter a coupon code by typing it or scanning it, and submits it to the basket view
 * model. The scan button launches PritaVelCodeScanActivity through an activity-result launcher,
 * and a successful result replaces the field's text. Apply sets awaitingApply and sends the code.
 * The basket observer then closes the screen on success or shows the error, and clears the flag.
 * The field's hint ends in an asterisk whose colour is changed by span updates on focus and text
 * changes.
 */
package com.tormelor.pritavel.olo.order.review;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.pritavel.util.AppUtil;
import app.order.OrderBaseFragment;

import com.nornelia.android.olo.core.basket.api.parameter.ApplyCouponPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

public class PritaVelCouponCodeFragment extends OrderBaseFragment implements View.OnClickListener {

    private EditText couponEditText;
    /**
     * True from an Apply click until the next basket emission; it lets the observer tell a reply
     * to Apply from other basket updates.
     */
    private boolean awaitingApply;
    private TextInputLayout couponInputLayout;
    private ActivityResultLauncher<Intent> scanLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_coupon_code;
    }

    @Override
    protected void initViews(View view) {

        view.findViewById(R.id.apply_coupon_button).setOnClickListener(this);
        view.findViewById(R.id.no_thanks_button).setOnClickListener(this);
        view.findViewById(R.id.scan_button).setOnClickListener(this);
        couponEditText = view.findViewById(R.id.coupon_edit_text);
        couponInputLayout = view.findViewById(R.id.coupon_text_input_layout);
        postActionBarTitleRes(view, R.string.coupon_code_toolbar_title);

        setupRequiredHint(couponInputLayout, getString(R.string.coupon_code_hint_text));
        // The launcher is registered here, during view setup, so it exists before the scan button
        // can launch it.
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onScanResult);
    }

    private void onScanResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (null != intent) {
                // The key matches the extra set by PritaVelCodeScanActivity.
                String couponValue = intent.getStringExtra("scanned_coupon_key");
                // Clearing and then appending replaces anything typed with the scanned code.
                couponEditText.setText("");
                couponEditText.append(couponValue);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.no_thanks_button) {
            // Leaves the screen without applying anything.
            hostNavController.navigateUp();
        } else if (view.getId() == R.id.apply_coupon_button) {
            // The flag is set before the request so the observer can tie the next emission to this
            // click.
            awaitingApply = true;
            showProgressDialog(true);
            ApplyCouponPost applyCouponParam = new ApplyCouponPost();
            // The text is sent exactly as typed, with no trimming and no empty check.
            applyCouponParam.setCouponCode(couponEditText.getText().toString());
            viewModel.applyCouponToBasket(applyCouponParam);

        } else if (view.getId() == R.id.scan_button) {
            Intent intent = new Intent(getContext(), PritaVelCodeScanActivity.class);
            scanLauncher.launch(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_coupon_code);
    }

    @Override
    protected void setLiveDataObservers() {
        // Every emission hides the progress dialog. A non-null basket closes the screen only when
        // awaitingApply is set, and a null basket shows its error message.
        viewModel.getBasket().observe(getViewLifecycleOwner(), basketOloData -> {
            showProgressDialog(false);
            Basket basket = basketOloData.getData();
            if (basket != null) {
                if (awaitingApply) {
                    hostNavController.navigateUp();
                }
            } else {
                // The error is shown only while the fragment is in the foreground, so emissions
                // that arrive when it is not resumed stay silent.
                if (isResumed()) {
                    displayErrorMessage(basketOloData.getErrorMessage());
                }
            }
            // Cleared after both success and failure, so each Apply click leads to at most one
            // navigation or error.
            if (awaitingApply) {
                awaitingApply = false;
            }
        });
    }

    // Hint with a trailing asterisk that is green while the field is empty and unfocused
    private void setupRequiredHint(TextInputLayout textInputLayout, String hintText) {
        // The asterisk sits just past the hint text. For a 6-character hint, the text spans 0 to 6
        // and the asterisk spans 6 to 7.
        Spannable hint = new SpannableString(hintText + "*");
        hint.setSpan(new ForegroundColorSpan(getResources()
                .getColor(R.color.field_color)), 0, hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The asterisk's starting colour depends on whether the field already holds text:
        // field_color if it does, asterisk_green if it is empty.
        if (!TextUtils.isEmpty(textInputLayout.getEditText().getText())) {
            hint.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            hint.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.asterisk_green)), hintText.length(), hintText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textInputLayout.setHint(hint);

        // Focus changes recolour the asterisk through updateHintColor, using the same Spannable.
        textInputLayout.getEditText().setOnFocusChangeListener((view, hasFocus) -> updateHintColor(hint, hintText, textInputLayout, view, hasFocus));

        textInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a non-empty field changes the colour here. Clearing the text leaves the
                // asterisk as it was until focus is lost.
                if (!TextUtils.isEmpty(editable)) {
                    hint.setSpan(new ForegroundColorSpan(getResources()
                                    .getColor(R.color.field_color)), hintText.length(), hintText.length() + 1
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // setHint is called again after every edit so the layout shows the changed spans.
                textInputLayout.setHint(hint);
            }
        });
    }

    /**
     * With focus, the asterisk is always field_color. Without focus, it is asterisk_green when the
     * field is empty and field_color otherwise.
     */
    private void updateHintColor(Spannable hint, String hintText, TextInputLayout textInputLayout, View view, boolean hasFocus) {
        if (hasFocus) {
            hint.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.field_color)), hintText.length(), hintText.length() + 1
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textInputLayout.setHint(hint);
        } else {
            if (!TextUtils.isEmpty(textInputLayout.getEditText().getText())) {
                hint.setSpan(new ForegroundColorSpan(getResources()
                                .getColor(R.color.field_color)), hintText.length(), hintText.length() + 1
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textInputLayout.setHint(hint);
            } else {
                hint.setSpan(new ForegroundColorSpan(getResources()
                                .getColor(R.color.asterisk_green)), hintText.length(), hintText.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textInputLayout.setHint(hint);
            }
        }
    }
}
