/*
 * Shows the modifier groups of a product option that was picked on a previous options screen,
 * opening one more level of itself for each deeper choice. The parent product id, parent option id
 * and a nested-customize flag come from the arguments, while the option itself is the last
 * selected product option held by the shared options view model. The add button merges this
 * level's choices into the parent product's batch list, prunes choices of a different previously
 * selected option, saves, records the cost and navigates up. Back, up and add each remove this
 * option from the view model's selected product options.
 */
package com.tormelor.pritavel.olo.order.menu.product.option;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.product.options.ProductOptionListItem;
import app.util.OloUtils;

import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.olo.pritavel.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class PritaVelNestedProductOptionsFragment extends PritaVelProductOptionsFragment {

    /**
     * Set in buildDataList; getProductId, saveSelectedChoices and the click and back handlers read
     * it, so the list must have been built first.
     */
    private ProductOption productOption;
    private Button addButton;

    private BigInteger parentProductId;
    private BigInteger parentOptionId;
    private boolean fromNestedCustomize;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_nested_product_option;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // Without arguments the parent ids stay null, and onClick, which needs both, fails when
        // the add button is pressed.
        if (getArguments() != null) {
            parentProductId = (BigInteger) getArguments().getSerializable("parent_product_id");
            parentOptionId = (BigInteger) getArguments().getSerializable("parent_option_id");
            fromNestedCustomize = getArguments().getBoolean("from_nested_customize", false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(@NonNull View view) {
        super.initViews(view);
        addButton = view.findViewById(R.id.add_button);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setEnabled(false); // Disable pull to refresh on nested options
    }

    @Override
    protected void showButtonContainer() {
        addButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected List<ProductOptionListItem> buildDataList(final List<ProductOptionGroup> dataList) {
        // The groups passed in are ignored; the list comes from the modifiers of the option last
        // selected in the view model.
        productOption = getProductOptionsViewModel().getLastSelectedProductOption();
        List<ProductOptionListItem> listItems = new ArrayList<>();
        if (productOption.getModifiers() != null) {
           // Counts every modifier group, customizable or not.
           int totalLists = productOption.getModifiers().size();
            for (ProductOptionGroup productOptionGroup : productOption.getModifiers()) {
                // Non-customizable groups get an item built from the group itself ahead of their
                // option items.
                if (!OloUtils.isCustomizable(productOptionGroup)) {
                    listItems.add(new ProductOptionListItem(productOptionGroup, false, false));
                }
                // True only with more than one group and a customizable group. Example: two groups
                // with the first customizable gives true for it; a single customizable group gives
                // false.
                boolean existsLater = totalLists > 1 && OloUtils.isCustomizable(productOptionGroup);
                listItems.addAll(buildGroupItemsForOption(productOptionGroup, false, existsLater));
            }
        }
        return listItems;
    }

    @Override
    protected BigInteger getProductId() {
        return productOption.getId();
    }

    @Override
    protected void navigateToNestedOptions(ProductOption selectedProductOption, boolean isFromNestedCustomize) {
        // Copies the current bundle so other keys carry over. The three parent keys are
        // overwritten so this option becomes the next screen's parent.
        Bundle bundle = getArguments() == null ? null : new Bundle(getArguments());
        // Falls back to an empty bundle when this screen had no arguments.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("parent_product_id", productOption.getId());
        bundle.putSerializable("parent_option_id", selectedProductOption.getId());
        bundle.putBoolean("from_nested_customize", isFromNestedCustomize);
        getNavController().navigate(R.id.action_pritaVelNestedProductOptionsFragment_self, bundle);
    }

    @Override
    protected boolean shouldFetchData() {
        return false;
    }

    @Override
    protected void saveSelectedChoices(List<BatchProductChoice> batchProductChoices) {
        // Nested-customize screens add this option's own id as a choice before the common save.
        if (fromNestedCustomize) {
            BatchProductChoice batchProductChoice = new BatchProductChoice();
            batchProductChoice.setChoiceId(productOption.getId());
            batchProductChoices.add(batchProductChoice);
        }
        super.saveSelectedChoices(batchProductChoices);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_button) {

            // The parent's list must already exist, since a null entry makes the ArrayList copy
            // throw; copying keeps the stored list unchanged until addBatchProductChoice replaces
            // it.
            List<BatchProductChoice> copy = new ArrayList<>(getProductOptionsViewModel().getSelectedBatchProductChoiceMap().get(parentProductId));
            BatchProductChoice batchProductChoice = new BatchProductChoice();
            BatchProductChoice parentOptionChoice = new BatchProductChoice();

            if (fromNestedCustomize) {
                batchProductChoice.setChoiceId(productOption.getId());
                copy.add(batchProductChoice);
            }
            // The parent option's id is appended in every case, after this option's id when the
            // nested flag is set.
            parentOptionChoice.setChoiceId(parentOptionId);

            copy.add(parentOptionChoice);
            getProductOptionsViewModel().addBatchProductChoice(parentProductId, copy);

            ProductOption last = getProductOptionsViewModel().getSelectedOption();
            // When the view model's selected option differs from this screen's parent option, its
            // stale choices are removed before saving.
            if (last != null && !parentOptionId.equals(last.getId())) {
                getProductOptionsViewModel().removeOptionInBatchProductChoice(last.getId());
                // With several modifier groups the option itself is pruned; with exactly one, the
                // first option of that group is pruned instead.
                if (last.getModifiers() != null && last.getModifiers().size() > 1) {
                    removeNestedSelections(last);
                } else if (last.getModifiers() != null && last.getModifiers().size() > 0) {
                    // Assumes that single group has at least one option; an empty list throws
                    // IndexOutOfBoundsException.
                    ProductOption productOption = last.getModifiers().get(0).getOptions().get(0);
                    removeNestedSelections(productOption);
                }
            }

            saveSelectedChoices(getOptionsAdapter().buildBatchChoices());
            double price = getOptionsAdapter().getTotalCost();
            // The cost is stored under this option's id, the value getProductId returns.
            getProductOptionsViewModel().putCost(getProductId(), price);
            // Same cleanup as the back and up handlers, done before leaving this level.
            getProductOptionsViewModel().removeSelectedProductOption(productOption);
            getNavController().navigateUp();
        } else {
            super.onClick(view);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tied to the view lifecycle owner, so the callback is removed when this screen's view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // remove last product option
                getProductOptionsViewModel().removeSelectedProductOption(productOption);

                // disable this and invoke the global one again
                if (isEnabled()) {
                    // Without disabling first, the re-dispatched back press would reach this same
                    // callback again.
                    setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow gets the same cleanup as the system back press.
            getProductOptionsViewModel().removeSelectedProductOption(productOption);
        }
        return super.onOptionsItemSelected(item);
    }
}
