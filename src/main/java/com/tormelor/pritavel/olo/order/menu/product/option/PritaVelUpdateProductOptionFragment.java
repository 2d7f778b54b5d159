/*
 * Edits an item already in the basket by reusing the option screen: onCreate reads the basket
 * product id from the arguments, and the first build of the option list preselects that item's
 * current options. Preselection walks each option group through collectSelectedOptions, which
 * recurses into nested groups and stores nested choices and their cost through putChoices. The
 * flat list of selected ids is then stored in the shared options view model under the product id.
 * On submit, the batch is tagged with the basket product id and sent as an edit, and a success
 * dialog returns to the previous screen.
 */
package com.tormelor.pritavel.olo.order.menu.product.option;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.nornelia.android.olo.core.basket.api.parameter.BasketProductBatch;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.olo.pritavel.R;

import app.util.OloUtils;
import app.product.options.ProductOptionListItem;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link PritaVelProductOptionsFragment} for changes product into cart.
 */
public class PritaVelUpdateProductOptionFragment extends PritaVelProductOptionsFragment {

    /**
     * Argument key under which callers pass the basket product id, read in onCreate.
     */
    public static String basketProductIdKey = "basket_product_id";

    /**
     * Stays null when no arguments are given, in which case preselectBasketOptions does nothing.
     */
    private BigInteger basketProductId;

    /**
     * Keys the choices and their total cost to the option. An option with a null cost adds
     * nothing to the total; if no choice has a cost, the stored cost is 0.
     */
    private void putChoices(ProductOption option, List<ProductOption> choices) {
        List<BatchProductChoice> batchProductChoices = new ArrayList<>();
        // Example: choices costing 1.5, null and 2.0 give a total of 3.5.
        double productOptionTotalCost = 0;
        for (ProductOption productOption : choices) {
            BatchProductChoice choice = new BatchProductChoice();

            choice.setChoiceId(productOption.getId());
            batchProductChoices.add(choice);

            if (productOption.getCost() != null) {
                productOptionTotalCost += productOption.getCost();
            }
        }
        getProductOptionsViewModel().putCost(option.getId(), productOptionTotalCost);
        getProductOptionsViewModel().addBatchProductChoice(option.getId(), batchProductChoices);
    }

    /**
     * Collects the option and its nested options that are contained in the selected ids,
     * registering the nested choices and their cost for customizable groups.
     */
    private List<ProductOption> collectSelectedOptions(ProductOption option, List<BigInteger> selectedOptions) {
        List<ProductOption> options = new ArrayList<>();

        // An unselected option returns an empty list and its children are not visited, so a
        // selected child under an unselected parent is dropped.
        if (selectedOptions.contains(option.getId())) {
            options.add(option);

            if (option.getModifiers() != null && !option.getModifiers().isEmpty()) {
                int groupSize = option.getModifiers().size();
                // The choices of several plain groups are made on the nested options screen, which
                // keys them and their cost to this option, so they are kept apart from the rest.
                List<ProductOption> nested = groupSize > 1 ? new ArrayList<>() : options;
                for (ProductOptionGroup group : option.getModifiers()) {
                    if (OloUtils.isCustomizable(group)) {
                        // A customizable group is represented only by its first option, so the
                        // group must hold at least one option.
                        ProductOption customizableOption = group.getOptions().get(0);

                        if (selectedOptions.contains(customizableOption.getId())) {
                            options.add(customizableOption);

                            if (customizableOption.getModifiers() != null) {
                                List<ProductOption> choices = new ArrayList<>();

                                for (ProductOptionGroup subGroup : customizableOption.getModifiers()) {
                                    for (ProductOption subOption : subGroup.getOptions()) {
                                        choices.addAll(collectSelectedOptions(subOption, selectedOptions));
                                    }
                                }
                                // With one modifier group, the nested choices are keyed to the
                                // customizable option itself; with several groups, they are keyed
                                // to the parent option.
                                putChoices(groupSize > 1 ? option : customizableOption, choices);
                            }
                        }
                    } else {
                        for (ProductOption subOption : group.getOptions()) {
                            // With a single group, nested is the result list itself, so these
                            // selections are returned flat alongside the option. Example: one
                            // plain group with selected A gives [option, A].
                            nested.addAll(collectSelectedOptions(subOption, selectedOptions));
                        }
                    }
                }
                // Reference comparison: this is true only when a separate list was made for
                // several groups. Example: two plain groups with selected A and B store [A, B]
                // under the option, and only [option] is returned.
                if (nested != options && !nested.isEmpty()) {
                    putChoices(option, nested);
                }
            }
        }

        return options;
    }

    /**
     * select product options which is currently part of basket checkout
     *
     * @param groupList the list of {@link ProductOptionGroup}
     */
    private void preselectBasketOptions(List<ProductOptionGroup> groupList) {
        if (null != basketProductId) {
            List<ProductOption> options = new ArrayList<>();

            // A basket product that cannot be found stops preselection before anything is stored.
            BasketProduct product = viewModel.getBasketProduct(basketProductId);

            if (null == product) {
                return;
            }

            getProductOptionsViewModel().setBasketProduct(product);

            // The option ids in the basket product are the selection that the group tree is
            // matched against.
            List<BigInteger> optionList = product
                    .convertToNewBasketProduct()
                    .getOptionList();

            for (ProductOptionGroup group : groupList) {
                if (null != group.getOptions()) {
                    for (ProductOption option : group.getOptions()) {
                        options.addAll(collectSelectedOptions(option, optionList));
                    }
                }
            }

            List<BatchProductChoice> batchProductChoices = new ArrayList<>();
            for (ProductOption productOption : options) {
                BatchProductChoice choice = new BatchProductChoice();

                choice.setChoiceId(productOption.getId());
                batchProductChoices.add(choice);
            }

            // The top-level selections are keyed by the basket product's product id, unlike the
            // nested choices, which are keyed by option ids.
            getProductOptionsViewModel().addBatchProductChoice(product.getProductId(), batchProductChoices);

        }
    }

    @Override
    protected void addProductToBasket(BasketProductBatch basketProductBatch) {
        // Only the first product in the batch gets the basket product id; an empty batch is sent
        // unchanged.
        if (basketProductBatch.getProducts().size() > 0) {
            basketProductBatch.getProducts().get(0).setProductId(basketProductId);
        }
        viewModel.editMultipleProductToBasket(basketProductBatch);
    }

    @Override
    protected List<ProductOptionListItem> buildDataList(List<ProductOptionGroup> groupList) {
        // Preselection runs only while no choices are stored, so rebuilding the list does not
        // overwrite choices already made.
        if (getProductOptionsViewModel().getSelectedBatchProductChoiceMap().isEmpty()) {
            preselectBasketOptions(groupList);
        }
        return super.buildDataList(groupList);
    }

    @Override
    protected void navigateToNestedOptions(ProductOption option, boolean returnToCustomize) {
        Bundle bundle = new Bundle();

        // The nested screen receives the parent product and option ids, plus whether to return to
        // customizing.
        bundle.putSerializable("parent_product_id", getProductId());
        bundle.putSerializable("parent_option_id", option.getId());
        bundle.putBoolean("from_nested_customize", returnToCustomize);

        getNavController().navigate(R.id.action_pritaVelUpdateProductOptionFragment_to_pritaVelNestedProductOptionsFragment, bundle);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // The title shows the basket item's name when it is found; otherwise the title set by the
        // superclass stays.
        BasketProduct basketProduct = viewModel.getBasketProduct(basketProductId);

        if (null != basketProduct) {
            postActionBarTitleText(view, basketProduct.getName());
        }

        setButtonText(getString(R.string.product_option_update));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != getArguments()) {
            // The argument is stored as a serializable and cast back to BigInteger.
            basketProductId = (BigInteger) getArguments().getSerializable(basketProductIdKey);
        }
    }

    @Override
    protected void showButtonClickApiSuccessDialog() {
        // The message names the basket item; pressing OK hides the keyboard and navigates up, and
        // the dialog cannot be dismissed otherwise.
        BasketProduct basketProduct = viewModel.getBasketProduct(basketProductId);
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.success)
                .setMessage(getString(R.string.successful_update_cart_message, basketProduct.getName()))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    TextHelper.hideKeyboard(getActivity());

                    getNavController().navigateUp();
                })
                .show();
    }
}
