/*
 * Loads one place by id and hands it to the view. The constructor puts the id into the given
 * params, or into default detail-layout params when none are given. loadData sends them through a
 * lazily created PlacesController, with a listener that routes success and failure back here. A
 * null place counts as a failure with an empty message.
 */
package app.location3;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.locations.core.api.PlacesController;
import com.solvarix.locations.core.api.PlacesQueryParams;
import com.solvarix.locations.core.model.Place;
import com.solvarix.uikit.architecture.lce.LcePresenter;

import app.resources.LayoutStyle;

public class PlaceDetailPresenter<T extends PlaceDetailView> extends LcePresenter<T> {
    private PlacesQueryParams params;
    private PlacesController locationApi;

    public PlaceDetailPresenter(String locationId, PlacesQueryParams params) {
        this.params = params;
        if (this.params == null) {
            this.params = new PlacesQueryParams.PlacesQueryParamsBuilder()
                    .setLayout(LayoutStyle.Detail)
                    .build();
        }
        // When params are passed, the id is set on the caller's params object itself.
        this.params.setId(locationId);
    }

    protected ListenerModel<BaseModel<Place>, Place> createPlaceListener() {
        return new ListenerModel<BaseModel<Place>, Place>(Place.class) {

            @Override
            public void success(Place place) {
                onPlaceLoaded(place);
            }

            @Override
            public void failure(String errorMessage) {
                onPlaceFailed(errorMessage);
            }
        };
    }

    protected PlacesController getLocationApi() {
        if (locationApi == null) {
            locationApi = new PlacesController();
        }
        return locationApi;
    }

    protected void onPlaceFailed(String errorMessage) {
        onLoadFailed(errorMessage);
    }

    /**
     * On success the place is shown before showContent switches the view to its content state.
     */
    protected void onPlaceLoaded(Place place) {
        if (place != null) {
            getView().showPlace(place);
            getView().showContent();
        } else {
            onLoadFailed("");
        }
    }

    @Override
    public void loadData() {
        getLocationApi().getPlace(params, true, createPlaceListener());
    }
}
