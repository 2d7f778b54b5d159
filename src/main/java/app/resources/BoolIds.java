package app.resources;

import com.olo.pritavel.R;

/**
 * Resource ids read by the uikit widgets, helpers and interceptors (part L2).
 */
public final class BoolIds {
    public static final int clientIdEnabled = R.bool.client_id_header_enabled;
    public static final int locationHeaderEnabled = R.bool.location_header_enabled;
    public static final int loggingEnabled = R.bool.logging_enabled;
    public static final int ratingEnabled = R.bool.rating_enabled;
    public static final int useLocalErrorMessages = R.bool.use_local_error_messages;
}
