/*
 * Load-content-error view that also receives the loaded place.
 */
package app.location3;

import com.solvarix.locations.core.model.Place;
import com.solvarix.uikit.architecture.lce.LceView;

public interface PlaceDetailView extends LceView {
    void showPlace(Place place);
}
