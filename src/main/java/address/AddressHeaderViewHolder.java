package address;

import android.view.View;

import com.nornelia.android.olo.ui.user.address.UserAddressViewHolder;

/**
 * The heading row above the saved delivery addresses. It shows only the layout's own text and is
 * never bound to an address.
 */
public class AddressHeaderViewHolder extends UserAddressViewHolder {

    public AddressHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
