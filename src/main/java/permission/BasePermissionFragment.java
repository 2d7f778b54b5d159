/*
 * Runs the runtime-permission flow that the permission fragments share. Subclasses name the
 * permissions and react to a grant or a denial, and this class decides which of the two to call.
 * onAttach caches the context, activity and permission list that checkPermission and
 * requestMissingPermissions read, so both need the fragment attached; onDetach clears them again.
 * checkPermission reports a grant at once when nothing is missing. Otherwise it asks the system,
 * and onRequestPermissionsResult settles the answer. Cancelling the confirm dialog asks again.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.dialog.ConfirmDialogFragment;

public abstract class BasePermissionFragment extends Fragment implements ConfirmDialogFragment.ConfirmListener
{
    /**
     * Tags this fragment's requests so onRequestPermissionsResult can tell its answers apart from
     * others, which go up to the superclass.
     */
    private static final int REQUEST_CODE = 11111;

    protected Context context;
    protected Activity activity;
    protected String[] permissions;

    public abstract String[] getPermissions();
    protected abstract void onPermissionGranted();
    protected abstract void onPermissionDenied();

    private boolean allGranted(int[] grantResults)
    {
        // An empty result array counts as denied rather than as a vacuous grant.
        if(grantResults.length == 0)
            return false;

        for(int result : grantResults) {
            if(result != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    public void requestMissingPermissions()
    {
        // Asks for the whole list again, including any permission already granted, and the outcome
        // arrives in onRequestPermissionsResult.
        requestPermissions(permissions, REQUEST_CODE);
    }

    public void checkPermission()
    {
        // if we are below M, permission is always granted at install time
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionGranted();
            return;
        }

        // asynchronously request the permissions, result will be handled on onRequestPermissionsResult
        for(String permission : permissions)
        {
            // One missing permission is enough to request the whole set. For example, with
            // {CAMERA, GET_ACCOUNTS} and only GET_ACCOUNTS granted, both are requested, and
            // neither callback fires until the result comes back.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_CODE);
                return;
            } // else just check other permissions
        }

        // if we get here, all permissions are already granted
        onPermissionGranted();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        this.context = context;
        this.activity = getActivity();

        // get the required permissions from the subclass
        this.permissions = getPermissions();
    }

    @Override
    public void onCancel(String dialogTag)
    {
        // re-request permission upon user cancel button press
        requestMissingPermissions();
    }

    @Override
    public void onConfirm(String dialogTag)
    {
        // intentionally doing nothing here
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        context = null;
        activity = null;
        permissions = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Every grant result must be granted to reach onPermissionGranted; a single denial among
        // several sends the whole request to onPermissionDenied.
        if(requestCode == REQUEST_CODE) {
            if (allGranted(grantResults)) {
                onPermissionGranted();
            } else { // permission denied
                onPermissionDenied();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
