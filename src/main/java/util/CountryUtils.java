package util;

import java.util.Locale;

/**
 * Country names and ISO 3166 codes, named as Locale shows them.
 */
public final class CountryUtils {

    private CountryUtils() {
    }

    /**
     * The two-letter code of the country with this display name (any case), or "" when none has it.
     */
    public static String getCodeFromName(String name) {
        for (String code : Locale.getISOCountries()) {
            if (new Locale("", code).getDisplayCountry().equalsIgnoreCase(name)) {
                return code;
            }
        }
        return "";
    }
}
