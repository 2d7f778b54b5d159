package app.location3;

import com.solvarix.locations.core.model.Place;
import com.solvarix.uikit.architecture.lce.e_2;

/**
 * Adds showPlace, which is called only with a non-null place.
 */
public interface PlaceDetailView extends e_2 {
    void showPlace(Place place);
}
