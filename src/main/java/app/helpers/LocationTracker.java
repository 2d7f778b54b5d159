/*
 * Stores and reads the device's last location as a small JSON-like string in the private
 * "location_tracking" preferences, next to a user-permission flag. The saved value is returned
 * only while a location provider is on and fine-location permission is granted. Each method
 * reloads the preferences from the context it is given, so the static field only holds the most
 * recent handle.
 */
package app.helpers;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

public class LocationTracker {
    private static SharedPreferences preferences;

    /**
     * Builds the stored text by string concatenation; for example, lat 52.5 and lon 13.4 give
     * {"lat": 52.5, "lon": 13.4}.
     */
    private static String formatLocation(double lat, double lon) {
        return "{\"lat\": " + lat + ", \"lon\": " + lon + "}";
    }

    /**
     * Returns "" when both providers are off or permission is missing, even if a location was
     * saved earlier.
     */
    public static String getSavedLocation(Context context) {
        if (!isGpsOrNetworkEnabled(context) || !hasFineLocationPermission(context))
            return "";

        preferences = context.getSharedPreferences("location_tracking", Context.MODE_PRIVATE);
        return preferences.getString("location_tracking_value", "");
    }

    public static boolean hasFineLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each provider is checked in its own try block, so an exception from one check still lets the
     * other decide; either one being enabled is enough.
     */
    public static boolean isGpsOrNetworkEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isGpsEnabled = false;
        boolean isNetworkEnabled = false;

        try {
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {}

        try {
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {}

        return isGpsEnabled || isNetworkEnabled;
    }

    /**
     * Returns true when the user has never stored a choice.
     */
    public static boolean isTrackingAllowed(Context context) {
        preferences = context.getSharedPreferences("location_tracking", Context.MODE_PRIVATE);
        return preferences.getBoolean("location_tracking_user_permission", true);
    }

    /**
     * A null location writes "", which clears any earlier saved value; apply() writes it in the
     * background.
     */
    public static void saveLocation(Context context, Location location) {
        String formattedLocation = "";
        if (location != null)
            formattedLocation = formatLocation(location.getLatitude(), location.getLongitude());

        preferences = context.getSharedPreferences("location_tracking", Context.MODE_PRIVATE);
        preferences.edit().putString("location_tracking_value", formattedLocation).apply();
    }
}
