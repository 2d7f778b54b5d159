/*
 * Shows the user's favorite restaurant on a card, or a "set a favorite" prompt when there is none.
 * A profile change goes to applyProfile, which takes the part of the stored id before its first
 * dot and passes it to fetchFavorite. That starts a restaurant fetch, and onRestaurantFetched
 * stores the result as the selection in the shared RestaurantsListViewModel. Each change of that
 * selection then redraws the card through onSelectionChanged. When the profile has only the
 * favorite_location key, the fetched restaurant is written back to the profile under both keys.
 * The optional HomeLoadListener is told when the card has drawn or when no profile is available.
 */
package app.location4;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.Restaurants;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.profile.core.model.Profile;
import com.tormelor.pritavel.PritaVelApplication;
import com.tormelor.pritavel.location.FindLocationActivity;
import com.olo.pritavel.R;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import app.attr.PreferenceStore;
import app.home.HomeLoadListener;
import app.offers.rewards.CountViewModel;
import app.offers.rewards.ProfileViewModel;
import app.offers.rewards.RestaurantByIdViewModel;
import app.offers.rewards.RestaurantsListViewModel;
import app.util3.ViewUtils;

public class LocationFragment extends Fragment {

    private View gpsIcon;
    private View emptyMessage;
    private TextView titleText;
    private TextView addressText;
    private Button orderNowButton;
    private Button findAnotherButton;

    private HomeLoadListener listener;
    private CountViewModel navViewModel;
    private RestaurantsListViewModel selectionModel;
    private RestaurantByIdViewModel restaurantModel;
    private ProfileViewModel profileModel;

    /**
     * Id of the favorite being shown or fetched. Only fetchFavorite sets it, so it stays null
     * until a profile with a favorite arrives. onRestaurantsLoaded matches list entries against
     * it.
     */
    private BigInteger restaurantId;
    /**
     * True from a fetch started with only favorite_location until that fetch's result arrives. It
     * makes onRestaurantFetched save the favorite exactly once.
     */
    private boolean awaitingFavorite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the observers are registered, because every observer callback
        // ends in a show method that writes to these views.
        initViews(view);
        observeModels();
    }

    private void initViews(View view) {
        gpsIcon = view.findViewById(R.id.gps_icon);
        emptyMessage = view.findViewById(R.id.empty_location_message);
        titleText = view.findViewById(R.id.location_title_text_view);
        addressText = view.findViewById(R.id.location_address_text_view);
        orderNowButton = view.findViewById(R.id.order_now_button);

        findAnotherButton = view.findViewById(R.id.find_another_button);
        // The button keeps its listener in both the empty and the filled state, because both
        // states leave it visible.
        findAnotherButton.setOnClickListener(this::openFindLocation);

        // navViewModel is only assigned in observeModels, which runs after this listener is set, so
        // a click must tolerate null.
        orderNowButton.setOnClickListener(v -> {
            if (navViewModel != null) {
                navViewModel.setCount(4);
            }
        });
    }


    public void setListener(HomeLoadListener listener) {
        this.listener = listener;
    }

    private void observeModels() {
        // Every model is scoped to the activity, so the selection and the profile are shared with
        // other fragments of that activity. Observing with the view lifecycle owner stops delivery
        // once this view is destroyed.
        navViewModel = new ViewModelProvider(requireActivity()).get(CountViewModel.class);
        selectionModel = new ViewModelProvider(requireActivity()).get(RestaurantsListViewModel.class);
        restaurantModel = new ViewModelProvider(requireActivity()).get(RestaurantByIdViewModel.class);
        profileModel = new ViewModelProvider(requireActivity()).get(ProfileViewModel.class);

        selectionModel.getSelectedRestaurant().observe(getViewLifecycleOwner(), this::onSelectionChanged);
        selectionModel.getRestaurants().observe(getViewLifecycleOwner(), this::onRestaurantsLoaded);
        restaurantModel.getRestaurant().observe(getViewLifecycleOwner(), this::onRestaurantFetched);
        profileModel.getProfile().observe(getViewLifecycleOwner(), this::onProfileChanged);
    }

    /**
     * The selection can change from this fragment or from any other user of the shared model, and
     * this is the only path that draws restaurant details.
     */
    private void onSelectionChanged(Restaurant restaurant) {
        if (restaurant != null) {
            showRestaurant(restaurant);
        } else {
            showEmptyState();
        }
    }

    /**
     * Looks for the entry with the wanted id, comparing BigInteger values, so 42 matches only 42.
     * A match becomes the selection and is drawn through onSelectionChanged. With no match the
     * card stays as it is. A null result or payload is ignored.
     */
    private void onRestaurantsLoaded(OloData<Restaurants> data) {
        if (data != null && data.getData() != null) {
            if (restaurantId != null) {
                for (Restaurant restaurant : data.getData().getRestaurants()) {
                    if (restaurant.getId().equals(restaurantId)) {
                        selectionModel.setSelectedRestaurant(restaurant);
                        break;
                    }
                }
            } else {
                showEmptyState();
            }
        }
    }

    /**
     * The flag is cleared before saving, so a second delivery of the same result does not save
     * again. A missing result shows the prompt rather than leaving an old restaurant on the card.
     */
    private void onRestaurantFetched(OloData<Restaurant> data) {
        if (data != null && data.getData() != null) {
            selectionModel.setSelectedRestaurant(data.getData());
            if (awaitingFavorite) {
                awaitingFavorite = false;
                saveFavorite(data.getData());
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * A missing profile only notifies the listener; it does not switch the card to the prompt.
     */
    private void onProfileChanged(OloData<Profile> data) {
        if (data != null && data.getData() != null) {
            applyProfile(data.getData());
        } else {
            if (listener != null) {
                listener.onProfileUnavailable();
            }
        }
    }

    private void openFindLocation(View view) {
        Intent intent = new Intent(getContext(), FindLocationActivity.class);
        // The options bundle lets the shared elements of the two screens animate across the
        // switch.
        Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle();
        startActivity(intent, bundle);
    }

    private void refreshTitleLayout() {
        // Setting the same layout params again requests a new layout of the title. It is posted
        // from showRestaurant, so it runs after the new name has been set.
        titleText.setLayoutParams(titleText.getLayoutParams());
    }

    private void applyProfile(Profile profile) {
        String extRef = profile.getAsString("favorite_location");
        String vendorId = profile.getAsString("favorite_vendor_id");

        // The vendor id is preferred over favorite_location. Only the text before the first dot is
        // used, so "1234.5" gives "1234". A string made only of dots splits to an empty array, so
        // the whole string is used, fails to parse and becomes 0.
        if (!TextUtils.isEmpty(vendorId)) {
            String[] parts = vendorId.split("\\.");
            String id = parts.length > 0 ? parts[0] : vendorId;
            // No save is requested here, because the vendor id is already in the profile.
            fetchFavorite(id, false);
            // Runs after fetchFavorite, so it stores the parsed id, or an empty string if the id
            // was never set.
            PreferenceStore.setLocationId(PritaVelApplication.getAppContext(), restaurantId != null ? restaurantId.toString() : "");
        } else if (!TextUtils.isEmpty(extRef)) {
            String[] parts = extRef.split("\\.");
            String id = parts.length > 0 ? parts[0] : extRef;
            // Saving after the fetch writes favorite_vendor_id as well, so a later profile that
            // carries it takes the branch above.
            fetchFavorite(id, true);
        } else {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        titleText.setText(getResources().getString(R.string.set_favorite_location));
        findAnotherButton.setText(getResources().getString(R.string.find_another_location));

        // The prompt shows while the details are made INVISIBLE, so the layout keeps their space.
        // The find button stays visible so that a location can still be chosen.
        emptyMessage.setVisibility(View.VISIBLE);

        gpsIcon.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.INVISIBLE);
        addressText.setVisibility(View.INVISIBLE);
        orderNowButton.setVisibility(View.INVISIBLE);
        findAnotherButton.setVisibility(View.VISIBLE);

        if (listener != null) {
            listener.onLocationShown();
        }
    }

    private void showRestaurant(Restaurant restaurant) {
        String address = restaurant.getStreetAddress();
        String city = restaurant.getCity();
        String state = restaurant.getState();
        String zip = restaurant.getZip();

        // The parts are joined with single spaces, for example "1 Main St Springfield IL 62701".
        // The result is set as HTML, so any markup in the fields is rendered.
        String html = address + " " + city + " " + state + " " + zip;
        ViewUtils.setHtmlText(addressText, html);

        findAnotherButton.setText(getResources().getString(R.string.find_another_location));
        ViewUtils.setHtmlText(titleText, restaurant.getName());
        titleText.post(this::refreshTitleLayout);

        emptyMessage.setVisibility(View.INVISIBLE);

        gpsIcon.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.VISIBLE);
        orderNowButton.setVisibility(View.VISIBLE);
        findAnotherButton.setVisibility(View.VISIBLE);

        if (listener != null) {
            listener.onLocationShown();
        }
    }

    private void saveFavorite(Restaurant restaurant) {

        // Stores restaurantId as parsed in fetchFavorite, not the id read from the restaurant
        // passed in.
        PreferenceStore.setLocationId(PritaVelApplication.getAppContext(), restaurantId != null ? restaurantId.toString() : "");

        Map<String, String> metadata = new HashMap<>();
        // Writes both keys, so a profile that carries them later goes through the vendor-id branch
        // of applyProfile.
        metadata.put("favorite_vendor_id", restaurant.getId().toString());
        metadata.put("favorite_location", restaurant.getExtRef());
        profileModel.updateProfile(metadata);
    }

    /**
     * Any id BigInteger cannot parse becomes 0. The fetch is skipped when the selected restaurant
     * already has this id, unless saveAfterFetch is true. saveAfterFetch needs the fetch because
     * only onRestaurantFetched saves.
     */
    private void fetchFavorite(String restaurantIdText, boolean saveAfterFetch) {
        try {
            restaurantId = new BigInteger(restaurantIdText);
        } catch (Exception e) {
            restaurantId = new BigInteger("0");
        }
        // Setting the flag on every call also clears a pending save when a vendor-id lookup comes
        // after a favorite_location lookup.
        awaitingFavorite = saveAfterFetch;
        Restaurant selected = selectionModel.getSelectedRestaurant().getValue();
        if (saveAfterFetch || selected == null || !restaurantId.equals(selected.getId())) {
            restaurantModel.fetchRestaurant(restaurantId, true);
        } else if (listener != null) {
            // The card already shows this restaurant, so a refresh counts it as shown.
            listener.onLocationShown();
        }
    }
}
