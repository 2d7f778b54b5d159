package paymentmethod;

import com.nornelia.android.olo.ui.base.navigation.BaseNavigationHostFragment;
import com.olo.pritavel.R;

/**
 * Hosts payment_nav_graph (the saved payment methods list) inside PaymentMethodActivity.
 */
public class PaymentMethodContainerFragment extends BaseNavigationHostFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_method_container;
    }
}
