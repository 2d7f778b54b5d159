package app.offers.rewards;

import androidx.lifecycle.MutableLiveData;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.restaurant.RestaurantViewModel;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.locations.core.api.a_2;
import com.solvarix.locations.core.api.c_2;
import com.solvarix.locations.core.model.Place;

import java.math.BigInteger;

import app.pritavel.util.PritavelUtil;

/**
 * With a stored account, restaurants come from the locations API; otherwise the parent fetch runs.
 */
public class RestaurantByIdViewModel extends RestaurantViewModel {

  private a_2 locationsApi;

  private a_2 getLocationsApi() {
    if (locationsApi == null) {
      locationsApi = new a_2();
    }
    return locationsApi;
  }

  /**
   * The cast holds only while the parent returns a MutableLiveData.
   */
  @Override
  public MutableLiveData<OloData<Restaurant>> getRestaurant() {
    return (MutableLiveData<OloData<Restaurant>>) super.getRestaurant();
  }

  @Override
  public void fetchRestaurant(final BigInteger id, boolean hardRefresh) {
    // Both branches publish into the same getRestaurant() LiveData.
    if (PritavelUtil.hasStoredAccount()) {
      c_2 params = new c_2.b_2().build();
      params.setId(String.valueOf(id));
      getLocationsApi().b(params, hardRefresh, new ListenerModel<BaseModel<Place>, Place>(Place.class) {
        @Override
        public void success(Place response) {
          // Converts the Place before publishing, so observers see only Restaurant values.
          Restaurant restaurant = PritavelUtil.toRestaurant(response);
          getRestaurant().setValue(new OloData<>(restaurant));
        }

        @Override
        public void failure(String error) {
          // Reports the failed path before publishing the error.
          PritavelUtil.reportRequestFailure("/api/places/" + String.valueOf(id));
          getRestaurant().setValue(new OloData<>(error));
        }
      });
    } else {
      super.fetchRestaurant(id, hardRefresh);
    }
  }
}
