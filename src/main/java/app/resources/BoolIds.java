package app.resources;

import com.olo.pritavel.R;

/**
 * Feature switches of the loyalty SDK helpers (bool resources).
 */
public class BoolIds {
    public static final int clientIdEnabled = R.bool.sdk_client_id_enabled;
    public static final int forceShowCanadaModal = R.bool.sdk_force_show_canada_modal;
    public static final int forceShowUnitedStatesModal = R.bool.sdk_force_show_united_states_modal;
    public static final int locationHeaderEnabled = R.bool.sdk_location_header_enabled;
    public static final int loggingEnabled = R.bool.sdk_logging_enabled;
    public static final int ratingEnabled = R.bool.sdk_rating_enabled;
    public static final int useCardIdBarcode = R.bool.sdk_use_card_id_barcode;
    public static final int useLocalErrorMessages = R.bool.sdk_use_local_error_messages;
}
