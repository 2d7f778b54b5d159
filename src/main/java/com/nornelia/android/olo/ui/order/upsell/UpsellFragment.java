/*
 * Shows the basket's upsell items as a checkable list, lets the user pick quantities, and posts
 * the chosen items to the basket. The list is built from the upsell groups held by a basket view
 * model, and each row's picture is looked up by product id in the menu held by a menu view model;
 * both view models are scoped to the order navigation graph. Row events from the adapter and view
 * holders come back through the UpsellItemListener callbacks, which toggle the add-to-cart button
 * and show quantity toasts. A tap on the button shows a progress dialog and posts the selection.
 * The basket observer then either requests fresh upsell groups or reports failure, and an upsell
 * group emission while the dialog is up ends the flow with a success alert that navigates up.
 */
package com.nornelia.android.olo.ui.order.upsell;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.Image;
import com.nornelia.android.olo.core.basket.api.parameter.AddUpsellPost;
import com.nornelia.android.olo.core.basket.api.parameter.AddUpsellPostItem;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellGroup;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellItem;
import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.core.product.model.ProductCategory;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.product.MenuViewModel;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Upsell items fragment
 */
public class UpsellFragment extends BaseViewFragment implements UpsellItemListener<UpsellListItem> {

    private static final String TAG = "UpsellFragment";

    /**
     * Argument key read in initViews; its string value selects which menu image group supplies the
     * row pictures.
     */
    public static final String IMAGE_GROUP_NAME = "image_group_name";

    /**
     * Fallback used when there are no arguments or the key is absent.
     */
    private static final String DEFAULT_GROUP_NAME = "mobile-webapp-menu";

    private View mAddToCartButton;

    private NavController mNavController;

    private BasketViewModel mBasketViewModel;

    private RecyclerView mRecyclerView;

    private MenuViewModel mMenuViewModel;

    private ProgressDialog mProgressDialog;

    /**
     * Matched against each menu image's group name; replaced from the arguments in initViews
     * before the list is first built.
     */
    private String mImageGroupName = DEFAULT_GROUP_NAME;

    public UpsellFragment() {
    }

    /**
     * map of product ids to menu item image filenames
     * @return map of product ids to menu item image filenames
     */
    private HashMap<BigInteger, String> createImageFileMapping() {
        // get the product id / image filename mapping from the main menu,
        // using images of the configured image group name
        HashMap<BigInteger, String> imageFileMapping = new HashMap<>();
        // When the menu LiveData or its value is absent the map stays empty, so every row then
        // gets a null image path.
        if (mMenuViewModel.getRestaurantMenu() != null && mMenuViewModel.getRestaurantMenu().getValue() != null) {
            Menu menu = mMenuViewModel.getRestaurantMenu().getValue().getData();
            if (menu != null) {
                String imagePath = menu.getImagePath();
                List<ProductCategory> categories = menu.getCategories();
                if (categories != null && !categories.isEmpty()) {
                    for (ProductCategory category : categories) {
                        List<Product> products = category.getProducts();
                        if (products != null && !products.isEmpty()) {
                            for (Product product : products) {
                                if (product.getImages() != null && !product.getImages().isEmpty()) {
                                    for (Image image : product.getImages()) {
                                        if (mImageGroupName.equals(image.getGroupName())) {
                                            // The key is the product id, later matched against
                                            // upsell item ids; if one product has several images
                                            // in the group, the last one put wins. The file name
                                            // is appended to the menu image path with no separator
                                            // inserted.
                                            imageFileMapping.put(product.getId(), imagePath + image.getFileName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return imageFileMapping;
    }

    /**
     * populates the recycler view
     */
    private void populateAdapter() {
        // Dividers are cleared first so that rebuilding the list does not stack a second divider
        // on the one added below; this dereferences mRecyclerView, so it must run after initViews
        // has set it.
        removeItemDecorations();
        List<UpsellGroup> upsellGroupList = mBasketViewModel.getUpsellGroupList();
        if (upsellGroupList != null && !upsellGroupList.isEmpty()) {
            HashMap<BigInteger, String> designationToImagePath = createImageFileMapping();
            List<UpsellListItem> upsellListItems = new ArrayList<>();
            for (UpsellGroup group: upsellGroupList) {
                if (group.getItems() != null && !group.getItems().isEmpty()) {
                    for (UpsellItem upsellItem : group.getItems()) {
                        UpsellListItem upsellListItem = new UpsellListItem(upsellItem);
                        // Upsell items with no matching product id get a null image path.
                        upsellListItem.setImagePath(designationToImagePath.get(upsellItem.getId()));
                        upsellListItems.add(upsellListItem);
                    }
                }
            }
            // The adapter exists only after initViews has attached it; without it the built list
            // is dropped.
            if (getAdapter() != null) {
                mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                getAdapter().setDataList(upsellListItems);
            }
        } else  {
            // With no upsell groups the list is emptied rather than left holding earlier rows, and
            // no divider is added.
            if (getAdapter() != null) {
                getAdapter().setDataList(new ArrayList<>());
            }
            Log.e(TAG, "No Upsell Items");
        }
    }

    /**
     * removes item decorations from recycler view
     */
    private void removeItemDecorations() {
        // Remove any item decorations before proceeding
        for (int i = mRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            // Removing from the highest index down keeps the remaining indices valid as each
            // decoration is removed.
            mRecyclerView.removeItemDecorationAt(i);
        }
    }

    protected UpsellItemAdapter createAdapter() {
        return new UpsellItemAdapter(this);
    }

    /**
     * creates progress dialog for add to cart action
     * @return progress dialog for add to cart action
     */
    protected ProgressDialog createAddToCartProgressDialog() {
        // Not cancelable, so the user cannot dismiss it while the request is pending; only
        // showDialog(false) hides it.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.add_to_cart_dialog));
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    @Override
    protected void createViewModels() {
        mNavController = NavHostFragment.findNavController(this);
        // Both view models come from the order graph's store, so other destinations in that graph
        // get these same instances and the basket and menu data they hold.
        mBasketViewModel = new ViewModelProvider(mNavController.getViewModelStoreOwner(R.id.order_nav_graph)).get(BasketViewModel.class);
        mMenuViewModel = new ViewModelProvider(mNavController.getViewModelStoreOwner(R.id.order_nav_graph)).get(MenuViewModel.class);
    }

    /**
     * Nothing is fetched here; the list relies on upsell groups and menu data already held by the
     * shared view models.
     */
    @Override
    protected void fetchData() {
    }

    /**
     * Returns null until initViews has set the recycler view and its adapter, so callers check for
     * null.
     */
    protected UpsellItemAdapter getAdapter() {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            return (UpsellItemAdapter) mRecyclerView.getAdapter();
        }
        return null;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upsell;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.upsell_title);
    }

    @Override
    protected void initViews(View view) {
        if (getArguments() != null) {
            // A bundle without the key keeps the default group name.
            mImageGroupName = getArguments().getString(IMAGE_GROUP_NAME, DEFAULT_GROUP_NAME);
        }

        mAddToCartButton = view.findViewById(R.id.add_to_cart_button);
        mAddToCartButton.setOnClickListener(v -> {
            if (getAdapter() != null) {
                // The dialog is shown before the selection is checked and is hidden again right
                // away if nothing qualifies.
                showDialog(true);
                List<UpsellListItem> upsellListItems = getAdapter().getDataList();
                List<AddUpsellPostItem> items = new ArrayList<>();
                for (UpsellListItem listItem: upsellListItems) {
                    // Only rows that are both checked and have a positive quantity are sent, the
                    // same rule hasSelectedItem uses to enable this button.
                    if (listItem.isChecked() && listItem.getQuantity() > 0) {
                        AddUpsellPostItem addUpsellPostItem = new AddUpsellPostItem();
                        addUpsellPostItem.setId(listItem.getUpsellItem().getId());
                        addUpsellPostItem.setQuantity(listItem.getQuantity());
                        items.add(addUpsellPostItem);
                    }
                }

                if (items.isEmpty()) {
                    showRequiredAddToCartAlert();
                    showDialog(false);
                } else {
                    AddUpsellPost addUpsellPost = new AddUpsellPost();
                    addUpsellPost.setItems(items);
                    // The result arrives through the basket observer in setLiveDataObservers; on
                    // success the dialog stays up until upsell groups are emitted again.
                    mBasketViewModel.addUpsellItem(addUpsellPost);
                }
            }
        });

        // Created up front so the upsell group observer can test isShowing; showDialog also
        // creates it if it is still missing.
        mProgressDialog = createAddToCartProgressDialog();

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(createAdapter());

        // Must follow setAdapter, because populateAdapter fills the list only when getAdapter() is
        // non-null.
        populateAdapter();
    }

    @Override
    public void onDataSetChanged() {
        if (mAddToCartButton != null && getAdapter() != null) {
            // Enabled only while at least one row is checked with a positive quantity.
            mAddToCartButton.setEnabled(getAdapter().hasSelectedItem());
        }
    }

    @Override
    public void onItemClickListener(UpsellListItem item) {

    }

    @Override
    public void onMaxQuantityReached() {
        if (getActivity() != null) {
            // Guarded because the toast needs an attached activity for its context.
            Toast.makeText(getActivity(), getString(R.string.maximum_item_quantity_message), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMinimumQuantityReached() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.minimum_item_quantity_message), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void setLiveDataObservers() {
        mBasketViewModel.getBasket().observe(getViewLifecycleOwner(), basket -> {
            // Emissions delivered while the fragment is not resumed are skipped, so a stored
            // basket value delivered when observation starts triggers neither a refresh nor a
            // failure alert.
            if (isResumed()) {
                if (basket.getData() != null) {
                    // Basket data present counts as success; the refreshed upsell groups emitted
                    // next end the flow in the observer below.
                    mBasketViewModel.getUpsellGroups(true);
                } else {
                    // Null basket data counts as failure, so the dialog is hidden here and the
                    // user stays on this screen.
                    showFailedAddToCartAlert();
                    showDialog(false);
                }
            }
        });

        // An upsell group emission while the progress dialog is showing is treated as the end of
        // the add-to-cart flow.
        mBasketViewModel.getUpsellGroups().observe(getViewLifecycleOwner(), upsellGroups -> {
            // When the dialog is not showing the emission is ignored, and the list is not rebuilt
            // from it.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                showDialog(false);
                showSuccessAddToCartAlert();
            }
        });
    }

    /**
     * Displays or hides progress dialog
     * @param show display when true or hide when false
     */
    protected void showDialog(boolean show) {
        // Created lazily so this works even before initViews has built the dialog.
        if (mProgressDialog == null) {
            mProgressDialog = createAddToCartProgressDialog();
        }

        // The isShowing checks make repeated calls with the same flag harmless.
        if (show && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        } else if (!show && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Displays alert dialog notifying the user the add to cart failed
     */
    protected void showFailedAddToCartAlert() {
        // Non-cancelable; OK only closes the alert and leaves the user on the upsell screen.
        new AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setMessage(R.string.failed_add_to_cart)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                }).show();

    }

    /**
     * Displays alert dialog notifying the user at least one upsell item must be selected
     */
    protected void showRequiredAddToCartAlert() {
        // Shown when the button is pressed while no row is both checked and above zero quantity.
        new AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setMessage(R.string.required_add_to_cart)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                }).show();

    }

    /**
     * Displays alert dialog notifying the user of the successful add to cart action
     */
    protected void showSuccessAddToCartAlert() {
        // OK navigates up, leaving the upsell screen once the items are in the basket.
        new AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setMessage(R.string.successful_add_to_cart)
                .setPositiveButton(R.string.ok, (dialog, which) -> mNavController.navigateUp()).show();
    }
}
