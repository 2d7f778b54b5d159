/*
 * Requests the GET_ACCOUNTS permission through the shared base flow and passes the result to
 * whichever host implements AccountPermissionCallback. onAttach must run before any check, because
 * it finds the callback: the hosting activity is tried first, then the parent fragment. If neither
 * implements the interface, attaching throws IllegalArgumentException.
 */
package permission;

import android.Manifest;
import android.content.Context;

import app.resids.StringResources;

public class AccountPermissionFragment extends BasePermissionFragment
{
    private AccountPermissionCallback callback;

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.GET_ACCOUNTS};
    }

    @Override
    protected void onPermissionGranted()
    {
        callback.onAccountPermissionGranted();
    }

    public String getRationale()
    {
        return getString(StringResources.account_permission_rationale);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // This test can read activity because super.onAttach has just filled it in.
        if(activity instanceof AccountPermissionCallback) {
            callback = (AccountPermissionCallback)context;
        } else if(getParentFragment() != null && getParentFragment() instanceof AccountPermissionCallback) {
            callback = (AccountPermissionCallback)getParentFragment();
        } else {
            throw new IllegalArgumentException("Activity or Fragment must extend AccountPermissionCallback");
        }
    }

    @Override
    protected void onPermissionDenied()
    {
        callback.onAccountPermissionDenied();
    }

    public interface AccountPermissionCallback
    {
        void onAccountPermissionGranted();
        void onAccountPermissionDenied();
    }

}
