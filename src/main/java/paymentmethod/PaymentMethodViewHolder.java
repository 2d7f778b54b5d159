/*
 * Binds one BillingAccount into a row showing its description, an optional expiry line and a
 * delete button, and collapses the row entirely when only credit cards are listed.
 */
package paymentmethod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.user.model.billing.BillingAccount;
import com.olo.pritavel.R;

/**
 * One saved billing account in the account's payment methods list.
 */
public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

    private final TextView descriptionView;
    private final TextView expiryView;
    private final View deleteButton;

    public PaymentMethodViewHolder(View itemView) {
        super(itemView);
        descriptionView = itemView.findViewById(R.id.payment_method_description);
        expiryView = itemView.findViewById(R.id.payment_method_expiry);
        deleteButton = itemView.findViewById(R.id.delete_button);
    }

    /**
     * @param deletable      whether the list offers delete at all; the account must also be
     *                       removable
     * @param creditCardOnly when set, accounts other than credit cards are hidden
     */
    public void bind(BillingAccount account, boolean deletable, boolean creditCardOnly) {
        // The account type is compared ignoring case, so "CreditCard" also passes; with
        // creditCardOnly false, every account is shown.
        boolean shown = !creditCardOnly || "creditcard".equalsIgnoreCase(account.getAccountType());
        itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            // Height is set on every bind because holders are recycled: a row collapsed to 0 for a
            // hidden account must grow back for a shown one.
            params.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            itemView.setLayoutParams(params);
        }
        descriptionView.setText(account.getDescription());
        String expiration = account.getExpiration();
        // Without an expiration the text is cleared and hidden, so a recycled row never shows an
        // earlier account's date.
        expiryView.setText(expiration == null ? "" : itemView.getContext().getString(R.string.valid_until, expiration));
        expiryView.setVisibility(expiration == null ? View.GONE : View.VISIBLE);
        // A missing removable flag counts as removable; the delete button still shows only when
        // the list allows deleting.
        boolean removable = account.getRemovable() == null || account.getRemovable();
        deleteButton.setVisibility(deletable && removable ? View.VISIBLE : View.GONE);
    }
}
