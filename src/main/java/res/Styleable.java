/*
 * Exposes the CountryStateSelector attribute array from R, together with the index of each of its
 * attributes. The array is what obtainStyledAttributes takes, and each int is a position in the
 * TypedArray it returns. An index is therefore only meaningful against this array.
 */
package res;

import com.olo.pritavel.R;

/**
 * Attribute set of CountryStateSelector and the positions of its attributes.
 */
public final class Styleable {
    /**
     * The indices below are positions in this array as the build generates it. They shift when
     * attributes are added or removed, so they must come from R rather than be written as numbers.
     */
    public static final int[] CountryStateSelector = R.styleable.CountryStateSelector;
    public static final int clearCountry = R.styleable.CountryStateSelector_clearCountry;
    public static final int clearState = R.styleable.CountryStateSelector_clearState;
    public static final int countryHintEnabled = R.styleable.CountryStateSelector_countryHintEnabled;
    public static final int countryLabel = R.styleable.CountryStateSelector_countryLabel;
    public static final int countryValue = R.styleable.CountryStateSelector_countryValue;
    public static final int inputLayoutRes = R.styleable.CountryStateSelector_inputLayoutRes;
    public static final int layoutRes = R.styleable.CountryStateSelector_layoutRes;
    public static final int showCountry = R.styleable.CountryStateSelector_showCountry;
    public static final int showState = R.styleable.CountryStateSelector_showState;
    public static final int stateCode = R.styleable.CountryStateSelector_stateCode;
    public static final int stateHintEnabled = R.styleable.CountryStateSelector_stateHintEnabled;
    public static final int stateLabel = R.styleable.CountryStateSelector_stateLabel;
    public static final int stateValue = R.styleable.CountryStateSelector_stateValue;
    public static final int useInputLayout = R.styleable.CountryStateSelector_useInputLayout;
    public static final int useStateModal = R.styleable.CountryStateSelector_useStateModal;
}
