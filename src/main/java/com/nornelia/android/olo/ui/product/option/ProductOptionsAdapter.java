/*
 * Drives a product-customisation screen: a RecyclerView adapter whose rows are a product header,
 * option-group labels, per-group quantity labels, option rows and a special-instructions footer,
 * each row type chosen by which fields its OptionListItem carries. Checkbox and click listeners on
 * option rows update shared selection state: selected ids and options, a per-group selection
 * counter, single-selection entries for mandatory groups, per-option quantities and per-group
 * choice lists. Quantity edits keep each group's quantity label row in step with the sum of its
 * choice quantities. setDataList seeds that state from preselected rows or an existing basket
 * product, and callers read it back through getNewBasketProduct, getSelectedBatchProductOptions
 * and isRequiredFieldsSelected before adding to the basket.
 */
package com.nornelia.android.olo.ui.product.option;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoiceCustomField;
import com.nornelia.android.olo.core.basket.api.parameter.NewBasketProduct;
import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseListAdapter, whose dataList holds the rows; callers must supply rows through
 * setDataList so the group-position and aggregate maps are built before any option row is clicked.
 */
public class ProductOptionsAdapter extends BaseListAdapter<OptionListItem, RecyclerView.ViewHolder> {

    /**
     * Receives option selected, unselected and quantity-updated events; most handlers call it
     * without a null check, so it is expected to be set.
     */
    private ProductOptionAdapterListener productOptionAdapterListener;

    /**
     * Supplies the header description and the product-level minimum, maximum and increment
     * quantities.
     */
    private Product selectedProduct;

    /**
     * Option ids sent in the basket product; setDataList may replace this list with the one held
     * by an existing basket product.
     */
    private List<BigInteger> selectedOptionIds = new ArrayList<BigInteger>();
    /**
     * Selected options, deduplicated by id in addSelectedOption, used to build the batch choices.
     */
    private List<ProductOption> selectedOptions = new ArrayList<ProductOption>();
    /**
     * Holds one entry per mandatory group at most, since updateSingleSelected removes the group's
     * previous entry before adding a new one.
     */
    private List<OptionListItem> singleSelectedOptions = new ArrayList<OptionListItem>();

    /**
     * Product quantity, set from a basket product, from header defaults, or from the header's text
     * watcher.
     */
    private int currentQuantity;

    private String specialInstructions;

    /**
     * Maps the list position of each group label row to its group; quantity-label rows are
     * excluded, so position + 1 is the group's quantity label row and options begin at position +
     * 2.
     */
    private Map<Integer, ProductOptionGroup> productOptionGroups = new HashMap<Integer, ProductOptionGroup>();

    /**
     * Number of selected options per group id, incremented on selection and decremented on
     * unselection; read for max-select and min-select checks.
     */
    private Map<BigInteger, Integer> optionGroupCounter = new HashMap<BigInteger, Integer>();

    /**
     * Custom field values keyed by option id; an entry is removed once its list becomes empty.
     */
    private Map<BigInteger, List<BatchProductChoiceCustomField>> customFieldMap =
            new HashMap<BigInteger, List<BatchProductChoiceCustomField>>();

    /**
     * Per group id, the choice quantity of each option in that group; the sum of a list is the
     * group's aggregate quantity.
     */
    private Map<BigInteger, List<BatchProductChoice>> optionAggregateQuantityMap =
            new HashMap<BigInteger, List<BatchProductChoice>>();

    /**
     * Last saved quantity per option id, reused when an option is reselected and sent with batch
     * choices.
     */
    private Map<BigInteger, Integer> optionQuantityMap = new HashMap<BigInteger, Integer>();

    /**
     * Stays -1 until getItemViewType meets the footer item, and is read when the footer holder is
     * created.
     */
    private int specialInstructionMaxLength = -1;

    /**
     * Set to true only around user-driven checkbox changes, so the checkbox listener changes
     * selection state only for clicks and not for other calls to setChecked.
     */
    private boolean isItemClicked = false;

    public ProductOptionsAdapter(Product selectedProduct,
            ProductOptionAdapterListener productOptionAdapterListener) {
        this.selectedProduct = selectedProduct;
        this.productOptionAdapterListener = productOptionAdapterListener;
    }

    /**
     * Matches by id rather than by object, so a second ProductOption instance with the same id is
     * not added twice.
     */
    private void addSelectedOption(ProductOption selectedOption) {
        boolean isSelectedOptionPresent = false;
        for (ProductOption productOption : selectedOptions) {
            if (productOption.getId().equals(selectedOption.getId())) {
                isSelectedOptionPresent = true;
                break;
            }
        }

        if (!isSelectedOptionPresent) {
            selectedOptions.add(selectedOption);
        }
    }

    /**
     * Returns the id of the option currently held as the single selection for the group, or null
     * when none is held; the click handler passes it to the listener.
     */
    private BigInteger getCurrentSelectedOptionId(BigInteger parentOptionGroupId) {
        for (OptionListItem item : singleSelectedOptions) {
            if (item.getParentOptionGroup().getId().equals(parentOptionGroupId)) {
                return item.getProductOption().getId();
            }
        }
        return null;
    }

    /**
     * Linear scan of productOptionGroups; returns -1 when the group has no label row recorded,
     * which callers use to skip label updates.
     */
    private int getOptionGroupPosition(BigInteger optionGroupId) {
        for (Map.Entry<Integer, ProductOptionGroup> entry : productOptionGroups.entrySet()) {
            if (entry.getValue().getId().equals(optionGroupId)) {
                return entry.getKey();
            }
        }

        return -1;
    }

    /**
     * Matches rows with equals and returns -1 when the row is not in dataList.
     */
    private int getOptionPosition(OptionListItem optionListItem) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).equals(optionListItem)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sums the stored choice quantities of a group; for example choices of 2 and 3 give 5, and a
     * group with no list gives 0.
     */
    private int getTotalOptionGroupQuantity(BigInteger optionGroupId) {
        int totalQuantity = 0;
        List<BatchProductChoice> batchProductChoiceList = optionAggregateQuantityMap.get(optionGroupId);
        if (batchProductChoiceList != null) {
            for (BatchProductChoice batchProductChoice : batchProductChoiceList) {
                totalQuantity += batchProductChoice.getQuantity();
            }
        }

        return totalQuantity;
    }

    /**
     * Builds one choice list per group that supports choice quantities, taking each option row's
     * current quantity, including zero, so the aggregate totals match the initial rows.
     */
    private void initAggregateQuantityMap() {

        for (int i = 0; i < dataList.size(); i++) {
            OptionListItem optionListItem = dataList.get(i);
            ProductOptionGroup optionGroup = optionListItem != null ? optionListItem.getProductOptionGroup() : null;
            boolean isAggregateQuantitySupported = optionGroup != null &&
                    optionGroup.getSupportsChoiceQuantities() != null ? optionGroup.getSupportsChoiceQuantities() : false;
            if (optionGroup != null && isAggregateQuantitySupported) {
                int optionsInGroup = optionGroup.getOptions() != null ? optionGroup.getOptions().size() : 0;
                List<BatchProductChoice> batchProductChoiceList = new ArrayList<BatchProductChoice>();
                // Assumes the group's option rows start two rows after its label row; a group at
                // position 4 with three options reads rows 6, 7 and 8.
                for (int j = i + 2; j < (i + 2) + optionsInGroup; j++) {
                    OptionListItem optionItem = dataList.get(j);
                    ProductOption selectedOption = optionItem != null ? optionItem.getProductOption() : null;
                    if (selectedOption != null) {
                        BatchProductChoice batchProductChoice = new BatchProductChoice();
                        batchProductChoice.setChoiceId(selectedOption.getId());
                        batchProductChoice.setQuantity(optionItem.getOptionQuantity());
                        batchProductChoiceList.add(batchProductChoice);
                    }
                }
                optionAggregateQuantityMap.put(optionGroup.getId(), batchProductChoiceList);
            }
        }
    }

    /**
     * Clears an option's quantity when it is unselected: drops its saved quantity, zeroes its row
     * and its choice, and lowers the group's quantity label total.
     */
    private void removeQuantityData(int optionPosition) {
        ProductOption selectedOption = dataList.get(optionPosition).getProductOption();
        BigInteger selectedOptionId = selectedOption.getId();

        ProductOptionGroup parentOptionGroup = dataList.get(optionPosition).getParentOptionGroup();
        int quantityLabelPosition = getOptionGroupPosition(parentOptionGroup.getId());
        Integer optionQuantity = optionQuantityMap.remove(selectedOption.getId());

        // The row is zeroed before the first label update, so that block subtracts 0; the saved
        // quantity is taken off in the later block.
        dataList.get(optionPosition).setOptionQuantity(0);
        if (quantityLabelPosition != -1) {
            int currentOptionQuantity = dataList.get(optionPosition).getOptionQuantity();
            int totalOptionGroupQuantity = dataList.get(quantityLabelPosition + 1).getOptionQuantity();
            dataList.get(quantityLabelPosition + 1).setOptionQuantity(totalOptionGroupQuantity - currentOptionQuantity);
            notifyItemChanged(quantityLabelPosition + 1);
        }

        List<BatchProductChoice> batchProductChoiceList = optionAggregateQuantityMap.get(parentOptionGroup.getId());
        if (batchProductChoiceList != null) {
            for (BatchProductChoice batchProductChoice : batchProductChoiceList) {
                if (selectedOptionId.equals(batchProductChoice.getChoiceId())) {
                    batchProductChoice.setQuantity(0);
                    break;
                }
            }
        }

        int positionQuantityLabel = getOptionGroupPosition(parentOptionGroup.getId());
        // With a label total of 5 and a removed saved quantity of 2, the label row ends at 3;
        // without a saved quantity the label is left as is.
        if (positionQuantityLabel != -1 && optionQuantity != null) {
            dataList.get(positionQuantityLabel + 1).setOptionQuantity(
                    dataList.get(positionQuantityLabel + 1).getOptionQuantity() - optionQuantity);

            notifyItemChanged(positionQuantityLabel + 1);
        }
    }

    /**
     * Stores a new quantity for the option in the holder's row and refreshes the group total; a
     * quantity of -1 means reuse the saved quantity or fall back to a default.
     */
    private void saveQuantity(int quantity, ProductOptionViewHolder holder) {
        int position = holder.getAdapterPosition();
        ProductOption selectedOption = dataList.get(position).getProductOption();
        BigInteger optionId = selectedOption.getId();
        ProductOptionGroup parentOptionGroup = dataList.get(position).getParentOptionGroup();

        List<BatchProductChoice> batchProductChoiceList = optionAggregateQuantityMap.get(parentOptionGroup.getId());
        if (batchProductChoiceList == null) {
            batchProductChoiceList = new ArrayList<BatchProductChoice>();
        }

        int minChoiceQuantity = !TextUtils.isEmpty(parentOptionGroup.getMinChoiceQuantity()) ?
                Integer.parseInt(parentOptionGroup.getMinChoiceQuantity()) : 0;

        int increment = !TextUtils.isEmpty(parentOptionGroup.getChoiceQuantityIncrement()) ?
                Integer.parseInt(parentOptionGroup.getChoiceQuantityIncrement()) : 1;

        // Default when nothing is saved: a minimum choice quantity of 2 gives 2; with no minimum,
        // an increment of 3 gives 3, and with neither the quantity is 1.
        if (quantity == -1) {
            Integer newOptionQuantity = optionQuantityMap.get(optionId);
            if (newOptionQuantity != null) {
                quantity = newOptionQuantity;
            } else {
                quantity = minChoiceQuantity > 0 ? minChoiceQuantity : increment;
            }
        }

        int quantityLabelPosition = getOptionGroupPosition(parentOptionGroup.getId());
        int totalOptionGroupQuantity = getTotalOptionGroupQuantity(parentOptionGroup.getId());

        int maxAggregateQuantity = !TextUtils.isEmpty(parentOptionGroup.getMaxAggregateQuantity()) ?
                Integer.parseInt(parentOptionGroup.getMaxAggregateQuantity()) : 0;

        // The change this save adds to the group total; for example a row at 1 moving to 3 adds 2.
        int selectedOptionQuantity = quantity - dataList.get(position).getOptionQuantity();
        // With a max aggregate of 6, a total of 5 and a change of 2, 7 exceeds 6, so the code
        // reduces another option row before saving; a max of 0 skips this check.
        if (maxAggregateQuantity != 0 &&
                (totalOptionGroupQuantity + selectedOptionQuantity) > maxAggregateQuantity) {
            if (quantityLabelPosition != -1) {
                int noOfOptions = parentOptionGroup.getOptions().size();

                // Walks the group's option rows and changes only the first one whose quantity,
                // less the new quantity, stays at or above the minimum choice quantity; that row,
                // its choice and its saved quantity are all lowered by the new quantity.
                for (int i = quantityLabelPosition + 2; i < (quantityLabelPosition + 2) + noOfOptions; i++) {
                    int newQuantity = dataList.get(i).getOptionQuantity() - quantity;
                    if (newQuantity >= minChoiceQuantity) {
                        dataList.get(i).setOptionQuantity(newQuantity);
                        for (BatchProductChoice batchProductChoice : optionAggregateQuantityMap.get(
                                parentOptionGroup.getId())) {
                            if (batchProductChoice.getChoiceId().equals(
                                    dataList.get(i).getProductOption().getId())) {
                                int currentQuantity = batchProductChoice.getQuantity() - quantity;
                                batchProductChoice.setQuantity(currentQuantity);
                                optionQuantityMap.put(batchProductChoice.getChoiceId(), currentQuantity);
                            }
                        }

                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }

        // Updates the option's existing choice, or appends a new one and stores the list so a
        // group first seen here gets a map entry.
        boolean isOptionQuantityUpdated = false;
        for (BatchProductChoice batchProductChoice : batchProductChoiceList) {
            if (optionId.equals(batchProductChoice.getChoiceId())) {
                batchProductChoice.setQuantity(quantity);
                isOptionQuantityUpdated = true;
                break;
            }
        }

        if (!isOptionQuantityUpdated) {
            BatchProductChoice batchProductChoice = new BatchProductChoice();
            batchProductChoice.setChoiceId(optionId);
            batchProductChoice.setQuantity(quantity);
            batchProductChoiceList.add(batchProductChoice);
            optionAggregateQuantityMap.put(parentOptionGroup.getId(), batchProductChoiceList);
        }

        optionQuantityMap.put(optionId, quantity);
        dataList.get(position).setOptionQuantity(quantity);

        // The label row is set from a fresh sum rather than adjusted by a delta, so it reflects
        // any reductions made above.
        if (quantityLabelPosition != -1) {
            dataList.get(quantityLabelPosition + 1).setOptionQuantity(
                    getTotalOptionGroupQuantity(parentOptionGroup.getId()));
            notifyItemChanged(quantityLabelPosition + 1);
        }
    }

    /**
     * Records a selection: adds the option and its id when not already present, and increments the
     * group's counter on every call.
     */
    private void updateSelectedOptionAndCounter(ProductOption selectedOption, ProductOptionGroup parentOptionGroup) {
        Integer counter = optionGroupCounter.get(parentOptionGroup.getId());
        counter = counter == null ? 0 : counter;

        addSelectedOption(selectedOption);

        if (!selectedOptionIds.contains(selectedOption.getId())) {
            selectedOptionIds.add(selectedOption.getId());
        }
        optionGroupCounter.put(parentOptionGroup.getId(), counter + 1);
    }

    /**
     * Makes the option at position the only selected option of its mandatory group, unselecting
     * and reporting the group's previous choice.
     */
    private void updateSingleSelected(int position) {
        OptionListItem optionListItem = dataList.get(position);

        /**
         * If there are option present in the list for single selection, clear the previously selected data
         */
        if (singleSelectedOptions.size() > 0) {
            OptionListItem previouslySelected = null;
            for (OptionListItem item : singleSelectedOptions) {
                if (item.getParentOptionGroup().getId().equals(optionListItem.getParentOptionGroup().getId())) {
                    previouslySelected = item;
                    break;
                }
            }

            // Reverses everything the earlier selection recorded, decrements the group counter,
            // tells the listener, and redraws the old row so its check mark clears.
            if (previouslySelected != null) {
                ProductOption selectedOption = previouslySelected.getProductOption();
                BigInteger optionId = selectedOption.getId();
                previouslySelected.setSelected(false);
                previouslySelected.setSelectedNestedOption(null);
                selectedOptionIds.remove(optionId);
                selectedOptions.remove(selectedOption);

                singleSelectedOptions.remove(previouslySelected);
                ProductOptionGroup parentOptionGroup = previouslySelected.getParentOptionGroup();
                Integer counter = optionGroupCounter.get(parentOptionGroup.getId());
                counter = counter == null ? 0 : counter;
                optionGroupCounter.put(parentOptionGroup.getId(), counter - 1);
                if (productOptionAdapterListener != null) {
                    productOptionAdapterListener.onProductOptionUnselected(optionId);
                }

                notifyItemChanged(getOptionPosition(previouslySelected));
            }
        }

        // The new row is added even when nothing was replaced, which keeps one entry per mandatory
        // group.
        singleSelectedOptions.add(optionListItem);
    }

    /**
     * Resets selection and quantity state; custom fields, group positions, product quantity and
     * special instructions are kept.
     */
    public void clearSelectionLists() {
        singleSelectedOptions.clear();
        selectedOptionIds.clear();
        selectedOptions.clear();
        optionGroupCounter.clear();
        optionAggregateQuantityMap.clear();
        optionQuantityMap.clear();
    }

    /**
     * The footer reads specialInstructionMaxLength at creation, so it relies on getItemViewType
     * having already seen the footer item.
     */
    protected OptionFooterViewHolder createOptionFooterViewHolder(View itemView) {
        OptionFooterViewHolder holder = new OptionFooterViewHolder(itemView, specialInstructionMaxLength);
        holder.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The latest text is kept for getNewBasketProduct and getSpecialInstructions.
                specialInstructions = editable.toString();
            }
        });
        return holder;
    }

    /**
     * Builds the quantity header from the product limits; blank limits give a minimum and maximum
     * of 0 and an increment of 1.
     */
    protected OptionHeaderViewHolder createOptionHeaderViewHolder(View itemView) {

        int minQuantity = !TextUtils.isEmpty(selectedProduct.getMinimumQuantity()) ?
                Integer.parseInt(selectedProduct.getMinimumQuantity()) : 0;

        int maxQuantity = !TextUtils.isEmpty(selectedProduct.getMaximumQuantity()) ?
                Integer.parseInt(selectedProduct.getMaximumQuantity()) : 0;

        int increment = !TextUtils.isEmpty(selectedProduct.getQuantityIncrement()) ?
                Integer.parseInt(selectedProduct.getQuantityIncrement()) : 1;


        // With no quantity yet and a minimum of 2, the display and currentQuantity both become 2;
        // with no minimum and an increment of 1, the display starts at 0 and is then reset to 1; a
        // basket quantity of 3 is shown as 3.
        String displayQuantity = Integer.toString(currentQuantity > 0 ? currentQuantity : minQuantity);

        if (currentQuantity <= 0 && minQuantity != 0) {
            currentQuantity = minQuantity;
        } else if (currentQuantity <= 0) {
            currentQuantity = increment;
            displayQuantity = Integer.toString(currentQuantity);
        }

        OptionHeaderViewHolder headerViewHolder = new OptionHeaderViewHolder(
                itemView, displayQuantity, minQuantity, maxQuantity, increment);
        headerViewHolder.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field leaves currentQuantity at its last value.
                if (!TextUtils.isEmpty(editable)) {
                    currentQuantity = Integer.parseInt(editable.toString());
                }
            }
        });

        return headerViewHolder;
    }

    /**
     * Creates an option row holder and wires its custom-field, click, checkbox and quantity
     * listeners to the adapter state.
     */
    protected ProductOptionViewHolder createProductOptionViewHolder(View itemView) {
        ProductOptionViewHolder viewHolder = new ProductOptionViewHolder(itemView);

        viewHolder.setCustomFieldListener((fieldId, fieldValue) -> {
            // The position is read when the event fires, so rows that moved since creation still
            // resolve to their current item.
            int position = viewHolder.getAdapterPosition();
            OptionListItem optionListItem = dataList.get(position);
            ProductOption selectedOption = optionListItem.getProductOption();

            boolean isBatchProductChoiceUpdated = false;
            boolean clearCustomField = false;

            List<BatchProductChoiceCustomField> batchProductChoiceCustomFieldList =
                    customFieldMap.get(selectedOption.getId());

            // An empty value for an option with no stored fields has nothing to clear and is
            // ignored.
            if (batchProductChoiceCustomFieldList == null && TextUtils.isEmpty(fieldValue)) {
                return;
            }

            if (batchProductChoiceCustomFieldList != null) {
                // An empty value removes the matching field; a non-empty value overwrites it, and
                // a field id not in the list is appended.
                clearCustomField = TextUtils.isEmpty(fieldValue);
                int itemPosition = -1;
                for (int i = 0; i < batchProductChoiceCustomFieldList.size(); i++) {
                    BatchProductChoiceCustomField choiceCustomField = batchProductChoiceCustomFieldList.get(i);
                    if (choiceCustomField.getFieldId().equals(fieldId)) {
                        itemPosition = i;
                        choiceCustomField.setValue(fieldValue);
                        isBatchProductChoiceUpdated = true;
                        break;
                    }
                }

                if (clearCustomField && itemPosition != -1) {
                    batchProductChoiceCustomFieldList.remove(itemPosition);
                }

                if (!isBatchProductChoiceUpdated) {
                    BatchProductChoiceCustomField customField = new BatchProductChoiceCustomField();
                    customField.setFieldId(fieldId);
                    customField.setValue(fieldValue);
                    batchProductChoiceCustomFieldList.add(customField);
                }
            } else {
                batchProductChoiceCustomFieldList = new ArrayList<BatchProductChoiceCustomField>();
                BatchProductChoiceCustomField customField = new BatchProductChoiceCustomField();
                customField.setFieldId(fieldId);
                customField.setValue(fieldValue);
                batchProductChoiceCustomFieldList.add(customField);
            }

            // Removing the map entry once the last field is cleared keeps empty lists out of
            // getNewBasketProduct.
            if (batchProductChoiceCustomFieldList.isEmpty()) {
                customFieldMap.remove(selectedOption.getId());
            } else {
                customFieldMap.put(selectedOption.getId(), batchProductChoiceCustomFieldList);
            }
            optionListItem.setOptionCustomFields(batchProductChoiceCustomFieldList);
        });

        // Handles a tap on the row: enforces the group's max-select limit, toggles options without
        // children, and reports selections to the listener.
        viewHolder.itemView.setOnClickListener((view) -> {
            int position = viewHolder.getAdapterPosition();
            ProductOption selectedOption = dataList.get(position).getProductOption();
            ProductOptionGroup parentOptionGroup = dataList.get(position).getParentOptionGroup();
            Integer totalOptionsSelected = optionGroupCounter.get(parentOptionGroup.getId());
            totalOptionsSelected = totalOptionsSelected == null ? 0 : totalOptionsSelected;
            int maxSelects = !TextUtils.isEmpty(parentOptionGroup.getMaxSelects()) ?
                    Integer.parseInt(parentOptionGroup.getMaxSelects()) : 0;

            /**
             * If user has reached max selections limits, then do not allow him to make update option selection.
             */
            boolean isOptionSelect = viewHolder.checkBox.isChecked();
            // Applies only when adding to a non-mandatory group; with a max of 2 and 2 already
            // selected, 3 exceeds 2 and a message is shown instead. Mandatory groups are exempt
            // because a new choice replaces the old one.
            if (!isOptionSelect && maxSelects != 0 && totalOptionsSelected + 1 > maxSelects &&
                    !parentOptionGroup.getMandatory()) {
                String errorMessage = viewHolder.itemView.getContext().getResources().getString(
                        R.string.product_option_max_select, maxSelects);
                Toast.makeText(viewHolder.itemView.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            } else {

                // Options without children are toggled here with isItemClicked set, so the
                // checkbox listener records the change; options with children leave the check to
                // the listener.
                if (!selectedOption.getChildren()) {
                    isItemClicked = true;
                    viewHolder.checkBox.setChecked(!isOptionSelect);
                    viewHolder.radioButton.setChecked(!isOptionSelect);

                    if (isOptionSelect) {
                        productOptionAdapterListener.onProductOptionUnselected(selectedOption.getId());
                        return;
                    }
                }

                // The flag tells the listener the option is mandatory and has children, and the
                // current group choice is passed so it can be replaced.
                productOptionAdapterListener.onProductOptionSelected(selectedOption,
                        parentOptionGroup.getMandatory() && selectedOption.getChildren(),
                        getCurrentSelectedOptionId(parentOptionGroup.getId()));
            }
        });

        // Tapping the checkbox area of a checked option with children unselects it and clears its
        // nested-option text; any other tap is handled as a row tap.
        viewHolder.checkBoxContainer.setOnClickListener(view -> {
            isItemClicked = true;
            int position = viewHolder.getAdapterPosition();
            ProductOption selectedOption = dataList.get(position).getProductOption();
            if (viewHolder.checkBox.isChecked() && selectedOption.getChildren()) {
                viewHolder.checkBox.performClick();
                viewHolder.radioButton.performClick();
                productOptionAdapterListener.onProductOptionUnselected(selectedOption.getId());
                dataList.get(position).setSelectedNestedOption("");
                notifyItemChanged(position);
            } else {
                viewHolder.itemView.performClick();
            }
            // Cleared afterwards so later programmatic checkbox changes do not alter selection
            // state.
            isItemClicked = false;
        });

        // Always mirrors the checked state into the row item, but updates selection lists,
        // counters and quantities only while isItemClicked is true.
        viewHolder.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            int position = viewHolder.getAdapterPosition();
            ProductOption selectedOption = dataList.get(position).getProductOption();
            BigInteger optionId = selectedOption.getId();
            ProductOptionGroup parentOptionGroup = dataList.get(position).getParentOptionGroup();
            BigInteger parentOptionGroupId = parentOptionGroup.getId();
            Integer counter = optionGroupCounter.get(parentOptionGroupId);
            counter = counter == null ? 0 : counter;

            dataList.get(position).setSelected(isChecked);

            if (isItemClicked) {
                if (isChecked) {
                    // The quantity is saved before the selection is recorded, so the option starts
                    // at its saved or default quantity.
                    if (Boolean.TRUE.equals(parentOptionGroup.getSupportsChoiceQuantities())) {
                        saveQuantity(-1, viewHolder);
                    }

                    // For a mandatory group the previous choice is removed first, so its counter
                    // goes from 1 to 0 and then back to 1 for the new choice.
                    if (parentOptionGroup.getMandatory()) {
                        updateSingleSelected(position);
                    }

                    updateSelectedOptionAndCounter(selectedOption, parentOptionGroup);
                } else {
                    // Undoes a selection by removing the row and option and decrementing the group
                    // counter.
                    singleSelectedOptions.remove(dataList.get(position));
                    selectedOptionIds.remove(optionId);
                    selectedOptions.remove(selectedOption);
                    optionGroupCounter.put(parentOptionGroupId, counter - 1);

                    if (Boolean.TRUE.equals(parentOptionGroup.getSupportsChoiceQuantities())) {
                        removeQuantityData(position);
                    }
                }
                notifyItemChanged(position);
                isItemClicked = false;
            }
        });

        // Handles the add and subtract buttons of an option row, limited by the group's per-choice
        // and aggregate quantity rules.
        viewHolder.setQuantityClickListener((view) -> {
            int position = viewHolder.getAdapterPosition();
            ProductOption selectedOption = dataList.get(position).getProductOption();
            ProductOptionGroup parentOptionGroup = dataList.get(position).getParentOptionGroup();

            // This local currentQuantity is the option's saved quantity, not the product quantity
            // field.
            Integer currentQuantity = optionQuantityMap.get(selectedOption.getId());

            int totalOptionGroupQuantity = getTotalOptionGroupQuantity(parentOptionGroup.getId());

            int maxAggregateQuantity = !TextUtils.isEmpty(parentOptionGroup.getMaxAggregateQuantity()) ?
                    Integer.parseInt(parentOptionGroup.getMaxAggregateQuantity()) : 0;

            int minChoiceQuantity = !TextUtils.isEmpty(parentOptionGroup.getMinChoiceQuantity()) ?
                    Integer.parseInt(parentOptionGroup.getMinChoiceQuantity()) : 0;

            int maxChoiceQuantity = !TextUtils.isEmpty(parentOptionGroup.getMaxChoiceQuantity()) ?
                    Integer.parseInt(parentOptionGroup.getMaxChoiceQuantity()) : 0;

            int increment = !TextUtils.isEmpty(parentOptionGroup.getChoiceQuantityIncrement()) ?
                    Integer.parseInt(parentOptionGroup.getChoiceQuantityIncrement()) : 1;

            // With no saved quantity the buttons start from the same default used by saveQuantity.
            if (currentQuantity == null) {
                currentQuantity = minChoiceQuantity > 0 ? minChoiceQuantity : increment;
            }

            if (view.getId() == R.id.add_quantity) {

                /**
                 * Increase the current quantity by the increment if the result stays within the max choice
                 * quantity and the group's remaining max aggregate quantity (a limit of 0 means no limit).
                 */
                if ((maxChoiceQuantity == 0 || (currentQuantity + increment) <= maxChoiceQuantity) &&
                        (maxAggregateQuantity == 0 || (currentQuantity + increment) <=
                                (maxAggregateQuantity - totalOptionGroupQuantity) + currentQuantity)) {
                    // With max choice 5, increment 2 and quantity 4, 6 exceeds 5 and is refused;
                    // with max aggregate 10 and a group total of 7, a quantity of 3 may rise to at
                    // most 6, so 5 is accepted.
                    currentQuantity += increment;
                    viewHolder.quantityText.setText(Integer.toString(currentQuantity));
                    saveQuantity(currentQuantity, viewHolder);
                }
            } else if (view.getId() == R.id.subtract_quantity) {

                /**
                 * Decrease the current quantity by the increment if the result is not below the min choice quantity.
                 */
                if ((currentQuantity - increment) >= minChoiceQuantity) {
                    // With minimum 1, increment 1 and quantity 1, the result 0 is below 1 and is
                    // refused.
                    currentQuantity -= increment;
                    viewHolder.quantityText.setText(Integer.toString(currentQuantity));
                    saveQuantity(currentQuantity, viewHolder);
                }
            }

            // The listener is told after every button tap, including taps refused by a limit.
            if (productOptionAdapterListener != null) {
                productOptionAdapterListener.onProductOptionQuantityUpdated();
            }
        });

        return viewHolder;
    }

    /**
     * Product quantity for the basket, updated by the header's text watcher.
     */
    public int getCurrentQuantity() {
        return currentQuantity;
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_product_option_message;
    }

    /**
     * View types are layout resource ids, so onCreateListViewHolder can inflate the type directly.
     */
    @Override
    public int getItemViewType(int position) {

        if (dataList != null && !dataList.isEmpty()) {
            OptionListItem item = dataList.get(position);

            // The checks run in a fixed order, so an item with a max length is a footer even if it
            // also carries a description or group; the max length is cached for footer holder
            // creation.
            if (item.getSpecialInstructionMaxLength() != null) {
                this.specialInstructionMaxLength = item.getSpecialInstructionMaxLength();
                return R.layout.item_option_footer;
            } else if (item.getProductDescription() != null) {
                return R.layout.item_option_header;
            } else if (item.getProductOptionGroup() != null) {
                return R.layout.item_option_label;
            } else {
                return R.layout.item_product_option;
            }
        } else {
            // An empty or missing list falls back to the base adapter's view type.
            return super.getItemViewType(position);
        }
    }

    /**
     * Builds the basket product from the product quantity, special instructions, selected ids and
     * any stored custom fields; option quantities are not included here.
     */
    public NewBasketProduct getNewBasketProduct() {
        NewBasketProduct newBasketProduct = new NewBasketProduct();
        newBasketProduct.setQuantity(currentQuantity);
        newBasketProduct.setSpecialInstructions(specialInstructions);
        // The selected id list is handed over as is, not copied here.
        newBasketProduct.setOptionList(selectedOptionIds);

        List<BatchProductChoice> batchProductChoiceList = new ArrayList<>();
        for (Map.Entry<BigInteger, List<BatchProductChoiceCustomField>> entry : customFieldMap.entrySet()) {
            BigInteger choiceId = entry.getKey();
            BatchProductChoice batchProductChoice = new BatchProductChoice();
            batchProductChoice.setChoiceId(choiceId);
            batchProductChoice.setCustomFields(entry.getValue());
            batchProductChoiceList.add(batchProductChoice);
        }

        // The custom field list is set only when at least one option has fields.
        if (!batchProductChoiceList.isEmpty()) {
            newBasketProduct.setChoiceCustomFields(batchProductChoiceList);
        }

        return newBasketProduct;
    }

    /**
     * Builds one choice per selected option, adding its saved quantity and custom fields only when
     * present.
     */
    public List<BatchProductChoice> getSelectedBatchProductOptions() {
        List<BatchProductChoice> batchProductChoiceList = new ArrayList<>();
        for (ProductOption option : selectedOptions) {
            BatchProductChoice choice = new BatchProductChoice();
            choice.setChoiceId(option.getId());

            Integer quantity = optionQuantityMap.get(option.getId());
            if (quantity != null) {
                choice.setQuantity(quantity);
            }

            List<BatchProductChoiceCustomField> customFieldList = customFieldMap.get(option.getId());
            if (customFieldList != null) {
                choice.setCustomFields(customFieldList);
            }

            batchProductChoiceList.add(choice);
        }

        return batchProductChoiceList;
    }

    /**
     * Returns a new list, so callers changing it do not alter the adapter's selections.
     */
    public List<ProductOption> getSelectedOptions() {
        return new ArrayList<ProductOption>(selectedOptions);
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    /**
     * Returns false as soon as one group fails its aggregate-quantity or minimum-selection rule,
     * and true when all groups pass.
     */
    public boolean isRequiredFieldsSelected() {

        for (ProductOptionGroup optionGroup : productOptionGroups.values()) {
            Integer totalOptionsSelected = optionGroupCounter.get(optionGroup.getId());
            totalOptionsSelected = totalOptionsSelected == null ? 0 : totalOptionsSelected;
            int minSelects = !TextUtils.isEmpty(optionGroup.getMinSelects()) ?
                    Integer.parseInt(optionGroup.getMinSelects()) : 0;
            // A mandatory group with no minimum is treated as needing 1 selection.
            minSelects = optionGroup.getMandatory() && minSelects == 0 ? 1 : minSelects;

            Boolean supportsChoiceQuantity = optionGroup.getSupportsChoiceQuantities();
            if (supportsChoiceQuantity != null && supportsChoiceQuantity) {
                int minAggregateQuantity = !TextUtils.isEmpty(optionGroup.getMinAggregateQuantity()) ?
                        Integer.parseInt(optionGroup.getMinAggregateQuantity()) : 0;
                int maxAggregateQuantity = !TextUtils.isEmpty(optionGroup.getMaxAggregateQuantity()) ?
                        Integer.parseInt(optionGroup.getMaxAggregateQuantity()) : 0;

                int aggregateQuantity = getTotalOptionGroupQuantity(optionGroup.getId());
                // With a max aggregate of 6, a total of 4 fails because the max must be reached;
                // when only a min aggregate of 2 is set, a total of 1 fails.
                if ((maxAggregateQuantity > 0 && aggregateQuantity < maxAggregateQuantity) ||
                        (minAggregateQuantity > 0 && maxAggregateQuantity == 0 &&
                                aggregateQuantity < minAggregateQuantity)) {
                    return false;
                }
            }

            if ((optionGroup.getMandatory() || minSelects > 0) &&
                    totalOptionsSelected < minSelects) {
                return false;
            }
        }
        return true;
    }

    /**
     * Footer holders get no bind call; header holders show the product description.
     */
    @Override
    protected void onBindListViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionListItem item = dataList.get(position);
        if (holder instanceof ProductOptionViewHolder) {
            ProductOptionViewHolder viewHolder = (ProductOptionViewHolder) holder;
            viewHolder.bind(item);
        } else if (holder instanceof OptionLabelViewHolder) {
            OptionLabelViewHolder labelViewHolder = (OptionLabelViewHolder) holder;
            labelViewHolder.bind(item);
        } else if (holder instanceof OptionHeaderViewHolder) {
            OptionHeaderViewHolder headerViewHolder = (OptionHeaderViewHolder) holder;
            headerViewHolder.bind(selectedProduct.getDescription());
        }
    }

    /**
     * The view type is the layout id from getItemViewType, and any type not matched earlier
     * becomes the footer.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return viewType == R.layout.item_product_option ? createProductOptionViewHolder(itemView) :
                viewType == R.layout.item_option_label ? new OptionLabelViewHolder(itemView) :
                        viewType == R.layout.item_option_header ? createOptionHeaderViewHolder(itemView) :
                                createOptionFooterViewHolder(itemView);
    }

    /**
     * Loads the rows and rebuilds selection state from them; a basket product, when given,
     * supplies the selected ids and product quantity.
     */
    public void setDataList(List<OptionListItem> dataList, NewBasketProduct newBasketProduct) {
        if (dataList != null) {
            // The adapter keeps its own copy, so later changes to the caller's list do not show up
            // here.
            this.dataList = new ArrayList<OptionListItem>(dataList);
            if (newBasketProduct != null) {
                selectedOptionIds = newBasketProduct.getOptionList();
                currentQuantity = newBasketProduct.getQuantity();

                // The header row is replaced with a new item carrying only the description.
                OptionListItem headerItem = dataList.get(0);
                if (headerItem.getProductDescription() != null) {
                    OptionListItem updateItem = new OptionListItem(headerItem.getProductDescription());
                    updateData(0, updateItem);
                }
            }

            // Walks the caller's list in order, so later preselected rows in a mandatory group
            // replace earlier ones.
            for (int i = 0; i < dataList.size(); i++) {
                OptionListItem optionListItem = dataList.get(i);
                ProductOption option = optionListItem != null ? optionListItem.getProductOption() : null;
                ProductOptionGroup optionGroup = optionListItem != null ? optionListItem.getProductOptionGroup() : null;

                if (option != null) {
                    ProductOptionGroup parentOptionGroup = optionListItem.getParentOptionGroup();
                    // Preselected rows go through the same updates as a user selection, and their
                    // quantities are saved for groups that support choice quantities.
                    if (optionListItem.isSelected()) {
                        if (parentOptionGroup.getMandatory()) {
                            updateSingleSelected(getOptionPosition(optionListItem));
                        }
                        updateSelectedOptionAndCounter(option, parentOptionGroup);

                        if (parentOptionGroup.getSupportsChoiceQuantities()) {
                            optionQuantityMap.put(option.getId(), optionListItem.getOptionQuantity());
                        }
                    }
                }

                // Quantity-label rows are skipped so productOptionGroups maps each group to its
                // label row only.
                if (optionGroup != null && !optionListItem.isOptionQuantityLabel()) {
                    productOptionGroups.put(i, optionGroup);
                }
            }

            // Runs after group positions and selections are known, building the aggregate lists
            // from the rows' quantities.
            initAggregateQuantityMap();
        } else {
            // A null list clears the rows, and the notify below redraws the empty state.
            this.dataList = null;
        }

        notifyDataSetChanged();
    }
}
