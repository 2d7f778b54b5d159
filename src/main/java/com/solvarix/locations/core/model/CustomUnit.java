/*
 * Distance units, each carrying a short code that toString returns; getType maps a code back, so
 * getType(unit.toString()) returns the same unit.
 */
package com.solvarix.locations.core.model;

public enum CustomUnit {
    MILES("mi"),
    METERS("m"),
    FEET("ft"),
    KM("km");

    private final String customUnit;

    CustomUnit(String customUnit) {
        this.customUnit = customUnit;
    }

    public static CustomUnit getType(String customUnit) {
        // Unknown codes fall back to METERS; a null code throws NullPointerException from the
        // string switch.
        switch (customUnit) {
            case "mi":
                return MILES;
            case "m":
                return METERS;
            case "ft":
                return FEET;
            case "km":
                return KM;
            default:
                return METERS;
        }
    }

    @Override
    public String toString() {
        return customUnit;
    }
}
