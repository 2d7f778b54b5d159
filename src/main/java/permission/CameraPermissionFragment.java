/*
 * Asks for the CAMERA permission through the base fragment flow and passes grant or denial to a
 * CameraPermissionCallback host. onAttach looks for that host in the activity first and the parent
 * fragment second, and attaching under neither throws IllegalArgumentException.
 */
package permission;

import android.Manifest;
import android.content.Context;

public class CameraPermissionFragment extends BasePermissionFragment
{
    public static String TAG = "CameraPermissionHelper";

    private CameraPermissionCallback callback;

    @Override
    public String[] getPermissions() {
        return new String[]{ Manifest.permission.CAMERA };
    }

    @Override
    protected void onPermissionGranted()
    {
        callback.onCameraPermissionGranted();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Runs after super.onAttach, which sets activity, so the test sees the current host.
        if(activity instanceof CameraPermissionCallback) {
            callback = (CameraPermissionCallback)context;
        } else if(getParentFragment() != null && getParentFragment() instanceof CameraPermissionCallback) {
            callback = (CameraPermissionCallback)getParentFragment();
        } else {
            throw new IllegalArgumentException("Activity or Fragment must extend CameraPermissionCallback");
        }
    }

    @Override
    protected void onPermissionDenied()
    {
        callback.onCameraPermissionDenied();
    }

    public interface CameraPermissionCallback
    {
        void onCameraPermissionGranted();
        void onCameraPermissionDenied();
    }
}
