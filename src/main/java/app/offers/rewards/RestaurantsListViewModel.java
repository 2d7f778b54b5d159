/*
 * Lists restaurants, from the places API when an account is stored or from the inherited loader
 * otherwise. The full list and the nearby search share one listener. It converts places to
 * restaurants, restores a pending selection and then publishes the list. The selected id is
 * mirrored locally because that listener needs it when the response arrives, so
 * setSelectedRestaurantId must run before the fetch for the selection to apply.
 */
package app.offers.rewards;

import androidx.lifecycle.MutableLiveData;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.Restaurants;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.restaurant.RestaurantsViewModel;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.locations.core.api.PlacesController;
import com.solvarix.locations.core.api.PlacesQueryParams;
import com.solvarix.locations.core.model.Place;
import com.solvarix.locations.core.model.Places;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import app.pritavel.util.AppUtil;

public class RestaurantsListViewModel extends RestaurantsViewModel {

  private PlacesController locationsApi;
  private BigInteger selectedRestaurantId;

  /**
   * Shared by every places request, so a later response overwrites the list published by an
   * earlier one.
   */
  private ListenerModel<BaseModel<Places>, Places> placesListener = new ListenerModel<BaseModel<Places>, Places>(Places.class) {
    @Override
    public void success(Places response) {
      List<Restaurant> restaurantsList = new ArrayList<>();
      for (Place place : response.getPlaces()) {
        restaurantsList.add(AppUtil.toRestaurant(place));
      }
      Restaurants restaurants = new Restaurants();
      restaurants.setRestaurants(restaurantsList);

      // Selects only when an id is pending, nothing is selected yet and the list is non-empty; for
      // pending id 42 and restaurants 7 and 42, the second becomes selected, and an existing
      // selection is never replaced.
      if (selectedRestaurantId != null && getSelectedRestaurant() == null && restaurantsList.size() > 0) {
        for (Restaurant restaurant : restaurantsList) {
          if (selectedRestaurantId.equals(restaurant.getId())) {
            setSelectedRestaurant(restaurant);
            break;
          }
        }
      }

      // Published after the selection is set, so observers of the list can already read the
      // restored selection.
      getRestaurants().setValue(new OloData<>(restaurants));
    }

    @Override
    public void failure(String error) {
      AppUtil.reportRequestFailure("/api/places");
      // Failures publish the error text into the same list LiveData.
      getRestaurants().setValue(new OloData<>(error));
    }
  };

  private PlacesController getLocationsApi() {
    if (locationsApi == null) {
      locationsApi = new PlacesController();
    }
    return locationsApi;
  }

  @Override
  public MutableLiveData<OloData<Restaurants>> getRestaurants() {
    return (MutableLiveData<OloData<Restaurants>>) super.getRestaurants();
  }

  @Override
  public void fetchNearbyRestaurants(float latitude, float longitude, float radiusInMiles, int numberOfNearbyRestaurantsLimit, boolean hardRefresh) {
    if (AppUtil.hasStoredAccount()) {
      PlacesQueryParams params = new PlacesQueryParams.PlacesQueryParamsBuilder().build();
      params.setLatitude((double) latitude);
      params.setLongitude((double) longitude);
      getLocationsApi().getNearbyPlaces(params, hardRefresh, placesListener);
    } else {
      super.fetchNearbyRestaurants(latitude, longitude, radiusInMiles, numberOfNearbyRestaurantsLimit, hardRefresh);
    }
  }

  @Override
  public void fetchRestaurants(boolean hardRefresh) {
    // Passes null for allOpenRestaurants, which reaches the inherited loader only when no account
    // is stored.
    this.fetchRestaurants(null, hardRefresh);
  }

  @Override
  public void setSelectedRestaurantId(BigInteger id) {
    // Recorded in both places: the superclass keeps its own copy, and this field serves
    // placesListener.
    super.setSelectedRestaurantId(id);
    selectedRestaurantId = id;
  }

  @Override
  public void fetchRestaurants(Boolean allOpenRestaurants, boolean hardRefresh) {
    if (AppUtil.hasStoredAccount()) {
      PlacesQueryParams params = new PlacesQueryParams.PlacesQueryParamsBuilder().build();
      getLocationsApi().getPlaces(params, hardRefresh, placesListener);
    } else {
      super.fetchRestaurants(allOpenRestaurants, hardRefresh);
    }
  }
}
