/*
 * Gives the order screens a common base. createViewModels finds the outer nav controller and the
 * nested order graph's controller, then ties one OrderViewModel2 to that graph so every screen in
 * it shares the same basket and order state. onViewCreated builds the loading dialog that the
 * progress helpers and onResume use, so those calls need the view to have been created first. On
 * resume, when a basket id is known but no basket data is loaded, the dialog is shown and the
 * basket is fetched again. The title helpers post their change to the view's message queue rather
 * than applying it at once.
 */
package app.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.olo.pritavel.R;

import app.pritavel.util.NavControllerFinder;

/**
 * Base for the order screens. It owns a shared loading dialog and the order view model, and it
 * assumes the host activity is a PritaVelOrderActivity; the casts below throw otherwise.
 */
public abstract class OrderBaseFragment extends BaseViewFragment {

    private ProgressDialog progressDialog;

    protected OrderViewModel2 viewModel;
    protected NavController hostNavController;
    protected NavController orderNavController;

    /**
     * Does nothing when the fragment is detached or the activity has no support action bar, so
     * posting it after detach is harmless.
     */
    private void setActionBarTitleRes(@StringRes int resId) {
        if (getActivity() != null) {
            final ActionBar supportActionBar = ((PritaVelOrderActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(resId);
            }
        }
    }

    private void setActionBarTitleText(@NonNull String text) {
        if (getActivity() != null) {
            final ActionBar supportActionBar = ((PritaVelOrderActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(text);
            }
        }
    }

    /**
     * A zero id is skipped and keeps the current message, which starts as the loading string set
     * in onViewCreated.
     */
    protected void setProgressMessage(@StringRes int stringId) {
        if (stringId != 0) {
            this.progressDialog.setMessage(getString(stringId));
        }
    }

    /**
     * The title is set later on the UI thread, after the current callback returns.
     */
    protected void postActionBarTitleRes(final View view, final @StringRes int resId) {
        view.post(() -> setActionBarTitleRes(resId));
    }

    protected void postActionBarTitleText(final View view, final @NonNull String text) {
        view.post(() -> setActionBarTitleText(text));
    }

    @Override
    protected void createViewModels() {
        hostNavController = NavHostFragment.findNavController(this);
        orderNavController = NavControllerFinder.findNavController(this, OrderHostFragment.class, R.id.nav_host_fragment_container);

        // Scoping to the order graph's back-stack entry keeps the view model alive while any
        // screen of that graph is on the stack. Without an order nav controller, the fragment
        // itself becomes the owner and the model lasts only as long as this fragment.
        ViewModelStoreOwner storeOwner = orderNavController != null ? orderNavController.getBackStackEntry(R.id.pritavel_order_nav_graph) : null;

        if (storeOwner == null) {
            storeOwner = this;
        }
        viewModel = new ViewModelProvider(storeOwner).get(OrderViewModel2.class);
    }

    @Override
    protected void fetchData() {

    }

    /**
     * Both branches need onViewCreated to have built the dialog. Hiding checks isShowing so
     * dismiss is only called on a visible dialog.
     */
    protected void showProgressDialog(boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel.getBasketId() != null) {
            // The basket is reloaded when either the LiveData holds nothing yet or it holds an
            // OloData whose data is null, for example after an error result. The second argument
            // to getBasket is true on this path.
            if (viewModel.getBasket().getValue() == null || ((OloData) viewModel.getBasket().getValue()).getData() == null) {
                showProgressDialog(true);
                // Reload the basket when its data is missing
                viewModel.getBasket(viewModel.getBasketId(), true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Built before the super call and made not cancelable, so the user cannot dismiss it with
        // back while a load is running.
        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        super.onViewCreated(view, savedInstanceState);
    }
}
