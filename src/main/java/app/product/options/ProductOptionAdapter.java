/*
 * Drives a RecyclerView of product option rows (a product header with a quantity field, group
 * labels or switches, option rows and a special-instructions footer) and keeps the customer's
 * selection state beside the list. A tap on an option row passes through onRowClicked and
 * onCheckboxClicked. These either hand the option to the listener or flip its radio button, and
 * the flip reaches onCheckedChanged, which updates the shared trackers and refreshes the group
 * headers' expandable flag. setItems rebuilds this state from preselected items, and addItems and
 * removeItems apply it to inserted or removed child rows. Callers read it back through
 * getTotalCost, isRequiredFieldsSelected and buildBatchChoices.
 */
package app.product.options;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.util.OloUtils;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.nornelia.android.olo.ui.product.option.OptionFooterViewHolder;
import com.nornelia.android.olo.ui.product.option.OptionListItem;
import com.olo.pritavel.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ProductOptionAdapter extends BaseListAdapter<ProductOptionListItem, RecyclerView.ViewHolder> {

  @Override protected int getEmptyListMessage() {
    return R.string.empty_product_option_message;
  }

  private final OptionItemListener listener;
  /**
   * Max length for the footer text field. getItemViewType copies it from the footer item, and
   * createOptionFooterViewHolder reads it; it stays -1 until a footer item has been typed.
   */
  private int specialInstructionMaxLength = -1;
  /**
   * Seeded from the basket product in setItems and then replaced by every edit in the footer, so
   * it holds the latest text without reading the view.
   */
  private String specialInstructions;
  /**
   * 0 when the header field is empty; getTotalCost multiplies by it only when it is positive.
   */
  private int quantity = 0;
  /**
   * Set only by a tap on the whole row, and read and cleared by onCheckboxClicked to tell a row
   * tap from a tap on the radio container.
   */
  private boolean pendingClick = false;
  /**
   * Set by onCheckboxClicked just before it flips a radio button; onCheckedChanged does its
   * bookkeeping only while this is set, so check changes from anywhere else are ignored.
   */
  private boolean toggleInProgress = false;

  /**
   * Start of the 400 ms click window; it starts at construction, so a click within 400 ms of
   * creating the adapter is dropped too.
   */
  private long lastClickTime = System.currentTimeMillis();
  /**
   * Selections per option group id; a missing key is read as 0 everywhere.
   */
  private final Map<BigInteger, Integer> selectedCounts = new HashMap<>();
  /**
   * Kept unique by id through addSelectedOption; the source for both cost and batch choices.
   */
  private final List<ProductOption> selectedOptions = new ArrayList<>();
  /**
   * One entry per selected nested option, so the same parent id can appear several times;
   * getSelectedOptionIds collapses the duplicates.
   */
  private final List<BigInteger> selectedOptionIds = new ArrayList<>();
  /**
   * Groups whose minimum isRequiredFieldsSelected checks.
   */
  private final List<ProductOptionGroup> optionGroupsWithSelections = new ArrayList<>();
  /**
   * Current choices in groups that are mandatory or allow one selection, which
   * enforceSelectionLimit searches for the choice to replace.
   */
  private final List<ProductOptionListItem> selectedItems = new ArrayList<>();

  public ProductOptionAdapter(OptionItemListener listener) {
    this.listener = listener;
  }

  /**
   * Layout ids double as view types, so onCreateListViewHolder can inflate the type directly. The
   * check order matters: a row with a product is always the header, and an enabled group row
   * becomes a switch while a disabled one becomes a label.
   */
  @Override public int getItemViewType(int position) {
    if (dataList != null && !dataList.isEmpty()) {
      ProductOptionListItem item = dataList.get(position);
      if (item.getProduct() != null) {
        return R.layout.item_pritavel_product_option_header;
      } else if (item.getSpecialInstructionMaxLength() != null) {
        // Runs before the footer holder is created, so createOptionFooterViewHolder sees this
        // length.
        specialInstructionMaxLength = item.getSpecialInstructionMaxLength();
        return R.layout.item_option_footer;
      } else if (item.getProductOptionGroup() != null) {
        if (item.isEnabled()) {
          return R.layout.item_pritavel_product_option_switch;
        } else {
          return R.layout.item_pritavel_option_label;
        }
      } else if (item.isPlaceholder()) {
        return R.layout.item_pritavel_option_label;
      } else {
        return R.layout.item_pritavel_product_option;
      }
    } else {
      // A null or empty list falls back to the base adapter's view type.
      return super.getItemViewType(position);
    }
  }

  @Override protected void onBindListViewHolder(RecyclerView.ViewHolder holder, int position) {
    ProductOptionListItem item = dataList.get(position);
    if (holder instanceof ProductViewHolder) {
      ((ProductViewHolder) holder).bind(item.getProduct(), quantity, item.isSelectable(),
          item.getLabel());
    } else if (holder instanceof ProductOptionGroupViewHolder) {
      // Placeholder label rows reuse the group holder but are cleared instead of bound.
      if (item.isPlaceholder()) {
        ((ProductOptionGroupViewHolder) holder).reset();
      } else {
        ((ProductOptionGroupViewHolder) holder).bind(item.getProductOptionGroup(),
            item.isExpandable());
      }
    } else if (holder instanceof OptionViewHolder) {
      ((OptionViewHolder) holder).bind(item, position + 1 == dataList.size());
    } else if (holder instanceof OptionFooterViewHolder) {
      ((OptionFooterViewHolder) holder).bind(specialInstructions);
    } else if (holder instanceof SwitchViewHolder) {
      ((SwitchViewHolder) holder).setChecked(item.isSelected());
    }
  }

  /**
   * Listeners are attached once per holder here rather than in bind, and each one reads
   * getAdapterPosition when it fires, so a recycled holder acts on its current row.
   */
  @Override protected RecyclerView.ViewHolder onCreateListViewHolder(ViewGroup parent,
      int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
    RecyclerView.ViewHolder holder;
    if (viewType == R.layout.item_pritavel_product_option_header) {
      holder = createHeaderViewHolder(itemView);
    } else if (viewType == R.layout.item_pritavel_option_label) {
      holder = new ProductOptionGroupViewHolder(itemView);
    } else if (viewType == R.layout.item_option_footer) {
      holder = createOptionFooterViewHolder(itemView);
    } else if (viewType == R.layout.item_pritavel_product_option_switch) {
      SwitchViewHolder switchHolder = new SwitchViewHolder(itemView);
      holder = switchHolder;
      switchHolder.setCheckedChangeListener(
          (buttonView, isChecked) -> onSwitchChanged(switchHolder, buttonView, isChecked));
    } else {
      holder = createProductOptionViewHolder(itemView);
    }
    return holder;
  }

  public int getQuantity() {
    return quantity;
  }

  /**
   * For example, options costing 1.50 and 0.75 with quantity 2 give 4.50, and with quantity 0 they
   * give 2.25. Options with a null cost add nothing, and parent ids in selectedOptionIds never add
   * cost.
   */
  public double getTotalCost() {
    double sum = 0;
    for(ProductOption option : selectedOptions) {
      if(option.getCost() != null) {
        sum += option.getCost();
      }
    }
    if (quantity > 0) {
      sum = sum * quantity;
    }
    return sum;
  }

  public String getSpecialInstructions() {
    return specialInstructions;
  }

  /**
   * A group counts as required when it is flagged mandatory or its minimum is positive. For
   * example, a mandatory group with an empty minimum needs 1 selection, so a missing count of 0
   * makes the result false. An untracked group is never checked.
   */
  public boolean isRequiredFieldsSelected() {
    for (ProductOptionGroup optionGroup : optionGroupsWithSelections) {
      Integer selectCount = selectedCounts.get(optionGroup.getId());

      if (selectCount == null) {
        selectCount = 0;
      }

      int minSelects = getMinimumSelections(optionGroup);
      boolean isMandatory = (optionGroup.getMandatory() != null ? optionGroup.getMandatory() : false)
          || minSelects > 0;

      if (isMandatory && selectCount < minSelects) {
        return false;
      }
    }

    return true;
  }

  /**
   * Compares by id, not by object equality.
   */
  public boolean containsOption(BigInteger optionId) {
    for (ProductOption option : selectedOptions) {
      if (option.getId().equals(optionId)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Keeps the first occurrence of each id in order: for example, [7, 9, 7] becomes [7, 9].
   */
  private List<BigInteger> getSelectedOptionIds() {
    List<BigInteger> newOptions = new ArrayList<>();
    for (BigInteger optionId : selectedOptionIds) {
      boolean found = false;
      for (BigInteger testAgainst : newOptions) {
        if (optionId.equals(testAgainst)) {
          found = true;
          break;
        }
      }

      if (!found) {
        newOptions.add(optionId);
      }
    }

    return newOptions;
  }

  /**
   * Get the id's of all selected options
   *
   * @return The selected options
   */
  public List<BatchProductChoice> buildBatchChoices() {
    // Choices for the selected options come first, then one choice per distinct parent option id,
    // with the two lists appended independently.
    List<BatchProductChoice> batchProductChoices = new ArrayList<>();
    for (ProductOption option : selectedOptions) {
      BatchProductChoice choice = new BatchProductChoice();
      choice.setChoiceId(option.getId());
      batchProductChoices.add(choice);
    }

    if (!selectedOptionIds.isEmpty()) {
      for (BigInteger id : getSelectedOptionIds()) {
        BatchProductChoice choice = new BatchProductChoice();
        choice.setChoiceId(id);
        batchProductChoices.add(choice);
      }
    }

    return batchProductChoices;
  }

  /**
   * Inserts at the position when it lies inside the list and appends otherwise.
   */
  public void addItems(List<ProductOptionListItem> items, int position) {
    if (items != null && !items.isEmpty()) {
      int addedItems = items.size();
      //Insert at the given position only if it lies within the current list
      if (dataList.size() > position) {
        ProductOptionListItem parent = dataList.get(position);
        //Flag the last item as nested when the item at the insert position isn't a group header
        ProductOptionListItem lastItem = items.get(items.size() - 1);
        lastItem.setNested(parent.getProductOptionGroup() == null);
        dataList.addAll(position, items);
      }
      else {
        dataList.addAll(items);
      }
      notifyItemRangeInserted(position, addedItems);
      // Runs after the insertion, so the header indices that refreshSelectionState looks up
      // already account for the new rows.
      updateSelections(items, true);
    }
  }

  /**
   * The watcher stores each edit into specialInstructions as it happens.
   */
  private OptionFooterViewHolder createOptionFooterViewHolder(View view) {
    OptionFooterViewHolder footerViewHolder = new OptionFooterViewHolder(view,
        specialInstructionMaxLength);

    footerViewHolder.setTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        specialInstructions = s.toString();
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    return footerViewHolder;
  }

  private ProductViewHolder createHeaderViewHolder(View itemView) {
    ProductViewHolder headerViewHolder = new ProductViewHolder(itemView);
    headerViewHolder.addQuantityTextWatcher(new TextWatcher() {
      @Override public void afterTextChanged(Editable s) {
        // The quantity field must hold an integer or be empty, which counts as 0. Integer.parseInt
        // throws on non-numeric text.
        quantity = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString());
        // Also fires when the field is cleared, with 0.
        listener.onQuantityChanged(quantity);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    return headerViewHolder;
  }

  /**
   * A row tap and a radio container tap both reach onCheckboxClicked, and the radio button's own
   * change callback does the state bookkeeping.
   */
  private OptionViewHolder createProductOptionViewHolder(View view) {
    OptionViewHolder holder = new OptionViewHolder(view);
    view.setOnClickListener(clickedView -> onRowClicked(holder, clickedView));
    holder.radioContainer.setOnClickListener(
        clickedView -> onCheckboxClicked(holder, view, clickedView));

    holder.radioButton.setOnCheckedChangeListener(
        (buttonView, checked) -> onCheckedChanged(holder, buttonView, checked));
    return holder;
  }

  private void onRowClicked(OptionViewHolder holder, View view) {
    pendingClick = true;
    // performClick runs the container's listener synchronously, so onCheckboxClicked sees
    // pendingClick as true only for this tap.
    holder.radioContainer.performClick();
  }

  /**
   * Ends in one of three outcomes: a toast when the group is full, a hand-off to the listener for
   * a row tap on a non-required option that has modifier groups, or a flip of the radio button
   * that leads into onCheckedChanged with toggleInProgress set.
   */
  private void onCheckboxClicked(OptionViewHolder holder, View view, View clickedView) {
    long now = System.currentTimeMillis();
    long elapsed = now - lastClickTime;

    //Ignore clicks that follow the previous one too closely
    if (elapsed < 400L) {
      pendingClick = false;
    }
    else {
      lastClickTime = now;
      final int adapterPosition = holder.getAdapterPosition();
      boolean isChecked = holder.radioButton.isChecked();
      final ProductOptionListItem item = dataList.get(adapterPosition);
      toggleInProgress = true;

      ProductOption option = item.getProductOption();

      //Whether the option has a single customizable modifier group
      boolean isCustomizable =
          option.getModifiers() != null && option.getModifiers().size() == 1 && OloUtils.isCustomizable(
              option.getModifiers().get(0));

      // For example, two or more modifier groups make this true even when isCustomizable is false,
      // while null modifiers or a single group that isn't customizable leave it false.
      boolean hasIngredientGroup = isCustomizable;

      if (!hasIngredientGroup) {
        hasIngredientGroup = option.getModifiers() != null && option.getModifiers().size() > 1;
      }

      // Customizable options skip the group limit; every other option needs canSelectMore to allow
      // one more.
      if (!(canSelectMore(item.getParentOptionGroup()) || isCustomizable)) {
        //Don't allow this option to be selected if there are no openings in its parent group
        String maxSelects = item.getParentOptionGroup().getMaxSelects();
        String text =
            view.getResources().getString(R.string.product_option_max_select_toast_message,
                maxSelects);
        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
        toggleInProgress = false;
      }
      else if (hasIngredientGroup && pendingClick && !item.isRequired()) {
        pendingClick = false;
        toggleInProgress = false;
        //Let the listener know about this option without selecting it here
        if (listener != null) {
          // The radio button stays as it is, so no selection state changes here, and the listener
          // gets false as its flag.
          listener.onItemToggled(item, adapterPosition, false);
        }
      }
      else {
        pendingClick = false;
        //Toggle the selection directly
        holder.radioButton.setChecked(!isChecked);
      }
    }
  }

  /**
   * Clears toggleInProgress first, then records the checked or unchecked option in the trackers,
   * updates the headers and tells the listener.
   */
  private void onCheckedChanged(OptionViewHolder holder, CompoundButton buttonView,
      boolean isChecked) {
    int adapterPosition = holder.getAdapterPosition();
    ProductOptionListItem item = dataList.get(adapterPosition);
    ProductOption productOption = item.getProductOption();
    ProductOptionGroup parentOptionGroup = item.getParentOptionGroup();

    if (toggleInProgress) {
      toggleInProgress = false;

      //Flag the item selected
      dataList.get(adapterPosition).setSelected(isChecked);
      notifyItemChanged(adapterPosition);
      boolean hasMandatoryIngredientGroup = false;
      //Set only when the option has modifier groups and none of them requires a selection
      if (productOption.getModifiers() != null) {
        // For example, a single modifier group with minimum "2" makes this false, while an empty
        // modifier list leaves it true.
        hasMandatoryIngredientGroup = true;
        for (ProductOptionGroup group : productOption.getModifiers()) {
          int minSelects =
              !TextUtils.isEmpty(group.getMinSelects()) ? Integer.parseInt(group.getMinSelects()) : 0;
          boolean isMandatory = group.getMandatory() != null ? group.getMandatory() : false;
          if (isMandatory || minSelects > 0) {
            hasMandatoryIngredientGroup = false;
            break;
          }
        }
      }

      if (isChecked) {
        //Customizable options are only tracked here together with the flag above
        boolean isCustomizable = productOption.getModifiers() != null && !productOption.getModifiers()
            .isEmpty() && OloUtils.isCustomizable(productOption.getModifiers().get(0));

        // A customizable option whose modifiers require a selection isn't tracked here; the
        // listener still gets it through onItemToggled with the flag false.
        if (!isCustomizable || hasMandatoryIngredientGroup) {
          //Track the selected options
          addSelectedOption(productOption);
          addSelectedOptionId(item.getParentProductOption());
          incrementGroupCount(parentOptionGroup);

          // Runs after the count increment, so when it replaces a prior choice in a single-choice
          // group the count ends back at 1.
          enforceSelectionLimit(dataList.get(adapterPosition));

          //Handle ingredient auto selecting
          updateModifierGroup(productOption, false);
        }
      }
      else {
        //Remove the child group from the selected list
        BigInteger groupId = parentOptionGroup.getId();
        // Unchecking removes the option from every tracker and lowers its group's count by one.
        Integer currentSelect = selectedCounts.get(groupId);

        if (currentSelect == null) {
          currentSelect = 0;
        }

        selectedOptions.remove(productOption);
        removeSelectedOptionId(item.getParentProductOption());
        selectedItems.remove(item);
        selectedCounts.put(groupId, --currentSelect);

        //Handle ingredient auto selecting
        updateModifierGroup(productOption, true);
      }

      //Ensure this group's header is currently in the correct expanded state
      refreshSelectionState(item);

      if (listener != null) {
        if (isChecked) {
          // A checked option goes to onItemToggled with the modifier flag, and an unchecked one
          // goes to onItemClicked; both get its position found by equality.
          listener.onItemToggled(item, getOptionPosition(item), hasMandatoryIngredientGroup);
        }
        else {
          listener.onItemClicked(item, getOptionPosition(item));
        }
      }
    }
  }

  /**
   * A switch row stands for a whole group, and the group's first option is what gets selected or
   * removed.
   */
  private void onSwitchChanged(RecyclerView.ViewHolder holder, CompoundButton buttonView,
      boolean isChecked) {
    int adapterPosition = holder.getAdapterPosition();
    ProductOptionListItem item = dataList.get(adapterPosition);
    if (item.getProductOptionGroup() != null) {
      ProductOption option = item.getProductOptionGroup().getOptions().get(0);
      item.setSelected(isChecked);
      if (isChecked) {
        addSelectedOption(option);
        incrementGroupCount(item.getProductOptionGroup());
      }
      else {
        BigInteger groupId = item.getProductOptionGroup().getId();
        Integer currentSelect = selectedCounts.get(groupId);

        if (currentSelect == null) {
          currentSelect = 0;
        }

        selectedOptions.remove(option);
        selectedCounts.put(groupId, --currentSelect);
      }
      // Fires for both on and off, with the list position of the switch row.
      listener.onOptionSelected(isChecked, option, adapterPosition);
    }
  }

  /**
   * Updates the selection state of the option's single modifier group if it isn't customizable
   *
   * @param option The option whose modifier group is updated
   * @param shouldRemove True if removing the group from the selected state, false otherwise
   */
  private void updateModifierGroup(ProductOption option, boolean shouldRemove) {
    // Holds only when the option has exactly one modifier group.
    boolean isCustomizable = option.getModifiers() != null && !option.getModifiers()
        .isEmpty() && option.getModifiers().size() == 1;

    if (isCustomizable) {
      ProductOptionGroup optionGroup = option.getModifiers().get(0);
      //Only track groups that aren't customizable
      if (!OloUtils.isCustomizable(optionGroup)) {
        if (shouldRemove) {
          // Removing the group also drops its count, so selecting again starts from zero.
          optionGroupsWithSelections.remove(optionGroup);
          selectedCounts.remove(optionGroup.getId());
        }
        else {
          // The contains check keeps each group listed once.
          if (!optionGroupsWithSelections.contains(optionGroup)) {
            optionGroupsWithSelections.add(optionGroup);
          }
        }
      }
    }
  }

  /**
   * A missing count starts at 0, so the first selection stores 1.
   */
  private void incrementGroupCount(ProductOptionGroup parent) {
    Integer groupCount = selectedCounts.get(parent.getId());
    if (groupCount == null) {
      groupCount = 0;
    }
    selectedCounts.put(parent.getId(), groupCount + 1);
  }

  /**
   * Uniqueness is by id, so a different object with the same id isn't added.
   */
  private void addSelectedOption(ProductOption productOption) {
    boolean shouldAdd = true;
    for (ProductOption option : selectedOptions) {
      if (option.getId().equals(productOption.getId())) {
        shouldAdd = false;
        break;
      }
    }

    if (shouldAdd) {
      selectedOptions.add(productOption);
    }
  }

  /**
   * Top-level options have no parent and add nothing.
   */
  private void addSelectedOptionId(ProductOption productOption) {
    if (productOption != null) {
      selectedOptionIds.add(productOption.getId());
    }
  }

  /**
   * Removes only the first matching id, undoing one add: for example, removing 7 from [7, 9, 7]
   * leaves [9, 7].
   */
  private void removeSelectedOptionId(ProductOption productOption) {
    if (productOption != null) {
      ListIterator<BigInteger> listIter = selectedOptionIds.listIterator();
      while (listIter.hasNext()) {
        if (listIter.next().equals(productOption.getId())) {
          listIter.remove();
          break;
        }
      }
    }
  }

  /**
   * Verifies if the provided group can accept another selection or not
   *
   * @param optionGroup Group to test against
   * @return true if another selection is able to be made, otherwise false
   */
  private boolean canSelectMore(ProductOptionGroup optionGroup) {
    // An empty max counts as no limit, and Integer.parseInt throws on non-numeric text.
    Integer groupSelectCount = selectedCounts.get(optionGroup.getId());
    if (groupSelectCount == null) {
      groupSelectCount = 0;
    }

    int maxSelection = TextUtils.isEmpty(optionGroup.getMaxSelects()) ? 0
        : Integer.parseInt(optionGroup.getMaxSelects());

    boolean isMandatory =
        optionGroup.getMandatory() != null ? optionGroup.getMandatory() : false;

    // True when there is no max (empty or "0"), when one more fits, when the group is mandatory,
    // or when max is 1, since enforceSelectionLimit then swaps out the prior choice. For example,
    // max "3" with 2 selected gives 3 <= 3 and allows it, while 3 selected is refused unless the
    // group is mandatory.
    return maxSelection == 0 || groupSelectCount + 1 <= maxSelection || isMandatory
        || maxSelection == 1;
  }

  /**
   * Returns the first header row with a matching group id, or -1.
   */
  private int findGroupPosition(ProductOptionGroup parent) {
    for (int i = 0; i < dataList.size(); i++) {
      ProductOptionGroup item = dataList.get(i).getProductOptionGroup();
      if (item != null && item.getId().equals(parent.getId())) {
        return i;
      }
    }
    return -1;
  }

  /**
   * removeAll matches by equality, while the notification covers a single block of
   * childItems.size() rows starting at startIndex.
   */
  public void removeItems(List<ProductOptionListItem> childItems, int startIndex) {
    if (childItems != null && !childItems.isEmpty()) {
      dataList.removeAll(childItems);
      notifyItemRangeRemoved(startIndex, childItems.size());
      updateSelections(childItems, false);
    }
  }

  /**
   * Applies, or removes, the provided child options from the internal selection state
   *
   * @param childItems Child options to be added or removed
   * @param added True if the items are to be added to the selection state, false if they are to be
   * removed
   */
  private void updateSelections(List<ProductOptionListItem> childItems, boolean added) {
    // Rows without an option, such as headers and null entries, are skipped.
    for (ProductOptionListItem item : childItems) {
      ProductOption productOption = item != null ? item.getProductOption() : null;
      if (productOption != null) {
        ProductOptionGroup parentOptionGroup = item.getParentOptionGroup();

        if (added) {
          if (item.isSelected()) {
            addSelectedOption(productOption);
            addSelectedOptionId(item.getParentProductOption());
            incrementGroupCount(parentOptionGroup);
            enforceSelectionLimit(item);

            //Handle ingredient auto selecting
            updateModifierGroup(productOption, false);
          }

          //Track this group as having been modified
          if (!optionGroupsWithSelections.contains(parentOptionGroup)) {
            optionGroupsWithSelections.add(parentOptionGroup);
          }
        }
        else {
          selectedOptions.remove(productOption);
          removeSelectedOptionId(item.getParentProductOption());
          selectedItems.remove(item);

          //Handle ingredient auto selecting
          updateModifierGroup(productOption, true);

          //Stop tracking the parent group and its count
          optionGroupsWithSelections.remove(parentOptionGroup);
          selectedCounts.remove(parentOptionGroup.getId());
        }

        //Ensure the group's current state is correct
        refreshSelectionState(item);
      }
    }
  }

  /**
   * Marks a group header expandable when the group is required and its selections meet the
   * minimum. With a single non-customizable sub group, both the sub group's count and its minimum
   * are added. For example, a mandatory parent with an empty minimum (1) and a sub group with
   * minimum 2 needs parent count 1 plus sub count 2 to reach 3.
   */
  private void refreshSelectionState(ProductOptionListItem item) {
    ProductOptionGroup parentOptionGroup = item.getParentOptionGroup();
    ProductOption productOption = item.getProductOption();
    if (parentOptionGroup != null && productOption != null) {
      boolean hasSubGroup = productOption.getModifiers() != null
          && productOption.getModifiers().size() == 1
          && !OloUtils.isCustomizable(productOption.getModifiers().get(0));
      int subGroupMinSelects = 0;

      int parentMinSelects = getMinimumSelections(parentOptionGroup);
      Integer parentSelectedCount = selectedCounts.get(parentOptionGroup.getId());
      if (parentSelectedCount == null) {
        parentSelectedCount = 0;
      }

      boolean parentMandatory =
          (parentOptionGroup.getMandatory() != null ? parentOptionGroup.getMandatory() : false)
              || parentMinSelects > 0;
      ProductOptionGroup childOptionGroup = item.getAttachedOptionGroup();

      if (hasSubGroup) {
        //Add the sub group's minimum to the required count
        subGroupMinSelects += getMinimumSelections(productOption.getModifiers().get(0));

        //The additional count is read from the sub group's selections
        Integer subGroupSelectCount = selectedCounts.get(productOption.getModifiers().get(0).getId());
        if (subGroupSelectCount == null) {
          subGroupSelectCount = 0;
        }

        parentSelectedCount += subGroupSelectCount;
      }

      if (childOptionGroup != null) {
        // A non-null mandatory flag on the attached group replaces the parent's, and that group's
        // header becomes the one updated.
        parentMandatory =
            childOptionGroup.getMandatory() != null ? childOptionGroup.getMandatory()
                : parentMandatory;
        parentMandatory = parentMandatory || getMinimumSelections(childOptionGroup) > 0;
      }

      //If we have at least the combined minimums, show that this group is handled
      boolean expand = hasSubGroup ? (parentMandatory
          && (parentSelectedCount >= parentMinSelects + subGroupMinSelects))
          : (parentMandatory && (parentSelectedCount >= parentMinSelects));

      int index = childOptionGroup != null ? findGroupPosition(childOptionGroup)
          : findGroupPosition(parentOptionGroup);

      // Notifies only when the flag actually changes.
      if (index != -1 && dataList.get(index).isExpandable() != expand) {
        dataList.get(index).setExpandable(expand);
        notifyItemChanged(index);
      }
    }
  }

  /**
   * Retrieve the minimum number of selections required by the provided Product Group
   *
   * @param optionGroup The group to retrieve minimum select count for
   * @return The group's min select count
   */
  private int getMinimumSelections(ProductOptionGroup optionGroup) {
    // For example, mandatory with an empty minimum gives 1, mandatory with "3" gives 3, and not
    // mandatory with an empty minimum gives 0.
    int minSelects =
        !TextUtils.isEmpty(optionGroup.getMinSelects()) ? Integer.parseInt(optionGroup.getMinSelects())
            : 0;
    boolean isMandatory =
        optionGroup.getMandatory() != null ? optionGroup.getMandatory() : false;
    return isMandatory && minSelects == 0 ? 1 : minSelects;
  }

  /**
   * Looks up by equality and returns -1 when the item is absent.
   */
  private int getOptionPosition(OptionListItem item) {
    for (int i = 0; i < dataList.size(); i++) {
      if (dataList.get(i).equals(item)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * In a group that is mandatory or has max 1, the first earlier choice of the same group is
   * deselected, uncounted and reported before the new item is tracked. So a mandatory group acts
   * as single-choice here whatever its max. For example, with A chosen, choosing B takes the count
   * from 1 to 2 and then back to 1.
   */
  private void enforceSelectionLimit(ProductOptionListItem existingItem) {
    ProductOptionGroup parentOptionGroup = existingItem.getParentOptionGroup();

    boolean isMandatory = parentOptionGroup.getMandatory() != null ? parentOptionGroup.getMandatory() : false;
    int maxSelects =
        !TextUtils.isEmpty(parentOptionGroup.getMaxSelects()) ? Integer.parseInt(parentOptionGroup.getMaxSelects())
            : 0;

    //If this must be, or only allow for one selection, then deselect the prior items before adding this item
    if (isMandatory || maxSelects == 1) {
      if (selectedItems.size() > 0) {
        ProductOptionListItem priorSelection = null;
        for (ProductOptionListItem item : selectedItems) {
          //Take the first selected item in the same parent group
          if (item.getParentOptionGroup().getId().equals(existingItem.getParentOptionGroup().getId())) {
            priorSelection = item;
            break;
          }
        }

        if (priorSelection != null) {
          ProductOptionGroup priorOptionGroup = priorSelection.getParentOptionGroup();
          int priorItemPosition = getOptionPosition(priorSelection);

          //Unselect the prior option
          priorSelection.setSelected(false);
          selectedOptions.remove(priorSelection.getProductOption());
          removeSelectedOptionId(priorSelection.getParentProductOption());
          selectedItems.remove(priorSelection);

          //Register it to the group's count
          Integer currentCount = selectedCounts.get(priorOptionGroup.getId());
          currentCount = currentCount == null ? 0 : currentCount;
          // Lowers the count that the caller already raised for the new item.
          selectedCounts.put(priorOptionGroup.getId(), currentCount - 1);

          //Inform the listener that this option was deselected
          if (listener != null) {
            // Reported through onItemClicked, the same callback used for a user deselection.
            listener.onItemClicked(priorSelection, priorItemPosition);
          }

          //Make it aware that we have unselected this item
          notifyItemChanged(priorItemPosition);
        }
      }

      selectedItems.add(existingItem);
    }
  }

  /**
   * Reset all selection state to a blank slate
   */
  public void clearSelections() {
    selectedCounts.clear();
    selectedOptions.clear();
    selectedOptionIds.clear();
    optionGroupsWithSelections.clear();
    selectedItems.clear();
  }

  /**
   * Copies the given list, rebuilds every tracker from the items already selected, and refreshes
   * all rows. Quantity and instructions change only when a basket product is given; a null list
   * clears the data.
   */
  public void setItems(List<ProductOptionListItem> items, BasketProduct basketProduct) {
    if (items != null) {
      clearSelections();
      dataList = new ArrayList<>(items);
      if (basketProduct != null) {
        quantity = basketProduct.getQuantity();
        specialInstructions = basketProduct.getSpecialInstructions();
      }

      //Populate the selection state from the items that are already selected
      for (ProductOptionListItem item : items) {
        ProductOption option = item != null ? item.getProductOption() : null;
        ProductOptionGroup group = item != null ? item.getProductOptionGroup() : null;
        if (item.isEnabled() && item.isSelected()) {
          //A selected switch group counts its first option as selected
          addSelectedOption(item.getProductOptionGroup().getOptions().get(0));
          incrementGroupCount(group);
          refreshSelectionState(item);
        }
        else if (option != null && item.isSelected()) {//Not a header and selected
          ProductOptionGroup parentOptionGroup = item.getParentOptionGroup();
          addSelectedOption(option);
          addSelectedOptionId(item.getParentProductOption());
          incrementGroupCount(parentOptionGroup);
          // A later preselected item in a single-choice group replaces an earlier one, the same as
          // a tap would.
          enforceSelectionLimit(item);
          updateModifierGroup(option, false);
          refreshSelectionState(item);
        }

        if (group != null) {
          // Every group row is tracked whether selected or not, so isRequiredFieldsSelected checks
          // each shown group.
          optionGroupsWithSelections.add(group);
        }
      }
    }
    else {
      dataList = null;
    }
    notifyDataSetChanged();
  }
}
