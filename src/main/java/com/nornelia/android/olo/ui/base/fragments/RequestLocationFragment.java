/*
 * Asks for fine location permission, makes sure device location settings are on, and then hands
 * one location to the subclass through abstract callbacks. checkPermission starts a chain: a
 * granted permission leads to a settings check, a passing check leads to a last-known-location
 * lookup, and an empty lookup leads to live updates that stop after the first result. Three flags
 * tie this chain to the lifecycle, so onStart does not re-prompt and onResume resumes only an
 * unfinished update request. Each denial or refusal ends in its own abstract callback.
 */
package com.nornelia.android.olo.ui.base.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.nornelia.android.olo.ui.R;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

/**
 * Basic class for handling runtime location permission.
 */
public abstract class RequestLocationFragment extends BaseViewFragment {

    private static String TAG = RequestLocationFragment.class.getSimpleName();
    private static String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Set once any location reaches onLocationUpdate. It stops both the automatic check in onStart
     * and the restart in onResume.
     */
    private boolean isLocationUpdated;
    /**
     * Set by requestLocationUpdate and never cleared, so after a pause onResume can tell that live
     * updates were running and are still owed.
     */
    private boolean isLocationRequested;
    private boolean isPermissionChecked;
    private FusedLocationProviderClient fusedLocationClient;
    private ActivityResultLauncher<String> requestPermissionLauncher;
    private ActivityResultLauncher<IntentSenderRequest> intentSenderLauncher;
    private LocationRequest locationRequest;

    /**
     * Receives the live updates started by requestLocationUpdate. Only the first result is used:
     * it is delivered, the updated flag is set, and the subscription is removed.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
            if (!locationAvailability.isLocationAvailable()) {
                onLocationUnavailable();
            }
        }

        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (locationResult != null) {
                isLocationUpdated = true;
                onLocationUpdate(locationResult.getLastLocation());
                stopLocationUpdate();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Stops pending updates while paused. onResume restarts them if no location has been
        // delivered yet.
        stopLocationUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // By the time isLocationRequested is true, checkLocationSetting has built locationRequest
        // and checkLastKnownLocation has created the client, so this restart has both objects it
        // needs.
        if (isLocationRequested && !isLocationUpdated) {
            requestLocationUpdate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // isPermissionChecked keeps this from firing again on each restart, for example when the
        // fragment comes back from the system permission dialog.
        if (!isLocationUpdated && !isPermissionChecked && shouldAutomaticCheckForLocation()) {
            checkPermission();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launchers are registered here because registerForActivityResult must be called
        // before the fragment is started. checkPermission and the settings failure path both rely
        // on them.
        initActivityLaunchers();
    }

    /**
     * Returns true for the fine location permission and false for any other, without asking the
     * platform. As a result, checkPermission goes to the rationale dialog whenever the permission
     * is not yet granted.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return permission.equals(ACCESS_FINE_LOCATION);
    }

    @SuppressLint("MissingPermission")
    private void checkLastKnownLocation() {
        if (getActivity() != null) {
            // The client is created here, and requestLocationUpdate and stopLocationUpdate both
            // use it, so live updates can only start after this method has run.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
            Task<Location> locationTask = fusedLocationClient.getLastLocation();
            // Because the listener is tied to the activity, it is removed when that activity
            // stops. A null last location falls through to live updates.
            locationTask.addOnSuccessListener(getActivity(), location -> {
                if (location != null) {
                    onLocationUpdate(location);
                    isLocationUpdated = true;
                } else {
                    requestLocationUpdate();
                }
            });
        }
    }

    private void checkLocationSetting() {
        if (getActivity() != null) {
            // Asks for an update every 2000 ms and accepts them as often as every 1000 ms, at
            // balanced power. requestLocationUpdate reuses this same request object.
            locationRequest = new LocationRequest();
            locationRequest.setInterval(2000);
            locationRequest.setFastestInterval(1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .setAlwaysShow(true);
            SettingsClient client = LocationServices.getSettingsClient(getActivity());
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

            task.addOnSuccessListener(locationSettingsResponse -> checkLastKnownLocation());
            // Only a resolvable failure opens the system settings dialog. Any other failure ends
            // the chain without calling a subclass callback.
            task.addOnFailureListener(getActivity(), e -> {
                if (e instanceof ResolvableApiException) {
                    ResolvableApiException apiException = (ResolvableApiException) e;
                    IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(
                            apiException.getResolution().getIntentSender()
                    )
                            .build();
                    intentSenderLauncher.launch(intentSenderRequest);
                }
            });
        }
    }

    private void initActivityLaunchers() {
        requestPermissionLauncher = registerForActivityResult(new RequestPermission(), isGranted -> {
            if (isGranted) {
                checkLocationSetting();
            } else {
                onPermissionDenied();
            }
        });
        // RESULT_OK means the user turned location on, so the flow resumes at the
        // last-known-location lookup. A cancel is reported to the subclass, and any other result
        // code is ignored.
        intentSenderLauncher = registerForActivityResult(new StartIntentSenderForResult(), activityResult -> {
            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                checkLastKnownLocation();
            } else if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
                onLocationSettingNotUpdated();
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdate() {
        isLocationRequested = true;
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    private void stopLocationUpdate() {
        // Does nothing if the client was never created or updates were never requested, as when
        // onPause runs early in the chain. isLocationRequested stays true, so onResume can restart
        // the updates.
        if (fusedLocationClient != null && isLocationRequested) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Use this method in case you want to show location permission and request location updates.
     */
    protected void checkPermission() {
        // Set before any branch runs, so a denied or pending request still counts as checked for
        // the automatic call in onStart.
        this.isPermissionChecked = true;
        if (ContextCompat.checkSelfPermission(requireContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkLocationSetting();
        } else if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
            showPermissionRationale();
        } else {
            requestPermissionLauncher.launch(ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Whether {@link #checkPermission()} should be called automatically in onStart.
     * If this returns false, call checkPermission whenever needed.
     *
     * @return boolean should automatically check for location in onStart or not
     */
    public abstract boolean shouldAutomaticCheckForLocation();

    /**
     * Called with the last known or newly received location.
     */
    public abstract void onLocationUpdate(Location location);

    public abstract void onLocationUnavailable();

    public abstract void onPermissionDenied();

    /**
     * Location is available based on location setting in the device,
     * but user decided to not turn on the location setting.
     */
    public abstract void onLocationSettingNotUpdated();

    protected boolean isPermissionChecked() {
        return isPermissionChecked;
    }

    /**
     * This message will be shown when the location rationale appear.
     *
     * @return the rationale message, or an empty value to use the default one
     */
    public abstract String getPermissionRationaleMessage();

    protected void showPermissionRationale() {
        String permissionRationaleMessage = getPermissionRationaleMessage();
        // The dialog needs an attached context. If the fragment is detached, the rationale is
        // skipped and neither callback runs. An empty or null subclass message falls back to the
        // default string.
        if (getContext() != null && isAdded()) {
            String message = TextUtils.isEmpty(permissionRationaleMessage) ?
                    getString(R.string.location_permission_default_message) :
                    permissionRationaleMessage;
            // The dialog cannot be dismissed without a choice. The positive button launches the
            // system request, whose answer returns through requestPermissionLauncher, and the
            // negative button reports a denial.
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.location_permission_default_title)
                    .setMessage(message)
                    .setPositiveButton(
                            R.string.location_permission_rationale_positive_button,
                            (dialogInterface, i) -> requestPermissionLauncher.launch(ACCESS_FINE_LOCATION)
                    )
                    .setNegativeButton(
                            R.string.location_permission_rationale_negative_button,
                            (dialogInterface, i) -> onPermissionDenied()
                    )
                    .setCancelable(false)
                    .show();
        }
    }
}
