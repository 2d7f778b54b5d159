package app.resids;

import com.olo.pritavel.R;

/**
 * Set in the static block rather than inline, so these are not compile-time constants.
 */
public final class LayoutIds {

    public static final int firstLayoutId;
    public static final int secondLayoutId;
    public static final int thirdLayoutId;
    public static final int fourthLayoutId;
    public static final int countryStateLayout = R.layout.country_state_selector;
    public static final int countryStateInputLayout = R.layout.country_state_selector_input;

    static {
        firstLayoutId = 2130903042;
        secondLayoutId = 2130903043;
        thirdLayoutId = 2130903070;
        fourthLayoutId = 2130903071;
    }
}
