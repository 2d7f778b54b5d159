package app.util3;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * Keeps the output Uri of a photo across state changes by
 * restoring it from and saving it to a Bundle.
 */
public class PhotoUriStore {

    private final Activity activity;
    /**
     * The Uri where the output file composed intent will store its result.
     */
    private Uri outputFileUri;

    public PhotoUriStore(Activity activity) {
        this.activity = activity;
    }


    /**
     * Restore a {@link PhotoUriStore}
     *
     * @param savedInstanceState Should contain all the properties found at
     *                           {@link PhotoUriStore} to restore.
     */
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle or a missing key leaves the current Uri unchanged.
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("OUTPUT_FILE_URI")) {
                outputFileUri = savedInstanceState.getParcelable("OUTPUT_FILE_URI");
            }
        }
    }


    /**
     * Persists the output Uri, if there is one.
     */
    public void saveState(Bundle outState) {
        // Nothing is written when the Uri is null. The key must match the one in restoreState.
        if (outputFileUri != null) {
            outState.putParcelable("OUTPUT_FILE_URI", outputFileUri);
        }
    }
}
