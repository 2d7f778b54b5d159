/*
 * Builds a compound view around an autocomplete text field that asks the Places SDK for place
 * predictions as the user types. Each text change passes through the PlaceTextListener gate. An
 * accepted change is sent to the PlacesClient with the current country, location bias, type filter
 * and session token, and the response refills the shared PlacePredictionAdapter, which is then
 * attached to the field. setText raises suppressPrediction so the change it causes dismisses the
 * dropdown instead of sending a query.
 */
package com.solvarix.uikit.widget.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import placesearch.ClearTouchListener;
import placesearch.PlacePredictionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resids.DrawableIds;
import app.resids.IdResources;
import app.resids.LayoutIds;
import resources.StyleableIds;

/**
 * A simple drop in autocomplete widget using the Google places API.
 */
public class PlaceAutocompleteWidget extends LinearLayout {

    /**
     * Log tag used for every error this widget writes.
     */
    private final String tag = "PlaceAutocompleteWidget";
    /**
     * Set by setText and cleared by the next accepted text change, so only that one change skips
     * the prediction request.
     */
    private boolean suppressPrediction;

    /**
     * Consulted on each text change: true lets the change go on to the prediction logic, false
     * drops it; setupView installs acceptAllText.
     */
    private PlaceTextListener placeTextListener;

    /**
     * Arrays.asList gives a fixed-size list, so adding to it throws; setPlaceFields replaces the
     * whole list.
     */
    private List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place
            .Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS);
    /**
     * While this is null, requestPredictions only logs and returns without sending a request.
     */
    private PlacesClient placesClient;

    /**
     * Comes from the country attribute, which can be absent and leave it null; setCountry
     * overrides it, and it is read on every request.
     */
    private String country;
    private Place currentPlace;
    private PlacePredictionAdapter adapter;

    /**
     * Created on the first request and reused by later ones; setting it to null makes the next
     * request create a fresh token.
     */
    private AutocompleteSessionToken sessionToken;

    /**
     * typeFilter and locationBias stay null until set and are passed to the request builder
     * unchanged.
     */
    private TypeFilter typeFilter;
    private RectangularBounds locationBias;

    public PlaceAutocompleteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Default style attribute and resource are both 0, so values come only from the XML
        // attributes and the theme.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.placeAutocompleteWidget, 0, 0);
        boolean clearButton;
        try {
            // The clear button is off unless the attribute says otherwise.
            clearButton = typedArray.getBoolean(StyleableIds.placeAutocompleteWidgetClearButton, false);
            country = typedArray.getString(StyleableIds.placeAutocompleteWidgetCountry);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }
        setupView(context, clearButton);
    }

    private void setupView(Context context, boolean clearButton) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, which
        // is why later findViewById calls on the widget find the text field.
        View view = inflate(context, LayoutIds.placeAutocompleteWidget, this);
        AutoCompleteTextView autoCompleteTextView = view.findViewById(IdResources.autocompleteText);
        // A threshold of 1 lets the dropdown open after a single typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (placeTextListener != null) {
                    if (placeTextListener.afterTextChanged(editable)) {
                        // Text set programmatically through setText does not trigger a new prediction
                        if (suppressPrediction) {
                            // Example: setText("Paris") sets the flag, this branch dismisses the
                            // dropdown and clears the flag, and the user's next keystroke then
                            // sends a normal query.
                            suppressPrediction = false;
                            autoCompleteTextView.dismissDropDown();
                        } else {
                            // Queries with the full current text, not only the changed range.
                            requestPredictions(editable.toString());
                        }
                    }
                }
            }
        });
        autoCompleteTextView.setOnItemClickListener((parent, view1, position, id) -> onSuggestionClicked
                (context, autoCompleteTextView, parent, view1, position, id));
        if (clearButton) {
            final Drawable clearDrawable = ContextCompat.getDrawable(context, DrawableIds.clearButton);
            // Touch handling for the clear drawable is attached only when the attribute enabled
            // it.
            autoCompleteTextView.setOnTouchListener(new ClearTouchListener(clearDrawable, autoCompleteTextView));
        }
        // The default gate accepts every change, so every edit sends a query until
        // setPlaceTextListener replaces it.
        placeTextListener = PlaceAutocompleteWidget::acceptAllText;
        List<AutocompletePrediction> results = new ArrayList<>();
        // An empty adapter is made up front so onPredictionsResponse and the failure handler can
        // use it, but it is only attached to the field when the first response arrives.
        adapter = new PlacePredictionAdapter(getContext(), android.R.layout.simple_list_item_1, results);
    }

    private void onSuggestionClicked(Context context, AutoCompleteTextView autoComplete, AdapterView<?> adapter, View view, int position, long id) {
        // The keyboard is hidden only when the clicked row holds a prediction.
        AutocompletePrediction suggestion = (AutocompletePrediction) adapter.getItemAtPosition(position);
        if (suggestion != null) {
            hideKeyboard(context, autoComplete);
        }
    }

    /**
     * Ignores the text and accepts every change.
     */
    private static boolean acceptAllText(Editable editable) {
        return true;
    }

    private void onPredictionsResponse(FindAutocompletePredictionsResponse response) {
        AutoCompleteTextView autoComplete = findViewById(IdResources.autocompleteText);
        if (autoComplete != null) {
            // setupView has already created the adapter, so refilling it in the else branch is the
            // usual path.
            if (adapter == null) {
                adapter = createAdapter(response);
            } else {
                adapter.clear();
                adapter.addAll(response.getAutocompletePredictions());
            }
            // Reattaches the same adapter after each response so the field shows the refilled
            // list.
            autoComplete.setAdapter(adapter);
        }
    }

    private void requestPredictions(String query) {
        // Guard: with no client, the text change is dropped after logging.
        if (placesClient == null) {
            Log.e(tag, "Widget not initialized. Call initializeGooglePlace to start using Google " +
                    "Prediction");
            return;
        }
        if (sessionToken == null) {
            sessionToken = AutocompleteSessionToken.newInstance();
        }

        // Builds the request from whatever filters are set at call time; a later setter affects
        // only later requests.
        FindAutocompletePredictionsRequest request =
                FindAutocompletePredictionsRequest.builder()
                        .setLocationBias(locationBias)
                        .setCountry(country)
                        .setTypeFilter(typeFilter)
                        .setSessionToken(sessionToken)
                        .setQuery(query)
                        .build();

        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(this::onPredictionsResponse)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Failures are logged and the predictions shown for an older query are cleared
                        Log.e(tag, "Prediction request failed", e);
                        // adapter is non-null here because setupView created it.
                        adapter.clear();
                        AutoCompleteTextView autoComplete = findViewById(IdResources.autocompleteText);
                        if (autoComplete != null) {
                            autoComplete.dismissDropDown();
                        }
                    }
                });
    }

    public Place getCurrentPlace() {
        return currentPlace;
    }

    public PlacePredictionAdapter getPlaceAdapter() {
        return adapter;
    }

    /**
     * Returns an empty string when the field is missing or its text is null, so callers never get
     * null.
     */
    public String getText() {
        String text = "";
        AutoCompleteTextView autoComplete = findViewById(IdResources.autocompleteText);
        if (autoComplete != null && autoComplete.getText() != null) {
            text = autoComplete.getText().toString();
        }
        return text;
    }

    public PlacePredictionAdapter createAdapter(FindAutocompletePredictionsResponse
                                                        response) {
        List<AutocompletePrediction> predictions = response.getAutocompletePredictions();
        return new PlacePredictionAdapter(getContext(), android.R.layout.simple_list_item_1, predictions);
    }

    public void hideKeyboard(Context context, View view) {
        try {
            // Any exception from the system service or the window token is caught and only its
            // message is logged.
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLocationBias(RectangularBounds locationBias) {
        this.locationBias = locationBias;
    }

    public void setPlaceDetailListener(PlaceDetailListener placeDetailListener) {
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public void setPlaceTextListener(PlaceTextListener placeTextListener) {
        this.placeTextListener = placeTextListener;
    }

    public void setSessionToken(AutocompleteSessionToken sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setText(String str) {
        AutoCompleteTextView autoComplete = findViewById(IdResources.autocompleteText);
        if (autoComplete != null) {
            // The flag is raised before setText because TextView.setText runs the TextWatcher
            // synchronously, so afterTextChanged sees it; if the field is not found, the flag
            // stays unchanged.
            suppressPrediction = true;
            autoComplete.setText(str);
        }
    }

    public void setTypeFilter(TypeFilter typeFilter) {
        this.typeFilter = typeFilter;
    }

    public interface PlaceDetailListener {
    }

    /**
     * Return true to let a text change continue to prediction handling, false to skip it.
     */
    public interface PlaceTextListener {
        boolean afterTextChanged(Editable editable);
    }
}
