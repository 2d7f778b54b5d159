/*
 * Runs the upsell step of ordering. It lists the basket's upsell items, with images taken from the
 * shared menu, and adds the chosen ones to the basket. The upsell-groups observer builds the
 * adapter's list and preselects the quantities of items already in the basket. A tap on an item
 * adds it at once. The continue button first removes basket lines that match any listed upsell
 * item, then submits the selection. Both paths set upsellPending, so the basket observer goes to
 * order review only after this screen's own request.
 */
package com.tormelor.pritavel.olo.order.upsell;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.Image;
import com.nornelia.android.olo.core.basket.api.parameter.AddUpsellPost;
import com.nornelia.android.olo.core.basket.api.parameter.AddUpsellPostItem;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellGroup;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellGroups;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellItem;
import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.core.product.model.ProductCategory;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.olo.pritavel.R;

import app.util.OloUtils;

import io.reactivex.Observable;

import io.reactivex.ObservableSource;

import app.order.OrderBaseFragment;

import app.pritavel.util.AppUtil;

import app.pritavel.upsell.UpsellAdapter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PritaVelUpSellFragment extends OrderBaseFragment implements OnListItemClickListener<AddUpsellPostItem> {

    private RecyclerView recyclerView;
    /**
     * True between sending an upsell request and handling its basket result. It keeps a replayed
     * basket from navigating or clearing the list.
     */
    private boolean upsellPending;
    private MenuViewModel menuViewModel;

    /**
     * Returns null until the first upsell-groups result creates the adapter.
     */
    private UpsellAdapter getUpsellAdapter() {
        if (this.recyclerView.getAdapter() != null) {
            return (UpsellAdapter)this.recyclerView.getAdapter();
        }
        return null;
    }

    private static Iterable<BasketProduct> asIterable(List list) {
        return list;
    }

    /**
     * Linear scan that matches an upsell item's id against the basket product's product id. The
     * placeholder first entry has no id and is skipped by the null check.
     */
    private static boolean containsUpsellProduct(List list, BasketProduct product) {
        boolean contains = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i)!=null && ((UpsellItem)list.get(i)).getId() != null && ((UpsellItem)list.get(i)).getId().equals(product.getProductId())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Removes by basket line id, not product id, so only that line is removed.
     */
    private ObservableSource removeProductObservable(BasketProduct product) {
        return viewModel.removeProductFromBasketObs(product.getId());
    }

    /**
     * Used as the flatMap result selector. It drops the removal result so the stream carries the
     * original product on.
     */
    private static BasketProduct pickProduct(BasketProduct product, Object removalResult) {
        return product;
    }

    private void submitUpsell(AddUpsellPost addUpsellPost) {
        viewModel.addUpsellItem(addUpsellPost);
    }

    /**
     * Maps each product id to the menu image path plus the file name of its "mobile-app" image. A
     * later matching image replaces an earlier one. The map is empty if the menu has not loaded.
     */
    private HashMap<BigInteger, String> createImageFileMapping() {
        HashMap<BigInteger, String> imageMapping = new HashMap<>();

        if (menuViewModel.getRestaurantMenu() != null && menuViewModel.getRestaurantMenu().getValue() != null) {
            OloData<Menu> data = menuViewModel.getRestaurantMenu().getValue();
            if (data!=null) {
                Menu menu = data.getData();
                if (menu != null) {
                    String imagePath = menu.getImagePath();
                    List<ProductCategory> productCategories = menu.getCategories();
                    if (productCategories != null) {
                        for (ProductCategory productCategory : productCategories) {
                            List<Product> products = productCategory.getProducts();
                            if (products != null) {
                                for (Product product : products) {
                                    if (product.getImages() != null) {
                                        for (Image image : product.getImages()) {
                                            if ("mobile-app".equals(image.getGroupName())) {
                                                imageMapping.put(product.getId(), imagePath + image.getFileName());
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return imageMapping;
    }

    @Override
    public void onItemClickListener(AddUpsellPostItem upsellItem) {
        AddUpsellPost addUpsellPost = new AddUpsellPost();

        List<AddUpsellPostItem> addUpsellPostItems = new ArrayList<>();
        addUpsellPostItems.add(upsellItem);
        addUpsellPost.setItems(addUpsellPostItems);

        upsellPending = true;
        showProgressDialog(true);
        viewModel.addUpsellItem(addUpsellPost);
    }

    @Override
    protected void createViewModels() {
        super.createViewModels();

        // Takes the menu view model from the order graph's store, so this screen reads the menu
        // already loaded elsewhere in the graph. Without a host controller it falls back to this
        // fragment's scope.
        NavController hostController = hostNavController;
        ViewModelStoreOwner graphOwner = null;
        if (hostController != null) {
            graphOwner = hostController.getViewModelStoreOwner(R.id.pritavel_order_nav_graph);
        }
        if (graphOwner == null) graphOwner = this;
        menuViewModel = (new ViewModelProvider(graphOwner)).get(MenuViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_upsell;
    }

    @Override
    protected void initViews(View view) {
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.continue_button).setOnClickListener((v) -> {
            UpsellAdapter upsellAdapter = (UpsellAdapter)recyclerView.getAdapter();
            if (upsellAdapter == null) {
                return;
            }
            final List<AddUpsellPostItem> selectedItems = upsellAdapter.getSelectedItems();
            final AddUpsellPost addUpsellPost = new AddUpsellPost();
            addUpsellPost.setItems(new ArrayList<>(selectedItems));
            upsellPending = true;
            showProgressDialog(true);
            // With a selection, every basket line whose product is in the upsell list is removed,
            // and submitUpsell runs once all removals complete. Example: a basket line of product
            // 42 with quantity 2 was preselected as 2, so it is removed and then re-added from the
            // selection instead of doubled. Without a selection, the empty request is still sent,
            // so the basket observer fires and moves on.
            if (upsellAdapter.hasSelection()) {
                final List dataList = ((UpsellAdapter)recyclerView.getAdapter()).getDataList();
                // Remove basket products that are part of the upsell list before adding the selection
                Observable.fromArray(new List[] { viewModel.getLastRetrievedBasket().getProducts() }).flatMapIterable((list) -> asIterable(list)).filter((product) -> containsUpsellProduct(dataList, product)).flatMap((product) -> removeProductObservable(product), (originalProduct, results) -> pickProduct(originalProduct, results)).doOnComplete(() -> submitUpsell(addUpsellPost)).subscribe();
            } else {
                viewModel.addUpsellItem(addUpsellPost);
            }
        });

        postActionBarTitleRes(view, R.string.upsell_toolbar_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_upsell_group);
    }

    @Override
    protected void setLiveDataObservers() {
        this.viewModel.getUpsellGroups().observe(getViewLifecycleOwner(), (result) -> {
            final UpsellGroups upsellGroups = result.getData();
            if (upsellGroups != null) {
                if (this.getUpsellAdapter() == null) {
                    this.recyclerView.setAdapter(new UpsellAdapter(createImageFileMapping(), this));
                }
                // The first entry is a placeholder whose name carries the total basket quantity
                // when it is above zero. Every group's items follow it.
                final List<UpsellItem> items = (List<UpsellItem>) new ArrayList();
                if (upsellGroups.getGroups() != null && !upsellGroups.getGroups().isEmpty()) {
                    int productQuantity = OloUtils.totalQuantity(viewModel.getLastRetrievedBasket().getProducts());
                    UpsellItem placeholderItem = new UpsellItem();
                    if (productQuantity > 0)
                        placeholderItem.setName(Integer.toString(productQuantity));
                    items.add(placeholderItem);
                    // For each upsell item, this records the quantity of the first basket line
                    // with the same product id. Only items shown are checked, and only when the
                    // basket is not empty.
                    HashMap<BigInteger, Integer> lastRetrievedBasketQuantities = new HashMap<>();
                    for (final UpsellGroup upsellGroup : upsellGroups.getGroups()) {
                        if (upsellGroup.getItems() != null) {
                            items.addAll(upsellGroup.getItems());
                        }
                        if (productQuantity > 0 && upsellGroup.getItems() != null) {
                            for (UpsellItem item : upsellGroup.getItems())  {
                                for (BasketProduct product : viewModel.getLastRetrievedBasket().getProducts()) {
                                    if (product.getProductId().equals(item.getId())) {
                                        lastRetrievedBasketQuantities.put(item.getId(), product.getQuantity());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    getUpsellAdapter().setSelections(lastRetrievedBasketQuantities);

                    getUpsellAdapter().setDataList(items);
                } else {
                    // Groups that are present but empty clear the list instead of showing only the
                    // placeholder.
                    getUpsellAdapter().setDataList(null);
                }
            } else {
                // Errors are shown only while resumed, so a failure delivered in the background
                // stays quiet.
                if (this.isResumed()) {
                    this.displayErrorMessage(result.getErrorMessage());
                }
            }
        });
        this.viewModel.getBasket().observe(getViewLifecycleOwner(), (result) -> {
            this.showProgressDialog(false);
            Basket basket = result.getData();
            if (this.upsellPending) {
                if (basket == null) {
                    if (this.isResumed()) {
                        this.displayErrorMessage(result.getErrorMessage());
                        // Clearing the adapter after a failed add drops the list and its
                        // selections from the screen.
                        this.getUpsellAdapter().clear();
                    }
                } else {
                    this.hostNavController.navigate(R.id.action_pritaVelUpSellFragment_to_pritaVelReviewOrderFragment);
                }
                this.upsellPending = false;
            }
        });
    }
}
