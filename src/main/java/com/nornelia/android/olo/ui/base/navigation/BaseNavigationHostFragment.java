/*
 * Fragment base that hosts a NavHostFragment and sends both the system back button and the toolbar
 * home item through it. initViews finds the child NavHostFragment and registers a back callback
 * tied to the view lifecycle. onCreateView turns on the options menu so that onOptionsItemSelected
 * receives the home item. Both paths hide the keyboard and pass the current destination label to
 * onBackListener. They then pop the nested back stack or, when it is empty, hand back to the
 * activity.
 */
package com.nornelia.android.olo.ui.base.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.fragments.BaseFragment;
import com.nornelia.android.olo.ui.helper.TextHelper;

/**
 * This base class is a wrapper class for hosting navigation fragments.
 */
public abstract class BaseNavigationHostFragment extends BaseFragment {

    /**
     * Boolean argument key: when true in the current back stack entry's arguments,
     * onOptionsItemSelected skips its home handling and only calls super.
     */
    public static final String OVERRIDE_OPTION_ITEM_SELECTED = "override_option_item_selected";

    private NavController navController;

    private NavHostFragment navHostFragment;

    @Override
    protected void initViews(View view) {
        // If the layout holds no fragment with this id, navController stays null, no back callback
        // is added, and the home handling below does nothing.
        navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_container);

        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();

            requireActivity().getOnBackPressedDispatcher().addCallback(
                    getViewLifecycleOwner(),
                    new OnBackPressedCallback(true) {
                        @Override
                        public void handleOnBackPressed() {
                            TextHelper.hideKeyboard(getActivity());
                            CharSequence label = navController.getCurrentDestination().getLabel();
                            onBackListener(label != null ? label.toString() : null);

                            // The nested fragment manager's back stack decides: one or more
                            // entries means a pop inside this host, and none means back leaves
                            // this host.
                            if (navHostFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                                navController.popBackStack();
                            } else if (isEnabled()) {
                                // Disabling first stops the dispatcher from sending this same back
                                // press to this callback again when the activity forwards it.
                                setEnabled(false);
                                requireActivity().onBackPressed();
                            }
                        }
                    }
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TextHelper.hideKeyboard(getActivity());
        boolean overrideOptionItemSelected = false;

        // Each step is null-checked; with no controller, no current entry or no arguments, the
        // flag stays false.
        if (navController != null && navController.getCurrentBackStackEntry() != null && navController.getCurrentBackStackEntry().getArguments() != null) {
            Bundle bundle = navController.getCurrentBackStackEntry().getArguments();
            overrideOptionItemSelected = bundle.getBoolean(OVERRIDE_OPTION_ITEM_SELECTED, false);
        }

        // If no arg is specified, equivalent to false
        if (!overrideOptionItemSelected) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    if (navController != null) {
                        CharSequence label = navController.getCurrentDestination().getLabel();
                        onBackListener(label != null ? label.toString() : null);

                        if (navHostFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                            navController.popBackStack();
                        } else {
                            // The activity's back goes through the dispatcher, so this host's back
                            // callback still receives it while that callback is enabled.
                            requireActivity().onBackPressed();
                        }
                    }

                    break;
            }
        }

        // The super result is returned in every case, including after home was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hook run before each back navigation with the destination's label, or null if it has none;
     * it does nothing by default.
     */
    protected void onBackListener(String currentDestination) {
        // Subclasses with additional logic will need to override this method to make specific back button handling
    }
}
