/*
 * Keeps a stored device location up to date while the service runs. On start it saves the last
 * known location when that lookup succeeds, then requests high-accuracy updates. The first fix is
 * saved, that callback removes itself, and updates switch to a no-power request that receives only
 * fixes obtained by other clients. Every fix goes to LocationTracker.saveLocation, and onDestroy
 * removes both callbacks.
 */
package app.location2;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.helpers.LocationTracker;

public class LocationService extends Service {

    /**
     * Both requests ask for a 60-second interval and accept updates as often as every 30 seconds.
     */
    private final int updateIntervalMs = 60000;
    private final int fastestIntervalMs = 30000;

    private FusedLocationProviderClient locationClient;
    // Receives the first precise fix, then switches to passive updates
    private LocationCallback singleUpdateCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            super.onLocationResult(result);
            saveLocation(result.getLastLocation());
            // Removing itself before requesting low-power updates limits the high-accuracy request
            // to a single fix.
            removeCallback(this);
            buildLowPowerRequest();
            requestUpdates(lowPowerRequest, continuousUpdateCallback);
        }
    };
    /**
     * Saves every later fix and stays registered until onDestroy removes it.
     */
    private LocationCallback continuousUpdateCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            super.onLocationResult(result);
            saveLocation(result.getLastLocation());
        }
    };

    private LocationRequest highAccuracyRequest;
    private LocationRequest lowPowerRequest;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command creates the client again and restarts the sequence from the last
        // known location.
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                // A failed lookup saves nothing, but the high-accuracy request is still made.
                if (task.isSuccessful()) {
                    LocationTracker.saveLocation(getApplicationContext(), task.getResult());
                }
                // Built inside the completion listener so the precise request starts only after
                // the last-location step has finished.
                buildHighAccuracyRequest();
                requestUpdates(highAccuracyRequest, singleUpdateCallback);
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are set to null after removal, so the null guards in removeCallback and
        // requestUpdates skip them if a late fix arrives.
        if (locationClient != null) {
            if (singleUpdateCallback != null) {
                removeCallback(singleUpdateCallback);
                singleUpdateCallback = null;
            }
            if (continuousUpdateCallback != null) {
                removeCallback(continuousUpdateCallback);
                continuousUpdateCallback = null;
            }
        }
        stopSelf();
    }

    private void buildHighAccuracyRequest() {
        highAccuracyRequest = LocationRequest
                .create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(updateIntervalMs)
                .setFastestInterval(fastestIntervalMs);
    }

    private void buildLowPowerRequest() {
        lowPowerRequest = LocationRequest
                .create()
                .setPriority(LocationRequest.PRIORITY_NO_POWER)
                .setInterval(updateIntervalMs)
                .setFastestInterval(fastestIntervalMs);
    }

    private void saveLocation(Location location) {
        LocationTracker.saveLocation(getApplicationContext(), location);
    }

    /**
     * Does nothing before onStartCommand has created the client or once the callback has been set
     * to null.
     */
    private void removeCallback(LocationCallback callback) {
        if (locationClient != null && callback != null) {
            locationClient.removeLocationUpdates(callback);
        }
    }

    private void requestUpdates(LocationRequest request, LocationCallback callback) {
        if (locationClient != null && callback != null) {
            // Updates are delivered on the calling thread's looper; both calls come from task and
            // location callbacks, which run on the main thread.
            locationClient.requestLocationUpdates(request, callback, Looper.myLooper());
        }
    }
}
