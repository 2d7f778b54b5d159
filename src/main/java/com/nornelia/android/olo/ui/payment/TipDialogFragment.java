package com.nornelia.android.olo.ui.payment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.core.basket.api.parameter.UpdateTipPost;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.google.android.material.textfield.TextInputEditText;

public class TipDialogFragment extends DialogFragment {
    public static final String BASKET_ID = "basket_id";
    private static final String TAG = "TipDialogFragment";

    private TextInputEditText tipAmount;
    private ProgressDialog progressDialog;
    private BasketViewModel basketViewModel;
    private NavController navController;
    /**
     * True until the basket observer first fires, so a value already held when observing starts is
     * not taken as the tip result.
     */
    boolean firstOpenDialog;

    private ProgressDialog createProgressDialog() {
        return new ProgressDialog(getContext());
    }

    private void createViewModels() {
        try {
            // findNavController throws IllegalStateException outside a navigation host; the catch
            // then falls back to a view model scoped to this fragment alone.
            navController = NavHostFragment.findNavController(this);
            NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.order_nav_graph);

            basketViewModel = new ViewModelProvider(navBackStackEntry)
                    .get(BasketViewModel.class);
        } catch (IllegalStateException e) {
           basketViewModel = new ViewModelProvider(this).get(BasketViewModel.class);
        }

        String id = null;

        if (getArguments() != null) {
            id = getArguments().getString(BASKET_ID, null);
        }

        // Without a basket id only an error is logged; the dialog still opens.
        if (id != null) {
            basketViewModel.setBasketId(id);
        }
        else {
            Log.e(TAG, "Please set a basket id");
        }
    }

    private void displayErrorMessage(String errorMsg) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.error)
                .setMessage(errorMsg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    private void initViews(View view) {
        tipAmount = view.findViewById(R.id.tip_text_input);

        progressDialog = createProgressDialog();
        progressDialog.setMessage(getString(R.string.set_tip_progress_message));
        progressDialog.setCancelable(false);

        // Reset for each new dialog, since onCreateDialog adds the observer again.
        firstOpenDialog = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createViewModels();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_tip, null);

        initViews(view);

        builder.setTitle(R.string.enter_tip_title);

        builder.setNegativeButton(R.string.cancel, null);
        // Null here because AlertDialog buttons dismiss the dialog after their listener runs; the
        // real handler replaces the button's click listener once the dialog is shown and getButton
        // returns it.
        builder.setPositiveButton(R.string.ok, null);
        builder.setCancelable(false);

        builder.setView(view);

        Dialog dialog = builder.create();

        dialog.setOnShowListener(shownDialog -> {
            ((AlertDialog) shownDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(clickedView -> {
                if (!TextUtils.isEmpty(tipAmount.getText())) {
                    double amount;
                    try {
                        // Unparsable text such as "abc" shows the same error as empty input and
                        // sends nothing.
                        amount = Double.parseDouble(tipAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        displayErrorMessage(getString(R.string.allow_tip_error_message));
                        return;
                    }

                    // Shown before the request so it covers the wait; the basket observer
                    // dismisses it.
                    progressDialog.show();

                    UpdateTipPost updateTipPost = new UpdateTipPost();
                    updateTipPost.setAmount(amount);

                    basketViewModel.setTipAmount(updateTipPost);
                }
                else {
                    displayErrorMessage(getString(R.string.allow_tip_error_message));
                }
            });
        });

        // Tied to the fragment's lifecycle; LiveData delivers its current value, if it has one, on
        // first observe, and firstOpenDialog skips that delivery.
        basketViewModel.getBasket().observe(this, basketData -> {
            if (!firstOpenDialog) {
                progressDialog.dismiss();

                // A non-null basket closes the dialog; otherwise the error message is shown and
                // the tip dialog stays open.
                if (basketData.getData() != null) {
                    dismiss();
                } else {
                    displayErrorMessage(basketData.getErrorMessage());
                }
            }
            firstOpenDialog = false;
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = requireDialog();

        // Done in onStart because the dialog window exists by then; the width fills the window's
        // parent and the height wraps the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
