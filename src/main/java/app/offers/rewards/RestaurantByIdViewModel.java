/*
 * Loads one restaurant, from the places API when an account is stored and from the inherited
 * loader otherwise. Places results are converted to the Restaurant model, so both paths publish
 * the same type into the inherited LiveData.
 */
package app.offers.rewards;

import androidx.lifecycle.MutableLiveData;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.restaurant.RestaurantViewModel;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.locations.core.api.PlacesController;
import com.solvarix.locations.core.api.PlacesQueryParams;
import com.solvarix.locations.core.model.Place;

import java.math.BigInteger;

import app.pritavel.util.AppUtil;

public class RestaurantByIdViewModel extends RestaurantViewModel {

  private PlacesController locationsApi;

  private PlacesController getLocationsApi() {
    if (locationsApi == null) {
      locationsApi = new PlacesController();
    }
    return locationsApi;
  }

  /**
   * Narrows the inherited getter so the places callbacks can set values; this relies on the
   * superclass returning a MutableLiveData, or the cast throws ClassCastException.
   */
  @Override
  public MutableLiveData<OloData<Restaurant>> getRestaurant() {
    return (MutableLiveData<OloData<Restaurant>>) super.getRestaurant();
  }

  @Override
  public void fetchRestaurant(final BigInteger id, boolean hardRefresh) {
    if (AppUtil.hasStoredAccount()) {
      PlacesQueryParams params = new PlacesQueryParams.PlacesQueryParamsBuilder().build();
      // The BigInteger id becomes its decimal string, so 12 becomes "12".
      params.setId(String.valueOf(id));
      getLocationsApi().getPlace(params, hardRefresh, new ListenerModel<BaseModel<Place>, Place>(Place.class) {
        @Override
        public void success(Place response) {
          Restaurant restaurant = AppUtil.toRestaurant(response);
          getRestaurant().setValue(new OloData<>(restaurant));
        }

        @Override
        public void failure(String error) {
          // The failure path publishes the error text into the same LiveData that a success fills.
          AppUtil.reportRequestFailure("/api/places/" + String.valueOf(id));
          getRestaurant().setValue(new OloData<>(error));
        }
      });
    } else {
      super.fetchRestaurant(id, hardRefresh);
    }
  }
}
