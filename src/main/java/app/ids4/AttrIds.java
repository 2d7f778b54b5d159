/*
 * Holds four integer constants named for Canadian province and US state codes and names.
 */
package app.ids4;

public final class AttrIds {
    public static final int canadaProvinceCodes = 2130903042;
    public static final int canadaProvinceNames = 2130903043;
    public static final int unitedStatesStateCodes = 2130903070;
    public static final int unitedStatesStateNames = 2130903071;
}
