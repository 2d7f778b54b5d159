package res;

import com.olo.pritavel.R;

/**
 * Resource ids read by the uikit widgets, helpers and interceptors.
 */
public final class ArrayIds {
    public static final int canadaStateCodes = R.array.canada_province_codes;
    public static final int canadaStateNames = R.array.canada_province_names;
    public static final int usStateCodes = R.array.united_states_state_codes;
    public static final int usStateNames = R.array.united_states_state_names;
}
