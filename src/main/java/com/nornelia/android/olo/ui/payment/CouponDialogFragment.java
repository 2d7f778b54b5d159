/*
 * Shows a coupon-code dialog that sends the entered code to the basket view model and waits for
 * the basket LiveData to answer. createViewModels runs in onCreate, so the view model exists
 * before onCreateDialog builds the dialog and registers the observer. Pressing Apply shows a modal
 * progress dialog, and the observer uses that progress dialog's visibility to tell this request's
 * reply from earlier basket values. A reply with basket data closes the fragment; a reply without
 * it shows the error message and leaves the dialog open for another try.
 */
package com.nornelia.android.olo.ui.payment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.core.basket.api.parameter.ApplyCouponPost;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.google.android.material.textfield.TextInputEditText;

public class CouponDialogFragment extends DialogFragment {

    private static final String TAG = "CouponDialog";
    /**
     * Argument key for the basket id string that createViewModels passes to the view model.
     */
    public static final String BASKET_ID = "basket_id";

    private TextInputEditText couponCode;
    private ProgressDialog progressDialog;

    private BasketViewModel basketViewModel;

    private ProgressDialog createProgressDialog() {
        return new ProgressDialog(getContext());
    }

    private void createViewModels() {
        // The order graph's basket, as the tip dialog's, so the payment step shows the coupon.
        try {
            basketViewModel = new ViewModelProvider(NavHostFragment.findNavController(this)
                    .getBackStackEntry(R.id.order_nav_graph)).get(BasketViewModel.class);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // Fallback when the order graph's back stack entry is unavailable: findNavController
            // throws IllegalStateException without a NavController, and getBackStackEntry throws
            // IllegalArgumentException when the graph is not on the stack. The view model is then
            // scoped to this dialog alone.
            basketViewModel = new ViewModelProvider(this).get(BasketViewModel.class);
        }

        String basketId = null;

        if (getArguments() != null) {
            basketId = getArguments().getString(BASKET_ID, null);
        }

        // Without an id the view model is left as it is and only an error is logged.
        if (basketId != null) {
            basketViewModel.setBasketId(basketId);
        } else {
            Log.e(TAG, "Please set a basket id");
        }
    }

    private void displayErrorMessage(String errorMessage) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.error)
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    private void initViews(View view) {
        couponCode = view.findViewById(R.id.coupon_text_input);
        // Not cancelable, so the user cannot dismiss the progress dialog with back while a request
        // is pending, which would break the showing check in the observer.
        progressDialog = createProgressDialog();
        progressDialog.setMessage(getString(R.string.applying_coupon));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog, which calls setLiveDataObservers and therefore needs
        // basketViewModel set.
        createViewModels();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_coupon, null);
        initViews(root);
        builder.setTitle(R.string.coupon_dialog_title);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.apply, null);
        builder.setCancelable(false);
        builder.setView(root);
        Dialog dialog = builder.create();

        // The buttons exist only once the dialog is shown. Replacing the positive button's click
        // listener here skips AlertDialog's built-in handling, which would close the dialog before
        // the coupon reply arrives.
        dialog.setOnShowListener(d -> {
            Button button = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(v -> {
                // Empty or null text never reaches the view model; the user gets an alert instead.
                if (!TextUtils.isEmpty(couponCode.getText())) {
                    progressDialog.show();
                    ApplyCouponPost applyCouponPost = new ApplyCouponPost();
                    applyCouponPost.setCouponCode(couponCode.getText().toString());
                    basketViewModel.applyCouponToBasket(applyCouponPost);
                } else {
                    displayErrorMessage(getString(R.string.coupon_code_empty_message));
                }
            });
        });

        // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
        // destroyed.
        setLiveDataObservers();

        return dialog;
    }

    private void setLiveDataObservers() {
        basketViewModel.getBasket().observe(this, basketOloData -> {
            // Only the answer to a code sent here, not the basket the order graph already holds.
            if (!progressDialog.isShowing()) {
                return;
            }
            progressDialog.dismiss();
            if (basketOloData.getData() != null) {
                dismiss();
            } else {
                displayErrorMessage(basketOloData.getErrorMessage());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog so its window exists; it stretches the
        // dialog to the full screen width and wraps its height.
        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
