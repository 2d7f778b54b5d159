/*
 * Binds BillingAccount items into item_payment_method_list rows and forwards taps on each row's
 * delete button to a DeleteListener. The creditCardOnly flag given at construction is passed to
 * every row's bind call. setDataList also records that a list has arrived and which flag was in
 * effect at that moment.
 */
package com.tormelor.pritavel.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.user.model.billing.BillingAccount;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.olo.pritavel.R;

import java.util.List;

import paymentmethod.PaymentMethodViewHolder;

public class PaymentMethodAdapter extends BaseListAdapter<BillingAccount, PaymentMethodViewHolder> {
    private final DeleteListener<BillingAccount> deleteListener;
    private boolean hasDataList;
    private boolean creditCardOnly;
    private boolean wasCreditCardOnly;

    public PaymentMethodAdapter(final DeleteListener<BillingAccount> deleteListener, boolean creditCardOnly) {
        this.deleteListener = deleteListener;
        this.creditCardOnly = creditCardOnly;
    }

    /**
     * The position is read when the tap happens, not when the holder was created, so the account
     * handed to the listener matches the row's current place. NO_POSITION, as for a row that is
     * being removed, makes the tap do nothing, and so does a null listener.
     */
    private void onDeleteClicked(@NonNull final PaymentMethodViewHolder viewHolder, final View view) {
        if (deleteListener != null) {
            if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            deleteListener.onDelete(dataList.get(viewHolder.getAdapterPosition()));
        }
    }

    @Override
    protected void onBindListViewHolder(@NonNull final PaymentMethodViewHolder holder, final int position) {
        holder.bind(dataList.get(position), true, creditCardOnly);
    }

    @NonNull
    @Override
    protected PaymentMethodViewHolder onCreateListViewHolder(final ViewGroup parent, final int viewType) {

        final View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_payment_method_list, parent, false);

        final PaymentMethodViewHolder viewHolder = new PaymentMethodViewHolder(view);

        // The listener is attached once per created holder rather than on each bind, because it
        // looks the item up through the holder at click time.
        view.findViewById(R.id.delete_button)
                .setOnClickListener(v -> onDeleteClicked(viewHolder, v));

        return viewHolder;
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_payment_method;
    }

    @Override
    public void setDataList(final List<BillingAccount> dataList) {
        super.setDataList(dataList);
        hasDataList = true;
        wasCreditCardOnly = creditCardOnly;
    }

    public interface DeleteListener<D> {
        void onDelete(D data);
    }
}
