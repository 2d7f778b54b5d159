/*
 * Screen where the user enters a promo code and sees the outcome in a dialog. onCreate sets up the
 * toolbar, binds the input and apply button, then gets PromoViewModel and observes its result. A
 * click with a non-empty code clears the field error, asks the view model to apply it and shows a
 * blocking progress dialog; an empty code shows a missing-code error instead. When a result
 * arrives, the progress dialog is dismissed, an event is logged and a result dialog is shown.
 */
package com.tormelor.pritavel.promocode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.pritavel.util.AppUtil;
import app.pritavel.util.RequiredFieldHints;
import app.promo2.PromoResultDialogFragment;
import app.promo2.PromoViewModel;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.uikit.application.BaseActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

public class PromoCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextInputLayout promoCodeInputLayout;
    private EditText promoCodeEditText;
    private Button applyButton;
    private PromoViewModel promoViewModel;
    private ProgressDialog progressDialog;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void observeViewModel() {
        // The provider is scoped to this activity, so the same view model and pending result
        // survive configuration changes.
        promoViewModel = new ViewModelProvider(this).get(PromoViewModel.class);
        promoViewModel.getResult().observe(this, this::showResult);
    }

    private void showResult(OloData data) {
        showProgressDialog(false);

        AppUtil.logEvent("dt_submit_promocode", null);

        PromoResultDialogFragment fragment = new PromoResultDialogFragment();
        // When data is null or holds another type, the dialog gets no arguments and so no
        // is_success flag.
        if (data != null && data.getData() instanceof SuccessResponse) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_success", ((SuccessResponse) data.getData()).isSuccess());
            fragment.setArguments(bundle);
        }
        fragment.show(getSupportFragmentManager(), "PromoCodeResultDialogFragment");
    }

    private void initViews() {
        promoCodeInputLayout = findViewById(R.id.promo_code_text_input_layout);
        promoCodeEditText = findViewById(R.id.promo_code_edit_text);
        applyButton = findViewById(R.id.apply_button);

        RequiredFieldHints.setupRequiredHint(this, promoCodeInputLayout, getString(R.string.promo_code_hint));

        applyButton.setOnClickListener(this);
    }

    @Override
    public void finish() { super.finish(); }

    @Override
    public void onClick(View view) {
        String promoCode = promoCodeEditText.getText().toString();
        if(!TextUtils.isEmpty(promoCode)) {
            promoCodeInputLayout.setErrorEnabled(false);

            // promoViewModel is set only in observeViewModel, after initViews has attached this
            // listener, so a click before that sends nothing and shows no progress.
            if(promoViewModel != null) {
                promoViewModel.applyPromo(promoCode);
                showProgressDialog(true);
            }
        } else {
            promoCodeInputLayout.setErrorEnabled(true);
            promoCodeInputLayout.setError(getString(R.string.promo_code_missing));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code);
        AppUtil.trackScreenView("PromoCode");

        setupToolbar();
        initViews();
        observeViewModel();
    }

    public void showProgressDialog(boolean show) {
        if(show) {
            // Indeterminate and not cancelable, so the dialog blocks input until showResult
            // dismisses it.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true, false);
        } else {
            // Dismisses only a dialog that exists and is still showing, so calling with false
            // before any show is harmless.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
