/*
 * Holds the option groups LiveData and the selection state shared by the product options screen
 * and its nested option screen. Results from both fetch methods go through one listener into the
 * same LiveData. Selections are kept in maps keyed by product or option id, and in two lists used
 * as stacks. The remove methods clear an option id from every one of these stores, recursing into
 * children recorded on a NewBasketProduct.
 */
package com.nornelia.android.olo.ui.product.option;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.basket.api.parameter.NewBasketProduct;
import com.nornelia.android.olo.core.product.api.ProductAPI;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroups;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.ui.base.data.OloData;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ProductOptionsViewModel extends ViewModel {

    /**
     * Each value wraps either the groups or an error message, so observers check the data for null
     * to tell them apart.
     */
    private MutableLiveData<OloData<ProductOptionGroups>> productOptionGroups = new MutableLiveData<>();
    private Map<BigInteger, NewBasketProduct> newBasketProductMap = new HashMap<>();
    private Map<BigInteger, List<ProductOption>> selectedNestedOption = new HashMap<>();
    private Map<BigInteger, List<BatchProductChoice>> selectedBatchProductChoiceMap = new HashMap<>();
    /**
     * Parent options in the order they were opened; getLastSelectedProductOption reads the newest
     * one.
     */
    private List<ProductOption> selectedProductOption = new ArrayList<>();
    private List<BigInteger> currentSelectedMandatoryOptionId = new ArrayList<>();

    /**
     * Uses setValue, so these callbacks must run on the main thread.
     */
    private Listener<ProductOptionGroups> productOptionGroupsListener = new Listener<ProductOptionGroups>() {
        @Override
        public void onFailure(String errorMessage) {
            productOptionGroups.setValue(new OloData<>(errorMessage));
        }

        @Override
        public void onSuccess(final ProductOptionGroups data) {
            productOptionGroups.setValue(new OloData<>(data));
        }
    };

    /**
     * Drops the id from the option id list of every stored basket product.
     */
    private void removeOptionFromNewBasketProduct(final BigInteger optionId) {

        for (final Map.Entry<BigInteger, NewBasketProduct> entry : newBasketProductMap.entrySet()) {
            for (final BigInteger id : entry.getValue().getOptionList()) {
                if (optionId.equals(id)) {
                    NewBasketProduct item = entry.getValue();
                    List<BigInteger> updateIds = item.getOptionList();
                    // On a List of BigInteger this is remove(Object), so the first equal element
                    // is removed, not an index.
                    updateIds.remove(optionId);
                    item.setOptionList(updateIds);
                    entry.setValue(item);
                }
            }
        }
    }

    /**
     * Removes every option with this id from every stored list, using the iterator so removing
     * during the walk is allowed.
     */
    private void removeOptionFromSelectedNestedOption(final BigInteger optionId) {
        for (final Map.Entry<BigInteger, List<ProductOption>> entry : selectedNestedOption.entrySet()) {
            ListIterator<ProductOption> iterator = entry.getValue().listIterator();

            while (iterator.hasNext()) {
                final ProductOption productOption = iterator.next();
                if (optionId.equals(productOption.getId())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Replaces any list already stored under the key instead of merging with it.
     */
    public void addBatchProductChoice(final BigInteger productId, final List<BatchProductChoice> choices) {
        selectedBatchProductChoiceMap.put(productId, choices);
    }

    public void addCurrentSelectedMandatoryOptionId(final BigInteger mandatoryOptionId) {
        currentSelectedMandatoryOptionId.add(mandatoryOptionId);
    }

    public void addNestedOption(final BigInteger productId, final List<ProductOption> selectedNestedOption) {
        this.selectedNestedOption.put(productId, selectedNestedOption);
    }

    public void addSelectedProductOption(final ProductOption option) {
        selectedProductOption.add(option);
    }

    /**
     * Joins the options text of every stored basket product with a bare comma, in HashMap order,
     * which is unspecified. For example, "Cheese" and "Bacon" give "Cheese,Bacon" or
     * "Bacon,Cheese". An empty map gives "".
     */
    public String getCommaDelimitedFromBasketProductMap() {
        String currentOptions = "";

        for (Map.Entry<BigInteger, NewBasketProduct> entry : newBasketProductMap.entrySet()) {
            final String options = entry.getValue().getOptions();

            if (TextUtils.isEmpty(currentOptions)) {
                currentOptions = options;
            } else {
                currentOptions += "," + options;
            }
        }

        return currentOptions;
    }

    /**
     * Reads the top of the mandatory id stack without removing it; returns null when the stack is
     * empty.
     */
    public BigInteger getLastSelectedMandatoryOptionId() {
        if (!currentSelectedMandatoryOptionId.isEmpty()) {
            return currentSelectedMandatoryOptionId.get(currentSelectedMandatoryOptionId.size() - 1);
        }

        return null;
    }

    public ProductOption getLastSelectedProductOption() {
        if (!selectedProductOption.isEmpty()) {
            return selectedProductOption.get(selectedProductOption.size() - 1);
        }

        return null;
    }

    /**
     * Both fetch methods feed the same listener, so whichever result arrives last replaces the
     * value observers see.
     */
    public void getModifierAndOptions(final BigInteger productId, final boolean isRefreshing) {
        ProductAPI.getInstance().getModifierAndOptions(productId, isRefreshing, productOptionGroupsListener);
    }

    public Map<BigInteger, NewBasketProduct> getNewBasketProductMap() {
        return newBasketProductMap;
    }

    public LiveData<OloData<ProductOptionGroups>> getProductOptions() {
        return productOptionGroups;
    }

    public Map<BigInteger, List<BatchProductChoice>> getSelectedBatchProductChoiceMap() {
        return selectedBatchProductChoiceMap;
    }

    public Map<BigInteger, List<ProductOption>> getSelectedNestedOption() {
        return selectedNestedOption;
    }

    public void getTopLevelModifierAndOptions(BigInteger productId, boolean isRefreshing) {
        ProductAPI.getInstance().getTopLevelModifierAndOptions(productId, isRefreshing, productOptionGroupsListener);
    }

    public void removeNestedOption(final BigInteger optionId) {
        selectedNestedOption.remove(optionId);
        removeOptionFromSelectedNestedOption(optionId);
    }

    public void removeNewBasketProduct(final BigInteger removeId) {
        // The entry is removed before recursing, so an id met again in a cycle finds nothing and
        // the recursion stops. Example: A lists B and B lists C; removing A removes B and C too,
        // along with their nested option lists.
        final NewBasketProduct newBasketProduct = newBasketProductMap.remove(removeId);

        if (newBasketProduct != null && newBasketProduct.getOptionList() != null) {
            for (BigInteger childId : newBasketProduct.getOptionList()) {
                removeNewBasketProduct(childId);
                removeNestedOption(childId);
            }
        }

        // Runs even when no entry existed, so the id is still dropped from any parent's option
        // list.
        removeOptionFromNewBasketProduct(removeId);
    }

    public void removeOptionInBatchProductChoice(final BigInteger optionId) {
        // Removes the list stored under this id, then the id's choices from the lists stored under
        // every other key.
        selectedBatchProductChoiceMap.remove(optionId);

        for (final Map.Entry<BigInteger, List<BatchProductChoice>> entry : selectedBatchProductChoiceMap.entrySet()) {
            ListIterator<BatchProductChoice> iterator = entry.getValue().listIterator();
            while (iterator.hasNext()) {
                final BatchProductChoice productOption = iterator.next();
                if (optionId.equals(productOption.getChoiceId())) {
                    iterator.remove();
                }
            }
        }
    }

    public void removeSelectedMandatoryOptionId(final BigInteger mandatoryOptionId) {
        // This is remove(Object), so the first equal id is removed wherever it sits, not the last
        // one pushed.
        currentSelectedMandatoryOptionId.remove(mandatoryOptionId);
    }

    public void removeSelectedProductOption(final ProductOption option) {
        selectedProductOption.remove(option);
    }

    public void setNewBasketProduct(final BigInteger productId, final NewBasketProduct newBasketProduct) {
        newBasketProductMap.put(productId, newBasketProduct);
    }
}
