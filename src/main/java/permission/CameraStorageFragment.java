/*
 * Requests only the CAMERA permission through the base fragment flow and forwards the result to a
 * CameraStorageCallback host. onAttach finds that host in the activity first, then the parent
 * fragment, and throws IllegalArgumentException otherwise. getRationale reads a localized
 * explanation from resources, so it needs the fragment attached.
 */
package permission;

import android.Manifest;
import android.content.Context;

import app.resids.StringResources;

public class CameraStorageFragment extends BasePermissionFragment
{
    private CameraStorageCallback callback;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void onPermissionGranted()
    {
        callback.onCameraStorageGranted();
    }

    public String getRationale()
    {
        return getString(StringResources.camera_storage_rationale);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // activity was set by super.onAttach just above, so it reflects the current host here.
        if(activity instanceof CameraStorageCallback) {
            callback = (CameraStorageCallback)context;
        } else if(getParentFragment() != null && getParentFragment() instanceof CameraStorageCallback) {
            callback = (CameraStorageCallback)getParentFragment();
        } else {
            throw new IllegalArgumentException("Activity or Fragment must extend CameraStorageCallback");
        }
    }

    @Override
    protected void onPermissionDenied()
    {
        callback.onCameraStorageDenied();
    }

    public interface CameraStorageCallback
    {
        void onCameraStorageGranted();
        void onCameraStorageDenied();
    }
}
