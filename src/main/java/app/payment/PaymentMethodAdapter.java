/*
 * Backs a RecyclerView-based checkout payment list that mixes a header, payment method rows,
 * add-card buttons, a split-payment switch, a tip row, order breakdown rows and a final
 * save-favorite row, all chosen per row in getItemViewType. Row clicks and field edits update the
 * adapter's own selection state and report outward through the PaymentCheckoutView callback. In
 * single mode selectedPosition tracks one chosen row; in split mode selectedIndexes and
 * splitAmounts track several rows and their shares of the total, recomputed by populateAmount.
 * Preselections must be set before setDataList, which applies them to the incoming rows.
 */
package app.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.basket.review.BreakdownViewHolder;
import app.util.BaseOrderHolder;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.nornelia.android.olo.ui.payment.PaymentMethodListItem;
import com.olo.pritavel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PaymentMethodAdapter extends BaseListAdapter<PaymentSelection, RecyclerView.ViewHolder> {
    /**
     * Receives every user action this adapter does not handle itself: tips, add/edit/remove card,
     * loading state and split amount changes.
     */
    private final PaymentCheckoutView callback;
    private boolean splitMode = false;
    private boolean saveFavorite = false;
    private PaymentMethodListItem selectedPayment;
    private String favoriteName = "";
    private String amountInput;
    /**
     * Row position of the single chosen method when split mode is off; -1 means nothing is chosen.
     */
    private int selectedPosition = -1;
    /**
     * Number of methods currently selected in split mode; populateAmount divides the remaining
     * total by this.
     */
    private int selectedCount;
    /**
     * Count before the latest toggle; populateAmount compares it with selectedCount to tell
     * whether a row was added or removed.
     */
    private int previousSelectedCount;
    private double totalAmount;
    private int selectedTipId;
    private String paidAmount;
    /**
     * While true, populateAmount skips its full refresh for the -1 and -2 recalculations; set by
     * the preselection setters and cleared once the split row is bound.
     */
    private boolean suppressRefresh = false;
    /**
     * Marks that the tip field text is being rewritten by the formatter, so the tip text watcher
     * does not treat it as user typing.
     */
    private boolean amountFormatting = false;
    private boolean usePaidAmount = false;
    /**
     * Amounts shown or typed per method; after populateAmount runs this refers to the same map
     * object as splitAmounts, so edits through either field affect both.
     */
    private HashMap<PaymentMethodListItem, String> amountsByItem = new HashMap<>();
    private HashMap<PaymentMethodListItem, String> splitAmounts = new HashMap<>();
    /**
     * Maps each method selected in split mode to its row position; these positions must be shifted
     * whenever a row is removed.
     */
    private final HashMap<PaymentMethodListItem, Integer> selectedIndexes = new HashMap<>();
    private PaymentMethodListItem preselectedItem;
    private HashMap<PaymentMethodListItem, String> preselectedAmounts;

    public PaymentMethodAdapter(PaymentCheckoutView callback, double totalAmount) {
        super();
        this.callback = callback;
        this.totalAmount = totalAmount;
    }

    /**
     * Two methods match when both are billing accounts with equal account ids, or both are
     * cards/stored value with equal card numbers; a null first argument or mixed kinds give false.
     */
    private boolean isSamePaymentMethod(PaymentMethodListItem preselectedPaymentMethod, PaymentMethodListItem paymentMethod) {
        if (preselectedPaymentMethod != null){
            if("billingaccount".equals(preselectedPaymentMethod.getBillingMethod()) && "billingaccount".equals(paymentMethod.getBillingMethod())) {
                return paymentMethod.getBillingAccount().getAccountId().equals(
                        preselectedPaymentMethod.getBillingAccount().getAccountId());
            } else if(("creditcard".equals(preselectedPaymentMethod.getBillingMethod()) || "storedvalue".equals(preselectedPaymentMethod.getBillingMethod()))
                    && ("creditcard".equals(paymentMethod.getBillingMethod()) || "storedvalue".equals(paymentMethod.getBillingMethod()))){
                return preselectedPaymentMethod.getBasketSubmitPost().getCardNumber().equals(
                        paymentMethod.getBasketSubmitPost().getCardNumber());
            }
        }
        return false;
    }
    /**
     * Returns the position of the first row matching preselectedItem by card number or account id,
     * or -1 when the list is null or nothing matches.
     */
    private int findSelectedIndex(@Nullable final List<PaymentSelection> itemList) {
        if (itemList != null){
            for (int i = 0; i < itemList.size(); i++) {
                PaymentSelection paymentSelection = itemList.get(i);
                PaymentMethodListItem paymentMethod = paymentSelection.getPaymentMethod();
                if (paymentMethod != null) {
                    // Only these billing kinds can be matched; rows of any other kind are skipped.
                    switch(paymentMethod.getBillingMethod()) {
                        case "storedvalue":
                        case "creditcard":
                            if (preselectedItem.getBasketSubmitPost() != null &&
                                    paymentMethod.getBasketSubmitPost().getCardNumber().equals(
                                            preselectedItem.getBasketSubmitPost().getCardNumber())) return i;
                            break;
                        case "billingaccount":
                            if (preselectedItem.getBillingAccount() != null &&
                                    paymentMethod.getBillingAccount().getAccountId().equals(
                                            preselectedItem.getBillingAccount().getAccountId()))  return i;

                            break;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The checked radio button's tag holds the tip type, which is stored both on the tip row and
     * in selectedTipId for getSelectedTipId.
     */
    private void onTipSelected(@NonNull TipViewHolder holder, @NonNull RadioGroup radioGroup, int checkedId) {
        int selectedTipType = (Integer) radioGroup.findViewById(checkedId).getTag();
        dataList.get(holder.getAdapterPosition()).setPosition(selectedTipType);
        selectedTipId = selectedTipType;
    }

    /**
     * On losing focus the tip field is normalised to two decimals, an empty field becoming "0.00"
     * (for example "5" becomes "5.00"); the flag is raised first so the resulting text change does
     * not auto-check the "other" tip option.
     */
    private void onAmountFocusChanged(@NonNull TipViewHolder holder, View amountEdit, boolean hasFocus) {
        if (!hasFocus && !amountFormatting) {
            String enteredTip = holder.tipAmountEdit.getText().toString();
            if (TextUtils.isEmpty(enteredTip)) {
                enteredTip = "0.00";
            }
            String formatted = String.format(Locale.US, "%.2f", Double.parseDouble(enteredTip));
            amountFormatting = true;
            holder.tipAmountEdit.setText(formatted);
            holder.tipAmountEdit.setSelection(formatted.length());
        } else {
            // Regaining focus clears the flag so later typing is treated as user input again.
            amountFormatting = false;
        }
    }

    /**
     * The checked radio's tag is an index into getSelectableRows, not an adapter position; only
     * that row keeps the current tip amount as its reference and becomes the tip row's alternate
     * method.
     */
    private void onPaymentSelectionChanged(@NonNull TipViewHolder holder, @NonNull RadioGroup radioGroup, int checkedId) {
        int selectedPaymentPosition = (Integer) radioGroup.findViewById(checkedId).getTag();

        final List<PaymentSelection> selectionList = getSelectableRows();
        for (int i = 0; i < selectionList.size(); i++) {
            PaymentSelection paymentSelection = selectionList.get(i);

            if (selectedPaymentPosition == i) {
                paymentSelection.setReference(amountInput);
                dataList.get(holder.getAdapterPosition()).setAlternateMethod(paymentSelection.getPaymentMethod());
                selectedPayment = paymentSelection.getPaymentMethod();
            } else {
                paymentSelection.setReference(null);
            }
        }
    }

    /**
     * Validates the typed tip against the holder's subtotal before applying it; an empty amount is
     * first replaced by "0.00" so parsing cannot fail on an empty string.
     */
    private void onAmountConfirmed(@NonNull TipViewHolder holder, @NonNull View itemView, @NonNull View confirmButton) {
        final Context context = itemView.getContext();
        if (TextUtils.isEmpty(amountInput)) {
            amountInput = String.format(Locale.US, "%.2f", 0d);
        }
        // A tip above the subtotal only shows a blocking error dialog; the callback is not told.
        if(Double.parseDouble(amountInput) > holder.subtotal) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.tip_maxAmount_error_copy)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        } else {
            callback.applyTip(Double.parseDouble(amountInput));
        }
    }

    private void onAddCardClicked(int viewType, @NonNull View v) {
        callback.openAddPaymentMethod(viewType);
    }

    /**
     * Shows or hides the favorite name input with the switch and records the choice for
     * isSaveFavorite.
     */
    private void onSaveFavoriteChanged(@NonNull FavoriteViewHolder holder, @NonNull CompoundButton compoundButton, boolean isChecked) {
        holder.setFavoriteVisible(isChecked);
        saveFavorite = isChecked;
    }

    /**
     * Turning split on either restores existing split amounts (-2) or selects every row that has a
     * payment method and divides the total evenly (-1); turning it off drops all split state and
     * any tip payment choice.
     */
    private void onSplitToggled(@NonNull CompoundButton compoundButton, boolean isChecked) {
        this.splitMode = isChecked;

        if (isChecked) {
            // splitAmounts is non-empty here after setPreselectedAmounts plus setDataList have
            // filled it, so those amounts are kept rather than replaced by an even split.
            if (splitAmounts != null && !splitAmounts.isEmpty()){
                populateAmount(-2);
            } else {
                previousSelectedCount = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    PaymentSelection row = dataList.get(i);
                    if (row.getPaymentMethod() != null) {
                        // Each payment row is keyed by its method, so duplicate method objects
                        // would collapse into one entry.
                        selectedIndexes.put(row.getPaymentMethod(), i);
                    }
                }

                selectedPosition = -1;
                selectedCount = selectedIndexes.size();
                populateAmount(-1);
            }
        } else {
            selectedPosition = -1;
            selectedIndexes.clear();
            splitAmounts.clear();
            amountsByItem.clear();
            clearTip();
            notifyDataSetChanged();
        }
        // The callback's loading state follows the switch position.
        callback.setLoading(isChecked);
    }

    private void onRemoveConfirmed(@NonNull PaymentSelection payment, int adapterPosition, @NonNull DialogInterface dialog, int button) {
        callback.removePaymentMethod(payment, adapterPosition);
    }

    /**
     * One listener serves the whole row, the remove button and the edit button, so the clicked
     * view's id picks the action.
     */
    private void onItemClicked(@NonNull PaymentMethodViewHolder holder, @NonNull View v) {
        int clickedPosition = holder.getAdapterPosition();
        PaymentSelection payment = dataList.get(clickedPosition);

        if (v.getId() == R.id.payment_method_item_container) {
            if (splitMode) {
                // In split mode a tap toggles this row's radio and then recomputes the shares for
                // the new set of selected rows.
                holder.radioButton.setChecked(!holder.radioButton.isChecked());
                setItemSelected(clickedPosition, holder.radioButton.isChecked());
                populateAmount(clickedPosition);
            } else {
                int oldSelectedPosition = selectedPosition;
                selectedPosition = clickedPosition;
                // Only the previously chosen row and the newly chosen row are refreshed, rather
                // than the whole list; tapping the already chosen row refreshes nothing but still
                // notifies the callback.
                if (oldSelectedPosition != -1 && oldSelectedPosition != clickedPosition) {
                    notifyItemChanged(oldSelectedPosition);
                }

                if (oldSelectedPosition != clickedPosition) {
                    notifyItemChanged(selectedPosition);
                }

                callback.onPaymentMethodClick(payment.getPaymentMethod());
            }
        } else if (v.getId() == R.id.remove_payment) {
            // The dialog names the card by the row's visible title; the position is captured now
            // and passed to the callback when Remove is pressed.
            String cardNameOrNumber = holder.titleView.getText().toString();
            new AlertDialog.Builder(v.getContext())
                    .setTitle(R.string.payment_remove_dialog_title)
                    .setMessage(v.getContext().getString(R.string.payment_remove_dialog_message, cardNameOrNumber))
                    .setPositiveButton(R.string.remove, (dialog, button) -> onRemoveConfirmed(payment, clickedPosition, dialog, button))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
        else if (v.getId() == R.id.edit_payment) {
            // Editing needs the stored BasketSubmitPost; rows without a method or without that
            // data ignore the tap.
            if (dataList.get(clickedPosition).getPaymentMethod() != null) {
                BasketSubmitPost basketSubmitPost = dataList.get(clickedPosition).getPaymentMethod().getBasketSubmitPost();
                if (basketSubmitPost != null){
                    callback.editPaymentMethod(basketSubmitPost);
                }
            }
        }
    }

    /**
     * Reformats a non-empty split amount to two decimals when the field loses focus; an empty
     * field is left empty so the row stays unselected.
     */
    private static void onItemAmountFocusChanged(@NonNull PaymentMethodViewHolder holder, View amountEdit, boolean hasFocus) {
        if (!hasFocus) {
            String enteredTip = holder.amountEdit.getText().toString();
            if (!TextUtils.isEmpty(enteredTip)) {
                String formatted = String.format(Locale.US, "%.2f", Double.parseDouble(enteredTip));
                holder.amountEdit.setText(formatted);
            }
        }
    }

    /**
     * Adds or removes the row's method from selectedIndexes and saves the old count before
     * updating, which is what populateAmount needs to see the direction of the change.
     */
    private void setItemSelected(int adapterPosition, boolean isChecked) {
        PaymentMethodListItem paymentMethod = dataList.get(adapterPosition).getPaymentMethod();
        if (isChecked) {
            selectedIndexes.put(paymentMethod, adapterPosition);
        } else {
            selectedIndexes.remove(paymentMethod);
        }

        previousSelectedCount = selectedCount;
        selectedCount = selectedIndexes.size();
    }


    // -2 restores preselected split amounts, -1 splits evenly over all methods, otherwise the row at that position was toggled
    private void populateAmount(int adapterPosition) {
        // The amount to split is the order total, minus the already paid amount when usePaidAmount
        // is set, rounded to cents.
        double totalPaymentAmounts = totalAmount;
        if (usePaidAmount){
            totalPaymentAmounts -= Double.parseDouble(paidAmount);
        }
        totalPaymentAmounts = Math.round(totalPaymentAmounts * 100.0) / 100.0;

        // Even share per selected method, rounded to cents: for a total of 10.00 over 3 methods
        // this is 3.33.
        double defaultAmount = Math.round((totalPaymentAmounts / selectedCount) * 100.0) / 100.0;

        // Restore path: rebuilds selectedIndexes by matching each stored split key to a row,
        // leaving the stored amounts unchanged.
        if (adapterPosition == -2){
            for (Map.Entry<PaymentMethodListItem, String> entry: splitAmounts.entrySet()) {
                PaymentMethodListItem preselectedPaymentMethod = entry.getKey();
                for (int i = 0; i < dataList.size(); i++) {
                    PaymentSelection paymentSelection = dataList.get(i);
                    PaymentMethodListItem paymentMethod = paymentSelection.getPaymentMethod();

                    if (paymentMethod != null && isSamePaymentMethod(preselectedPaymentMethod, paymentSelection.getPaymentMethod())) {
                        selectedIndexes.put(preselectedPaymentMethod, i);
                    }
                }
                previousSelectedCount = selectedCount = selectedIndexes.size();
            }
        } else if (adapterPosition == -1){
            previousSelectedCount = selectedCount;

            int count = 0;
            for (PaymentMethodListItem selectedPaymentMethod: selectedIndexes.keySet()){
                count++;
                if (count == selectedIndexes.size() && totalPaymentAmounts > 0) {
                    // Rounding again cleans up floating-point drift from the subtractions, e.g.
                    // 10.0 - 3.33 - 3.33 giving 3.3400000000000003.
                    totalPaymentAmounts = Math.round(totalPaymentAmounts * 100.0) / 100.0;
                    splitAmounts.put(selectedPaymentMethod, Double.toString(totalPaymentAmounts));
                } else {
                    splitAmounts.put(selectedPaymentMethod, Double.toString(defaultAmount));
                    totalPaymentAmounts -= defaultAmount;
                }
            }
        } else {
            // Toggle path: a newly selected method gets a placeholder entry, a deselected one is
            // removed, and then all entries are redistributed the same way as the even split.
            PaymentMethodListItem paymentMethod = dataList.get(adapterPosition).getPaymentMethod();

            if (previousSelectedCount < selectedCount ){
                splitAmounts.put(paymentMethod, "");
            } else if (previousSelectedCount > selectedCount){
                splitAmounts.remove(paymentMethod);
            }

            for (PaymentMethodListItem selectedPaymentMethod: splitAmounts.keySet()){
                // The last key is found by position in the key array and compared by reference, so
                // it gets the remainder.
                if (splitAmounts.keySet().toArray()[splitAmounts.size() - 1] == selectedPaymentMethod && totalPaymentAmounts > 0) {
                    totalPaymentAmounts = Math.round(totalPaymentAmounts * 100.0) / 100.0;
                    splitAmounts.put(selectedPaymentMethod, Double.toString(totalPaymentAmounts));
                } else {
                    splitAmounts.put(selectedPaymentMethod, Double.toString(defaultAmount));
                    totalPaymentAmounts -= defaultAmount;
                }
            }
            previousSelectedCount = selectedCount;
        }
        amountsByItem = splitAmounts;
        // Recalculations triggered by a row toggle always refresh; restore and even-split
        // recalculations wait while suppressRefresh is set.
        if(!suppressRefresh || adapterPosition >= 0){
            notifyDataSetChanged();
        }

    }


    /**
     * Resets the tip's alternate payment method on the first row whose type marks a tip row and
     * forgets the selected payment.
     */
    private void clearTip() {
        for (PaymentSelection paymentSelection : dataList) {
            // tip row
            if (paymentSelection.getMethodType() == 1241) {
                paymentSelection.setAlternateMethod(null);
                selectedPayment = null;
                break;
            }
        }
    }

    /**
     * The tip holder receives the amount still to pay, i.e. the total minus the paid amount when
     * usePaidAmount is set.
     */
    private TipViewHolder createTipViewHolder(View itemView) {
        double totalPaymentAmounts = totalAmount;
        if (usePaidAmount){
            totalPaymentAmounts -= Double.parseDouble(paidAmount);
        }

        TipViewHolder holder = new TipViewHolder(itemView, totalPaymentAmounts);

        holder.setCheckedChangeListener((radioGroup, checkedId) -> onTipSelected(holder, radioGroup, checkedId));
        holder.tipAmountEdit.setOnFocusChangeListener((amountEdit, hasFocus) -> onAmountFocusChanged(holder, amountEdit, hasFocus));
        holder.tipAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text equal to the stored amount means it was set programmatically rather than
                // typed, so only the pending flag is cleared and the tip choice is left alone.
                if (s.toString().equals(amountInput)) {
                    holder.tipSelectionPending = false;
                    return;
                }

                amountInput = s.toString();

                // The row's reference is only updated while the holder is still attached to an
                // adapter position.
                if(holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    dataList.get(holder.getAdapterPosition()).setReference(amountInput);
                }

                // Text arriving from a pending selection or the two-decimal formatter must not
                // change the tip choice; any other edit is treated as a custom tip and checks the
                // "other" option.
                if (holder.tipSelectionPending || amountFormatting) {
                    holder.tipSelectionPending = false;
                } else {
                    holder.restoringSelection = true;
                    RadioButton otherRb = holder.tipRadioGroup.findViewById(R.id.radio_button_other);
                    otherRb.setChecked(true);
                }
            }
        });
        holder.tipMethodRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onPaymentSelectionChanged(holder, radioGroup, checkedId));
        holder.applyTipButton.setOnClickListener(confirmButton -> onAmountConfirmed(holder, itemView, confirmButton));

        return holder;
    }

    /**
     * Returns, in list order, only the rows carrying a payment method; the tip row's radio tags
     * index into this list.
     */
    public List<PaymentSelection> getSelectableRows() {
        List<PaymentSelection> rows = new ArrayList<>();
        for (PaymentSelection item : dataList) {
            if (item.getPaymentMethod() != null) {
                rows.add(item);
            }
        }
        return rows;
    }

    public PaymentMethodListItem getSelectedPayment() {
        return selectedPayment;
    }

    public int getSelectedTipId() {
        return selectedTipId;
    }

    public boolean isSaveFavorite() {
        return saveFavorite;
    }

    public boolean isSplitEnabled() {
        return splitMode;
    }

    /**
     * Removing a row shifts every stored split position above it down by one, so {A:2, B:5}
     * becomes {A:2, B:4} after removing row 3; the single selection is shifted or cleared the same
     * way.
     */
    public void removeItem(int position) {
        amountsByItem.remove(dataList.get(position).getPaymentMethod());
        selectedIndexes.remove(dataList.get(position).getPaymentMethod());
        for (Map.Entry<PaymentMethodListItem, Integer> entry : selectedIndexes.entrySet()) {
            if (entry.getValue() > position) {
                entry.setValue(entry.getValue() - 1);
            }
        }
        previousSelectedCount = selectedCount = selectedIndexes.size();
        if (selectedPosition > position) {
            selectedPosition--;
        } else if (selectedPosition == position) {
            selectedPosition = -1;
        }
        dataList.remove(position);
        notifyItemRemoved(position);
        // Later rows are rebound because their positions moved and the view type depends on
        // position for the first and last rows.
        notifyItemRangeChanged(position, getItemCount());
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setFavoriteName(String favoriteName){
        // Setting a name also turns saving the favorite on.
        saveFavorite = true;
        this.favoriteName = favoriteName;
    }

    public void setUsePaidAmount(boolean usePaidAmount) {
        this.usePaidAmount = usePaidAmount;
    }

    /**
     * Must be called before setDataList, which resolves this item to a row position and then drops
     * it.
     */
    public void setPreselectedItem(PaymentMethodListItem preselectedItem) {
        this.suppressRefresh = true;
        this.preselectedItem = preselectedItem;
    }
    /**
     * Switches straight into split mode and clears any earlier split state; the given amounts are
     * matched to rows in setDataList.
     */
    public void setPreselectedAmounts(HashMap<PaymentMethodListItem, String> preselectedAmounts) {
        this.suppressRefresh = true;
        this.splitAmounts.clear();
        this.selectedIndexes.clear();
        this.amountsByItem.clear();
        this.splitMode =  true;
        this.preselectedAmounts = preselectedAmounts;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
        // The tip input starts from the paid amount, so isAmountChanged reports false until the
        // field is edited.
        this.amountInput = paidAmount;
    }

    public boolean isAmountChanged(Double baseTotal) {
        // Compares the given total with the current tip input as doubles; amountInput must hold a
        // parseable number.
        return !baseTotal.equals(Double.parseDouble(this.amountInput));
    }

    public void replaceItems(List<PaymentSelection> oldList, List<PaymentSelection> newList) {
        dataList.removeAll(oldList);
        // New rows are inserted before the final row so the save-favorite row stays last.
        dataList.addAll(dataList.size()-1, newList);
        notifyDataSetChanged();
    }
    public String getAmountInput() {
        return amountInput;
    }

    public String getFavoriteName() {
        return favoriteName;
    }

    public HashMap<PaymentMethodListItem, String> getAmountsByItem() {
        return amountsByItem;
    }

    @Override
    protected int getEmptyListMessage() {
        // Zero is returned in place of a message resource for the empty list.
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        final PaymentSelection payment = dataList.get(position);

        int viewType = R.layout.item_pritavel_payment_method;

        // The first row is always the header and the last row always the save-favorite row,
        // whatever their method types.
        if (position == 0) {
            viewType = R.layout.item_pritavel_payment_header;
        } else if (position + 1 == getItemCount()) {
            viewType = R.layout.item_payment_save_favorite;
        } else if (payment.getMethodType() == 1234) {
            // split toggle row
            viewType = R.layout.item_pritavel_split_payment;
        } else if (payment.getMethodType() == 1235 || payment.getMethodType() == 1236) {
            // add card / add gift card rows use their method type as view type
            viewType = payment.getMethodType();
        } else if (payment.getMethodType() == 1241) {
            viewType = R.layout.item_payment_tip;
        } else if (payment.getMethodType() == 1239) {
            viewType = R.layout.item_payment_divider;
        } else if (!TextUtils.isEmpty(payment.getTitle())) {
            if (1240 == payment.getMethodType()) {
                viewType = R.layout.item_pritavel_payment_type_heading;
            } else if (1238 == payment.getMethodType()) {
                viewType = R.layout.item_pritavel_review_order_breakdown;
            } else {
                viewType = R.layout.item_pritavel_review_order_total;
            }
        }

        return viewType;
    }

    @Override
    protected void onBindListViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaymentSelection paymentSelection = dataList.get(position);

        if (holder instanceof BreakdownViewHolder) {
            ((BreakdownViewHolder) holder).bind(paymentSelection.getTitle(), paymentSelection.getSubtitle(), false);
        } else if (holder instanceof PaymentMethodViewHolder) {
            PaymentMethodViewHolder paymentHolder = (PaymentMethodViewHolder) holder;
            // In split mode a row's selection comes from selectedIndexes when its method is there;
            // otherwise it falls back to the single-selection position.
            boolean isSelected = selectedPosition == position;
            if (splitMode) {
                Integer adapterPosition = selectedIndexes.get(paymentSelection.getPaymentMethod());
                if (adapterPosition != null) {
                    isSelected = adapterPosition == position;
                }
            }

            paymentHolder.bind(paymentSelection, isSelected, splitMode, splitAmounts.get(paymentSelection.getPaymentMethod()));
        } else if (holder instanceof PaymentHeadingViewHolder) {
            ((PaymentHeadingViewHolder) holder).bindHeading(paymentSelection.getTitle(), paymentSelection.getSubtitle());
        } else if (holder instanceof SplitPaymentViewHolder) {
            ((SplitPaymentViewHolder) holder).setSplitChecked(splitMode);
            // Binding the split row ends the suppression set by the preselection setters, so later
            // recalculations refresh the list.
            suppressRefresh = false;
        } else if (holder instanceof FavoriteViewHolder) {
            ((FavoriteViewHolder) holder).bindFavorite(saveFavorite, favoriteName);
        } else if (holder instanceof TipViewHolder) {
            // Outside split mode the tip row gets an empty list of selectable rows.
            final List<PaymentSelection> selectableRows = splitMode ? getSelectableRows() : new ArrayList<>();
            ((TipViewHolder) holder).bind(selectableRows, paymentSelection);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {

        // Add-card and add-gift-card rows share one layout and differ only in button text and in
        // the type passed to the callback.
        if (viewType == 1235 || viewType == 1236){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View cardLayout = inflater.inflate(R.layout.item_payment_add_card, parent, false);
            String buttonText = viewType == 1235 ?
                    parent.getContext().getResources().getString(R.string.payment_add_card_button_text) :
                    parent.getContext().getResources().getString(R.string.payment_add_gift_card_button_text);

            AddCardViewHolder addCardViewHolder = new AddCardViewHolder(cardLayout);
            addCardViewHolder.addCardButton.setText(buttonText);
            addCardViewHolder.addCardButton.setOnClickListener(v -> onAddCardClicked(viewType, v));
            return addCardViewHolder;
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // For the remaining types the view type is itself the layout resource id.
        View itemView = inflater.inflate(viewType, parent, false);

        if (viewType == R.layout.item_pritavel_payment_header || viewType == R.layout.item_payment_divider) {
            return new BaseOrderHolder(itemView);
        } else if (viewType == R.layout.item_payment_save_favorite) {
            final FavoriteViewHolder holder = new FavoriteViewHolder(itemView);

            holder.favoriteSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onSaveFavoriteChanged(holder, compoundButton, isChecked));
            holder.favoriteEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    favoriteName = s.toString();
                }
            });

            return holder;
        } else if (viewType == R.layout.item_pritavel_split_payment) {
            final SplitPaymentViewHolder holder = new SplitPaymentViewHolder(itemView);

            holder.splitSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onSplitToggled(compoundButton, isChecked));

            return holder;

        } else if (viewType == R.layout.item_pritavel_review_order_breakdown || viewType == R.layout.item_pritavel_review_order_total) {
            return new BreakdownViewHolder(itemView);
        } else if (viewType == R.layout.item_pritavel_payment_type_heading) {
            return new PaymentHeadingViewHolder(itemView);
        } else if (viewType == R.layout.item_payment_tip) {
            return createTipViewHolder(itemView);
        } else {

            PaymentMethodViewHolder holder = new PaymentMethodViewHolder(itemView);

            View.OnClickListener onClickListener = v -> onItemClicked(holder, v);

            itemView.setOnClickListener(onClickListener);
            holder.removeButton.setOnClickListener(onClickListener);
            holder.editButton.setOnClickListener(onClickListener);

            holder.amountEdit.setOnFocusChangeListener((amountEdit, hasFocus) -> onItemAmountFocusChanged(holder, amountEdit, hasFocus));
            holder.amountEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typed split amounts only count in split mode: a non-empty value selects the
                    // row and stores it, an empty one deselects and removes it, and the callback
                    // then receives the whole amount map.
                    if (splitMode) {
                        String value = holder.amountEdit.getText().toString();
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            PaymentMethodListItem paymentMethod = dataList.get(adapterPosition).getPaymentMethod();
                            // Matching against an empty pattern succeeds only for an empty string.
                            if (!value.matches("")) {
                                amountsByItem.put(paymentMethod, holder.amountEdit.getText().toString());
                                holder.radioButton.setChecked(true);
                                setItemSelected(adapterPosition, true);
                            } else {
                                amountsByItem.remove(paymentMethod);
                                holder.radioButton.setChecked(false);
                                setItemSelected(adapterPosition, false);
                            }
                        }
                        if(callback != null) {
                            callback.onAmountUpdate(amountsByItem);
                        }
                    }
                }
            });

            return holder;
        }
    }

    @Override
    public void setDataList(List<PaymentSelection> dataList) {
        // A single preselection wins over preselected split amounts; it is resolved against the
        // incoming list and then cleared so it applies only once.
        if(preselectedItem != null){
            selectedPosition = findSelectedIndex(dataList);
            preselectedItem = null;
        } else if(preselectedAmounts != null){
            // Each incoming payment row matching a preselected method takes over that method's
            // amount and is recorded as selected at its position, keyed by the new row's own
            // method object.
            for (int i = 0; i < dataList.size(); i++) {
                PaymentSelection paymentSelection = dataList.get(i);
                PaymentMethodListItem paymentMethod = paymentSelection.getPaymentMethod();
                if (paymentMethod != null) {
                    for (PaymentMethodListItem preselectedPaymentMethod: preselectedAmounts.keySet()){
                        if (isSamePaymentMethod(paymentMethod, preselectedPaymentMethod)){
                            splitAmounts.put(paymentMethod, preselectedAmounts.get(preselectedPaymentMethod));
                            selectedIndexes.put(paymentMethod, i);
                        }
                    }
                }
            }
        }
        // State is applied before the base class stores the list, so the first bind already shows
        // the preselection.
        super.setDataList(dataList);
    }
}
