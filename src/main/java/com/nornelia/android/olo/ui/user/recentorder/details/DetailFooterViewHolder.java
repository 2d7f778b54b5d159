/*
 * Fills the footer of an order's details with its money lines and payment methods. bind writes the
 * subtotal, delivery charge and total as fixed text. It then rebuilds the fee, tax and discount
 * sections and the payment-method list from rows created in code, and shows the tip only when it
 * is positive. Each list section clears its container first and hides its label and container when
 * the list is null or empty, so a recycled holder never keeps rows or visibility from an earlier
 * order.
 */
package com.nornelia.android.olo.ui.user.recentorder.details;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.model.Discount;
import com.nornelia.android.olo.core.basket.model.Tax;
import com.nornelia.android.olo.core.order.model.OrderFee;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.user.model.billing.BillingAccount;
import com.nornelia.android.olo.ui.R;

import java.util.List;

/**
 * {@link DetailFooterViewHolder} object is the view holder class that stores the components
 * of footer view of the order details.
 */
public class DetailFooterViewHolder extends RecyclerView.ViewHolder {

    /**
     * The fixed views are looked up once in the constructor; the LinearLayout containers are
     * refilled with rows built on each bind.
     */
    private final TextView subtotal;
    private final TextView deliveryCharge;
    private final TextView total;
    private final TextView taxesLabel;
    private final LinearLayout taxesContainer;
    private final TextView feeLabel;
    private final LinearLayout feeContainer;
    private final TextView discountsLabel;
    private final LinearLayout discountContainer;
    private final LinearLayout paymentMethodContainer;
    private final TextView paymentMethodLabel;
    /**
     * Shown and hidden together with the payment-method section.
     */
    private final View divider;

    private final TextView tipLabel;
    private final TextView tip;

    public DetailFooterViewHolder(View itemView) {
        super(itemView);

        subtotal = (TextView) itemView.findViewById(R.id.subtotal);
        deliveryCharge = (TextView) itemView.findViewById(R.id.delivery_charge);
        total = (TextView) itemView.findViewById(R.id.total);
        taxesLabel = (TextView) itemView.findViewById(R.id.taxes_label);
        taxesContainer = (LinearLayout) itemView.findViewById(R.id.taxes_container);
        feeLabel = (TextView) itemView.findViewById(R.id.fee_label);
        feeContainer = (LinearLayout) itemView.findViewById(R.id.fee_container);
        discountsLabel = (TextView) itemView.findViewById(R.id.discounts_label);
        discountContainer = (LinearLayout) itemView.findViewById(R.id.discounts_container);
        paymentMethodContainer = (LinearLayout) itemView.findViewById(R.id.payment_method_container);
        paymentMethodLabel = (TextView) itemView.findViewById(R.id.payment_method_label);
        divider = itemView.findViewById(R.id.divider2);

        tipLabel = (TextView) itemView.findViewById(R.id.tip_label);
        tip = (TextView) itemView.findViewById(R.id.tip);
    }

    /**
     * Builds a full-width horizontal row placed recent_order_item_margin below the row above it.
     * The label has width 0 and weight 1, so it takes all the space the value does not need, and a
     * long description wraps instead of pushing the value out. The value wraps its content at the
     * end of the row, with the same margin before it. The label is prefixed with two tab
     * characters to indent it under its section heading.
     */
    private LinearLayout createLabelAndValueItem(String label, String value) {
        Context context = itemView.getContext();
        LinearLayout itemRoot = new LinearLayout(context);
        LinearLayout.LayoutParams itemRootParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int layoutMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.recent_order_item_margin);
        itemRootParams.setMargins(0, layoutMargin, 0, 0);
        itemRoot.setOrientation(LinearLayout.HORIZONTAL);
        itemRoot.setLayoutParams(itemRootParams);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.weight = 1;

        TextView labelTextView = new TextView(context);
        labelTextView.setTextAppearance(context, R.style.Detail_Body);
        labelTextView.setText(String.format("\t\t%s", label));
        labelTextView.setLayoutParams(labelParams);

        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        valueParams.setMarginStart(layoutMargin);

        TextView valueTextView = new TextView(context);
        valueTextView.setTextAppearance(context, R.style.Detail_Body);
        valueTextView.setText(value);
        valueTextView.setLayoutParams(valueParams);

        itemRoot.addView(labelTextView);
        itemRoot.addView(valueTextView);

        return itemRoot;
    }

    /**
     * Builds one wrap-content text per billing account, showing the account's description in the
     * same body style as the money rows.
     */
    private TextView createPaymentMethodItem(BillingAccount billingAccount) {
        LinearLayout.LayoutParams paymentMethodParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(itemView.getContext());
        textView.setTextAppearance(itemView.getContext(), R.style.Detail_Body);
        textView.setText(billingAccount.getDescription());
        textView.setLayoutParams(paymentMethodParams);

        return textView;
    }

    private void populateDiscounts(List<Discount> discounts) {
        // Clearing first stops rows from piling up when a recycled holder is bound again.
        discountContainer.removeAllViews();

        if (discounts != null && !discounts.isEmpty()) {
            discountsLabel.setVisibility(View.VISIBLE);
            discountContainer.setVisibility(View.VISIBLE);

            for (Discount discount : discounts) {
                // Discount amounts go into subtract_currency_text, while fees, taxes and the tip
                // use additional_currency_text. getAmount must be non-null because toString is
                // called on it.
                discountContainer.addView(createLabelAndValueItem(discount.getDescription(),
                        itemView.getContext().getResources().getString(
                                R.string.subtract_currency_text,
                                discount.getAmount().toString())));
            }
        } else {
            discountsLabel.setVisibility(View.GONE);
            discountContainer.setVisibility(View.GONE);
        }
    }

    private void populateFees(List<OrderFee> fees) {
        feeContainer.removeAllViews();

        if (fees != null && !fees.isEmpty()) {
            feeLabel.setVisibility(View.VISIBLE);
            feeContainer.setVisibility(View.VISIBLE);

            for (OrderFee orderFee : fees) {
                // The same rule applies as for discounts: each fee becomes a label and value row,
                // and its amount must be non-null.
                feeContainer.addView(createLabelAndValueItem(orderFee.getDescription(),
                        itemView.getContext().getResources().getString(
                                R.string.additional_currency_text,
                                orderFee.getAmount().toString())));
            }
        } else {
            feeLabel.setVisibility(View.GONE);
            feeContainer.setVisibility(View.GONE);
        }
    }

    private void populatePaymentMethod(List<BillingAccount> billingAccounts) {
        paymentMethodContainer.removeAllViews();

        if (billingAccounts != null && !billingAccounts.isEmpty()) {
            paymentMethodLabel.setVisibility(View.VISIBLE);
            paymentMethodContainer.setVisibility(View.VISIBLE);
            // The divider appears only when there is at least one payment method to separate.
            divider.setVisibility(View.VISIBLE);

            for (BillingAccount account : billingAccounts) {
                paymentMethodContainer.addView(createPaymentMethodItem(account));
            }
        } else {
            paymentMethodLabel.setVisibility(View.GONE);
            paymentMethodContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    private void populateTaxes(List<Tax> taxes) {
        taxesContainer.removeAllViews();

        if (taxes != null && !taxes.isEmpty()) {
            taxesLabel.setVisibility(View.VISIBLE);

            taxesContainer.setVisibility(View.VISIBLE);

            for (Tax tax : taxes) {
                // Taxes use getLabel as the row text, where the other sections use a description,
                // and getTax as the amount.
                taxesContainer.addView(createLabelAndValueItem(tax.getLabel(),
                        itemView.getContext().getResources().getString(
                                R.string.additional_currency_text,
                                tax.getTax().toString())));
            }
        } else {
            taxesLabel.setVisibility(View.GONE);
            taxesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The three fixed amounts are formatted with product_cost and must be non-null, because
     * toString is called on each. billingAccounts comes from the caller, not from the order, and
     * may be null or empty, which hides the payment section.
     */
    public void bind(OrderStatus orderStatus, List<BillingAccount> billingAccounts) {
        Context context = itemView.getContext();
        String subtotalTextValue =
                context.getResources().getString(R.string.product_cost,
                        orderStatus.getSubtotal().toString());
        String totalTextValue =
                context.getResources().getString(R.string.product_cost,
                        orderStatus.getTotal().toString());
        String deliveryChargeTextValue =
                context.getResources().getString(R.string.product_cost,
                        orderStatus.getCustomerHandoffCharge().toString());

        subtotal.setText(subtotalTextValue);
        populateFees(orderStatus.getFees());

        populateTaxes(orderStatus.getTaxes());

        deliveryCharge.setText(deliveryChargeTextValue);

        populateDiscounts(orderStatus.getDiscounts());

        total.setText(totalTextValue);

        populatePaymentMethod(billingAccounts);

        // getTip is boxed, so null is checked before the comparison. A tip of 0 hides both views,
        // just as null does.
        if (orderStatus.getTip() != null && orderStatus.getTip() > 0) {
            tipLabel.setVisibility(View.VISIBLE);
            tip.setVisibility(View.VISIBLE);

            tip.setText(itemView.getContext().getString(R.string.additional_currency_text, orderStatus.getTip().toString()));
        } else {
            tipLabel.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
        }
    }
}
