/*
 * Asks during sign-up whether to use the device location, then moves to the location pager with
 * two flags that record the answer; a link instead leaves sign-up for the login screen. The view
 * models come from the registration navigation graph's back stack entry, so they are shared with
 * other screens in that graph. When this screen creates them, it empties any loaded restaurant
 * list and publishes an empty string to the location model. navController is also assigned there,
 * so the button handlers rely on createViewModels having run first.
 */
package com.tormelor.pritavel.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.pritavel.util.AppUtil;
import app.location.RestaurantListFragment;
import app.offers.rewards.AnyDataViewModel;
import app.offers.rewards.RestaurantsListViewModel;
import app.registration.RegistrationViewModel;
import app.util3.ImageLoader;

import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.tormelor.pritavel.auth.login.PritaVelLoginActivity;
import com.olo.pritavel.R;

public class AllowLocationFragment extends BaseViewFragment {

    Button allowButton;
    Button dontAllowButton;
    private NavController navController;
    private RegistrationViewModel registrationViewModel;
    private TextView loginHereLink;
    private RestaurantsListViewModel restaurantsViewModel;
    private AnyDataViewModel locationViewModel;
    private ImageView gifImageView;

    @Override
    protected int getLayoutId() {
        return R.layout.allow_location_fragment;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.sign_up);
    }

    private View.OnClickListener allowClickListener() {
        return this::onAllowClicked;
    }

    private View.OnClickListener dontAllowClickListener() {
        return this::onDontAllowClicked;
    }



    /**
     * Allow and don't allow lead to the same destination; only the two booleans differ, both true
     * here and both false in onDontAllowClicked.
     */
    private void onAllowClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(RestaurantListFragment.useNearbyLocationKey, true);
        bundle.putBoolean(RestaurantListFragment.allowLocationKey, true);

        navController.navigate(R.id.action_allowLocationFragment_to_locationPagerFragment, bundle);
    }

    private void onDontAllowClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(RestaurantListFragment.useNearbyLocationKey, false);
        bundle.putBoolean(RestaurantListFragment.allowLocationKey, false);

        navController.navigate(R.id.action_allowLocationFragment_to_locationPagerFragment, bundle);

    }

    private View.OnClickListener loginHereClickListener() {
        return this::onLoginHereClicked;
    }

    /**
     * The login screen starts and the host activity finishes, so going back from login does not
     * return to this activity; the slide animation is applied after finish.
     */
    private void onLoginHereClicked(View view) {
        Intent intent = new Intent(getActivity(), PritaVelLoginActivity.class);
        startActivity(intent);
        requireActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void initViews(View view) {
        allowButton = view.findViewById(R.id.allow_button);
        dontAllowButton = view.findViewById(R.id.dont_allow_button);
        allowButton.setOnClickListener(allowClickListener());
        dontAllowButton.setOnClickListener(dontAllowClickListener());
        loginHereLink = view.findViewById(R.id.login_here_link_text_view);
        loginHereLink.setOnClickListener(loginHereClickListener());
        gifImageView = view.findViewById(R.id.gif_imageview);

        ImageLoader.createBuilderWithType(getActivity(), ImageLoader.ImageRequestType.GIF)
                .load(R.drawable.location_animation).into(gifImageView);
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The window theme is keyed to this screen's name string and is applied only while the
        // fragment counts as visible.
        if (getUserVisibleHint()) {
            AppUtil.applyWindowTheme(getActivity(), R.string.screen_allow_location_fragment);
        }
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void setLiveDataObservers() {

    }

    @Override
    protected void createViewModels() {
        navController = NavHostFragment.findNavController(this);
        // The owner is the registration_nav_graph back stack entry, so these instances live as
        // long as that graph stays on the back stack. Other fragments in the graph get these same
        // instances.
        registrationViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph)).get(RegistrationViewModel.class);
        restaurantsViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph)).get(RestaurantsListViewModel.class);
        locationViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph)).get(AnyDataViewModel.class);
        // Each level of the chain may be null, so every level is checked before the list is
        // cleared in place. Clearing in place also empties the list for anything else holding the
        // same list object.
        if (restaurantsViewModel.getRestaurants() != null){
            if(restaurantsViewModel.getRestaurants().getValue() != null && restaurantsViewModel.getRestaurants().getValue().getData() != null){
                if(restaurantsViewModel.getRestaurants().getValue().getData().getRestaurants() != null){
                    restaurantsViewModel.getRestaurants().getValue().getData().getRestaurants().clear();
                }
            }
        }
        // An empty string is published to the location model each time the view models are
        // created.
        locationViewModel.publish("");
    }


}
