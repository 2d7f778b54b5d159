/*
 * Shows the order menu screen: a promo banner above three swipeable tabs, with each tab's title
 * and window theme picked by its page position. Banner data comes from a view model scoped to the
 * menu navigation graph. The restaurant menu comes from a view model scoped to the order graph
 * when that graph can be found, and otherwise to this fragment. The tabs are built only after a
 * banner result arrives. When the menu arrives, any product, chain-product or category id held by
 * the order activity is matched against it to open that item, and the ids are then cleared. A
 * banner tap does the same matching with ids from the offer's extra JSON, and destination changes
 * are broadcast locally.
 */
package com.tormelor.pritavel.olo.order.menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.core.product.model.ProductCategory;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.solvarix.offers.core.model.Offer;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.math.BigInteger;

import app.pritavel.util.AppUtil;
import app.pritavel.util.NavControllerFinder;
import app.order.OrderHostFragment;
import app.promo.PromoBannerViewModel;
import app.promo.TabPagerAdapter;

public class PritaVelParentMenuFragment extends BaseViewFragment {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ImageView bannerImage;

    /**
     * Replaced with a new adapter on every banner result; the page callback looks fragments up
     * through whichever adapter is current.
     */
    private TabPagerAdapter pagerAdapter;
    private ProgressDialog progressDialog;

    private NavController navController;
    private PromoBannerViewModel menuNavViewModel;
    private MenuViewModel menuViewModel;
    /**
     * Offer from the latest banner result; null when the backend returned none, in which case
     * banner taps do nothing.
     */
    private Offer bannerOffer;
    /**
     * Menu from the latest menu result; onBannerClick searches it and returns early while it is
     * null.
     */
    private Menu menu;

    @Override
    protected void createViewModels() {
        // The promo view model lives in the menu graph's back stack entry, so its banner result is
        // kept and shared while the user moves between destinations inside that graph.
        navController = NavControllerFinder.findNavController(this, PritaVelMenuFragment.class, R.id.nav_host_fragment_container);
        ViewModelStoreOwner menuNavBackStackEntry = navController.getBackStackEntry(R.id.pritavel_order_menu_nav_graph);
        menuNavViewModel = new ViewModelProvider(menuNavBackStackEntry).get(PromoBannerViewModel.class);

        // The order host controller may not be found; then the menu view model falls back to this
        // fragment's own store and is not shared with other order screens.
        NavController ordernavController = NavControllerFinder.findNavController(this, OrderHostFragment.class, R.id.nav_host_fragment_container);

        ViewModelStoreOwner orderNavBackStackEntry = null;
        if (ordernavController != null) {
            orderNavBackStackEntry = ordernavController.getBackStackEntry(R.id.pritavel_order_nav_graph);
        }
        ViewModelStoreOwner storeOwner = orderNavBackStackEntry == null ? this : orderNavBackStackEntry;

        menuViewModel = new ViewModelProvider(storeOwner).get(MenuViewModel.class);
//Listen for destination changes
        navController.addOnDestinationChangedListener(this::onDestinationChanged);
    }

    @Override
    protected void fetchData() {
        // Loads the banner only when the graph-scoped view model has no result yet, so returning
        // to this screen reuses the earlier offer without showing the dialog; the offer observer
        // hides the dialog again.
        if (menuNavViewModel.getOfferData().getValue() == null) {
            showProgressDialog(true);
            menuNavViewModel.loadPromoBanner(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parent_menu;
    }

    @Override
    protected void initViews(final View view) {
        AppUtil.trackScreenView("OrderItems");
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        // Three pages on each side are kept alive, so all three tabs stay created and their lists
        // can be measured when selected.
        viewPager.setOffscreenPageLimit(3);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Set by onPageSelected and consumed by the next scroll callback, so the pager is
            // resized once per selection rather than on every scroll frame.
            private boolean pendingHeightUpdate = false;

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                if (pendingHeightUpdate) {
                    pendingHeightUpdate = false;

                    // The page fragment or its view may not exist yet; the pager then keeps its
                    // current height.
                    final Fragment currentFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                    if (currentFragment == null || currentFragment.getView() == null) {
                        return;
                    }

                    final RecyclerView recyclerView = currentFragment.getView().findViewById(R.id.recycler_view);
                    if (recyclerView == null) {
                        return;
                    }

                    // A height of zero means the list has not been laid out, so the pager keeps
                    // its old height instead of collapsing; for example, a 1200 px list makes the
                    // pager 1200 px tall.
                    final int currentHeight = recyclerView.getHeight();
                    if (currentHeight > 0) {
                        viewPager.getLayoutParams().height = currentHeight;
                        viewPager.requestLayout();
                    }
                }
            }

            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                pendingHeightUpdate = true;

                // Positions 0, 1 and 2 follow the tab order in configureTab; any other position
                // leaves the window theme unchanged.
                if (getActivity() != null) {
                    if (position == 0) {
                        AppUtil.applyWindowTheme(getActivity(), R.string.screen_order_product_menu);
                    } else if (position == 1) {
                        AppUtil.applyWindowTheme(getActivity(), R.string.screen_order_product_favorites);
                    } else if (position == 2) {
                        AppUtil.applyWindowTheme(getActivity(), R.string.screen_order_product_recents);
                    }
                }
            }
        });

        bannerImage = view.findViewById(R.id.image_banner);
        bannerImage.setOnClickListener(this::onBannerClick);

        // Deferred with post so that the title is set after the view has been attached.
        view.post(this::setToolbarTitle);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final android.view.Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_order_parent_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.search) {
            // This navigation triggers onDestinationChanged, which broadcasts that the bag should
            // be hidden.
            navController.navigate(R.id.action_pritaVelParentMenuFragment_to_pritaVelProductSearchFragment);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setLiveDataObservers() {
        // Every banner result hides the dialog and rebuilds the tabs, including one with no offer,
        // so the pager appears whether or not an offer came back.
        menuNavViewModel.getOfferData().observe(getViewLifecycleOwner(), result -> {
            showProgressDialog(false);

            bannerOffer = result.getData();
            if (bannerOffer != null) {
                // An offer with an empty image URL leaves the banner image unchanged.
                if (!TextUtils.isEmpty(bannerOffer.getImageUrl())) {
                    Glide.with(getContext())
                        .load(bannerOffer.getImageUrl())
                        .placeholder(R.drawable.image_placeholder)
                        .into(bannerImage);
                }
            } else {
                //No offer was returned from the backend we're showing a default banner
                Glide.with(getContext())
                    .load(R.drawable.tmp_order_menu_image_banner)
                    .placeholder(R.drawable.image_placeholder)
                    .into(bannerImage);
            }

            setupTabs();
        });

        menuViewModel.getRestaurantMenu().observe(getViewLifecycleOwner(), result -> {
            menu = result.getData();

            //Handle ids passed in through the order activity
            if (getActivity() instanceof PritaVelOrderActivity) {
                final PritaVelOrderActivity orderActivity = (PritaVelOrderActivity) getActivity();
                // Any of the three ids may be null; matching runs only if at least one is set and
                // the menu has categories.
                final BigInteger chainProductId = orderActivity.getChainProductId();
                final BigInteger productId = orderActivity.getProductId();
                final BigInteger categoryId = orderActivity.getCategoryId();

                // Matching stops at the first hit. In each category the category id is checked
                // first; then products are matched on chain product id when one is given, and on
                // product id only when it is not. For example, with chain id 7 and product id 3, a
                // product whose id is 3 but whose chain id is 9 is skipped.
                if (menu.getCategories() != null && (productId != null || chainProductId != null || categoryId != null)) {
                    categoryLoop:
                    for (final ProductCategory category : menu.getCategories()) {
                        if (null != categoryId && categoryId.equals(category.getId())) {
                            menuViewModel.setSelectedProductCategory(category);

                            final Bundle bundle = new Bundle();
                            // The category is passed on through the shared view model; the bundle
                            // is empty.
                            navController.navigate(R.id.action_pritaVelParentMenuFragment_to_pritaVelChildMenuFragment, bundle);
                            break;
                        }

                        for (final Product product : category.getProducts()) {
                            final Bundle bundle = new Bundle();

                            if (chainProductId != null) {
                                if (chainProductId.equals(product.getChainProductId())) {
                                    menuViewModel.setSelectedProduct(product);

                                    // The category name becomes the product screen's toolbar
                                    // title, and the product itself is passed on through the view
                                    // model.
                                    bundle.putString("toolbar_title", category.getName());
                                    navController.navigate(R.id.action_pritaVelParentMenuFragment_to_pritavel_product_option_nav_graph, bundle);
                                    break categoryLoop;
                                }
                            } else if (productId != null && productId.equals(product.getId())) {
                                menuViewModel.setSelectedProduct(product);

                                bundle.putString("toolbar_title", category.getName());
                                navController.navigate(R.id.action_pritaVelParentMenuFragment_to_pritavel_product_option_nav_graph, bundle);
                                break categoryLoop;
                            }
                        }
                    }
                }

                // Runs whether or not a match was found, so the ids are used once and later menu
                // results do not navigate again.
                orderActivity.clearIds();
            }
        });
    }

    private void setupTabs() {
        // The child fragment manager makes the page fragments children of this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getLifecycle());
        viewPager.setAdapter(pagerAdapter);
        // The mediator keeps the tabs in step with the pager pages and names each tab through
        // configureTab.
        new TabLayoutMediator(
            tabLayout,
            viewPager,
            (tab, position) -> configureTab(tab, position)
        ).attach();
    }

    /**
     * Dismissal is skipped when the dialog is not showing; showing is not guarded.
     */
    private void showProgressDialog(final boolean visible) {
        if (visible) {
            progressDialog.show();
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void onBannerClick(final View view) {
        // Taps do nothing unless the offer carries an extra JSON object.
        if (bannerOffer == null || bannerOffer.getExtraJson() == null || !bannerOffer.getExtraJson().isJsonObject()) {
            return;
        }

        final JsonObject json = bannerOffer.getExtraJson().getAsJsonObject();
        BigInteger chainProductId = null;
        BigInteger productId = null;
        // Ids are read as decimals and truncated, so a value of 12.0 yields 12.
        if (json.get("olo_chain_product_id") != null) {
            chainProductId = json.get("olo_chain_product_id").getAsBigDecimal().toBigInteger();
        }
        if (json.get("olo_product_id") != null) {
            productId = json.get("olo_product_id").getAsBigDecimal().toBigInteger();
        }

        if (bannerOffer == null || menu == null || (chainProductId == null && productId == null) || menu.getCategories() == null) {
            return;
        }

        // Here a product id takes precedence, and the chain product id is compared only when no
        // product id is present, which is the reverse of the activity-id matching. The first
        // product that matches, across all categories, is opened.
        for (final ProductCategory category : menu.getCategories()) {
            for (final Product product : category.getProducts()) {
                final Bundle bundle = new Bundle();

                if (productId != null) {
                    if (productId.equals(product.getId())) {
                        menuViewModel.setSelectedProduct(product);

                        bundle.putString("toolbar_title", category.getName());
                        navController.navigate(R.id.action_pritaVelParentMenuFragment_to_pritavel_product_option_nav_graph, bundle);
                        return;
                    }
                } else if (chainProductId != null && chainProductId.equals(product.getChainProductId())) {
                    menuViewModel.setSelectedProduct(product);

                    bundle.putString("toolbar_title", category.getName());
                    navController.navigate(R.id.action_pritaVelParentMenuFragment_to_pritavel_product_option_nav_graph, bundle);
                    return;
                }
            }
        }
    }

    /**
     * Positions above 2 get an empty title, with -1 marking that case.
     */
    private static void configureTab(final TabLayout.Tab tab, final int position) {
        int titleId;
        switch (position) {
            case 0:
                titleId = R.string.menu_menu_tab_label;
                break;
            case 1:
                titleId = R.string.menu_favorite_tab_label;
                break;
            case 2:
                titleId = R.string.menu_recent_tab_label;
                break;
            default:
                titleId = -1;
                break;
        }

        if (titleId != -1) {
            tab.setText(titleId);
        } else {
            tab.setText("");
        }
    }

    //Tells listeners whether the bag should be shown
    private void onDestinationChanged(final NavController controller, final NavDestination destination, final Bundle arguments) {
        // extra_show_bag is false only when destination.getId() equals
        // R.id.pritaVelProductSearchFragment. Every other destination sends true.
        final boolean isShowing = !(destination.getId() == R.id.pritaVelProductSearchFragment);

        // Sent on every destination change of the menu nav controller, with the flag set to false
        // only for the search screen.
        final Intent shownIntent = new Intent("action_menu_search");
        shownIntent.putExtra("extra_show_bag", isShowing);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(shownIntent);
    }

    private void setToolbarTitle() {
        if (getActivity() == null) {
            return;
        }

        // Casts to the order activity, so this fragment must be hosted there; nothing happens when
        // the activity has no action bar.
        final ActionBar actionBar = ((PritaVelOrderActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_toolbar_title);
        }
    }
}
