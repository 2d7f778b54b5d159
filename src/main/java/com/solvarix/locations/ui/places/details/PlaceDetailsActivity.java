/*
 * Shows one place's details and a map centred on it, offers turn-by-turn navigation, and lets the
 * user store the place as the default. The presenter is built from the launching intent's extras
 * and delivers a Place through showPlace, which fills the text views, sets the default button's
 * label and requests the map. onMapReady and both button handlers read the same place field, so
 * each does nothing until showPlace has stored a non-null place. The default choice lives in a
 * preference store: the place's label is kept for comparison, and the whole place is kept as JSON.
 */
package com.solvarix.locations.ui.places.details;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvarix.locations.core.api.PlacesQueryParams;
import com.solvarix.locations.core.model.Place;
import com.solvarix.uikit.architecture.lce.LceActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import app.helpers.DialogHelper;
import app.helpers.PreferenceStore;

import app.location3.PlaceDetailPresenter;
import app.location3.PlaceDetailView;

import com.olo.pritavel.R;

import java.util.Locale;

/**
 * Serves both as the view the presenter drives and as the map-ready callback registered in
 * showPlace.
 */
public class PlaceDetailsActivity<V extends PlaceDetailView, P extends PlaceDetailPresenter<V>> extends LceActivity<V, P>
        implements OnMapReadyCallback,
        PlaceDetailView {

    private TextView labelView;
    private TextView addressView;
    private TextView hoursView;
    private TextView distanceView;
    private Button directionsButton;
    private Button defaultButton;

    /**
     * Stays null until showPlace receives a non-null place. onMapReady, openNavigation and
     * setAsDefault each check it first.
     */
    private Place place;

    /**
     * Compares the label stored by saveAsDefault with the given label using exact, case-sensitive
     * equality, so two places that share a label both count as the default.
     */
    private boolean isSavedAsDefault(String label) {
        PreferenceStore preferenceStore = new PreferenceStore(this, "SAVE_MAP_AS_DEFAULT");
        String value = preferenceStore.getString("SAVE_MAP_AS_DEFAULT", "");
        if (value.equals(label)) {
            return true;
        }
        return false;
    }

    /**
     * Writes the label used by isSavedAsDefault and the full place serialized by Gson into the
     * same preference store, then calls save so both entries are persisted together.
     */
    private void saveAsDefault(Place place) {
        PreferenceStore preferenceStore = new PreferenceStore(this, "SAVE_MAP_AS_DEFAULT");
        preferenceStore.putString("SAVE_MAP_AS_DEFAULT", place.getLabel());
        preferenceStore.putString("SAVE_DEFAULT_STORE", new Gson().toJson(place));
        preferenceStore.save();
    }

    /**
     * Both values come from the launching intent's extras, so that intent must carry "primary_id"
     * and "primary_params" for the presenter to know which place to load.
     */
    @Override
    protected P createPresenter() {
        Intent intent = getIntent();
        String primaryId = intent.getStringExtra("primary_id");
        PlacesQueryParams params = intent.getParcelableExtra("primary_params");
        return (P) new PlaceDetailPresenter<>(primaryId, params);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_place_details;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_place_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views are looked up only after super.onCreate, and the click listeners below depend
        // on these references.
        labelView = findViewById(R.id.place_label);
        addressView = findViewById(R.id.place_address);
        directionsButton = findViewById(R.id.place_directions_button);
        hoursView = findViewById(R.id.place_hours);
        distanceView = findViewById(R.id.place_distance);
        defaultButton = findViewById(R.id.place_default_button);

        directionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNavigation(view);
            }
        });
        defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAsDefault(view);
            }
        });

    }

    /**
     * Keeps the base class's failure handling and also shows the error text in a dialog titled
     * with the error string.
     */
    @Override
    public void onLoadFailed(String error) {
        super.onLoadFailed(error);
        DialogHelper.showMessage(this, getResources().getString(R.string.error), error);
    }

    /**
     * Invoked after showPlace calls getMapAsync; if no place is stored yet, the map is left
     * unchanged.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (this.place != null) {
            LatLng location = new LatLng(place.getLatitude(), this.place.getLongitude());
            // The my-location layer is turned on only when fine-location permission is already
            // granted, and the map still gets its camera and marker without that permission.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }

            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
            googleMap.addMarker(new MarkerOptions().position(location));

            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setMapToolbarEnabled(false);

            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                }
            });
        }

    }

    /**
     * A null place is ignored entirely, leaving the views, the default button and the map
     * untouched.
     */
    @Override
    public void showPlace(Place place) {
        if (place != null) {
            this.place = place;
            mToolbar.setTitle(this.place.getLabel());
            double distance;
            // Whenever an intent exists, the distance comes from its "distance_key" extra and
            // defaults to 0.0 when that extra is missing, so place.getDistance is only used if
            // there is no intent.
            if (getIntent() != null) {
                distance = getIntent().getDoubleExtra("distance_key", 0.0);
            } else {
                distance = place.getDistance();
            }
            // Locale.US forces a dot as the decimal separator, so a distance of 3.456 becomes
            // "3.46 " followed by the place's unit.
            String distanceText = String.format(Locale.US, "%.2f ", distance) + place.getDistanceUnit();
            labelView.setText(this.place.getLabel());
            addressView.setText(this.place.getAddress());
            hoursView.setText(this.place.getOperatingHours());
            distanceView.setText(distanceText);
            // When this place is already the default, saving it again replaces the stored JSON
            // with the freshly loaded data.
            if (isSavedAsDefault(this.place.getLabel())) {
                defaultButton.setText(getResources().getString(R.string.place_default_saved));
                saveAsDefault(this.place);
            } else {
                defaultButton.setText(getResources().getString(R.string.place_set_as_default));
            }
            // The map is requested only after place is set, because onMapReady reads that field.
            SupportMapFragment mapFragment = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map));
            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }
        }
    }

    /**
     * Builds a navigation URI such as "google.navigation:q=51.5,-0.12" from the place's
     * coordinates.
     */
    protected void openNavigation(View view) {
        if (this.place != null) {
            Intent locationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + this.place.getLatitude() + "," + this.place.getLongitude()));
            // The intent is started only if some activity can handle it; otherwise a dialog
            // reports that no navigation app is available, instead of the launch failing.
            if (getPackageManager().queryIntentActivities(locationIntent, 0).size() > 0) {
                startActivity(locationIntent);
            } else {
                DialogHelper.showMessage(PlaceDetailsActivity.this, "", getString(R.string.no_navigation_app));
            }
        }
    }

    /**
     * Saves the place and then relabels the button, which is the same label showPlace uses for a
     * place that is already the default.
     */
    protected void setAsDefault(View view) {
        if (this.place != null) {
            saveAsDefault(this.place);
            defaultButton.setText(getResources().getString(R.string.place_default_saved));
        }
    }
}
