/*
 * A compound FrameLayout that builds a country field and a state field from XML attributes. The
 * country is picked from a CountryPickerFragment dialog and the state from an AlertDialog list,
 * and the class offers getters and setters for values, labels, errors and visibility. Construction
 * reads the styled attributes, inflates either the plain layout or the TextInputLayout layout,
 * wires the country picker and then registers the built-in US and Canada state lists before any
 * initial value is written, because setCountryValue consults that registry. Each field keeps its
 * display name as text and its code in the view tag, and the getters read both back. Picking a
 * country clears the state; with the state modal on, any edit of the country text clears it too.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listeners.ClearTouchListener;
import res.ArrayIds;
import res.Styleable;
import util.CountryUtils;

import static app.resids.DrawableIds.clearIcon;
import static app.resids.IdResources.countryErrorId;
import static app.resids.IdResources.countryId;
import static app.resids.IdResources.countryLabelId;
import static app.resids.IdResources.stateErrorId;
import static app.resids.IdResources.stateId;
import static app.resids.IdResources.stateLabelId;
import static app.resids.LayoutIds.countryStateInputLayout;
import static app.resids.LayoutIds.countryStateLayout;
import static app.resids.StringResources.noStatesMessage;
import static app.resids.StringResources.okButton;
import static app.resids.StringResources.stateModalTitle;

/**
 * Creates a country/state selector at the current layout.
 */
public class CountryStateSelector extends FrameLayout implements CountryPickerFragment.OnCountryClickListener {

    /**
     * Built-in registry keys, all lowercase, because every lookup lowercases its input first. The
     * US and Canada state lists are each registered twice, once under the country name and once
     * under the two-letter code.
     */
    public final String COUNTRY_US = "united states";
    public final String COUNTRY_US_CODE = "us";
    public final String COUNTRY_CANADA_CODE = "ca";
    public final String COUNTRY_CANADA = "canada";

    /**
     * Listener notified when a country is picked.
     */
    public interface CountryPickerListener {

        void onCountryPicked(String name, String code);
    }

    /**
     * Listener that provides to the client the chance to interrupt the execution of the
     * state picker modal. States are listed for USA and Canada.
     */
    public interface StatePickerListener {

        /**
         * Call back for {@link android.widget.EditText} click
         *
         * @param view {@link android.widget.EditText} view being clicked
         * @return true if the state modal will be shown.
         * False if you want to do something different
         */
        boolean shouldOpenStateModal(View view);

        /**
         * Call back for state selection
         *
         * @param name selected state name
         * @param code selected state code
         * @return true if you want to continue and set the value in the
         * editText. False in other case
         */
        boolean confirmStateSelection(String name, String code);
    }

    /**
     * Country list supplied by setCountryList. The click handler pushes it into the picker dialog
     * on each open, but only when it is non-null and non-empty, so an empty list leaves the
     * dialog's current countries in place.
     */
    private List<CountryPickerFragment.Country> mCountryList;

    /**
     * Created in initializeCountryConfiguration, so it stays null when the view is built without
     * attributes. Every use checks for null first.
     */
    private CountryPickerFragment mCountryDialog;

    /**
     * Receives the picked name and code from onCountryClick. The default set in
     * initializeCountryConfiguration writes them into the fields; setCountryPickListener replaces
     * that default, after which this class no longer writes a picked country into the views
     * itself.
     */
    private CountryPickerListener mCountryPickerListener;

    /**
     * Read at click and selection time rather than captured, so a listener set after construction
     * still takes effect. It stays null when the state modal is disabled, and then the modal never
     * opens.
     */
    private StatePickerListener mStatePickerListener;

    /**
     * Index pre-checked in the state list dialog, where -1 means nothing is checked. A state pick
     * sets it, and onCountryClick resets it because the old index belongs to the previous
     * country's list.
     */
    private int mCurrentStateSelected = -1;

    /**
     * The registry must exist before initializeAttributes, because the state setup fills it during
     * inflation. With a null AttributeSet nothing is inflated, so the later findViewById calls
     * return null.
     */
    public CountryStateSelector(Context context, AttributeSet attr) {
        super(context, attr);
        mCountryStateList = new HashMap();
        initializeAttributes(context, attr);
    }

    private void initializeAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            String countryLabel;
            String stateLabel;
            String countryValue;
            String stateValue;
            String stateCode;
            boolean useInputLayout;
            boolean useStateModal;
            boolean showCountry;
            boolean showState;
            boolean countryHintEnabled;
            boolean stateHintEnabled;
            boolean clearCountry;
            boolean clearState;
            int layoutRes;
            int inputLayoutRes;
            // The defaults that follow apply when an attribute is absent: the plain layout, the
            // state modal on, both fields shown, hints on and no clear icons.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, Styleable.CountryStateSelector, 0, 0);
            try {
                countryLabel = typedArray.getString(Styleable.countryLabel);
                stateLabel = typedArray.getString(Styleable.stateLabel);
                countryValue = typedArray.getString(Styleable.countryValue);
                stateValue = typedArray.getString(Styleable.stateValue);
                stateCode = typedArray.getString(Styleable.stateCode);
                useInputLayout = typedArray.getBoolean(Styleable.useInputLayout, false);
                useStateModal = typedArray.getBoolean(Styleable.useStateModal, true);
                showCountry = typedArray.getBoolean(Styleable.showCountry, true);
                showState = typedArray.getBoolean(Styleable.showState, true);
                countryHintEnabled = typedArray.getBoolean(Styleable.countryHintEnabled, true);
                stateHintEnabled = typedArray.getBoolean(Styleable.stateHintEnabled, true);
                clearCountry = typedArray.getBoolean(Styleable.clearCountry, false);
                clearState = typedArray.getBoolean(Styleable.clearState, false);
                // -1 marks an unset layout; the initializers treat any value not above 0 as "use
                // the default layout".
                layoutRes = typedArray.getResourceId(Styleable.layoutRes, -1);
                inputLayoutRes = typedArray.getResourceId(Styleable.inputLayoutRes, -1);
            } finally {
                // Recycling in finally releases the TypedArray even when reading an attribute
                // throws. The values are copied into locals first, so initializeViews runs after
                // the array is released.
                typedArray.recycle();
            }
            initializeViews(context, countryLabel, stateLabel, countryValue, stateValue, stateCode, layoutRes, inputLayoutRes,
                    useInputLayout, useStateModal, showCountry, showState, countryHintEnabled, stateHintEnabled, clearCountry, clearState);
        }
    }

    /**
     * Creates the picker dialog, installs the default picker listener and makes each given view
     * open the dialog on click. Null view entries are skipped, so a layout without a label still
     * works.
     */
    private void initializeCountryConfiguration(Context context, boolean useStateModal, View... views) {
        mCountryDialog = new CountryPickerFragment();
        mCountryDialog.setOnCountryClickListener(this);
        // Default behaviour: the code goes into the country view's tag and the name into its text.
        // Writing the text fires the country watcher, and the state is then wiped so a state from
        // another country cannot remain.
        mCountryPickerListener = (name, code) -> {
            View countryView = findViewById(countryId);
            View stateView = findViewById(stateId);
            if (countryView instanceof TextInputEditText) {
                TextInputEditText countryText = (TextInputEditText) countryView;
                countryText.setTag(code);
                countryText.setText(name);
            } else if (countryView instanceof EditText) {
                EditText countryText = (EditText) countryView;
                countryText.setTag(code);
                countryText.setText(name);
            }
            // A newly picked country invalidates the selected state
            if (stateView instanceof TextInputEditText) {
                // A null tag makes getStateCode return "" until a new state is chosen.
                stateView.setTag(null);
                ((TextInputEditText) stateView).setText(null);
                stateView.clearFocus();
            } else if (stateView instanceof EditText) {
                stateView.setTag(null);
                ((EditText) stateView).setText(null);
                stateView.clearFocus();
            }
        };
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(clicked -> {
                        // The check runs on each click, which guards against a dialog that is
                        // absent when the click arrives.
                        if (mCountryDialog == null)
                            return;
                        // The dialog is shown through the activity's support FragmentManager. A
                        // context that is not a FragmentActivity, such as a plain Context, makes
                        // the click do nothing.
                        if (context instanceof AppCompatActivity) {
                            FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                            if (mCountryList != null && mCountryList.size() > 0)
                                mCountryDialog.setCountries(mCountryList);
                            mCountryDialog.show(transaction, mCountryDialog.TAG);
                        } else if (context instanceof FragmentActivity) {
                            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                            if (mCountryList != null && mCountryList.size() > 0)
                                mCountryDialog.setCountries(mCountryList);
                            mCountryDialog.show(transaction, mCountryDialog.TAG);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets up the plain layout, where labels are TextViews. Both the label and the field open the
     * country picker and the state modal.
     */
    private void initializeCountryState(Context context, String countryLabel, String stateLabel, String countryValue, String stateValue, String stateCode, int layoutRes, boolean useStateModal, boolean showCountry, boolean showState, boolean clearCountry, boolean clearState) {
        View v;
        // A layoutRes of 0 or less, including the -1 default, inflates the built-in layout.
        // Inflation attaches the views to this FrameLayout, so findViewById on this works
        // afterwards.
        if (layoutRes > 0) {
            v = View.inflate(context, layoutRes, this);
        } else {
            v = View.inflate(context, countryStateLayout, this);
        }
        View cl = v.findViewById(countryLabelId);
        View countryView = v.findViewById(countryId);
        View sl = v.findViewById(stateLabelId);
        View stateView = v.findViewById(stateId);
        // The state setup runs before setCountryValue below, because setCountryValue calls
        // isModalValid, which needs the built-in US and Canada entries to be registered already.
        initializeCountryConfiguration(context, useStateModal, cl, v.findViewById(countryId));
        initializeStateConfiguration(context, useStateModal, sl, v.findViewById(stateId));
        // Labels and values are applied only when the label is a TextView. If showCountry is true
        // but the label has another type, the pair stays visible with nothing written.
        if (showCountry && cl instanceof TextView) {
            ((TextView) cl).setText(countryLabel);
            if (clearCountry) {
                countryView.setOnTouchListener(new ClearTouchListener(ContextCompat.getDrawable(context, clearIcon), countryView));
            }
            // Disabling long click on the country field means its value comes from the picker
            // rather than from a paste.
            countryView.setLongClickable(false);
            setCountryValue(countryValue);
        } else if (!showCountry) {
            cl.setVisibility(GONE);
            countryView.setVisibility(GONE);
        }
        if (showState && sl instanceof TextView) {
            ((TextView) sl).setText(stateLabel);
            if (clearState) {
                stateView.setOnTouchListener(new ClearTouchListener(ContextCompat.getDrawable(context, clearIcon), stateView));
            }
            setStateValue(stateValue, stateCode);
        } else if (!showState) {
            sl.setVisibility(GONE);
            stateView.setVisibility(GONE);
        }
        // The watcher is attached after the initial country and state values are written, so those
        // initial writes do not run it and cannot wipe the initial state value.
        if (countryView instanceof EditText) {
            ((EditText) countryView).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (stateView instanceof TextView) {
                        // For a new country text such as "Canada", isModalValid finds the "canada"
                        // key and returns true. setStateModalStatus(true) then makes the state
                        // field non-focusable and clears it; for an unregistered country the state
                        // becomes a free-text field.
                        if (useStateModal) {
                            setStateModalStatus(isModalValid(editable.toString()));
                        }
                        // Runs even when the state modal is off, and leaves the country field
                        // non-focusable after each edit.
                        resetCountryState();
                    }
                }
            });
        }
    }

    /**
     * The TextInputLayout variant. Only the fields open the pickers, not the TextInputLayout
     * wrappers, and each label is applied as a hint on the layout or on the field depending on the
     * hint flag.
     */
    private void initializeCountryStateInputLayout(Context context, String countryLabel, String stateLabel, String countryValue, String stateValue, String stateCode, int layoutRes, boolean useStateModal, boolean showCountry, boolean showState, boolean countryHintEnabled, boolean stateHintEnabled, boolean clearCountry, boolean clearState) {
        View v;
        if (layoutRes > 0) {
            v = View.inflate(context, layoutRes, this);
        } else {
            v = View.inflate(context, countryStateInputLayout, this);
        }
        initializeCountryConfiguration(context, useStateModal, v.findViewById(countryId));
        initializeStateConfiguration(context, useStateModal, v.findViewById(stateId));
        View cl = v.findViewById(countryLabelId);
        View countryView = v.findViewById(countryId);
        if (showCountry && cl instanceof TextInputLayout) {
            TextInputLayout countryLayout = (TextInputLayout) cl;
            TextInputEditText countryText = (TextInputEditText) countryView;
            // When the floating hint is disabled, the label moves to the field's own hint so it is
            // still shown while the field is empty.
            countryLayout.setHintEnabled(countryHintEnabled);
            if (countryHintEnabled) {
                countryLayout.setHint(countryLabel);
            } else if (countryView instanceof TextInputEditText) {
                countryText.setHint(countryLabel);
            }
            if (clearCountry) {
                countryText.setOnTouchListener(new ClearTouchListener(ContextCompat.getDrawable(context, clearIcon), countryText));
            }
            countryView.setLongClickable(false);
            setCountryValue(countryValue);
        } else if (!showCountry) {
            cl.setVisibility(GONE);
            countryView.setVisibility(GONE);
        }
        View sl = v.findViewById(stateLabelId);
        View stateView = v.findViewById(stateId);
        if (showState && sl instanceof TextInputLayout) {
            TextInputLayout stateLayout = (TextInputLayout) sl;
            TextInputEditText stateText = (TextInputEditText) stateView;
            stateLayout.setHintEnabled(stateHintEnabled);
            if (stateHintEnabled) {
                stateLayout.setHint(stateLabel);
            } else if (stateView instanceof TextInputEditText) {
                stateText.setHint(stateLabel);
            }
            if (clearState) {
                stateText.setOnTouchListener(new ClearTouchListener(ContextCompat.getDrawable(context, clearIcon), stateText));
            }
            setStateValue(stateValue, stateCode);
        } else {
            sl.setVisibility(GONE);
            stateView.setVisibility(GONE);
        }
        // Unlike the plain path, this watcher neither checks the state view's type nor calls
        // resetCountryState. It updates the state modal status only when the modal is enabled.
        if (countryView instanceof EditText) {
            ((TextInputEditText) countryView).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (useStateModal) {
                        setStateModalStatus(isModalValid(editable.toString()));
                    }
                }
            });
        }
    }

    /**
     * Maps a lowercase country name or code to that country's state names and codes. It is filled
     * by initializeStateConfiguration and the addCountryState overloads, and read by the state
     * click handler, isModalValid and the lookup helpers.
     */
    private final HashMap<String, CountryStateInfo> mCountryStateList;

    /**
     * Does nothing when useStateModal is false: no built-in states, no click handlers and no
     * default listener. The four built-in entries share the same name and code arrays from
     * resources.
     */
    private void initializeStateConfiguration(Context context, boolean useStateModal, View... views) {
        if (useStateModal) {
            int canadaCodesId = ArrayIds.canadaStateCodes;
            int canadaNamesId = ArrayIds.canadaStateNames;
            int usCodesId = ArrayIds.usStateCodes;
            int usNamesId = ArrayIds.usStateNames;
            String[] states = context.getResources().getStringArray(usNamesId);
            String[] codes = context.getResources().getStringArray(usCodesId);
            String[] canadianStates = context.getResources().getStringArray(canadaNamesId);
            String[] canadianStateCodes = context.getResources().getStringArray(canadaCodesId);
            // Register the built-in states under both the country name and its code
            CountryStateInfo us = new CountryStateInfo(COUNTRY_US);
            us.setStateCodes(codes);
            us.setStateNames(states);
            CountryStateInfo US = new CountryStateInfo(COUNTRY_US_CODE);
            US.setStateCodes(codes);
            US.setStateNames(states);
            CountryStateInfo canada = new CountryStateInfo(COUNTRY_CANADA);
            canada.setStateCodes(canadianStateCodes);
            canada.setStateNames(canadianStates);
            CountryStateInfo CA = new CountryStateInfo(COUNTRY_CANADA_CODE);
            CA.setStateCodes(canadianStateCodes);
            CA.setStateNames(canadianStates);
            mCountryStateList.put(COUNTRY_US, us);
            mCountryStateList.put(COUNTRY_US_CODE, US);
            mCountryStateList.put(COUNTRY_CANADA, canada);
            mCountryStateList.put(COUNTRY_CANADA_CODE, CA);
            // A state click looks up the entry by the lowercased country code first and then by
            // the lowercased country text. For example, code "CA" becomes "ca" and hits the Canada
            // entry; a custom country added under its name is found by the second lookup.
            for (View view : views) {
                view.setOnClickListener(v -> {
                    // shouldOpenStateModal returning false lets a client replace the modal with
                    // its own handling of the click.
                    if (mStatePickerListener != null
                            && mStatePickerListener.shouldOpenStateModal(v)) {
                        CountryStateInfo info;
                        String country = getSelectedCountry().toLowerCase();
                        String code = getCountryCode();
                        code = code.toLowerCase();
                        info = mCountryStateList.get(code);
                        info = info == null ? mCountryStateList.get(country) : info;
                        if (info != null) {
                            showStateModal(info.getStateNames(), info.getStateCodes());
                        }
                    }
                });
            }
            // Construction is the only caller, and the field is still null then, so the default is
            // always installed when the modal is on. It opens the modal and accepts every
            // selection.
            if (mStatePickerListener == null) {
                mStatePickerListener = new StatePickerListener() {

                    @Override
                    public boolean shouldOpenStateModal(View view) {
                        return true;
                    }

                    @Override
                    public boolean confirmStateSelection(String name, String code) {
                        return true;
                    }
                };
            }
        }
    }

    /**
     * useInputLayout decides both the layout style and which resource attribute applies:
     * inputLayoutRes for the TextInputLayout path and layoutRes for the plain one.
     */
    private void initializeViews(Context context, String countryLabel, String stateLabel, String countryValue, String stateValue, String stateCode, int layoutRes, int inputLayoutRes, boolean useInputLayout, boolean useStateModal, boolean showCountry, boolean showState, boolean countryHintEnabled, boolean stateHintEnabled, boolean clearCountry, boolean clearState) {
        if (useInputLayout) {
            initializeCountryStateInputLayout(context, countryLabel, stateLabel, countryValue, stateValue, stateCode, inputLayoutRes, useStateModal, showCountry, showState, countryHintEnabled, stateHintEnabled, clearCountry, clearState);
        } else {
            initializeCountryState(context, countryLabel, stateLabel, countryValue, stateValue, stateCode, layoutRes, useStateModal, showCountry, showState, clearCountry, clearState);
        }
    }

    /**
     * Enabling and then disabling focus leaves the country field non-focusable in both modes.
     */
    private void resetCountryState() {
        View countryView = findViewById(countryId);
        if (countryView != null) {
            countryView.setFocusable(true);
            countryView.setFocusableInTouchMode(true);
            countryView.setFocusable(false);
            countryView.setFocusableInTouchMode(false);
        }
    }

    /**
     * Opens a single-choice list when both arrays are non-empty, and otherwise a message dialog
     * with only an OK button. The list pre-checks mCurrentStateSelected.
     */
    private void showStateModal(String[] stateList, String[] stateCodeList) {
        AlertDialog.Builder stateModal = new AlertDialog.Builder(getContext());
        if (stateList != null && stateList.length > 0 && stateCodeList != null && stateCodeList.length > 0) {
            stateModal
                    .setTitle(stateModalTitle)
                    .setSingleChoiceItems(stateList, mCurrentStateSelected, (dialogInterface, position) -> {
                        dialogInterface.dismiss();
                        mCurrentStateSelected = position;
                        // Guards against arrays of different lengths. With names {"A","B","C"} and
                        // codes {"a","b"}, picking position 2 gives state "C" and code "C",
                        // because a missing code falls back to the name.
                        String state = position < stateList.length ? stateList[position] : "";
                        String code = position < stateCodeList.length ? stateCodeList[position] : state;


                        // The position is recorded before the confirm callback, so a selection the
                        // listener rejects is still pre-checked the next time the modal opens.
                        if (mStatePickerListener != null && mStatePickerListener.confirmStateSelection(state, code)) {
                            setStateValue(state, code);
                        }
                    });
        } else {
            stateModal
                    .setTitle(stateModalTitle)
                    .setMessage(noStatesMessage)
                    .setPositiveButton(okButton, null);
        }

        stateModal.create().show();

    }

    /**
     * The key is the lowercased country name, so adding "Canada" replaces the built-in "canada"
     * entry, while the built-in "ca" entry stays in place. The arrays are stored by reference.
     */
    public void addCountryState(String country, String[] names, String[] codes) {
        CountryStateInfo countryStateInfo = new CountryStateInfo(country.toLowerCase());
        countryStateInfo.setStateNames(names);
        countryStateInfo.setStateCodes(codes);
        mCountryStateList.put(country.toLowerCase(), countryStateInfo);
    }

    /**
     * The watcher is added alongside the internal one; both run on every text change, including
     * changes made by setCountryValue and the picker.
     */
    public void addCountryTextWatcher(TextWatcher watcher) {
        View countryView = findViewById(countryId);
        if (countryView instanceof EditText) {
            ((EditText) countryView).addTextChangedListener(watcher);
        }
    }

    public void addStateTextWatcher(TextWatcher watcher) {
        View stateView = findViewById(stateId);
        if (stateView instanceof EditText) {
            ((EditText) stateView).addTextChangedListener(watcher);
        }
    }

    /**
     * Enables or disables the label together with the field, so both appear in the same state.
     */
    public void enableCountry(boolean enabled) {
        findViewById(countryId).setEnabled(enabled);
        findViewById(countryLabelId).setEnabled(enabled);
    }

    /**
     * Enabling attaches a fresh ClearTouchListener with the clear icon. Disabling removes every
     * touch listener from the field, not just one set here.
     */
    public void enableCountryClear(boolean enabled) {
        View countryView = findViewById(countryId);
        if (countryView != null) {
            if (enabled)
                countryView.setOnTouchListener(new ClearTouchListener(ContextCompat.getDrawable(getContext(), clearIcon), countryView));
            else
                countryView.setOnTouchListener(null);
        }
    }

    /**
     * Applies only when the label is a TextInputLayout; plain TextView labels are left unchanged.
     */
    public void enableCountryLabel(boolean enabled) {
        View cl = findViewById(countryLabelId);
        if (cl instanceof TextInputLayout) {
            ((TextInputLayout) cl).setHintEnabled(enabled);
        }
    }

    public void enableState(boolean enabled) {
        findViewById(stateId).setEnabled(enabled);
        findViewById(stateLabelId).setEnabled(enabled);
    }

    public void enableStateClear(boolean enabled) {
        View stateView = findViewById(stateId);
        if (stateView != null) {
            if (enabled)
                stateView.setOnTouchListener(new ClearTouchListener(ContextCompat.getDrawable(getContext(), clearIcon), stateView));
            else
                stateView.setOnTouchListener(null);
        }
    }

    public void enableStateLabel(boolean enabled) {
        View sl = findViewById(stateLabelId);
        if (sl instanceof TextInputLayout) {
            ((TextInputLayout) sl).setHintEnabled(enabled);
        }
    }

    /**
     * Returns the code in the tag when one was set by the picker or setCountryCode. Otherwise it
     * derives the code from the country text through CountryUtils, and returns "" when the text is
     * empty.
     */
    public String getCountryCode() {
        View countryView = findViewById(countryId);
        if (countryView.getTag() != null) {
            return (String) countryView.getTag();
        } else {
            String country;
            if (!TextUtils.isEmpty((country = getSelectedCountry()))) {
                return CountryUtils.getCodeFromName(country);
            } else {
                return "";
            }
        }
    }

    /**
     * For a TextInputLayout the label is its hint, which may be null; for a TextView it is the
     * text.
     */
    public String getCountryLabel() {
        View cl = findViewById(countryLabelId);
        if (cl instanceof TextInputLayout) {
            return (((TextInputLayout) cl).getHint() != null) ? ((TextInputLayout) cl).getHint().toString() : null;
        } else if (cl instanceof TextView) {
            return ((TextView) cl).getText().toString();
        } else {
            return null;
        }
    }

    /**
     * Returns the dialog's own list, or a new empty list when no dialog exists.
     */
    public List<CountryPickerFragment.Country> getCountryList() {
        List countries = new ArrayList();
        if (mCountryDialog != null) {
            countries = mCountryDialog.getCountries();
        }
        return countries;
    }

    public String getCountryNameFromCode(String code) {
        if (mCountryDialog != null) {
            return mCountryDialog.getCountryName(code);
        }
        return null;
    }

    /**
     * Returns the live registry rather than a copy, so changes made through it affect state
     * lookups directly.
     */
    public HashMap<String, CountryStateInfo> getCountryStateList() {
        return mCountryStateList;
    }

    /**
     * Returns null when the country view is missing or is not an EditText.
     */
    public String getSelectedCountry() {
        View countryView = findViewById(countryId);
        if (countryView instanceof TextInputEditText) {
            return ((TextInputEditText) countryView).getText().toString();
        } else if (countryView instanceof EditText) {
            return ((EditText) countryView).getText().toString();
        } else {
            return null;
        }
    }

    public String getSelectedState() {
        View stateView = findViewById(stateId);
        if (stateView instanceof TextInputEditText) {
            return ((TextInputEditText) stateView).getText().toString();
        } else if (stateView instanceof EditText) {
            return ((EditText) stateView).getText().toString();
        } else {
            return null;
        }
    }

    /**
     * Reads the code stored in the state field's tag by setStateValue or a modal pick. The tag is
     * cleared on a country change, giving "".
     */
    public String getStateCode() {
        View stateView = findViewById(stateId);
        if (stateView != null && stateView.getTag() != null) {
            return stateView.getTag().toString();
        } else {
            return "";
        }
    }

    public String getStateLabel() {
        View sl = findViewById(stateLabelId);
        if (sl instanceof TextInputLayout) {
            return (((TextInputLayout) sl).getHint() != null) ? ((TextInputLayout) sl).getHint().toString() : null;
        } else if (sl instanceof TextView) {
            return ((TextView) sl).getText().toString();
        } else {
            return null;
        }
    }

    /**
     * Finds the index of a state code in the country's list, for example to pass to
     * setCurrentStateSelected so the modal pre-checks a known state. The country key is
     * lowercased, but the state code comparison is case-sensitive: with codes {"AB","BC"}, "BC"
     * gives 1 and "bc" gives -1.
     */
    public int getStatePositionInModal(String cc, String sc) {
        int i = 0;

        HashMap<String, CountryStateInfo> list = getCountryStateList();
        CountryStateInfo info;

        if ((info = list.get(cc.toLowerCase())) != null) {
            while (i < info.getStateCodes().length) {
                if (info.getStateCodes()[i].equals(sc)) {
                    return i;
                }
                i++;
            }
        }

        return -1;
    }

    /**
     * Searches every registered country in HashMap iteration order, which is unspecified, and
     * stops at the first non-empty name. It returns null when the registry is empty and "" when no
     * country knows the code.
     */
    public String getStoredStateName(String stateCode) {
        String res = null;
        if (mCountryStateList != null && mCountryStateList.size() > 0) {
            for (String key : mCountryStateList.keySet()) {
                CountryStateInfo info;
                if (!TextUtils.isEmpty(res = (info = mCountryStateList.get(key)).getStateNameFromCode(stateCode))) {
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Looks only at the entry keyed by the current lowercased country code, so entries registered
     * under a country name are not consulted. It returns null when no key matches and "" when the
     * key matches but the code does not.
     */
    public String getStoredStateNameFromCountry(String stateCode) {
        String country = getCountryCode().toLowerCase();
        String res = null;
        if (mCountryStateList != null && mCountryStateList.size() > 0) {
            for (String key : mCountryStateList.keySet()) {
                if (country.equals(key)) {
                    CountryStateInfo info;
                    if (!TextUtils.isEmpty(res = (info = mCountryStateList.get(key)).getStateNameFromCode(stateCode))) {
                        break;
                    }
                }
            }
        }
        return res;
    }

    /**
     * True when either the given text or the current country code names a registered country. For
     * example, "United States" is lowercased to "united states", which is a built-in key.
     */
    public boolean isModalValid(String cc) {
        CountryStateInfo info = mCountryStateList.get(cc.toLowerCase());
        return info != null || mCountryStateList.get(getCountryCode().toLowerCase()) != null;
    }

    @Override
    public void onCountryClick(String name, String code) {
        // The reset happens before the listener runs, so the listener sees a fresh selection
        // state.
        mCurrentStateSelected = -1;
        if (mCountryPickerListener != null) {
            mCountryPickerListener.onCountryPicked(name, code);
        }
        if (mCountryDialog != null) {
            mCountryDialog.dismiss();
        }

    }

    /**
     * Only two-character codes are stored, and anything else is silently ignored. The country text
     * is not changed, so name and code can disagree.
     */
    public void setCountryCode(String code) {
        View countryView = findViewById(countryId);
        if (code != null && code.length() == 2) {
            countryView.setTag(code);
        }
    }

    /**
     * The label is parsed as HTML, using the legacy flag from Android N onward and the older
     * overload before that, so markup such as bold tags is rendered.
     */
    public void setCountryLabel(String label) {
        View cl = findViewById(countryLabelId);
        if (cl instanceof TextInputLayout) {
            ((TextInputLayout) cl)
                    .setHint((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(label, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(label));
        } else if (cl instanceof TextView) {
            ((TextView) cl)
                    .setText((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(label, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(label));
        }
    }

    /**
     * The list is pushed into the dialog immediately, and again on each open when it is non-empty.
     */
    public void setCountryList(List<CountryPickerFragment.Country> countryList) {
        this.mCountryList = countryList;
        if (mCountryDialog != null) {
            mCountryDialog.setCountries(countryList);
        }
    }

    public void setCountryPickListener(CountryPickerListener listener) {
        this.mCountryPickerListener = listener;
    }

    /**
     * Setting the text fires the country watchers, which may already clear the state. The state's
     * focusability is then adjusted from the value.
     */
    public void setCountryValue(String value) {
        View countryView = findViewById(countryId);
        if (countryView instanceof TextInputEditText) {
            ((TextInputEditText) countryView).setText(value);
        } else if (countryView instanceof EditText) {
            ((EditText) countryView).setText(value);
        }
        View stateView = findViewById(stateId);
        // An empty country makes the state a typed field. A country with registered states makes
        // it tap-only so the modal is used. Any other value leaves focusability as the watcher set
        // it.
        if (TextUtils.isEmpty(value)) {
            stateView.setFocusable(true);
            stateView.setFocusableInTouchMode(true);
        } else if (isModalValid(value)) {
            stateView.setFocusable(false);
            stateView.setFocusableInTouchMode(false);
        }
    }

    /**
     * Any value is accepted; it is passed to the dialog as the checked index the next time the
     * modal opens.
     */
    public void setCurrentStateSelected(int pos) {
        mCurrentStateSelected = pos;
    }

    public void setStateLabel(String label) {
        View sl = findViewById(stateLabelId);
        if (sl instanceof TextInputLayout) {
            ((TextInputLayout) sl)
                    .setHint((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(label, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(label));
        } else if (sl instanceof TextView) {
            ((TextView) sl)
                    .setText((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(label, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(label));
        }
    }

    /**
     * Every call clears the state's text and tag, whichever mode is chosen. When modal is true the
     * field cannot take focus.
     */
    public void setStateModalStatus(boolean modal) {
        View sl = findViewById(stateLabelId);
        View stateView = findViewById(stateId);
        if (stateView != null) {
            stateView.setFocusable(!modal);
            stateView.setFocusableInTouchMode(!modal);
            if (modal) {
                // Returning true consumes the long press, so the field shows no text-selection
                // menu while in modal mode.
                stateView.setOnLongClickListener(in -> true);
            } else {
                stateView.setOnLongClickListener(in -> false);
            }
            if (stateView instanceof TextView) {
                stateView.setTag(null);
                ((TextView) stateView).setText(null);
            }
        }
    }

    public void setStatePickerListener(StatePickerListener listener) {
        this.mStatePickerListener = listener;
    }

    /**
     * The first argument becomes the visible name and the second is stored as the code in the tag.
     * Views that are not EditTexts are ignored.
     */
    public void setStateValue(String stA, String stB) {
        View stateView = findViewById(stateId);
        if (stateView instanceof TextInputEditText) {
            TextInputEditText et = (TextInputEditText) stateView;
            et.setTag(stB);
            et.setText(stA);
        } else if (stateView instanceof EditText) {
            EditText et = (EditText) stateView;
            et.setTag(stB);
            et.setText(stA);
        }
    }

    /**
     * Toggles the label and the field together; both ternaries give the same result for the same
     * flag.
     */
    public void showCountry(boolean visible) {
        View cl = findViewById(countryLabelId);
        View countryView = findViewById(countryId);
        cl.setVisibility((visible)
                ? VISIBLE
                : GONE);
        countryView.setVisibility((!visible)
                ? GONE
                : VISIBLE);
    }

    /**
     * A dedicated error TextView is preferred when the layout has one. Hiding keeps its old text
     * but makes it GONE. Otherwise the TextInputLayout error is set or cleared, and with neither
     * nothing happens.
     */
    public void showCountryError(boolean show, String error) {
        TextView ce = findViewById(countryErrorId);
        View cl = findViewById(countryLabelId);
        if (ce != null) {
            if (show) {
                ce.setText(error);
            }
            ce.setVisibility(show ? VISIBLE : GONE);
        } else if (cl instanceof TextInputLayout) {
            ((TextInputLayout) cl).setError(show ? error : null);
            ((TextInputLayout) cl).setErrorEnabled(show);
        }
    }

    public void showState(boolean visible) {
        View sl = findViewById(stateLabelId);
        View stateView = findViewById(stateId);
        sl.setVisibility((visible)
                ? VISIBLE
                : GONE);
        stateView.setVisibility((!visible)
                ? GONE
                : VISIBLE);
    }

    public void showStateError(boolean show, String error) {
        TextView se = findViewById(stateErrorId);
        View sl = findViewById(stateLabelId);
        if (se != null) {
            if (show) {
                se.setText(error);
            }
            se.setVisibility(show ? VISIBLE : GONE);
        } else if (sl instanceof TextInputLayout) {
            ((TextInputLayout) sl).setError(show ? error : null);
            ((TextInputLayout) sl).setErrorEnabled(show);
        }
    }

    /**
     * A null list leaves that array unset in the new entry, because the List setters ignore null.
     */
    public void addCountryState(String country, List<String> names, List<String> codes) {
        CountryStateInfo countryStateInfo = new CountryStateInfo(country.toLowerCase());
        countryStateInfo.setStateNames(names);
        countryStateInfo.setStateCodes(codes);
        mCountryStateList.put(country.toLowerCase(), countryStateInfo);
    }

    /**
     * Codes and names are filled in the same pass, so index i pairs a code with its name. The
     * modal order follows the map's iteration order, which for a LinkedHashMap is insertion order.
     */
    public void addCountryState(String country, HashMap<String, String> codeToName) {
        CountryStateInfo countryStateInfo = new CountryStateInfo(country.toLowerCase());
        int i = 0;
        String[] codes = new String[codeToName.size()];
        String[] states = new String[codeToName.size()];

        for (Map.Entry<String, String> entry : codeToName.entrySet()) {
            codes[i] = entry.getKey();
            states[i] = entry.getValue();
            i++;
        }

        countryStateInfo.setStateNames(states);
        countryStateInfo.setStateCodes(codes);
        mCountryStateList.put(country.toLowerCase(), countryStateInfo);
    }

    /**
     * Each entry is added in list order, so a later entry with the same lowercased name replaces
     * an earlier one.
     */
    public void addCountryState(List<CountryStateInfo> infos) {
        for (CountryStateInfo countryStateInfo : infos) {
            addCountryState(countryStateInfo);
        }
    }

    /**
     * Only the key is lowercased; the stored info keeps its country name as given, which matters
     * for its equals and hashCode.
     */
    public void addCountryState(CountryStateInfo countryStateInfo) {
        mCountryStateList.put(countryStateInfo.getCountryName().toLowerCase(), countryStateInfo);
    }

    /**
     * Holds one country's parallel arrays, where index i of the names matches index i of the
     * codes. Equality and hashCode depend only on the case-sensitive country name.
     */
    public static class CountryStateInfo {

        private String countryName;

        private String[] stateNames;

        private String[] stateCodes;

        public CountryStateInfo(String countryName) {
            this.countryName = countryName;
        }

        public String getCountryName() {
            return countryName;
        }

        public String[] getStateCodes() {
            return stateCodes;
        }

        /**
         * Matches codes case-insensitively and returns "" for an empty code, no match, or a match
         * beyond the end of the names. For example, with codes {"X1","X2"} and names {"One"}, code
         * "x2" matches index 1, which has no name, so the result is "".
         */
        public String getStateNameFromCode(String code) {
            if (!TextUtils.isEmpty(code)) {
                code = code.toLowerCase();
                int namesLength = stateNames.length;
                int codesLength = stateCodes.length;
                for (int i = 0; i < codesLength; i++) {
                    if (code.equals(stateCodes[i].toLowerCase())) {
                        return i < namesLength ? stateNames[i] : "";
                    }
                }
            }
            return "";
        }

        public String[] getStateNames() {
            return stateNames;
        }

        /**
         * Copies the list into a new array; a null list keeps the previous codes.
         */
        public void setStateCodes(List<String> codes) {
            if (codes != null) {
                stateCodes = codes.toArray(new String[codes.size()]);
            }
        }

        @Override
        public boolean equals(Object object) {
            if (object instanceof CountryStateInfo) {
                return countryName.equals(((CountryStateInfo) object).getCountryName());
            } else {
                return false;
            }
        }

        /**
         * Stores the caller's array itself, so later changes to that array show up in lookups and
         * in the modal.
         */
        public void setStateCodes(String[] codes) {
            stateCodes = codes;
        }

        public void setStateNames(List<String> names) {
            if (names != null) {
                stateNames = names.toArray(new String[names.size()]);
            }
        }

        public void setStateNames(String[] names) {
            stateNames = names;
        }

        @Override
        public int hashCode() {
            return countryName.hashCode();
        }
    }
}
