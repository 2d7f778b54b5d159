/*
 * Lists the user's saved delivery addresses and lets one be chosen for the order basket. Addresses
 * load through the user address view model. On the first load the default address is shown as
 * selected, an empty list sends the user straight to the add form, and the Add menu item appears
 * only once a list has loaded. Next posts the selected address with setDispatchAddress, and the
 * basket observer, gated by awaitingOrderSubmit, moves on to the review or details screen. Editing
 * an address opens the add form in edit mode, whose edit or delete outcome comes back through the
 * fragment result listener registered in onCreate.
 */
package com.tormelor.pritavel.olo.order.details;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pritavel.util.AppUtil;
import app.order.OrderBaseFragment;

import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.core.user.model.DeliveryAddresses;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.user.address.OnAddressClickListener;
import com.nornelia.android.olo.ui.user.address.UserAddressViewModel;
import com.google.gson.Gson;
import com.olo.pritavel.R;

import java.util.List;

public class PritaVelAddressFragment extends OrderBaseFragment implements OnAddressClickListener,
        View.OnClickListener, PritaVelAddressAdapter.AddressSelectionListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View contentContainer;
    private UserAddressViewModel addressViewModel;
    /**
     * As in the add form, getInt makes this 0 rather than -1 when the arguments lack the key.
     */
    private int orderDestinationId = -1;
    private boolean fromOrder;
    /**
     * Set by a row tap, by the default address on load, or by an edit result. It is kept across
     * reloads, so the default does not override a choice.
     */
    private DeliveryAddress selectedAddress;
    /**
     * Set only when Next posts an address, so a basket value replayed to a new observer or posted
     * elsewhere does not navigate.
     */
    private boolean awaitingOrderSubmit;

    private void fetchAddresses(boolean useCache) {
        addressViewModel.fetchUserDeliveryAddresses(useCache);
    }

    /**
     * Null until the first successful address load creates the adapter.
     */
    private PritaVelAddressAdapter getAddressAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (PritaVelAddressAdapter) recyclerView.getAdapter();
        }
        return null;
    }

    @Override
    public void onDeliveryAddressSelected(DeliveryAddress address) {
        // The address travels as JSON and is read back with Gson in the add form's onCreate. When
        // fromOrder is set, the review screen is also forwarded as the place to go after saving.
        String json = new Gson().toJson(address);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_edit", true);
        bundle.putString("delivery_address", json);
        if (fromOrder) {
            bundle.putBoolean("from_order_key", true);
            bundle.putInt("order_destination_id", R.id.pritaVelReviewOrderFragment);
        }

        hostNavController.navigate(R.id.action_pritaVelAddressFragment_to_pritaVelAddAddressFragment, bundle);
    }

    @Override
    protected void createViewModels() {
        super.createViewModels();
        addressViewModel = new ViewModelProvider(this).get(UserAddressViewModel.class);
    }

    @Override
    protected void fetchData() {
        // The content stays hidden until the address observer receives a non-empty list.
        progressBar.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);

        fetchAddresses(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_address;
    }

    @Override
    protected void initViews(View v) {
        setHasOptionsMenu(true);

        // Set up the recycler view here.
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        progressBar = v.findViewById(R.id.progress_bar);
        contentContainer = v.findViewById(R.id.content_container);

        v.findViewById(R.id.other_option_button).setOnClickListener(this);
        v.findViewById(R.id.next_button).setOnClickListener(this);

        postActionBarTitleRes(v, R.string.delivery_detail_toolbar_title);
    }

    @Override
    public void onAddressItemClick(View v, DeliveryAddress address) {
        selectedAddress = address;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_button) {
            if (selectedAddress != null) {
                awaitingOrderSubmit = true;
                showProgressDialog(true);
                // The answer arrives on the basket observer in setLiveDataObservers.
                viewModel.setDispatchAddress(selectedAddress);
            } else {
                displayErrorMessage("Please select a delivery address");
            }
        } else if (v.getId() == R.id.other_option_button) {
            // Goes back up without changing the basket.
            hostNavController.navigateUp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromOrder = getArguments().getBoolean("from_order_key", false);
            orderDestinationId = getArguments().getInt("order_destination_id");
        }

        // Registered on the parent manager with this fragment as lifecycle owner, under the key the
        // add form sends on. An edit reloads the list, and a delete opens a fresh order details
        // screen.
        getParentFragmentManager().setFragmentResultListener("address_request_key", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                if (requestKey.equals("address_request_key")) {
                    boolean isEdit = result.getBoolean("address_edit_result", false);
                    boolean isDeleted = result.getBoolean("address_deleted_result", false);
                    if (isEdit) {
                        // The edit set the edited address on the basket, so that one is chosen now.
                        selectedAddress = viewModel.getBasket().getValue().getData().getDeliveryAddress();
                        fetchData();
                    } else if (isDeleted) {
                        final NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.pritaVelOrderDetailsFragment, true).build();
                        hostNavController.navigate(R.id.pritaVelOrderDetailsFragment, null, navOptions);
                    }
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu only once the address LiveData holds a value; the observer's
        // invalidateOptionsMenu call makes this run again after a non-empty list arrives.
        if (addressViewModel.getDeliveryAddresses().getValue() != null) {
            inflater.inflate(R.menu.menu_delivery_address, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.add) {
            // Show add address screen.
            Bundle bundle = new Bundle();
            if (fromOrder) {
                bundle.putBoolean("from_order_key", true);
                bundle.putInt("order_destination_id", R.id.pritaVelReviewOrderFragment);
            }
            hostNavController.navigate(R.id.action_pritaVelAddressFragment_to_pritaVelAddAddressFragment, bundle);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.trackScreen(getActivity(), R.string.screen_address_list);
    }

    @Override
    protected void setLiveDataObservers() {
        viewModel.getBasket().observe(getViewLifecycleOwner(), data -> {
            showProgressDialog(false);

            // Same gate as in the add form: only the answer to this screen's own Next post is
            // handled.
            if (awaitingOrderSubmit) {
                awaitingOrderSubmit = false;
                if (data.getData() != null) {
                    viewModel.setAddressUpdated(true);
                    viewModel.setAddressRequired(false);

                    // From the order, the review screen is popped and the destination passed in
                    // opens; otherwise the details screen replaces everything up to its old
                    // instance.
                    if (fromOrder) {
                        final NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.pritaVelReviewOrderFragment, true).build();
                        hostNavController.navigate(orderDestinationId, null, navOptions);
                    } else {
                        final NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.pritaVelOrderDetailsFragment, true).build();
                        hostNavController.navigate(R.id.pritaVelOrderDetailsFragment, null, navOptions);
                    }
                } else {
                    displayErrorMessage(data.getErrorMessage());
                }
            }
        });
        addressViewModel.getDeliveryAddresses().observe(getViewLifecycleOwner(), data -> {
            progressBar.setVisibility(View.GONE);

            if (data.getData() != null) {
                // Set the adapter if it is not set yet.
                if (getAddressAdapter() == null) {
                    recyclerView.setAdapter(new PritaVelAddressAdapter(this, this));
                }

                List<DeliveryAddress> addresses = data.getData().getDeliveryAddresses();
                if (addresses != null && !addresses.isEmpty()) {
                    contentContainer.setVisibility(View.VISIBLE);
                    getActivity().invalidateOptionsMenu();

                    // Set default address as the selected one.
                    if (selectedAddress == null) {
                        for (DeliveryAddress address : addresses) {
                            if (address.getIsDefault()) {
                                selectedAddress = address;
                                break;
                            }
                        }
                    }

                    getAddressAdapter().setDataList(addresses);
                    // With no choice and no default, the list shows nothing selected, and Next
                    // then shows an error.
                    if (selectedAddress != null) {
                        getAddressAdapter().setSelectedAddress(selectedAddress);
                    }
                } else {
                    // go to add address screen, no saved address
                    final NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.pritaVelAddressFragment, true).build();
                    hostNavController.navigate(R.id.pritaVelAddAddressFragment, null, navOptions);
                }
            } else {
                // A failed load hides the progress bar and shows the error; the content keeps
                // whatever visibility it had.
                displayErrorMessage(data.getErrorMessage());
            }
        });
    }
}
