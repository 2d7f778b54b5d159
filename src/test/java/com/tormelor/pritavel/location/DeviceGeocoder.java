package com.tormelor.pritavel.location;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's geocoder for the location tests: Robolectric's own shadow leaves the blocking
 * name lookup (Geocoder.getFromLocationName(String, int)) to a service that never answers, so this
 * one answers it from the places the test names, as the device's geocoder would.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    public static final Map<String, Address> PLACES = new LinkedHashMap<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Map.Entry<String, Address> place : PLACES.entrySet()) {
            if (found.size() < maxResults && place.getKey().equalsIgnoreCase(locationName.trim())) {
                found.add(place.getValue());
            }
        }
        return found;
    }
}
