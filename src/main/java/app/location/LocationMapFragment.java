/*
 * Shows the loaded restaurants as markers on a Google map, or an empty view when there are none,
 * and opens a restaurant's details when its marker is tapped. The list fragment drives it through
 * moveCamera and showRestaurants, and gets reload requests back through EmptyMapListener when the
 * empty view is tapped. The map arrives asynchronously in onMapReady, and googleMap stays null
 * until then. moveCamera only records the target before that point, while showRestaurants needs
 * the map whenever it is given a non-empty list.
 */
package app.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.olo.pritavel.R;

import app.pritavel.util.AppUtil;

import java.util.HashMap;
import java.util.List;

public class LocationMapFragment extends Fragment implements
        OnMapReadyCallback,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraIdleListener {

    /**
     * Public so the list fragment can check that the map is ready before passing it restaurants.
     */
    public GoogleMap googleMap;
    private Geocoder geocoder;
    private NavController navController;
    private SupportMapFragment mapFragment;
    /**
     * Maps each marker on the map to its restaurant; it is rebuilt on every showRestaurants call
     * with a non-empty list.
     */
    private HashMap<Marker, Restaurant> markerRestaurants;
    private EmptyMapListener emptyMapListener;
    /**
     * Latest camera target, set by moveCamera and refreshed in onCameraIdle after any camera
     * movement.
     */
    private Double cameraLatitude;
    private Double cameraLongitude;
    private boolean fromOrder;
    private int orderDestinationId;
    /**
     * Set only for gesture-driven moves and never reset here.
     */
    private boolean cameraMovedByUser;
    private ConstraintLayout emptyView;
    private ConstraintLayout mapContainer;

    public LocationMapFragment() {
    }

    /**
     * The map child fragment comes from the inflated layout; getMapAsync later calls onMapReady
     * with the map.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_map, container, false);
        navController = NavHostFragment.findNavController(this);
        emptyView = view.findViewById(R.id.empty_map);
        mapContainer = view.findViewById(R.id.map_container);
        emptyView.setOnClickListener(clickedView -> onEmptyMapClicked(clickedView));
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) mapFragment.getMapAsync((OnMapReadyCallback) this);
        geocoder = new Geocoder(getActivity());
        return view;
    }

    /**
     * Reads the same parent arguments as the list fragment, so both children agree on the mode and
     * the order destination.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getParentFragment().getArguments();
        if (args != null) {
            fromOrder = args.getBoolean("from_order_key", false);
            orderDestinationId = args.getInt("order_destination_id", R.id.pritaVelOrderDetailsFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            AppUtil.applyWindowTheme(getActivity(), R.string.screen_find_location_map_fragment);
        }
    }

    /**
     * The my-location layer is enabled only when fine location is granted, because
     * setMyLocationEnabled throws a SecurityException without it.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            googleMap = map;
            map.setMyLocationEnabled(ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED);
            googleMap.getUiSettings().setMapToolbarEnabled(true);
            googleMap.setOnCameraMoveStartedListener(this);
            googleMap.setOnCameraIdleListener(this);
            googleMap.setOnMarkerClickListener(marker -> onMarkerClick(marker));
        }
    }

    /**
     * Zoom 15 frames the area around the point; before the map is ready, only the target is
     * stored.
     */
    public void moveCamera(double latitude, double longitude) {
        cameraLatitude = latitude;
        cameraLongitude = longitude;
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(latitude, longitude), 15));
        }
    }

    public void setEmptyMapListener(EmptyMapListener emptyMapListener) {
        this.emptyMapListener = emptyMapListener;
    }

    /**
     * Old markers are removed from the map before new ones are added, and the camera is then
     * fitted to the bounds of all markers. With an activity, the padding is 20% of the screen
     * width; for example, a 1080 px wide screen gives 216 px. Without one, the two-argument form
     * is used with no padding.
     */
    public void showRestaurants(List<Restaurant> restaurants) {
        if (restaurants != null && restaurants.size() > 0) {
            mapContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (markerRestaurants == null) {
                markerRestaurants = new HashMap<>();
            } else {
                for (Marker oldMarker : markerRestaurants.keySet()) {
                    oldMarker.remove();
                }
                markerRestaurants.clear();
            }

            LatLng latLng;
            Marker marker;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Restaurant restaurant : restaurants) {
                latLng = new LatLng(restaurant.getLatitude(), restaurant.getLongitude());
                marker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
                markerRestaurants.put(marker, restaurant);
                builder.include(latLng);
            }
            LatLngBounds bounds = builder.build();
            CameraUpdate update;
            if (getActivity() == null)
                update = CameraUpdateFactory.newLatLngBounds(bounds, 0);
            else {
                int padding = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.2);
                update = CameraUpdateFactory.newLatLngBounds(bounds,
                        getActivity().getResources().getDisplayMetrics().widthPixels, getActivity().getResources().getDisplayMetrics().heightPixels, padding);
            }
            googleMap.animateCamera(update);
        } else {
            mapContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCameraIdle() {
        cameraLatitude = googleMap.getCameraPosition().target.latitude;
        cameraLongitude = googleMap.getCameraPosition().target.longitude;
    }

    @Override
    public void onCameraMoveStarted(int i) {
        if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            cameraMovedByUser = true;
        }
    }

    private void onEmptyMapClicked(View view) {
        if (emptyMapListener != null) emptyMapListener.onReload();
    }

    /**
     * Returning true consumes the tap, so the map's default marker behaviour is skipped when a
     * restaurant is found; otherwise false lets it run.
     */
    private boolean onMarkerClick(Marker marker) {
        if (markerRestaurants != null && markerRestaurants.size() > 0) {
            Restaurant restaurant = findRestaurantForMarker(marker);
            if (restaurant != null) {
                Bundle args = new Bundle();
                args.putSerializable("RESTAURANT_ID", restaurant.getId());
                args.putBoolean("from_order_key", fromOrder);
                args.putInt("order_destination_id", orderDestinationId);
                navController.navigate(R.id.action_findLocationPagerFragment_to_findLocationDetailsFragment, args);
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by position rather than by marker instance, so when restaurants share coordinates,
     * whichever one the HashMap iterates to first is returned.
     */
    private Restaurant findRestaurantForMarker(Marker marker) {
        for (Marker mark : markerRestaurants.keySet()) {
            if (mark.getPosition().equals(marker.getPosition())) {
                return markerRestaurants.get(mark);
            }
        }
        return null;
    }

    /**
     * Implemented by the list fragment, which reloads restaurants when the empty map view is
     * tapped.
     */
    public interface EmptyMapListener {
        void onReload();
    }
}
