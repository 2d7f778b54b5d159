package resources;

import com.olo.pritavel.R;

/**
 * Attribute sets of the uikit widgets and the positions of their attributes.
 */
public final class StyleableIds {
    public static final int[] placeAutocompleteWidget = R.styleable.PlaceAutocompleteWidget;
    public static final int placeAutocompleteWidgetClearButton = R.styleable.PlaceAutocompleteWidget_placeAutocompleteWidgetClearButton;
    public static final int placeAutocompleteWidgetCountry = R.styleable.PlaceAutocompleteWidget_placeAutocompleteWidgetCountry;
}
