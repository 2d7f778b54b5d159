/*
 * Shows the child options of one product option on a screen stacked over the shared
 * product-options view model, then keeps or rolls back the choices made there. When the views are
 * set up, it takes the option id from the view model's last selected option, or else from the
 * arguments. It also snapshots the view model's basket product, nested option and batch choice
 * maps. Picking an option that has children saves the current choices into those shared maps and
 * opens another instance of this same screen. The add button writes the choices unconditionally
 * and navigates up, while home or back compares the state with the snapshot and restores it when
 * they differ.
 */
package com.nornelia.android.olo.ui.product.option;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.basket.api.parameter.NewBasketProduct;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroups;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.helper.TextHelper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NestedProductOptionFragment extends ProductOptionsFragment {
    public static final String OPTION_ID = "option_id";
    public static final String FROM_NESTED_MANDATORY_OPTION = "from_nested_mandatory_option";

    private NestedProductOptionViewModel nestedProductOptionViewModel;
    private ProductOption selectedProductOption;
    private BigInteger optionId;
    private BigInteger selectedSingleSelectOptionId;
    private boolean fromNestedMandatoryOption;
    /**
     * Snapshots keyed by option id, taken in initViews only while this field is still null. The
     * snapshot from the first setup of this fragment instance therefore survives when the view is
     * rebuilt after returning from a child screen.
     */
    private Map<BigInteger, NewBasketProduct> initialBasketProductMap;
    private Map<BigInteger, List<ProductOption>> initialNestedProductOptionMap;
    private Map<BigInteger, List<BatchProductChoice>> initialBatchProductChoiceMap;

    /**
     * Copies each list into a new ArrayList, so later changes to the view model's lists do not
     * alter the snapshot; the BatchProductChoice elements themselves are shared.
     */
    private Map<BigInteger, List<BatchProductChoice>> copyBatchProductChoiceMap(Map<BigInteger,
            List<BatchProductChoice>> sourceMap) {
        Map<BigInteger, List<BatchProductChoice>> map = new HashMap<>();

        for (Map.Entry<BigInteger, List<BatchProductChoice>> entry : sourceMap.entrySet()) {
            map.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }

        return map;
    }

    private Map<BigInteger, List<ProductOption>> copyNestedProductOptionMap(Map<BigInteger,
            List<ProductOption>> sourceMap) {
        Map<BigInteger, List<ProductOption>> map = new HashMap<>();

        for (Map.Entry<BigInteger, List<ProductOption>> entry : sourceMap.entrySet()) {
            map.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }

        return map;
    }

    /**
     * Wraps each value in a new NewBasketProduct built from it, so the snapshot holds its own
     * product objects rather than the view model's instances.
     */
    private Map<BigInteger, NewBasketProduct> copyNewBasketProductMap(Map<BigInteger,
            NewBasketProduct> sourceMap) {
        Map<BigInteger, NewBasketProduct> map = new HashMap<>();

        for (Map.Entry<BigInteger, NewBasketProduct> entry : sourceMap.entrySet()) {
            map.put(entry.getKey(), new NewBasketProduct(entry.getValue()));
        }

        return map;
    }

    /**
     * Compares the adapter's current selection for this screen with the snapshot entry for
     * optionId. A different size, or a current id missing from the snapshot, counts as a change:
     * snapshot [5, 7] against current [5, 9] returns true at 9. For each selected id that had
     * snapshot nested options, its current basket product must still list every initial child id.
     * A current batch choice with the same choice id must also keep its initial quantity, and a
     * null current quantity counts as unchanged. With no adapter the result is false.
     */
    private boolean hasChanges() {
        if (getAdapter() != null) {
            List<BigInteger> selectedOptionList = getAdapter().getNewBasketProduct().getOptionList();
            NewBasketProduct newBasketProduct = initialBasketProductMap.get(optionId);

            if (newBasketProduct != null) {
                List<BigInteger> newBasketOptionList = newBasketProduct.getOptionList();

                if (selectedOptionList.size() != newBasketOptionList.size()) {
                    return true;
                }

                for (BigInteger id : selectedOptionList) {
                    if (!newBasketOptionList.contains(id)) {
                        return true;
                    }

                    List<ProductOption> initialOptionList = initialNestedProductOptionMap.get(id);
                    Map<BigInteger, NewBasketProduct> currentMap =
                            getProductOptionsViewModel().getNewBasketProductMap();
                    NewBasketProduct currentNewBasketProduct;

                    if (initialOptionList != null) {
                        for (ProductOption option : initialOptionList) {
                            // Check that the current option list contains every initial option
                            currentNewBasketProduct = currentMap.get(id);

                            if (currentNewBasketProduct != null && !currentNewBasketProduct.getOptionList().contains(option.getId())) {
                                return true;
                            }

                            List<BatchProductChoice> initialBatchProductChoiceList =
                                    initialBatchProductChoiceMap.get(id);

                            if (initialBatchProductChoiceList != null) {
                                List<BatchProductChoice> currentBatchProdictChoiceList =
                                        getProductOptionsViewModel().getSelectedBatchProductChoiceMap().get(id);

                                // Check that the current batch product choice list
                                // contain every initial option
                                for (BatchProductChoice initialChoice : initialBatchProductChoiceList) {
                                    Integer initialQuantity = initialChoice.getQuantity();

                                    for (BatchProductChoice currentChoice : currentBatchProdictChoiceList) {
                                        if (initialChoice.getChoiceId().equals(currentChoice.getChoiceId())) {
                                            Integer currentQuantity = currentChoice.getQuantity();

                                            if (currentQuantity != null && !currentQuantity.equals(initialQuantity)) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                return false;
            } else {
                // No snapshot for this option means it was never saved, so any selection at all is
                // a change.
                return !selectedOptionList.isEmpty();
            }
        }

        return false;
    }

    /**
     * Drops every currently selected id from all three shared maps. It runs before the revert, so
     * ids chosen only on this screen, which are absent from the snapshot, do not survive it.
     */
    private void removeSelectedOptions() {
        if (getAdapter() != null) {
            List<BigInteger> selectedOptionList = getAdapter().getNewBasketProduct().getOptionList();

            for (BigInteger id : selectedOptionList) {
                getProductOptionsViewModel().removeNewBasketProduct(id);
                getProductOptionsViewModel().removeNestedOption(id);
                getProductOptionsViewModel().removeOptionInBatchProductChoice(id);
            }
        }
    }

    /**
     * Restores the snapshot one level per call, following the snapshot's parent-to-child links. It
     * descends into an id only when that id had both snapshot nested options and a snapshot basket
     * product.
     */
    private void revertBasketProductOptionsMap(NewBasketProduct newBasketProduct) {
        // Iterate through each option in the initial basket
        // and restore the batch product choice and nested option maps with the initial information
        for (BigInteger id : newBasketProduct.getOptionList()) {
            List<BatchProductChoice> batchProductChoiceList = initialBatchProductChoiceMap.get(id);

            if (batchProductChoiceList != null) {
                getProductOptionsViewModel().addBatchProductChoice(id, batchProductChoiceList);
            }

            List<ProductOption> nestedOptions = initialNestedProductOptionMap.get(id);

            if (nestedOptions != null) {
                getProductOptionsViewModel().addNestedOption(id, nestedOptions);

                NewBasketProduct childBasketProduct = initialBasketProductMap.get(id);

                if (childBasketProduct != null) {
                    getProductOptionsViewModel().setNewBasketProduct(id, childBasketProduct);
                    revertBasketProductOptionsMap(childBasketProduct);
                }
            }
        }
    }

    /**
     * Restore the basket information to the initial state
     */
    private void revertBasketToInitialState() {
        NewBasketProduct newBasketProduct = initialBasketProductMap.get(optionId);

        // Without a snapshot entry for this option nothing is restored, so after
        // removeSelectedOptions the option is simply left without entries.
        if (newBasketProduct != null) {
            getProductOptionsViewModel().setNewBasketProduct(optionId, newBasketProduct);

            List<ProductOption> nestedOptionList = initialNestedProductOptionMap.get(optionId);

            // An empty list is passed instead of null when the snapshot had no entry for this key.
            if (nestedOptionList == null) {
                nestedOptionList = new ArrayList<>();
            }

            getProductOptionsViewModel().addNestedOption(optionId, nestedOptionList);

            List<BatchProductChoice> batchProductChoiceList = initialBatchProductChoiceMap.get(optionId);

            if (batchProductChoiceList == null) {
                batchProductChoiceList = new ArrayList<>();
            }

            getProductOptionsViewModel().addBatchProductChoice(optionId, batchProductChoiceList);
            revertBasketProductOptionsMap(newBasketProduct);
        }
    }

    /**
     * Passing true is used before opening a child screen: only non-empty parts are stored, so an
     * untouched screen does not write empty entries. Passing false, from the add button, writes
     * all three parts even when they are empty. getAdapter() is not null-checked here.
     */
    private void updateNewBasketAndNestedOption(boolean saveNestedMessageInstructions) {
        NewBasketProduct product = getAdapter().getNewBasketProduct();
        List<ProductOption> optionList = getAdapter().getSelectedOptions();
        List<BatchProductChoice> batchProductChoiceList = getAdapter().getSelectedBatchProductOptions();

        if (saveNestedMessageInstructions) {
            // Only store the parts that are not empty
            if (!TextUtils.isEmpty(product.getOptions())) {
                getProductOptionsViewModel().setNewBasketProduct(optionId, product);
            }

            if (!optionList.isEmpty()) {
                getProductOptionsViewModel().addNestedOption(optionId, optionList);
            }

            if (!batchProductChoiceList.isEmpty()) {
                getProductOptionsViewModel().addBatchProductChoice(optionId, batchProductChoiceList);
            }
        } else {
            getProductOptionsViewModel().setNewBasketProduct(optionId, product);
            getProductOptionsViewModel().addNestedOption(optionId, optionList);
            getProductOptionsViewModel().addBatchProductChoice(optionId, batchProductChoiceList);
        }
    }

    /**
     * Clears every shared entry of the option previously chosen in a single-select group, so the
     * new choice replaces it. The mandatory id is removed even when it is null.
     */
    private void updateSingleSelected() {
        if (selectedSingleSelectOptionId != null) {
            getProductOptionsViewModel().removeNestedOption(selectedSingleSelectOptionId);
            getProductOptionsViewModel().removeNewBasketProduct(selectedSingleSelectOptionId);
            getProductOptionsViewModel().removeOptionInBatchProductChoice(selectedSingleSelectOptionId);
        }

        getProductOptionsViewModel().removeSelectedMandatoryOptionId(selectedSingleSelectOptionId);
    }

    @Override
    protected boolean checkIfOptionIsSelected(ProductOption option) {
        boolean isDefault = option.getIsDefault();
        boolean isSelected = false;

        if (option.getChildren()) {
            isDefault = false;
        }

        if (getProductOptionsViewModel().getSelectedNestedOption().get(optionId) == null) {
            // Nested option seen from the root perspective
            isSelected = isDefault;
        }

        if (option.getChildren()) {
            // This option has child options
            if (getProductOptionsViewModel().getSelectedNestedOption().get(option.getId()) != null) {
                isSelected = true;
            }
        } else {
            // Check the child options to see if this option has been selected
            Map<BigInteger, List<ProductOption>> selectedChildren =
                    getProductOptionsViewModel().getSelectedNestedOption();

            for (Map.Entry<BigInteger, List<ProductOption>> entry : selectedChildren.entrySet()) {
                List<ProductOption> selectedOptions = entry.getValue();

                for (ProductOption selectedOption : selectedOptions) {
                    if (selectedOption.getId().equals(option.getId())) {
                        return true;
                    }
                }
            }
        }

        return isSelected;
    }

    @Override
    protected List<OptionListItem> createOptionList(ProductOptionGroups productOptionGroups) {
        List<OptionListItem> optionList = super.createOptionList(productOptionGroups);
        optionList.remove(0); // Remove the quantity header

        if (getSupportSpecialInstruction()) {
            optionList.remove(optionList.size() - 1); // Remove the special instruction footer
            optionList.remove(optionList.size() - 1); // Remove the special instruction label
        }

        return optionList;
    }

    @Override
    protected void createViewModels() {
        super.createViewModels();
        nestedProductOptionViewModel = new ViewModelProvider(this).get(NestedProductOptionViewModel.class);
    }

    @Override
    protected void fetchData(boolean refresh) {
        setRefreshing(true);
        nestedProductOptionViewModel.getNestedOptions(optionId, refresh);
    }

    /**
     * This method and the next read this screen's entries from the shared maps keyed by optionId,
     * and give null when nothing is stored.
     */
    @Override
    protected List<BatchProductChoice> getBatchProductChoiceList() {
        return getProductOptionsViewModel().getSelectedBatchProductChoiceMap().get(optionId);
    }

    @Override
    protected NewBasketProduct getNewBasketProduct() {
        return getProductOptionsViewModel().getNewBasketProductMap().get(optionId);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        selectedProductOption = getProductOptionsViewModel().getLastSelectedProductOption();
        selectedSingleSelectOptionId = getProductOptionsViewModel().getLastSelectedMandatoryOptionId();

        // An option recorded in the view model takes precedence, and only then does the button
        // read "add". The OPTION_ID argument is used only when no option is recorded.
        if (selectedProductOption != null) {
            setToolbarTitle(selectedProductOption.getName());
            setButtonText(getString(R.string.add));
            optionId = selectedProductOption.getId();
        } else if (getArguments() != null) {
            optionId = (BigInteger) getArguments().getSerializable(OPTION_ID);
        }

        if (getArguments() != null) {
            fromNestedMandatoryOption = getArguments().getBoolean(FROM_NESTED_MANDATORY_OPTION, false);
        }

        if (initialBasketProductMap == null) {
            // Make a copy of the current information the basket information.
            // This information will be used to restore the basket back to the initial state
            // when the user clicks the back button without clicking the add/next button
            initialBasketProductMap = copyNewBasketProductMap(getProductOptionsViewModel().getNewBasketProductMap());
            initialNestedProductOptionMap = copyNestedProductOptionMap(getProductOptionsViewModel().getSelectedNestedOption());
            initialBatchProductChoiceMap = copyBatchProductChoiceMap(getProductOptionsViewModel().getSelectedBatchProductChoiceMap());
        }
    }

    @Override
    protected void onButtonClick() {
        // The previous single-select choice is cleared before the new state is written, so the
        // write is not undone. The option is then removed from the view model's selected-option
        // record before navigating up.
        if (fromNestedMandatoryOption) {
            updateSingleSelected();
        }

        updateNewBasketAndNestedOption(false);
        getProductOptionsViewModel().removeSelectedProductOption(selectedProductOption);
        TextHelper.hideKeyboard(getActivity());
        getNavController().navigateUp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same cleanup as the back callback in onViewCreated. The result still comes from the
        // parent class, which handles the navigation itself.
        if (item.getItemId() == android.R.id.home) {
            getProductOptionsViewModel().removeSelectedProductOption(selectedProductOption);
            getProductOptionsViewModel().removeSelectedMandatoryOptionId(selectedSingleSelectOptionId);

            if (hasChanges()) {
                removeSelectedOptions();
                revertBasketToInitialState();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProductOptionSelected(ProductOption option, boolean isSingleOption, BigInteger optionId) {
        if (option.getChildren()) {
            getProductOptionsViewModel().addSelectedProductOption(option);
            updateNewBasketAndNestedOption(true);

            if (isSingleOption) {
                getProductOptionsViewModel().addCurrentSelectedMandatoryOptionId(optionId);
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean(FROM_NESTED_MANDATORY_OPTION, isSingleOption);
            getNavController().navigate(R.id.action_nestedProductOptionFragment_self, bundle);
        } else {
            setButtonEnabled(getAdapter().isRequiredFieldsSelected());
        }

        TextHelper.hideKeyboard(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The callback is bound to the view lifecycle. After cleaning up, it disables itself and
        // dispatches back again, so the default handling pops the screen. The isEnabled check
        // keeps that second dispatch from re-entering this cleanup.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {

                    @Override
                    public void handleOnBackPressed() {
                        getProductOptionsViewModel().removeSelectedProductOption(selectedProductOption);
                        getProductOptionsViewModel().removeSelectedMandatoryOptionId(selectedSingleSelectOptionId);

                        if (hasChanges()) {
                            removeSelectedOptions();
                            revertBasketToInitialState();
                        }

                        if (isEnabled()) {
                            setEnabled(false);
                            requireActivity().onBackPressed();
                        }
                    }
                });
    }

    @Override
    protected void setLiveDataObservers() {
        nestedProductOptionViewModel.getNestedProductOptions()
                .observe(getViewLifecycleOwner(), getProductOptionGroupObserver());
    }

    @Override
    protected boolean shouldFetchData() {
        // Data is fetched only while no value has arrived yet. A view model that outlives the view
        // can therefore reuse groups it already loaded.
        return nestedProductOptionViewModel.getNestedProductOptions().getValue() == null;
    }
}
