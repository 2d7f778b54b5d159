/*
 * Reopens an item already in the basket so its options can be edited, then saves the result as an
 * edit of that basket item instead of a new addition. createOptionList reads the basket product id
 * from the fragment arguments and, while the options view model holds no basket-product entries
 * yet, calls initSelectedOptions. That method and initNestedSelectedOptions walk the option groups
 * and their modifiers recursively and store, keyed by parent id (the product id at the top level,
 * an option id further down), a NewBasketProduct with comma-joined option ids, the selected
 * ProductOption list and choice quantities. checkIfOptionIsSelected reads those stored lists, and
 * callButtonClickAPI later stamps the saved basket product id onto the outgoing batch.
 */
package com.nornelia.android.olo.ui.product.option;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.nornelia.android.olo.core.basket.api.parameter.BasketProductBatch;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.basket.api.parameter.NewBasketProduct;
import com.nornelia.android.olo.core.basket.model.BasketChoice;
import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.nornelia.android.olo.core.product.model.ProductOptionGroups;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.helper.TextHelper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateProductOptionFragment extends ProductOptionsFragment {
    private final static String TAG = "UpdateProductOption";
    /**
     * Argument key whose value must be a Serializable BigInteger naming the basket item being
     * edited.
     */
    public static String BASKET_PRODUCT_ID = "basket_product_id";
    /**
     * Set in createOptionList and read by callButtonClickAPI; stays null when the argument is
     * missing.
     */
    private BigInteger basketProductId;

    /**
     * Restores one level of modifiers under parentId. Each selected option first gets a blank
     * entry (quantity 0, empty options, empty nested list) under its own id. The recursive call
     * for that option then replaces the blank entry whenever one of its own modifiers is also
     * selected, so a selected leaf option still ends up with an entry.
     */
    private void initNestedSelectedOptions(BigInteger parentId, List<ProductOptionGroup> productOptionsGroups,
                                           NewBasketProduct basketProduct,
                                           BasketProduct existingBasketProduct) {
        // Built as a comma-joined id string; selected ids 11 then 12 give "11,12", with no leading
        // comma because the first id is added to an empty string.
        String options = "";
        List<ProductOption> selectedProductOptions = new ArrayList<>();
        List<BigInteger> selectedOptionIds = basketProduct.getOptionList();
        List<BatchProductChoice> choiceCustomFields = new ArrayList<>();
        List<BatchProductChoice> selectedBatchProductChoices = new ArrayList<>();
        NewBasketProduct selectedOptionProduct;

        for (ProductOptionGroup optionGroup : productOptionsGroups) {
            boolean hasChoiceQuantity = optionGroup.getSupportsChoiceQuantities();
            for (ProductOption option : optionGroup.getOptions()) {
                if (selectedOptionIds.contains(option.getId())) {
                    if (TextUtils.isEmpty(options)) {
                        options = options + option.getId();
                    } else {
                        options = options + "," + option.getId();
                    }
                    selectedProductOptions.add(option);

                    // Copies only the first custom-field entry whose choice id matches this
                    // option, under a fresh BatchProductChoice.
                    for (BatchProductChoice batchProductChoice : basketProduct.getChoiceCustomFields()) {
                        if (option.getId().equals(batchProductChoice.getChoiceId())) {
                            BatchProductChoice batchProductChoiceSelected = new BatchProductChoice();
                            batchProductChoiceSelected.setChoiceId(option.getId());
                            batchProductChoiceSelected.setCustomFields(batchProductChoice.getCustomFields());
                            choiceCustomFields.add(batchProductChoiceSelected);
                            break;
                        }
                    }

                    selectedOptionProduct = new NewBasketProduct();
                    selectedOptionProduct.setQuantity(0);
                    selectedOptionProduct.setOptions("");
                    getProductOptionsViewModel().setNewBasketProduct(option.getId(), selectedOptionProduct);
                    getProductOptionsViewModel().addNestedOption(option.getId(), new ArrayList<>());
                    if (hasChoiceQuantity) {
                        getProductOptionsViewModel().addBatchProductChoice(option.getId(), new ArrayList<>());
                    }
                }

                // Quantities come from the stored BasketProduct choices, not the NewBasketProduct.
                // The check runs for every option in a quantity-supporting group, whether or not
                // its id was in the selected list, and takes only the first matching choice.
                if (hasChoiceQuantity && existingBasketProduct != null && existingBasketProduct.getChoices() != null && !existingBasketProduct.getChoices().isEmpty()) {
                    for (BasketChoice existingChoice : existingBasketProduct.getChoices()) {
                        if (existingChoice.getOptionId().equals(option.getId())) {
                            BatchProductChoice selectedBatchProductChoice = new BatchProductChoice();
                            selectedBatchProductChoice.setChoiceId(existingChoice.getOptionId());
                            selectedBatchProductChoice.setQuantity(existingChoice.getQuantity());
                            selectedBatchProductChoices.add(selectedBatchProductChoice);
                            break;
                        }
                    }
                }

                // Descends into the modifiers of every option, selected or not, so selections
                // deeper in the tree are found even under unselected parents.
                if (option.getModifiers() != null) {
                    initNestedSelectedOptions(option.getId(), option.getModifiers(), basketProduct,
                            existingBasketProduct);
                }
            }
        }

        // The parent entry is written only when something at this level matched. Otherwise the
        // blank entry the caller registered for parentId is left as it is.
        if (!TextUtils.isEmpty(options)) {
            NewBasketProduct parentBasketProduct = new NewBasketProduct();
            parentBasketProduct.setOptions(options);
            parentBasketProduct.setQuantity(0);
            parentBasketProduct.setChoiceCustomFields(choiceCustomFields);
            getProductOptionsViewModel().setNewBasketProduct(parentId, parentBasketProduct);
            getProductOptionsViewModel().addNestedOption(parentId, selectedProductOptions);
            getProductOptionsViewModel().addBatchProductChoice(parentId, selectedBatchProductChoices);
        }

    }

    /**
     * Top-level version of the same scan. Its entry is always written under the selected product's
     * id, and it also carries the basket quantity and special instructions.
     */
    private void initSelectedOptions(List<ProductOptionGroup> productOptionsGroups,
                                     NewBasketProduct basketProduct,
                                     BasketProduct existingBasketProduct) {
        List<ProductOption> selectedProductOptions = new ArrayList<>();
        List<BigInteger> selectedOptionIds = basketProduct.getOptionList();
        String options = "";
        List<BatchProductChoice> choiceCustomFields = new ArrayList<>();
        List<BatchProductChoice> selectedBatchProductChoices = new ArrayList<>();


        for (ProductOptionGroup optionGroup : productOptionsGroups) {
            boolean hasChoiceQuantity = optionGroup.getSupportsChoiceQuantities();
            for (ProductOption option : optionGroup.getOptions()) {
                if (selectedOptionIds.contains(option.getId())) {
                    if (TextUtils.isEmpty(options)) {
                        options = options + option.getId();
                    } else {
                        options = options + "," + option.getId();
                    }
                    selectedProductOptions.add(option);

                    for (BatchProductChoice batchProductChoice : basketProduct.getChoiceCustomFields()) {
                        if (option.getId().equals(batchProductChoice.getChoiceId())) {
                            BatchProductChoice batchProductChoiceSelected = new BatchProductChoice();
                            batchProductChoiceSelected.setChoiceId(option.getId());
                            batchProductChoiceSelected.setCustomFields(batchProductChoice.getCustomFields());
                            choiceCustomFields.add(batchProductChoiceSelected);
                            break;
                        }
                    }
                }

                if (hasChoiceQuantity && existingBasketProduct != null && existingBasketProduct.getChoices() != null && !existingBasketProduct.getChoices().isEmpty()) {
                    for (BasketChoice existingChoice : existingBasketProduct.getChoices()) {
                        if (existingChoice.getOptionId().equals(option.getId())) {
                            BatchProductChoice selectedBatchProductChoice = new BatchProductChoice();
                            selectedBatchProductChoice.setChoiceId(existingChoice.getOptionId());
                            selectedBatchProductChoice.setQuantity(existingChoice.getQuantity());
                            selectedBatchProductChoices.add(selectedBatchProductChoice);
                            break;
                        }
                    }
                }

                if (option.getModifiers() != null) {
                    initNestedSelectedOptions(option.getId(), option.getModifiers(), basketProduct,
                            existingBasketProduct);
                }
            }
        }

        // Written even when no option matched, in which case options is the empty string.
        NewBasketProduct newBasketProduct = new NewBasketProduct();
        newBasketProduct.setOptions(options);
        newBasketProduct.setQuantity(basketProduct.getQuantity());
        newBasketProduct.setSpecialInstructions(basketProduct.getSpecialInstructions());
        newBasketProduct.setChoiceCustomFields(choiceCustomFields);
        getProductOptionsViewModel().setNewBasketProduct(getSelectedProduct().getId(), newBasketProduct);
        getProductOptionsViewModel().addNestedOption(getSelectedProduct().getId(), selectedProductOptions);
        getProductOptionsViewModel().addBatchProductChoice(getSelectedProduct().getId(), selectedBatchProductChoices);
    }

    /**
     * The dialog cannot be dismissed by the user, so it stays up until the update request
     * finishes.
     */
    @Override
    protected ProgressDialog createAddToCartProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.updating_cart_progress_message));
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setButtonText(getString(R.string.update_cart));
    }

    /**
     * Restoring happens only while the view model's basket-product map is empty. Once it holds
     * entries, for example after returning from a nested option screen, the restore is skipped and
     * the current selections are kept. If the argument is missing, an error is logged and the list
     * is built without any restore.
     */
    @Override
    protected List<OptionListItem> createOptionList(ProductOptionGroups groups) {
        BigInteger argumentProductId = getArguments() != null
                ? (BigInteger) getArguments().getSerializable(BASKET_PRODUCT_ID) : null;
        if (getArguments() == null || argumentProductId == null) {
            Log.e(TAG, "Basket product id was not set");
        } else {
            basketProductId = argumentProductId;
            NewBasketProduct basketProduct = getBasketViewModel().getNewBasketProduct(basketProductId);
            BasketProduct basketProductWithChoices = getBasketViewModel().getBasketProduct(basketProductId);
            // A null basket product skips the restore. A null basketProductWithChoices is allowed,
            // and then no quantities are copied.
            if (basketProduct != null && getProductOptionsViewModel().getNewBasketProductMap().isEmpty()) {
                initSelectedOptions(groups.getOptionGroups(), basketProduct, basketProductWithChoices);
            }
        }
        return super.createOptionList(groups);
    }

    /**
     * True when the option's id appears in any stored nested-option list, or when the map has an
     * entry keyed by the option's own id.
     */
    @Override
    protected boolean checkIfOptionIsSelected(ProductOption productOption) {
        for (Map.Entry<BigInteger, List<ProductOption>> entry : getProductOptionsViewModel().getSelectedNestedOption().entrySet()) {
            for (ProductOption option : entry.getValue()) {
                if (option.getId().equals(productOption.getId())) {
                    return true;
                }
            }
        }
        return getProductOptionsViewModel().getSelectedNestedOption().get(productOption.getId()) != null;
    }

    @Override
    protected void callButtonClickAPI(BasketProductBatch basketProductBatch) {
        // Only the first product in the batch gets the basket item id; an empty batch is sent
        // unchanged.
        if (basketProductBatch.getProducts().size() > 0) {
            basketProductBatch.getProducts().get(0).setProductId(basketProductId);
        }
        getBasketViewModel().editMultipleProductToBasket(basketProductBatch);
    }

    @Override
    protected void showButtonClickApiSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.success)
                .setMessage(getString(R.string.successful_update_cart_message, getSelectedProduct().getName()))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    TextHelper.hideKeyboard(getActivity());
                    getNavController().navigateUp();
                })
                .show();
    }

    @Override
    protected void fetchData(boolean forceRefresh) {
        // Does nothing until a product is selected. The refreshing indicator is turned on before
        // the request starts.
        if (getSelectedProduct() != null) {
            setRefreshing(true);
            getProductOptionsViewModel().getModifierAndOptions(getSelectedProduct().getId(), forceRefresh);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onProductOptionSelected(ProductOption productOption, boolean isFromMandatoryOption, BigInteger mandatoryOptionID) {
        // Before opening the nested screen, the adapter's current selection, basket product and
        // choice quantities are saved under the product id. Options without children only re-check
        // whether all required fields are filled.
        if (productOption.getChildren()) {
            getProductOptionsViewModel().addSelectedProductOption(productOption);
            getProductOptionsViewModel().setNewBasketProduct(getSelectedProduct().getId(), getAdapter().getNewBasketProduct());
            getProductOptionsViewModel().addNestedOption(getSelectedProduct().getId(), getAdapter().getSelectedOptions());
            getProductOptionsViewModel().addBatchProductChoice(getSelectedProduct().getId(), getAdapter().getSelectedBatchProductOptions());
            if (isFromMandatoryOption) {
                getProductOptionsViewModel().addCurrentSelectedMandatoryOptionId(mandatoryOptionID);
            }
            Bundle bundle = new Bundle();
            // Tells the nested screen whether it was reached from a mandatory option; the matching
            // id was recorded just above.
            bundle.putBoolean("from_nested_mandatory_option", isFromMandatoryOption);
            getNavController().navigate(R.id.action_updateProductOptionFragment_to_nestedProductOptionFragment, bundle);
        } else {
            setButtonEnabled(getAdapter().isRequiredFieldsSelected());
        }
    }

    @Override
    protected boolean shouldFetchData() {
        return getProductOptionsViewModel().getProductOptions().getValue() == null;
    }
}
