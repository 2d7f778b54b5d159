/*
 * Shows a restaurant's menu as swipeable pages with one tab per product category, and keeps the
 * action bar title and the view model's selected category in step with the chosen tab.
 * MenuViewModel and OrderViewModel2 are scoped to the order navigation graph's back stack entry
 * when one is found, so other screens using the same lookup share them; otherwise they belong to
 * this fragment. fetchData requests the menu only while the order view model is enabled, and the
 * LiveData observer builds the pager, tabs and starting page from the result. The search menu item
 * leads to the product search screen.
 */
package com.tormelor.pritavel.olo.order.menu.product;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.viewpager2.widget.ViewPager2;

import app.pritavel.util.AppUtil;
import app.pritavel.util.NavControllerFinder;
import app.order.OrderHostFragment;
import app.order.OrderViewModel2;
import app.product.ProductCategoryPagerAdapter;

import com.nornelia.android.olo.core.product.model.ProductCategory;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.menu.PritaVelMenuFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.olo.pritavel.R;

import java.math.BigInteger;

public class PritaVelChildMenuFragment extends BaseViewFragment {

    /**
     * Set in createViewModels and used only by onOptionsItemSelected.
     */
    private NavController navController;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ProgressDialog progressDialog;
    /**
     * Its enabled flag gates fetchData, and the observer clears it once a menu arrives, so later
     * fetchData calls skip the request until something enables it again.
     */
    private OrderViewModel2 restaurantViewModel;

    private MenuViewModel menuViewModel;
    /**
     * Latest menu from the observer, null until a successful emission; onTabSelected skips the
     * category lookup while it is null, and configureTab runs only after the mediator is attached
     * to a non-null menu.
     */
    private Menu menu;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_child_menu;
    }

    @Override
    protected void createViewModels() {
        // Search navigation uses the controller found for PritaVelMenuFragment, not the nearest
        // host of this fragment.
        navController = NavControllerFinder.findNavController(this, PritaVelMenuFragment.class, R.id.nav_host_fragment_container);

        // Null when no OrderHostFragment is found; the view models are then scoped to this
        // fragment and not shared with sibling screens.
        @Nullable NavController orderHostNavController = NavControllerFinder.findNavController(this, OrderHostFragment.class, R.id.nav_host_fragment_container);
        @Nullable ViewModelStoreOwner parentNavBackStackEntry = null;
        if (orderHostNavController != null) {
            // NavController.getBackStackEntry throws IllegalArgumentException when that graph is
            // not on the back stack.
            parentNavBackStackEntry = orderHostNavController.getBackStackEntry(R.id.pritavel_order_nav_graph);
        }
        ViewModelStoreOwner applicationScopeViewModelProvider = parentNavBackStackEntry != null ? parentNavBackStackEntry : this;

        menuViewModel = new ViewModelProvider(applicationScopeViewModelProvider).get(MenuViewModel.class);
        restaurantViewModel = new ViewModelProvider(applicationScopeViewModelProvider).get(OrderViewModel2.class);
    }

    @Override
    protected void fetchData() {
        if (restaurantViewModel.isEnabled()) {
            // The observer dismisses this dialog on every emission, whether it carries a menu or
            // an error.
            showProgressDialog(true);
            // A selected restaurant must exist whenever the flag is enabled, or getId() is called
            // on null.
            menuViewModel.fetchRestaurantMenu(restaurantViewModel.getSelectedRestaurant().getId(), true);
        }
    }

    @Override
    protected void initViews(@NonNull View view) {
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {
                // No op
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without text leave the title unchanged.
                if (tab.getText() != null) {
                    postActionBarTitle(view, tab.getText().toString());
                }
                if (menu != null) {
                    for (ProductCategory category : menu.getCategories()) {
                        // The tag is the category id set by configureTab, so the cast relies on it
                        // being a BigInteger.
                        BigInteger categoryId = (BigInteger) tab.getTag();
                        // The loop has no break, so if two categories share an id the later one is
                        // left selected.
                        if (category.getId().equals(categoryId)) {
                            menuViewModel.setSelectedProductCategory(category);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // No op
            }
        });

        // Not cancelable, so the user cannot dismiss it while the menu is loading.
        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search item does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final android.view.Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_order_parent_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.search) {
            navController.navigate(R.id.action_pritaVelChildMenuFragment_to_pritaVelProductSearchFragment);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_order_product_menu_detail);
    }

    @Override
    protected void setLiveDataObservers() {
        menuViewModel.getRestaurantMenu().observe(getViewLifecycleOwner(), data -> {
            showProgressDialog(false);
            // A null menu means the request failed, and the error message is shown instead.
            menu = data.getData();
            if (menu != null) {
                restaurantViewModel.setEnabled(false);
                // A new adapter is built on every emission, which replaces the pages from any
                // earlier menu.
                viewPager.setAdapter(new ProductCategoryPagerAdapter(getChildFragmentManager(), getLifecycle(), menu.getCategories()));

                // Falls back to the first page when the previously selected category is missing.
                // Example: categories with ids 5, 7 and 9 and selected id 9 give position 2.
                int currentPagePosition = 0;
                // Assumes a category was selected before the menu arrives; a null selection throws
                // here.
                BigInteger currentProductCategoryId = menuViewModel.getSelectedProductCategory().getId();
                for (int i = 0; i < menu.getCategories().size(); i++) {
                    if (menu.getCategories().get(i).getId().equals(currentProductCategoryId)) {
                        currentPagePosition = i;
                        break;
                    }
                }
                // Attaching fills the tabs through configureTab and can select the first tab,
                // firing onTabSelected and overwriting the selected category, which is why the
                // target position is worked out beforehand.
                new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> configureTab(tab, position)).attach();
                final int finalCurrentPagePosition = currentPagePosition;
                // Posted so the page change runs after the current pass; the matching tab is then
                // selected, which updates the title and the selected category.
                viewPager.post(() -> setCurrentPage(finalCurrentPagePosition));
            } else {
                displayErrorMessage(data.getErrorMessage());
            }
        });
    }

    /**
     * The tag stored here is what onTabSelected matches against category ids.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(menu.getCategories().get(position).getName());
        tab.setTag(menu.getCategories().get(position).getId());
    }

    private void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Called through postActionBarTitle so it runs on the view's message queue after the tab
     * change.
     */
    private void setActionBarTitle(String title) {
        if (getActivity() != null) {
            // The cast assumes the host is a PritaVelOrderActivity. Any other host throws
            // ClassCastException.
            ActionBar actionBar = ((PritaVelOrderActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    private void postActionBarTitle(View view, String title) {
        view.post(() -> setActionBarTitle(title));
    }

    /**
     * Dismissing only when showing makes repeated hide calls harmless.
     */
    private void showProgressDialog(boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

}
