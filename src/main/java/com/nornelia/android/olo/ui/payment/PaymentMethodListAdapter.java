/*
 * Shows the user's payment methods in one of two modes. In single-select mode a row click moves
 * the highlighted position and reports the item to the PaymentMethodClickListener. In multi-select
 * mode a row click toggles the row's checkbox, which keeps selectedPositions and selectedCount
 * current, and populateAmount then splits totalAmount across the checked rows into
 * initializeAmount, whose strings the rows display. Typed amounts go into multipleSelectedPayment
 * and are pushed to the listener after every edit. setDataList must run before setMultiSelect, and
 * setTotalAmount before multi-select is switched on, since both read that state.
 */
package com.nornelia.android.olo.ui.payment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * List of payment method available to user
 */
public class PaymentMethodListAdapter extends BaseListAdapter<PaymentMethodListItem, PaymentMethodItemViewHolder> {

    /**
     * The same list object passed to setDataList; the delete handler removes from it in place and
     * then passes it back to setDataList.
     */
    private List<PaymentMethodListItem> paymentMethodList;
    /**
     * Adapter position of the highlighted row in single-select mode, or -1 for none.
     */
    private int selectedPosition;
    private double totalAmount;
    private boolean isMultiSelect;
    /**
     * previousCount holds selectedCount as of the last populateAmount, so comparing the two tells
     * whether the latest toggle added or removed a row.
     */
    private int previousCount, selectedCount;
    /**
     * Entered amount per item as typed; after populateAmount this field refers to the same map
     * object as initializeAmount, so edits land in both.
     */
    private HashMap<PaymentMethodListItem, String> multipleSelectedPayment = new HashMap<>();
    /**
     * Amount string shown for each item; an empty string marks a newly checked row until the split
     * fills it in.
     */
    private HashMap<PaymentMethodListItem,String> initializeAmount = new HashMap<>();
    /**
     * Checked items mapped to their position; its size is copied into selectedCount.
     */
    private HashMap<PaymentMethodListItem,Integer> selectedPositions = new HashMap<>();
    private PaymentMethodClickListener listener;

    /**
     * Current selected payment method
     */
    private PaymentMethodListItem selectedPayment;

    /**
     * Constructs instance
     *
     * @param listener listener for payment method item click
     */
    public PaymentMethodListAdapter(PaymentMethodClickListener listener) {
        selectedPosition = -1;
        isMultiSelect = false;
        this.listener = listener;
    }

    /**
     * Returns the index of the entry matching item, or -1 when the list is null or nothing
     * matches. Billing accounts match on account id compared as int values; stored-value and
     * credit-card entries match on card number. Null entries are skipped.
     */
    private int getSelectedCardPosition(List<PaymentMethodListItem> list, PaymentMethodListItem item) {
        int selectedPosition = -1;

        if (list == null) {
            return selectedPosition;
        }

        for (int i = 0, n = list.size(); i < n; i++) {
            PaymentMethodListItem entry = list.get(i);

            if (entry == null) {
                continue;
            }

            switch (entry.getBillingMethod()) {
                case "billingaccount":
                    if (item.getBillingAccount() != null && entry.getBillingAccount().getAccountId().intValue() == item.getBillingAccount().getAccountId().intValue()) {
                        return i;
                    }
                    break;
                case "storedvalue":
                case "creditcard":
                    if (item.getBasketSubmitPost() != null && entry.getBasketSubmitPost().getCardNumber().equals(item.getBasketSubmitPost().getCardNumber())) {
                        return i;
                    }
                    break;
            }
        }

        return selectedPosition;
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_billing_account_message;
    }


    /**
     * Split the amount to be paid to various selected payments
     *
     * @param pos position of selected payment
     */

    public void populateAmount(int pos) {

        double totalPrice = totalAmount;
        int selectedNumberOfPayment = selectedCount;

        // Even share rounded to cents: 10.00 across 3 gives round(333.33...)/100 = 3.33.
        double splitAmount = (double)Math.round((totalPrice/selectedNumberOfPayment)*100)/100;

        // -1 means a fresh split over every list item. Each item but the last gets the even share,
        // which is subtracted from what remains; the last gets the rounded remainder, so 10.00
        // over three items gives 3.33, 3.33 and 3.34. If nothing remains by then, the last item
        // gets the even share too.
        if (pos==-1){
            previousCount = selectedCount;
            for (PaymentMethodListItem paymentMethodListItem : paymentMethodList) {
                if (paymentMethodList.get(paymentMethodList.size()-1)==paymentMethodListItem&&totalPrice>0){
                   double roundVal =(double) Math.round(totalPrice*100)/100;
                    String stringVal= Double.toString(roundVal);
                    initializeAmount.put(paymentMethodListItem,stringVal);
                    continue;
                }
                String stringVal=Double.toString(splitAmount);
                initializeAmount.put(paymentMethodListItem, stringVal);
                double temp = totalPrice - splitAmount;
                totalPrice=temp;

            }

        }else {
            // A rise in selectedCount means a row was just checked, so it joins the map with an
            // empty amount and takes part in the split; a fall means one was unchecked and it
            // leaves the map.
            if (previousCount < selectedCount) {
                initializeAmount.put(paymentMethodList.get(pos), "");
            } else if (previousCount > selectedCount) {
                initializeAmount.remove(paymentMethodList.get(pos));

            }

            for (PaymentMethodListItem paymentMethodListItem : initializeAmount.keySet()) {
                // The remainder goes to whichever key comes last in the HashMap's iteration order,
                // which need not be the row checked last.
                if (initializeAmount.keySet().toArray()[initializeAmount.size() - 1] == paymentMethodListItem&&totalPrice>0) {
                    double roundVal =(double) Math.round(totalPrice*100)/100;
                    String stringVal= Double.toString(roundVal);
                    initializeAmount.put(paymentMethodListItem, stringVal);
                    continue;
                }

                String stringVal = Double.toString(splitAmount);
                initializeAmount.put(paymentMethodListItem, stringVal);
                double temp = totalPrice - splitAmount;
                totalPrice = temp;

            }
            // Recorded so the next call can tell an added row from a removed one.
            previousCount = selectedCount;
        }
        // Both fields now share one map; the refresh rebinds every row with its new amount.
        multipleSelectedPayment = initializeAmount;
        notifyDataSetChanged();
    }

    @Override
    public void setDataList(List<PaymentMethodListItem> list) {
        paymentMethodList = list;

        // A selection requested before the data arrived is resolved here once, then cleared.
        if (selectedPayment != null) {
            selectedPosition = getSelectedCardPosition(list, selectedPayment);
            selectedPayment = null;
        }
        super.setDataList(list);
    }

    public void setMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
        // Starts the count at every item so the first split covers the whole list;
        // populateAmount(-1) then copies it into previousCount.
        selectedCount = paymentMethodList.size();
        previousCount = 0;

        /*splitting the amount evenly to all the selected payment method*/
        if (isMultiSelect) {
            // The single-select highlight is dropped while multi-select is on.
            selectedPosition = -1;
            populateAmount(-1);
        }
    }

    public void setSelectedPaymentMethod(PaymentMethodListItem selectedPaymentMethod) {
        this.selectedPayment = selectedPaymentMethod;

        // When nothing matches, for example before any data is set, selectedPayment stays stored
        // and setDataList resolves it later.
        int position = getSelectedCardPosition(dataList, selectedPayment);

        if (position != -1) {
            // Redraws the old row so its highlight clears before the new row is drawn.
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }
    }

    public void setTotalAmount(double amount) {
        totalAmount = amount;
    }

    @Override
    protected void onBindListViewHolder(PaymentMethodItemViewHolder holder, int position) {
        PaymentMethodListItem paymentMethodListItem = dataList.get(position);

        // The amount is null for items with no entry in initializeAmount.
        holder.bind(paymentMethodListItem, selectedPosition, isMultiSelect, initializeAmount.get(paymentMethodListItem));
    }

    @Override
    protected PaymentMethodItemViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_method, parent, false);
        PaymentMethodItemViewHolder holder = new PaymentMethodItemViewHolder(view);

        /**
         * In multi-select mode a click toggles the item's checkbox
         */
        view.setOnClickListener(v -> {
            if (isMultiSelect) {
                // performClick toggles the checkbox and runs its listener first, so selectedCount
                // is already updated when populateAmount compares it with previousCount.
                holder.checkBox.performClick();
                holder.enterAmount.requestFocus();
                if (!holder.checkBox.isChecked()) {
                    // Clearing the text also removes the typed amount through afterTextChanged.
                    holder.enterAmount.setText("");
                    populateAmount(holder.getAdapterPosition());
                }
                else{
                    populateAmount(holder.getAdapterPosition());
                }

            }
            else {
            int prevSelectedPosition = selectedPosition;
            selectedPosition = holder.getAdapterPosition();
            // The old row is redrawn only when it existed and differs; the listener below is
            // called on every click, even a repeat on the same row.
            if (prevSelectedPosition != -1 && prevSelectedPosition != selectedPosition) {
                notifyItemChanged(prevSelectedPosition);
            }

            if (prevSelectedPosition != selectedPosition) {
                notifyItemChanged(selectedPosition);
            }
                if (listener != null) {
                    listener.onPaymentMethodClick(dataList.get(selectedPosition));
                }
            }
        });

        /**
         * updating count of the selected items on selecting the checkbox
         */
        holder.checkBox.setOnCheckedChangeListener((buttonView, isCheck)-> {

            int pos = holder.getAdapterPosition();

            // Keyed by item, so checking the same item twice counts it once.
            if (isCheck) {
                selectedPositions.put(paymentMethodList.get(pos),pos);

            } else {
                selectedPositions.remove(paymentMethodList.get(pos));

            }
            selectedCount = selectedPositions.size();
        });

        /**
         *listening on text change of the amount entered by user
         */
        holder.enterAmount.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {


                String amount = holder.enterAmount.getText().toString();
                int position = holder.getAdapterPosition();
                // -1 means the holder has no position; the amount is then not stored, but the
                // listener is still told.
                if (position!=-1) {

                    // Non-empty text stores the amount and checks the box; empty text removes it
                    // and unchecks, which updates selectedCount through the checkbox listener.
                    if (!amount.matches("")) {
                        multipleSelectedPayment.put(paymentMethodList.get(position), holder.enterAmount.getText().toString());

                        holder.checkBox.setChecked(true);
                    }
                    else {
                        multipleSelectedPayment.remove(paymentMethodList.get(position));
                        holder.checkBox.setChecked(false);

                    }
                }
                if(listener!=null){
                    listener.onAmountUpdate(multipleSelectedPayment);
                }

            }

        });

        holder.enterAmount.setOnFocusChangeListener((amountView, hasFocus) -> {
            if (!hasFocus) {
                String value = holder.enterAmount.getText().toString();
                if (!TextUtils.isEmpty(value) && !".".equals(value)) {
                    // Rewrites the value with two decimals when focus is lost. Example: "5"
                    // becomes "5.00"; a lone "." is left as it is. setText runs afterTextChanged
                    // again, which stores the formatted string.
                    value = String.format(Locale.US, "%.2f", Double.parseDouble(value));
                    holder.enterAmount.setText(value);
                }
            }
        });

        holder.deleteButton.setOnClickListener((clickedView) -> {
            int position = holder.getAdapterPosition();

            // Item and position are captured when the dialog opens and used when the delete is
            // confirmed.
            PaymentMethodListItem paymentMethodItem = paymentMethodList.get(position);

            new AlertDialog.Builder(clickedView.getContext())
                    .setCancelable(false)
                    .setTitle(R.string.delete_item_dialog_title)
                    .setMessage(clickedView.getContext().getString(R.string.delete_item_dialog_message, holder.description.getText().toString()))
                    .setPositiveButton(R.string.delete, (dialog, which) -> {

                        // Only billing accounts are reported to the listener for removal, by
                        // account id; other methods are only dropped from the list.
                        if (listener != null && paymentMethodItem.getBillingMethod().equals("billingaccount")) {
                            listener.onPaymentMethodRemove(paymentMethodItem.getBillingAccount().getAccountId());
                        }

                        multipleSelectedPayment.remove(paymentMethodItem);
                        // An item counted in either map lowers selectedCount once, and
                        // previousCount follows it so the next populateAmount does not read the
                        // change as a toggle.
                        boolean wasCounted = initializeAmount.remove(paymentMethodItem) != null;
                        if (selectedPositions.remove(paymentMethodItem) != null || wasCounted) {
                            selectedCount--;
                            previousCount = selectedCount;
                        }
                        // Keeps the highlight on the same item: with row 4 selected and row 2
                        // deleted it becomes 3; deleting the selected row clears it.
                        if (selectedPosition == position) {
                            selectedPosition = -1;
                        } else if (selectedPosition > position) {
                            selectedPosition--;
                        }
                        paymentMethodList.remove(position);
                        notifyItemRemoved(position);
                        // Rows after the removed one shift up a position and are rebound.
                        notifyItemRangeChanged(position, getItemCount());

                        setDataList(paymentMethodList);
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        });

        holder.editButton.setOnClickListener((clickedView) -> {
            int position = holder.getAdapterPosition();

            if (listener != null) {
                // The listener receives the adapter position, not the item.
                listener.onPaymentMethodEdit(position);
            }
        });

        return holder;
    }
}
