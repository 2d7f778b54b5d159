/*
 * Hosts the sign-up navigation graph under a toolbar titled sign up with an up arrow. Once its
 * view exists it obtains a RegistrationViewModel scoped to the registration graph's back stack
 * entry, so every fragment in that graph shares it. It then seeds that view model from this
 * fragment's arguments.
 */
package app.registration;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.ui.base.navigation.BaseNavigationHostFragment;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.olo.pritavel.R;

public class RegistrationHostFragment extends BaseNavigationHostFragment {

    private RegistrationViewModel viewModel;
    private NavHostFragment navHostFragment;
    NavController navController;
    

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_registration;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.sign_up);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_container);
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
            // getBackStackEntry throws IllegalArgumentException if the registration graph is not
            // on the back stack yet.
            viewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph)).get(RegistrationViewModel.class);

            // Without arguments the view model's params and flag stay unset.
            if (getArguments() != null) {
                AuthParams authParams = getArguments().getParcelable("authentication_field_params");
                boolean isFromEclub = getArguments().getBoolean("is_from_eclub", false);
                viewModel.setAuthParams(authParams);
                // The stored flag is inverted: is_from_eclub true stores false, and an absent key
                // stores true.
                viewModel.setEclubFlag(!isFromEclub);
            }
        }
    }
}
