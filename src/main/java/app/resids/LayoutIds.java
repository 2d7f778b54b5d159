/*
 * Collects resource ids as static final ints: most copy entries from the generated R class, while
 * four are literal numbers assigned in the static block at the end. Those four are set in a static
 * block rather than by an initializer expression. That makes them not compile-time constants, so
 * other classes read them from this class at run time.
 */
package app.resids;

import com.olo.pritavel.R;

public final class LayoutIds {

    public static final int canadaProvinceCodes;
    public static final int canadaProvinceNames;
    public static final int unitedStatesStateCodes;
    public static final int unitedStatesStateNames;
    public static final int countryStateLayout = R.layout.country_state_selector;
    public static final int countryStateInputLayout = R.layout.country_state_selector_input;

    /**
     * Resource ids read by the uikit widgets, helpers and interceptors.
     */
    public static final int activityWebview = R.layout.activity_webview;
    public static final int activityYoutube = R.layout.activity_youtube;
    public static final int country_item = R.layout.country_item;
    public static final int country_picker = R.layout.country_picker;
    public static final int default_list_item = R.layout.default_list_item;
    public static final int emptyView = R.layout.list_empty_view;
    public static final int errorFooter = R.layout.list_error_footer;
    public static final int fragment_tab_pager = R.layout.fragment_tab_pager;
    public static final int linkPreview = R.layout.link_preview;
    public static final int loadingDetail = R.layout.loading_detail;
    public static final int loadingFooter = R.layout.list_loading_footer;
    public static final int loadingSpinner = R.layout.loading_spinner;
    public static final int placeAutocompleteWidget = R.layout.place_autocomplete_widget;
    public static final int sdk_checked_text_view = R.layout.sdk_checked_text_view;
    public static final int sdk_toolbar = R.layout.sdk_toolbar;

    static {
        // These literals do not follow R, so they stay fixed even if the generated ids change.
        canadaProvinceCodes = 2130903042;
        canadaProvinceNames = 2130903043;
        unitedStatesStateCodes = 2130903070;
        unitedStatesStateNames = 2130903071;
    }
}
